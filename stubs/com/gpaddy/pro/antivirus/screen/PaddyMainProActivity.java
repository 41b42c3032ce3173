/* Stand-in for the pro edition's main screen (another product, not rebuilt here). */
package com.gpaddy.pro.antivirus.screen;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class PaddyMainProActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Paddy Antivirus Pro");
        setContentView(text);
    }
}
