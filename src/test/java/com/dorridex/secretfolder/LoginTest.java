/*
 * Robolectric tests for the launcher screen's password check. start resolves the launch intent the
 * way Android does, confirms it names login, then types text and sends Done. On a first start,
 * with no "pass" stored, the typed text becomes the password and the grid opens. On a later start,
 * only the stored text opens the grid, and anything else gets a "Wrong Password" toast.
 */
package com.dorridex.secretfolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/** Starts the launcher activity, as Android does, and types a password in it with Done. */
	static Activity start(String typed) {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Confirms that login is the manifest's launcher activity.
		assertEquals(login.class.getName(), launch.getComponent().getClassName());
		Activity a = Robolectric.buildActivity(login.class, launch).setup().get();
		EditText et = a.findViewById(R.id.editText1);
		et.setText(typed);
		// Sending Done submits the password; no button is pressed.
		et.onEditorAction(EditorInfo.IME_ACTION_DONE);
		return a;
	}

	static void assertOpensGrid(Activity a) {
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(grid.class.getName(), started.getComponent().getClassName());
		// resolveActivity returns non-null only if grid is declared in the manifest, so the intent
		// would really start it.
		assertNotNull(a.getPackageManager().resolveActivity(started, 0));
	}

	@Test
	public void firstStartSavesThePasswordAndOpensTheFolders() {
		Activity a = start("pw");
		// The hint " Enter New Password" marks a first start.
		assertEquals(" Enter New Password", ((EditText) a.findViewById(R.id.editText1)).getHint());
		assertEquals("pw", PreferenceManager.getDefaultSharedPreferences(a).getString("pass", ""));
		assertEquals("Password Successfully Changed", ShadowToast.getTextOfLatestToast());
		assertOpensGrid(a);
		assertTrue(a.isFinishing());

		// a short password is still the password on the next start
		Activity next = start("guess");
		assertEquals(" Enter Password", ((EditText) next.findViewById(R.id.editText1)).getHint());
		assertEquals("Wrong Password", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void laterStartLetsTheSavedPasswordInAndRefusesAWrongOne() {
		// A stored password puts login in its check mode before start runs.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.edit().putString("pass", "secret").commit();
		Activity wrong = start("guess");
		assertEquals(" Enter Password", ((EditText) wrong.findViewById(R.id.editText1)).getHint());
		assertEquals("Wrong Password", ShadowToast.getTextOfLatestToast());
		// A refused password starts nothing and does not finish login, so the user stays on this
		// screen.
		assertNull(shadowOf(wrong).getNextStartedActivity());
		assertFalse(wrong.isFinishing());

		Activity right = start("secret");
		assertEquals("Welcome", ShadowToast.getTextOfLatestToast());
		assertOpensGrid(right);
	}
}
