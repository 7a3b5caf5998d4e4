/*
 * Robolectric tests that drive the folder grid as a user would. Each test works in its own folder
 * under /sdcard, named with a nanoTime suffix, and removes it afterwards. The helpers find rows by
 * their displayed text and tap them. They also open the "Select Folder" dialog and pick Open, Hide
 * or Cancel in its options dialog. Results are checked on the real file system, on the PATH table
 * through the grid's sql handle, and through the latest toast.
 */
package com.dorridex.secretfolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GridTest {

	/** A folder of this test's own under /sdcard, removed after the test. */
	final String name = "secretfolder-test-" + System.nanoTime();
	/**
	 * True only when this test created /sdcard, so cleanup removes /sdcard only in that case.
	 */
	boolean madeSdcard;

	@Before
	public void makeSdcard() {
		// mkdir returns false when /sdcard already exists, and that directory is then left in
		// place.
		madeSdcard = new File("/sdcard").mkdir();
	}

	@After
	public void removeFolders() {
		// Both names are removed because hiding renames a folder to its dot-prefixed form.
		delete(new File("/sdcard/" + name));
		delete(new File("/sdcard/." + name));
		if (madeSdcard)
			new File("/sdcard").delete();
	}

	/**
	 * Deletes depth-first, because File.delete fails on a non-empty directory. listFiles returns
	 * null for a plain file or a missing path, which ends the recursion.
	 */
	static void delete(File f) {
		File[] in = f.listFiles();
		if (in != null)
			for (File i : in)
				delete(i);
		f.delete();
	}

	static grid startGrid() {
		// setup runs the activity through create, start and resume, so its views and database are
		// ready.
		return Robolectric.buildActivity(grid.class).setup().get();
	}

	/** The position of the row whose text view (id) shows the name, or -1. */
	static int find(AdapterView<?> list, int id, String name) {
		// Each row is built fresh with a null convertView, so rows can be found without layout or
		// scrolling. The first match wins.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (name.equals(((TextView) list.getAdapter().getView(i, null, list)
					.findViewById(id)).getText().toString()))
				return i;
		return -1;
	}

	static boolean lists(AdapterView<?> list, int id, String name) {
		return find(list, id, name) >= 0;
	}

	/** Taps the row that shows the name, as a person does. */
	static void tap(AdapterView<?> list, int id, String name) {
		int i = find(list, id, name);
		assertTrue(name + " is not listed", i >= 0);
		// Position and id are both i, which is enough for listeners that read only the position.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void press(int button) {
		dialog().getButton(button).performClick();
		// Idling the main looper runs the work the button click posted, such as dismissing the
		// dialog.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The "Select Folder" dialog's layout: the Back button, then the folder list. */
	static LinearLayout selectFolder(grid g) {
		// button1 opens the dialog. Its layout has the Back button as child 0 and the folder list
		// as child 1.
		g.findViewById(R.id.button1).performClick();
		assertEquals("Select Folder", shadowOf(dialog()).getTitle());
		return (LinearLayout) shadowOf(dialog()).getView();
	}

	/** Taps a folder in the "Select Folder" list, then Open (0), Hide/Protect (1) or Cancel (2). */
	static AlertDialog choose(ListView folders, String folder, int option) {
		tap(folders, R.id.text, folder);
		AlertDialog options = dialog();
		((ListView) shadowOf(options).getView()).performItemClick(null, option, option);
		return options;
	}

	int records(grid g) {
		// Counts only the rows for this test's folder, so leftovers from other folders do not
		// affect the result.
		Cursor c = g.sql.rawQuery("SELECT * FROM PATH WHERE NAME = ?", new String[] { name });
		int n = c.getCount();
		c.close();
		return n;
	}

	/** The folder screen, started again once the folder is recorded as hidden in /sdcard. */
	grid startGridWithRecord() {
		// Only the second instance is checked, so the row already exists when that instance builds
		// its list.
		startGrid().sql.execSQL("INSERT INTO PATH (NAME, PATH) VALUES (?, ?)",
				new Object[] { name, "/sdcard/" });
		return startGrid();
	}

	@Test
	public void gridListsTheRecordedFolders() {
		assertTrue(lists((AdapterView<?>) startGridWithRecord().findViewById(R.id.gridView1),
				R.id.textView1, name));
	}

	@Test
	public void hideRenamesTheFolderRecordsItAndShowsIt() {
		assertTrue(new File("/sdcard/" + name).mkdirs());
		// The dot-prefixed name is taken in advance, with content inside, so that renaming the
		// folder to it fails.
		assertTrue(new File("/sdcard/." + name + "/kept").mkdirs());
		grid g = startGrid();
		// the name is taken, so the rename fails: nothing is recorded or reported as hidden
		choose((ListView) selectFolder(g).getChildAt(1), name, 1);
		assertTrue(new File("/sdcard/" + name).isDirectory());
		assertEquals(0, records(g));
		assertNull(ShadowToast.getTextOfLatestToast());

		// Once the dot-prefixed folder is gone, the same Hide choice can succeed.
		delete(new File("/sdcard/." + name));
		choose((ListView) selectFolder(g).getChildAt(1), name, 1);
		assertTrue(new File("/sdcard/." + name).isDirectory());
		assertFalse(new File("/sdcard/" + name).exists());
		assertEquals("Successfully Hidden", ShadowToast.getTextOfLatestToast());
		assertEquals(1, records(g));
		// The grid shows the newly hidden folder without being restarted.
		assertTrue(lists((AdapterView<?>) g.findViewById(R.id.gridView1), R.id.textView1, name));
	}

	@Test
	public void openBrowsesSubfoldersBackReturnsAndCancelCloses() {
		grid g = startGrid();
		// with no /sdcard to list (as on these machines), the list opens empty and Back keeps it so
		if (madeSdcard)
			new File("/sdcard").delete();
		LinearLayout select = selectFolder(g);
		select.getChildAt(0).performClick();
		assertEquals(0, ((ListView) select.getChildAt(1)).getAdapter().getCount());
		press(AlertDialog.BUTTON_POSITIVE);

		// mkdirs also recreates /sdcard if it was deleted above.
		assertTrue(new File("/sdcard/" + name + "/inner").mkdirs());
		select = selectFolder(g);
		ListView folders = (ListView) select.getChildAt(1);
		// Open replaces the list with the chosen folder's subfolders, as the next two asserts
		// show.
		choose(folders, name, 0);
		assertTrue(lists(folders, R.id.text, "inner"));
		assertFalse(lists(folders, R.id.text, name));

		select.getChildAt(0).performClick();
		assertTrue(lists(folders, R.id.text, name));

		choose(folders, name, 0);
		AlertDialog options = choose(folders, "inner", 2);
		// Cancel leaves the options dialog's window hidden.
		assertEquals(View.GONE, options.getWindow().getDecorView().getVisibility());
		// Hiding works inside a subfolder too: "inner" becomes ".inner" next to it.
		choose(folders, "inner", 1);
		assertTrue(new File("/sdcard/" + name + "/.inner").isDirectory());

		// The grid shows the hidden subfolder by its plain name, and confirming renames it back.
		tap((AdapterView<?>) g.findViewById(R.id.gridView1), R.id.textView1, "inner");
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(new File("/sdcard/" + name + "/inner").isDirectory());
		assertFalse(new File("/sdcard/" + name + "/.inner").exists());
	}

	@Test
	public void unhideAsksThenRenamesBackAndDropsTheRecord() {
		assertTrue(new File("/sdcard/." + name).mkdirs());
		grid g = startGridWithRecord();
		AdapterView<?> gv = (AdapterView<?>) g.findViewById(R.id.gridView1);

		tap(gv, R.id.textView1, name);
		assertEquals("Unhide Folder", shadowOf(dialog()).getTitle());
		// Declining leaves both the dot-prefixed folder and its record untouched.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(new File("/sdcard/." + name).isDirectory());
		assertEquals(1, records(g));

		tap(gv, R.id.textView1, name);
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(new File("/sdcard/" + name).isDirectory());
		assertFalse(new File("/sdcard/." + name).exists());
		assertEquals("SuccessFully UnHiden", ShadowToast.getTextOfLatestToast());
		assertEquals(0, records(g));
		assertEquals(0, gv.getAdapter().getCount());
	}

	@Test
	public void bothScreensInflateTheOptionsMenu() {
		// The options menu is checked on both the login screen and the grid.
		for (Activity a : new Activity[] { Robolectric.buildActivity(login.class).setup().get(), startGrid() }) {
			Menu menu = new PopupMenu(a, a.getWindow().getDecorView()).getMenu();
			assertTrue(a.onCreateOptionsMenu(menu));
			assertNotNull(menu.findItem(R.id.action_settings));
		}
	}
}
