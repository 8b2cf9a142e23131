/*
 * Loads an image for a URL in the background. It tries a file in the external storage root first,
 * named by a digest of the trimmed URL; otherwise it fetches over HTTP and saves the downloaded
 * bytes to that file. doInBackground hands the parameters to loadBitmap, and onPostExecute runs on
 * the main thread, putting a decoded bitmap into BitmapCache under the same digest name and
 * passing it to the callback. The loading flag is raised when background work starts and lowered
 * when the result is delivered, so isLoading reports a load in flight.
 */
package net.youmi.android.appoffers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class ImageLoadTask extends AsyncTask implements PathListener {

    private Context context;

    private ImageCallback callback;

    /**
     * Holds the trimmed URL, which is later passed back to the callback together with cacheName.
     */
    private String imageUrl;

    private String cacheName;

    private boolean loading;

    ImageLoadTask(Context context, ImageCallback callback) {
        this.loading = false;
        this.context = context;
        this.callback = callback;
    }

    /**
     * Only urls[0] is used. A null or empty array, a null URL, a non-200 response, a missing
     * entity or any exception yields null.
     */
    protected Bitmap loadBitmap(String... urls) {
        this.loading = true;
        DefaultHttpClient httpClient = null;
        HttpGet httpGet = null;
        InputStream content = null;
        OutputStream out = null;
        try {
            Bitmap bitmap = null;
            if (urls != null && urls.length > 0) {
                this.imageUrl = urls[0];
                if (this.imageUrl != null) {
                    this.imageUrl = this.imageUrl.trim();
                    this.cacheName = DigestUtil.digest(this.imageUrl);
                    String dirPath = Environment.getExternalStorageDirectory() + "";
                    try {
                        // A cached file that decodes to a usable bitmap skips the network fetch.
                        // Any failure here falls through to downloading.
                        if (ExternalStorage.isMounted() && new File(dirPath).exists() && new File(dirPath + File.separator + this.cacheName).exists()) {
                            Bitmap cached = BitmapFactory.decodeFile(dirPath + File.separator + this.cacheName);
                            if (cached != null && !cached.isRecycled()) {
                                return cached;
                            }
                        }
                    } catch (Exception e) {
                    }
                    // The task itself is passed as the PathListener, and its setPath does nothing.
                    httpClient = HttpClientFactory.createClient(this.context, this);
                    httpGet = new HttpGet(this.imageUrl);
                    HttpResponse response = httpClient.execute(httpGet);
                    if (response != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                        HttpEntity entity = response.getEntity();
                        if (entity != null) {
                            content = entity.getContent();
                            if (content != null) {
                                byte[] data = this.readStream(content);
                                if (data != null) {
                                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                                }
                                // The raw bytes are written even if decoding produced no bitmap. A
                                // write failure is ignored and the decoded bitmap is still
                                // returned.
                                try {
                                    this.saveToCache(data, this.cacheName);
                                } catch (Exception e2) {
                                }
                                return bitmap;
                            }
                        }
                    }
                }
            }
            return null;
        } catch (Exception ex) {
            return null;
        } finally {
            try {
                if (null != out) {
                    out.close();
                }
            } catch (Exception ex2) {}
            try {
                if (null != content) {
                    content.close();
                }
            } catch (Exception ex2) {}
            try {
                if (null != httpGet) {
                    httpGet.abort();
                }
            } catch (Exception ex2) {}
            try {
                if (null != httpClient) {
                    httpClient.getConnectionManager().shutdown();
                }
            } catch (Exception ex2) {}
        }
    }

    /**
     * Reads in 1 KB chunks until read returns a non-positive count, into a buffer that starts at 2
     * KB and grows. Returns null on any read error.
     */
    private byte[] readStream(InputStream inStream) {
        ByteArrayOutputStream out = null;
        try {
            byte data[] = new byte[1024];
            int count = 0;
            out = new ByteArrayOutputStream(2048);
            while ((count = inStream.read(data)) > 0) {
                out.write(data, 0, count);
            }
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (null != out) {
                    out.close();
                }
            } catch (Exception e) {}
        }
    }

    /**
     * Skipped silently when external storage is unusable. An existing file of the same name is
     * overwritten.
     */
    private void saveToCache(byte[] data, String cacheName) {
        FileOutputStream output = null;
        try {
            if (ExternalStorage.isUsable(context)) {
                String dirPath = Environment.getExternalStorageDirectory() + "";
                File dir = new File(dirPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dirPath + File.separator + cacheName);
                output = new FileOutputStream(file);
                output.write(data);
            }
        } catch (Exception e) {
        } finally {
            try {
                if (null != output) {
                    output.close();
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Only a non-null bitmap is stored and reported, so a failed load leaves the callback
     * uncalled.
     */
    protected void onBitmapLoaded(Bitmap bitmap) {
        this.loading = false;
        super.onPostExecute(bitmap);
        try {
            if (bitmap != null) {
                BitmapCache.put(this.cacheName, bitmap);
                if (callback != null) {
                    callback.onImageLoaded(this.imageUrl, this.cacheName,
                            bitmap);
                }
            }
        } catch (Exception ex2) {
        }
    }

    protected Object doInBackground(Object... params) {
        return this.loadBitmap((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        this.onBitmapLoaded((Bitmap) result);
    }

    @Override
    public void setPath(String message) {
    }

    boolean isLoading() {
        return this.loading;
    }
}
