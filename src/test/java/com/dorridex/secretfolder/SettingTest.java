/*
 * One Robolectric test follows the whole path of a password change. The grid's settings button
 * starts the setting screen, and its dialog saves a new password. After that, login refuses the
 * old password and accepts the new one.
 */
package com.dorridex.secretfolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	@Test
	public void settingsButtonOpensTheScreenThatChangesTheLoginPassword() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.edit().putString("pass", "oldpass").commit();
		// An old password is stored first so the later login checks run in check mode.
		grid g = GridTest.startGrid();
		g.findViewById(R.id.setting).performClick();
		Intent started = shadowOf(g).getNextStartedActivity();
		assertEquals(setting.class.getName(), started.getComponent().getClassName());
		assertNotNull(g.getPackageManager().resolveActivity(started, 0));

		// The setting screen is built from the intent the grid sent, as Android would build it.
		setting s = Robolectric.buildActivity(setting.class, started).setup().get();
		((ListView) s.findViewById(R.id.listView1)).performItemClick(null, 0, 0);
		assertEquals("Change Password", shadowOf(GridTest.dialog()).getTitle());
		((EditText) shadowOf(GridTest.dialog()).getView()).setText("newpass");
		GridTest.press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Password Successfully Changed", ShadowToast.getTextOfLatestToast());

		// After the change the old password is refused, which shows that the setting screen and
		// login share the "pass" key.
		LoginTest.start("oldpass");
		assertEquals("Wrong Password", ShadowToast.getTextOfLatestToast());
		LoginTest.assertOpensGrid(LoginTest.start("newpass"));
	}
}
