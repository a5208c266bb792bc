/*
 * Tests the settings screen and ChangePassProcess against the WebService. Each change is proved by
 * signing in again through LoginProcess with the old or the new password.
 */
package com.velmerel.plmgs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.velmerel.plmgs.bean.UserBean;
import com.velmerel.plmgs.process.ChangePassProcess;
import com.velmerel.plmgs.process.LoginProcess;
import com.velmerel.plmgs.ui.SettingsActivity;
import com.velmerel.plmgs.util.Const;
import com.velmerel.plmgs.util.Pref;

import org.junit.Test;

public class SettingsTest extends JobTestBase {

	private static final String UPDATED = "வெற்றிகரமாகப் புதுப்பிக்கப்பட்டது";

	private Activity loadedSettings() throws InterruptedException {
		signedInAs("1", "arul");
		Activity settings = open(SettingsActivity.class, null);
		// The display name arrives with the settings reply, so waiting on it means the form has
		// loaded.
		await(() -> text(settings, R.id.edtName).equals("அருள்"));
		return settings;
	}

	/** Signs arul in through LoginProcess and gives its result code. */
	private int signIn(Activity caller, String password) throws InterruptedException {
		UserBean user = new UserBean();
		user.userName = "arul";
		user.password = password;
		// Cleared first so the wait sees this sign-in's reply, not an earlier one.
		reply = null;
		new LoginProcess(caller, handler, 1, user).execute();
		await(() -> reply != null);
		// arg1 is 0 for an accepted sign-in and 1 for a refused password, as the checks below
		// show.
		return reply.arg1;
	}

	@Test
	public void settingsLoadAndUpdate() throws Exception {
		Activity settings = loadedSettings();
		assertEquals("arul", text(settings, R.id.txtLoginId));
		assertEquals("arul@plmgs.example", text(settings, R.id.edtEmail));
		type(settings, R.id.edtName, "அருள் மொழி");
		type(settings, R.id.edtEmail, "arulmozhi@plmgs.example");
		click(settings, R.id.btnUpdate);
		awaitToast(UPDATED);
		assertEquals("அருள் மொழி", Pref.getValue(app, Const.PREF_DISPLAY_NAME, null));
		assertEquals("arulmozhi@plmgs.example", Pref.getValue(app, Const.PREF_RQ_EMAIL, null));
		// The unchanged password still works after the update.
		assertEquals(0, signIn(settings, "arul123"));
	}

	@Test
	public void passwordPairMustMatchOnceTrimmed() throws Exception {
		Activity settings = loadedSettings();
		type(settings, R.id.edtRestPass, "kural1330");
		type(settings, R.id.edtConfrmPass, "kural1331");
		click(settings, R.id.btnUpdate);
		assertEquals("மீட்டமைத்தல், உறுதிப்படுத்துதல் கடவுச்சொல் ஒத்து இருக்க வேண்டும்",
				toastText(R.id.txtMessage));
		// A mismatched pair is caught on the device, so only the settings load was sent.
		assertSent("get_setting_info");

		// The trailing space is trimmed away, so the pair now matches and the new password goes
		// out with the update.
		type(settings, R.id.edtConfrmPass, "kural1330 ");
		click(settings, R.id.btnUpdate);
		awaitToast(UPDATED);
		assertEquals(0, signIn(settings, "kural1330"));
	}

	@Test
	public void changePasswordReplacesTheStoredOne() throws Exception {
		Activity caller = loadedSettings();
		// 7 is the what code the reply comes back with.
		new ChangePassProcess(caller, handler, 7, "valluvar").execute();
		await(() -> reply != null && reply.what == 7);
		assertEquals(0, reply.arg1);
		// After the change, the old password is refused with 1 and the new one is accepted with 0.
		assertEquals(1, signIn(caller, "arul123"));
		assertEquals(0, signIn(caller, "valluvar"));
	}

	@Test
	public void changePasswordOfAnUnknownUserIsRefused() throws Exception {
		Activity caller = loadedSettings();
		// The stored id is switched after the screen has loaded, so the change is sent for an id
		// the service does not know.
		signedInAs("99", "nobody");
		reply = null;
		new ChangePassProcess(caller, handler, 7, "valluvar").execute();
		await(() -> reply != null);
		assertEquals(1, reply.arg1);
		// The refusal shows the server's message in a toast.
		assertEquals("பயனர் இல்லை", toastText(R.id.txtMessage));
	}
}
