/*
 * Builds a report URL from the download record and the screen's short and long sides, then sends
 * it as an HTTP GET on a background thread. The reply is read as UTF-8 text and parsed as JSON,
 * and its "c" code decides whether the record is marked reported. The finally block closes the
 * stream, aborts the request and shuts down the client's connection manager on every path.
 * onPostExecute hands the result to handleResult on the UI thread.
 */
package net.youmi.android.appoffers;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * Reports the install of a downloaded offer in the background; the task result is the "p" value on success and 0 in
 * every other case.
 */
class OffersFetchTask extends AsyncTask<Void, String, Integer> implements PathListener
{

	private Context context;

	private DownloadRecord record;

	OffersFetchTask(final Context context, final DownloadRecord record)
	{
		this.context = context;
		this.record = record;
	}

	protected Integer doInBackground(Void... params)
	{

		DefaultHttpClient client;
		HttpGet get;
		InputStream stream;

		client = null;
		get = null;
		stream = null;

		try
		{
			// A missing context or record ends the task at once with result 0, before any request
			// is made.
			if (context == null)
			{
				return 0;
			}

			if (record == null)
			{
				return 0;
			}

			final ScreenMetrics metrics = ScreenMetrics.getInstance(context);
			// Without screen metrics both sides are sent as 0.
			final int shortSide = (metrics != null) ? metrics.getShortSide() : 0;
			final int longSide = (metrics != null) ? metrics.getLongSide() : 0;
			// A null URL means nothing is sent and the result is 0.
			final String url = OfferStorage.buildReportUrl(context, record, shortSide, longSide);

			if (url == null)
			{
				return 0;
			}

			// The task passes itself as the client's PathListener.
			client = HttpClientFactory.createClient(context, this);

			if (client != null)
			{
				get = new HttpGet(url);
				final HttpResponse response = client.execute(get);

				// Any status other than 200 skips parsing and falls through to the final return of
				// 0.
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
				{
					stream = response.getEntity().getContent();
					final InputStreamReader streamReader = new InputStreamReader(stream, "utf-8");
					final BufferedReader reader = new BufferedReader(streamReader);
					String line;

					final StringBuilder builder = new StringBuilder(64);

					// readLine drops line breaks, so a reply spread over several lines is joined
					// with no separators before parsing.
					while ((line = reader.readLine()) != null)
					{
						builder.append(line);
					}

					final JSONObject json = JsonUtils.parseJson(builder.toString());

					if (json != null)
					{
						// -999 stands for a missing or unreadable "c", and in that case
						// markReported is not called.
						final int code = JsonUtils.getInt(json, "c", -999);

						if (code == 0) // JSON结果码
						{
							record.markReported();
							// For a reply of {"c":0,"p":3} the record is marked reported and the
							// task returns 3. If "p" is absent, the result is 0.
							return JsonUtils.getInt(json, "p", 0);
						} else if (code != -999)
						{
							// Any other result code still calls markReported, but the task result
							// stays 0.
							record.markReported();
						}
					}
				}
			}

		} catch (Exception e)
		{
		} finally
		{
			try
			{
				if (stream != null)
				{
					stream.close();
				}
			} catch (Exception e)
			{
				;
			}

			try
			{
				if (get != null)
				{
					get.abort();
				}
			} catch (Exception e)
			{
				;
			}

			try
			{
				if (client != null)
				{
					client.getConnectionManager().shutdown();
				}
			} catch (Exception e)
			{
				;
			}
		}

		// Reached after an exception, a non-200 status, an unparsable body or a non-zero code.
		return 0;
	}

	protected void onPostExecute(final Integer result)
	{
		handleResult(result);
	}

	protected void handleResult(final Integer result)
	{
		// Runs the base onPostExecute before the result is checked.
		super.onPostExecute(result);

		try
		{
			if (result > 0)
			{
			}
		} catch (Exception e)
		{
			;
		}
	}

	@Override
	public void setPath(String message)
	{
	}
}
