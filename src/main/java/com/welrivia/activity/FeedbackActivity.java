/*
 * A single screen that packs four inputs into an Intent result: three texts and the checkbox
 * state.
 */
package com.welrivia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;

import com.gpaddy.library.R;

/**
 * Collects feedback for RateAppActivity. Send returns it under the keys RateAppActivity reads;
 * Back returns no data.
 */
public class FeedbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);

		final EditText email = (EditText) findViewById(R.id.edit_email);
		final EditText description = (EditText) findViewById(R.id.edit_description);
		final EditText comment = (EditText) findViewById(R.id.edit_comment);
		final CheckBox accept = (CheckBox) findViewById(R.id.checkbox_accept);

		findViewById(R.id.button_send).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("email", email.getText().toString());
				// Keys are read back by exact string, so this key and the spaced keys below must
				// stay exactly as written.
				data.putExtra("desciption", description.getText().toString());
				data.putExtra("feed user", comment.getText().toString());
				// The checkbox travels as the word "accept" or "decline", not as a boolean.
				data.putExtra("accept user", accept.isChecked() ? "accept" : "decline");
				// setResult must come before finish, or the caller receives nothing.
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}
}
