/* Stand-in for the App Lock product's start screen (another product, not rebuilt here). */
package com.gpaddy.applock.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("App Lock");
        setContentView(text);
    }
}
