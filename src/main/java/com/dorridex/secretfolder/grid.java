/*
 * Lists the folders recorded in the app's SQLite table PATH as a grid and lets the user hide or
 * unhide folders under /sdcard. Hiding renames a folder to a dot-prefixed name and inserts a
 * NAME/PATH row for it. Unhiding renames every matching folder back and deletes its row. begin()
 * rebuilds the grid from the table after each change. The field path holds the folder being
 * browsed, relative to /sdcard, and is shared by the nested dialog listeners, which read and reset
 * it.
 */
package com.dorridex.secretfolder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class grid extends Activity {

	GridView gv;
	Button b, set;
	String[] p;
	/**
	 * Relative location under /sdcard, built as "/a/b" by Open and cleared by Back, Cancel or a
	 * caught exception; Hide resolves the chosen folder against it.
	 */
	String path = "";
	/**
	 * Database handle that begin() and the unhide listener close and reopen; other code uses
	 * whichever handle is current.
	 */
	SQLiteDatabase sql;
	Context con = this;
	int j = 0;

	AlertDialog ex = null;
	int thh = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grid);
		gv = (GridView) findViewById(R.id.gridView1);
		b = (Button) findViewById(R.id.button1);
		set = (Button) findViewById(R.id.setting);
		p = new String[500];

		set.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(grid.this, setting.class);
				startActivity(i);
			}
		});

		// One row per hidden folder: NAME is the visible name without the dot, PATH the parent
		// directory as a string.
		sql = openOrCreateDatabase("secret.db", Context.MODE_PRIVATE, null);
		sql.execSQL("CREATE TABLE IF NOT EXISTS PATH (_id INTEGER PRIMARY KEY AUTOINCREMENT , NAME TEXT , PATH TEXT);");

		// Must run after the table exists, since begin() queries it.
		begin();

		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int arg2,
					long arg3) {
				// The cell text is the stored NAME, used below as the key to find matching rows.
				String name = ((TextView) v.findViewById(R.id.textView1))
						.getText().toString() + "";
				AlertDialog.Builder ab = new AlertDialog.Builder(con);
				ab.setTitle("Unhide Folder");
				ab.setMessage("Are you Sure Want to Unhide " + name);
				ab.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						sql.close();
						sql = openOrCreateDatabase("secret.db",
								Context.MODE_PRIVATE, null);
						Cursor c = sql.rawQuery("SELECT * FROM PATH", null);
						int n = c.getColumnIndex("NAME");
						int p = c.getColumnIndex("PATH");
						// Every row with this NAME is tried, so two hidden folders with the same
						// name under different parents are both restored by one tap.
						while (c.moveToNext()) {
							String g = c.getString(n);
							if (name.equals(g)) {
								// hidden folders carry a leading dot in their name
								File f = new File(c.getString(p) + "/." + name);
								File f1 = new File(c.getString(p) + "/" + name);
								// The row is deleted only when the rename succeeds, so a folder
								// that cannot be moved back stays listed in the grid.
								if (f.renameTo(f1)) {
									sql.execSQL("DELETE FROM PATH WHERE _id = ?",
											new Object[] { c.getLong(0) });
									Toast.makeText(con, "SuccessFully UnHiden",
											Toast.LENGTH_SHORT).show();
								}
							}
						}
						c.close();
						begin();
					}
				});

				ab.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

					}
				});
				ab.setCancelable(false);
				ab.show();
			}
		});
		b.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final ListView lvv = new ListView(con);
				AlertDialog.Builder ab = new AlertDialog.Builder(con);
				ab.setTitle("Select Folder");
				final ArrayList<HashMap<String, String>> al = new ArrayList<HashMap<String, String>>();
				// Browsing starts at the fixed /sdcard root and lists only subdirectories; if
				// listFiles returns null the list stays empty.
				final File f = new File("/sdcard/");
				File[] ff = f.listFiles();
				if (ff != null && ff.length > 0) {
					for (int i = 0; i < ff.length; i++) {
						if (ff[i].isDirectory()) {
							HashMap<String, String> hm = new HashMap<String, String>();
							hm.put("name", ff[i].getName() + "");
							al.add(hm);
						}
					}
				}
				SimpleAdapter sa = new SimpleAdapter(con, al, R.layout.list,
						new String[] { "name" },
						new int[] { R.id.text });
				lvv.setAdapter(sa);
				LinearLayout ll = new LinearLayout(con);
				ll.setOrientation(LinearLayout.VERTICAL);
				ll.setGravity(Gravity.CENTER);
				Button back = new Button(con);
				back.setLayoutParams(new LinearLayout.LayoutParams(90, 90));
				back.setBackgroundResource(R.drawable.back);
				// Back returns to the root rather than one level up: it clears path and relists
				// /sdcard.
				back.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						path = "";
						al.clear();
						File f = new File("/sdcard/");
						File[] ff = f.listFiles();
						al.clear();
						if (ff != null && ff.length > 0) {
							for (int i = 0; i < ff.length; i++) {
								if (ff[i].isDirectory()) {
									HashMap<String, String> hm = new HashMap<String, String>();
									hm.put("name", ff[i].getName() + "");
									al.add(hm);
								}
							}
						}
						SimpleAdapter saa = new SimpleAdapter(con, al,
								R.layout.list, new String[] { "name" },
								new int[] { R.id.text });
						saa.notifyDataSetChanged();
						lvv.setAdapter(saa);
					}
				});
				ll.addView(back);
				ll.addView(lvv);
				ab.setCancelable(false);
				ab.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Clearing path means the next folder dialog resolves Hide against /sdcard
						// again.
						path = "";
					}
				});
				ab.setView(ll);
				final AlertDialog k = ab.show();
				lvv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapter, View view,
							int position, long id) {
						// Second dialog offering actions for the folder tapped in the browse list.
						AlertDialog.Builder ab = new AlertDialog.Builder(con);
						ArrayList al = new ArrayList();
						al.add("Open");
						al.add("Hide/Protect");
						al.add("Cancel");
						ListView lv = new ListView(con);
						ArrayAdapter<String> ad = new ArrayAdapter<String>(
								con,
								android.R.layout.simple_list_item_1, al);
						lv.setAdapter(ad);
						ab.setView(lv);
						final AlertDialog d = ab.show();
						lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							AlertDialog.Builder pro = new AlertDialog.Builder(grid.this);
							AlertDialog prog = null;

							@Override
							public void onItemClick(AdapterView<?> av, View v,
									int p, long rowId) {
								try {
									// Positions follow the options list: 0 Open, 1 Hide/Protect, 2
									// Cancel.
									if (p == 2) {
										d.hide();
									}
									if (p == 1) {
										// view is the tapped row of the outer folder list, not of
										// this options list.
										final String temp = ((TextView) view
												.findViewById(R.id.text))
												.getText().toString()
												+ "";

										// With path "/DCIM" and temp "Camera" this builds
										// "/sdcard//DCIM/Camera"; File collapses the doubled
										// slash, so the rename targets /sdcard/DCIM/.Camera.
										File f = new File("/sdcard/" + path
												+ "/" + temp);
										final File f1 = new File("/sdcard/"
												+ path + "/." + temp);
										if (f.renameTo(f1)) {
											ContentValues cv = new ContentValues();
											cv.put("NAME", temp + "");
											// PATH stores the parent string unnormalised, e.g.
											// "/sdcard//DCIM", which the unhide code joins with
											// "/." and the name.
											cv.put("PATH", "/sdcard/" + path);
											// The row is written only after a successful rename,
											// so the table lists only folders that were actually
											// renamed.
											sql.insert("PATH", null, cv);
											begin();
											Toast.makeText(con,
													"Successfully Hidden",
													Toast.LENGTH_SHORT).show();
										}
										d.hide();
										k.hide();
										prog.hide();
									}
									if (p == 0) {
										// Open descends one level by appending "/name", e.g. "" to
										// "/DCIM" to "/DCIM/Camera", then relists that folder's
										// subdirectories in the same list.
										path = path
												+ "/"
												+ ((TextView) view
														.findViewById(R.id.text))
														.getText().toString();
										d.hide();
										al.clear();
										File f = new File("/sdcard/" + path);
										File[] ff = f.listFiles();
										al.clear();
										if (ff != null && ff.length > 0) {
											for (int i = 0; i < ff.length; i++) {
												if (ff[i].isDirectory()) {
													HashMap<String, String> hm = new HashMap<String, String>();
													hm.put("name", ff[i].getName()
															+ "");
													al.add(hm);
												}
											}
										}
										SimpleAdapter saa = new SimpleAdapter(
												con, al, R.layout.list,
												new String[] { "name" },
												new int[] { R.id.text });
										saa.notifyDataSetChanged();
										lvv.setAdapter(saa);
									}
								} catch (Exception e) {
									k.hide();
									path = "";
								}
							}
						});
					}
				});
			}
		});
	}

	/**
	 * SimpleAdapter subclass with no added behaviour, used by begin() to bind grid cells.
	 */
	class adapter extends SimpleAdapter {
		public adapter(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
		}
	}

	/**
	 * Reopens the database, reads every PATH row, puts each NAME into a one-key map and binds
	 * those maps to textView1 in the grid layout, replacing the previous adapter.
	 */
	private void begin() {
		sql.close();
		sql = openOrCreateDatabase("secret.db", Context.MODE_PRIVATE, null);
		Cursor c = sql.rawQuery("SELECT * FROM PATH", null);
		ArrayList<HashMap<String, String>> al = new ArrayList<HashMap<String, String>>();
		int n = c.getColumnIndex("NAME");
		while (c.moveToNext()) {
			HashMap<String, String> hm = new HashMap<String, String>();
			hm.put("name", c.getString(n) + "");
			al.add(hm);
		}
		c.close();
		adapter a = new adapter(con, al, R.layout.gridlayout,
				new String[] { "name" },
				new int[] { R.id.textView1 });
		gv.setAdapter(a);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

}
