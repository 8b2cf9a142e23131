/*
 * Runs as a JUnit test class, either from a test runner or through main. main runs it with
 * JUnitCore and exits with 0 on success or 1 on any failure. The single test works in one fixed
 * sequence: start the server, set the optional ad reply, grant permissions, set up the activity,
 * launch the offer wall, make one bridge call, and advance five seconds of looper time. It then
 * prints the results, takes a screenshot, and tears everything down. print and webView both walk
 * the view tree recursively, depth first, in child order.
 */
package example;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import net.youmi.android.appoffers.YoumiOffersActivity;
import net.youmi.android.libs.webjs.js.base.JsInterface_Impl;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in server, runs the example host activity under Robolectric for a few seconds, prints what
 * its screen shows and the requests that the stand-in received, and saves a screenshot to target/example.png.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Main {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Main.class);
        // Each failure's stack trace is printed here, because System.exit would otherwise end the
        // run without showing it.
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        StubServer server = StubServer.start();
        // -Dexample.ad=image, icon or gif: the stand-in answers the banner's load with that type of ad.
        String ad = System.getProperty("example.ad");
        if (ad != null) {
            // With -Dexample.ad=gif this reads stubs/server/data/site-gif.json and sets it as the
            // /site reply; a missing file throws and fails the test.
            server.reply("/site", new String(java.nio.file.Files.readAllBytes(
                    new File("stubs/server/data/site-" + ad + ".json").toPath()), "UTF-8"));
        }
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the activity is built, so the permissions are already in place when
        // onCreate runs.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // setup takes the activity through creation to resumed and visible, so every request made
        // in onCreate has already been started.
        ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        ExampleActivity activity = controller.get();
        // The host's button opens the offer wall; Robolectric records the activity it starts, which runs here.
        activity.offersButton.performClick();
        // The intent is the one the click recorded. The wall is only created here, and start,
        // resume and visible follow after the page-load callbacks.
        ActivityController<YoumiOffersActivity> wall = Robolectric.buildActivity(YoumiOffersActivity.class,
                shadowOf(activity).getNextStartedActivity()).create();
        // WebViews load nothing under Robolectric: the shadow runs the page-load callbacks in the engine's place.
        shadowOf(webView(wall.get().getWindow().getDecorView())).performSuccessfulPageLoadClientCallbacks();
        wall.start().resume().visible();
        // The WebView runs no script under Robolectric: the page's Download link is played here through its bridge.
        JsInterface_Impl bridge = (JsInterface_Impl) shadowOf(activity.webView).getJavascriptInterface("sdkBridge");
        // The JSON argument embeds the host page's current address and the server's offer.apk
        // address, and the call's result is printed.
        System.out.println("page 5_2: " + bridge.a(5, 2, "{\"a\":{\"a\":{\"a\":\"onDownload\",\"b\":2,\"c\":\""
                + activity.webView.getUrl() + "\"},\"b\":{\"a\":1,\"c\":\"Example game\",\"d\":\"com.example.offer\","
                + "\"g\":\"" + server.base() + "/offer.apk\"}}}"));
        // Each pass advances the paused main looper by 100 ms and then really sleeps 100 ms, so
        // background threads get real time. The 5000 ms wall-clock bound allows about 50 passes,
        // so posts delayed up to about 5 s run, including the points read at 3000 ms.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }

        View root = activity.getWindow().getDecorView();
        System.out.println("== screen ==");
        print(root);
        System.out.println("== offer wall ==");
        print(wall.get().getWindow().getDecorView());
        // Drains every intent started from the application, in order, until none are left.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            System.out.println("started: " + started);
        }
        System.out.println("== requests received ==");
        server.requests().forEach(System.out::println);

        // The bitmap takes the root's laid-out size; createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/example.png");
        // Creates target/ when it does not exist yet.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality value 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
        // The wall is destroyed before the host, and the server stops last, so requests made
        // during teardown still get answers.
        wall.pause().stop().destroy();
        controller.pause().stop().destroy();
        server.stop();
    }

    private static void print(View view) {
        // Returning here also skips the view's whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Button extends TextView, so the host's button prints as "Button: Offers".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof WebView) {
            System.out.println("WebView: " + ((WebView) view).getUrl());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }

    /** The first WebView in the view's tree. */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        // The instanceof check runs on each pass, so a leaf that is not a WebView falls through to
        // null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
