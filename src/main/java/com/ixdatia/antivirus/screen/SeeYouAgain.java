/*
 * Farewell screen that closes itself 2000 ms after creation, or sooner when the OK button is
 * tapped.
 */
package com.ixdatia.antivirus.screen;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.ixdatia.antivirus.R;

public class SeeYouAgain extends AppCompatActivity {
    private Button okButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_you_again);

        okButton = (Button) findViewById(R.id.btnOk);

        // Posted through the button's view, so the close runs on the main thread after 2 seconds.
        okButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }
}
