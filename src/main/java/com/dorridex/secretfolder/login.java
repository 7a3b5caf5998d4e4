/*
 * Guards entry to the grid screen with a single password kept in the default SharedPreferences
 * under "pass". When no password is stored, the first entry submitted becomes the password; after
 * that the input must match it exactly. The login screen finishes itself after starting the grid,
 * so going back does not return to it.
 */
package com.dorridex.secretfolder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class login extends Activity {
	EditText et;
	Context con = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		et = (EditText) findViewById(R.id.editText1);

		final SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(con);
		// Read once when the screen is created; the listener compares input against this captured
		// value.
		final String pass = sp.getString("pass", null);
		if (pass != null) {
			et.setHint(" Enter Password");
		} else {
			et.setHint(" Enter New Password");
		}

		et.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (pass != null) {
					// Exact, case-sensitive string comparison with the stored value.
					if (pass.equals(et.getText().toString())) {
						Toast.makeText(con, "Welcome", Toast.LENGTH_SHORT)
								.show();
						Intent i = new Intent(login.this, grid.class);
						startActivity(i);
						finish();
					} else {
						Toast.makeText(con, "Wrong Password",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					SharedPreferences.Editor e = sp.edit();
					// The entered text is stored as is and then also serves as the login for this
					// visit.
					e.putString("pass", et.getText().toString());
					// commit writes synchronously, so the password is saved before the grid screen
					// starts.
					e.commit();
					Toast.makeText(con, "Password Successfully Changed",
							Toast.LENGTH_SHORT).show();
					Intent i = new Intent(login.this, grid.class);
					startActivity(i);
					finish();
				}
				// Returning false leaves the event unconsumed, so the editor's default handling of
				// the action still runs.
				return false;
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
}
