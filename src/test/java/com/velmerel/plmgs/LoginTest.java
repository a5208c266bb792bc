/*
 * Tests the sign-in, forgot-password, support and settings screens: what a successful sign-in
 * stores, the toasts for blank input, server refusals and offline use, and that unreadable replies
 * parse as failures. Blank input and offline use must send nothing, so some tests also check which
 * ws_type calls reached the WebService.
 */
package com.velmerel.plmgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import com.velmerel.plmgs.bean.UserBean;
import com.velmerel.plmgs.process.LoginProcess;
import com.velmerel.plmgs.process.UpdateUserSettProcess;
import com.velmerel.plmgs.ui.ForgotPassActivity;
import com.velmerel.plmgs.ui.LevelsActivity;
import com.velmerel.plmgs.ui.LoginActivity;
import com.velmerel.plmgs.ui.SettingsActivity;
import com.velmerel.plmgs.ui.SupportActivity;
import com.velmerel.plmgs.util.Const;
import com.velmerel.plmgs.util.Pref;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends JobTestBase {

	/**
	 * Opens a fresh login screen, fills both fields and clicks login, returning at once, before
	 * any reply arrives.
	 */
	private LoginActivity login(String id, String password) {
		LoginActivity login = open(LoginActivity.class, null);
		type(login, R.id.edtIcNo, id);
		type(login, R.id.edtPassword, password);
		click(login, R.id.btnLogin);
		return login;
	}

	@Test
	public void signInStoresTheUserAndOpensLevels() throws Exception {
		// The trailing space in the id checks that input is trimmed: the stored login has no
		// space.
		LoginActivity login = login("arul ", "arul123");
		awaitStartedIntent(login, LevelsActivity.class);
		assertEquals("1", Pref.getValue(app, Const.PREF_IS_SIGNIN, null));
		assertEquals("arul", Pref.getValue(app, Const.PREF_RQ_USERNAME, null));
		assertEquals("1", Pref.getValue(app, Const.PREF_RQ_USERID, null));
		assertEquals("arul123", Pref.getValue(app, Const.PREF_RQ_PASSWORD, null));
		assertEquals("arul@plmgs.example", Pref.getValue(app, Const.PREF_RQ_EMAIL, null));
		// Both fields are cleared after a successful sign-in.
		assertEquals("", text(login, R.id.edtIcNo) + text(login, R.id.edtPassword));
	}

	@Test
	public void forgotPasswordConfirmsAndGoesBackToLogin() throws Exception {
		LoginActivity login = open(LoginActivity.class, null);
		click(login, R.id.txtForgotPass);
		// Robolectric records activity starts but does not launch the next screen, so the started
		// intent is opened by hand.
		Activity forgot = open(ForgotPassActivity.class, awaitStartedIntent(login, ForgotPassActivity.class));
		type(forgot, R.id.edtIcNo, "meena");
		type(forgot, R.id.edtRegiEmail, "meena@plmgs.example");
		click(forgot, R.id.btnRetrive);
		awaitToast("புதிய கடவுச்சொல் உங்கள் மின்னஞ்சலுக்கு அனுப்பிவைக்கப்படும்");
		// The title and icon are checked as well as the message, since showTost fills all three.
		assertEquals("நினைவூட்டல்", toastText(R.id.txtFeildName));
		ImageView icon = (ImageView) ShadowToast.getLatestToast().getView().findViewById(R.id.imgIcone);
		assertEquals(R.drawable.info, shadowOf(icon.getDrawable()).getCreatedFromResId());

		click(forgot, R.id.txtGotologin);
		awaitStartedIntent(forgot, LoginActivity.class);
		assertTrue(forgot.isFinishing());
	}

	@Test
	public void supportContactIsShownAndKept() throws Exception {
		LoginActivity login = open(LoginActivity.class, null);
		click(login, R.id.txtNeedHelp);
		Activity support = open(SupportActivity.class, awaitStartedIntent(login, SupportActivity.class));
		// The e-mail line changes only once the support reply arrives, so waiting on it also
		// covers the phone line checked next.
		await(() -> text(support, R.id.txtSuppoEmail).equals("மின்னஞ்சல் வழி : support@plmgs.example"));
		assertEquals("கைத்தொலைபேசி வழி : +91 44 2000 1000", text(support, R.id.txtSuppoContact));
		// The phone number from the reply is also kept in preferences.
		assertEquals("+91 44 2000 1000", Pref.getValue(app, Const.PREF_SUPPO_PHONE, null));
		support.findViewById(R.id.ivBack).performClick();
		assertTrue(support.isFinishing());
	}

	@Test
	public void emptyFieldsShowTheirMessageAndSendNothing() throws Exception {
		// A blank id counts as empty once trimmed, so the toast shows at once without a request.
		login(" ", "arul123");
		assertEquals(BAD_VALUES, toastText(R.id.txtMessage));

		Activity forgot = open(ForgotPassActivity.class, null);
		type(forgot, R.id.edtIcNo, "arul");
		// Here only the e-mail field is left empty.
		click(forgot, R.id.btnRetrive);
		assertEquals(BAD_VALUES, toastText(R.id.txtMessage));

		signedInAs("1", "arul");
		Activity settings = open(SettingsActivity.class, null);
		// The form must first be filled by the settings reply, or that reply could overwrite the
		// blank e-mail typed next.
		await(() -> text(settings, R.id.edtEmail).length() > 0);
		type(settings, R.id.edtEmail, "  ");
		click(settings, R.id.btnUpdate);
		assertEquals(BAD_VALUES, toastText(R.id.txtMessage));
		// Only the settings load reached the service; none of the three blank forms sent a
		// request.
		assertSent("get_setting_info");
	}

	@Test
	public void serverRefusalsShowTheServerMessage() throws Exception {
		login("arul", "wrong");
		awaitToast("பயனர் அடையாளம் அல்லது கடவுச்சொல் தவறு");
		// A refused sign-in leaves the sign-in flag unset.
		assertNull(Pref.getValue(app, Const.PREF_IS_SIGNIN, null));

		Activity forgot = open(ForgotPassActivity.class, null);
		type(forgot, R.id.edtIcNo, "arul");
		type(forgot, R.id.edtRegiEmail, "meena@plmgs.example");
		click(forgot, R.id.btnRetrive);
		awaitToast("பயனர் அடையாளமும் மின்னஞ்சலும் பொருந்தவில்லை");
	}

	@Test
	public void repliesThatCannotBeReadAreFailures() {
		Activity caller = open(LoginActivity.class, null);
		UserBean user = new UserBean();
		user.userName = "arul";
		user.password = "arul123";
		// A status of 1 whose data holds only user_id still parses to -1.
		assertEquals(-1, new LoginProcess(caller, handler, 1, user)
				.parse("{\"status\":1,\"status_code\":\"ok\",\"data\":{\"user_id\":\"1\"}}"));
		// A body that is not JSON parses to -1 rather than throwing.
		assertEquals(-1, new UpdateUserSettProcess(caller, handler, 2, user).parse("<html>503</html>"));
	}

	@Test
	public void offlineShowsKeptValuesAndSendsNothing() throws Exception {
		// Values kept from earlier use; offline screens must show these instead of calling the
		// service.
		Pref.setValue(app, Const.PREF_SUPPO_EMAIl, "kept@plmgs.example");
		signedInAs("1", "arul");
		Pref.setValue(app, Const.PREF_DISPLAY_NAME, "Kept Name");
		goOffline();

		Activity support = open(SupportActivity.class, null);
		assertEquals("மின்னஞ்சல் வழி : kept@plmgs.example", text(support, R.id.txtSuppoEmail));
		// No phone number was kept, so the phone line ends right after its label.
		assertEquals("கைத்தொலைபேசி வழி : ", text(support, R.id.txtSuppoContact));

		Activity settings = open(SettingsActivity.class, null);
		assertEquals("arul", text(settings, R.id.txtLoginId));
		assertEquals("Kept Name", text(settings, R.id.edtName));

		login("arul", "arul123");
		// Offline sign-in shows its message at once; no wait is needed because nothing is sent.
		assertEquals("முதன்மை வழங்கனின் கட்டமைப்பிலிருந்து தகவல் பெற இயலவில்லை",
				toastText(R.id.txtMessage));
		assertSent();
	}
}
