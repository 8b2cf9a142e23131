package example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import net.youmi.android.AdManager;
import net.youmi.android.AdView;

/** The example host app: what a host does with the SDK's public API. */
public class ExampleActivity extends Activity {

    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdManager.init("example-app-id", "example-app-secret", 30, false, "1.0");

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        adView = new AdView(this);
        layout.addView(adView);
        setContentView(layout);
    }
}
