/*
 * Shows a full-screen list with a single "Change Password" entry. Tapping it opens a dialog with a
 * masked text field. Change writes the typed text to the default shared preferences under "pass"
 * and shows a toast. Cancel closes the dialog without writing anything.
 */
package com.dorridex.secretfolder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

public class setting extends Activity {
	ListView lv;
	Context con = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so these calls come first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		lv = (ListView) findViewById(R.id.listView1);
		lv.setAdapter(new ArrayAdapter<String>(con,
				android.R.layout.simple_list_item_1,
				new String[] { "Change Password" }));

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int arg2,
					long arg3) {
				// The clicked position is never checked, so any row opens this dialog; the list
				// holds only one row.
				final EditText et = new EditText(con);
				et.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				et.setHint(" Enter New Password");
				AlertDialog.Builder ab = new AlertDialog.Builder(con);
				ab.setTitle("Change Password");
				ab.setView(et);
				ab.setPositiveButton("Change", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						SharedPreferences.Editor e = PreferenceManager
								.getDefaultSharedPreferences(con).edit();
						// The text is stored as typed, an empty string included, under the same
						// key the login screen reads, so the change applies from the next login.
						e.putString("pass", et.getText().toString());
						// commit writes synchronously, so the value is saved before the toast
						// reports success.
						e.commit();
						Toast.makeText(con, "Password Successfully Changed",
								Toast.LENGTH_SHORT).show();
					}
				});
				ab.setNegativeButton("Cancel", null);
				ab.show();
			}
		});
	}
}
