/*
 * Shows and edits the signed-in user's profile. Online, onCreate runs GetSettInfoProcess with
 * request code 1, and on what 1 with arg1 0 the handler copies the login ID, display name and
 * email from Pref into the views. Offline, it shows a toast and fills the same views straight from
 * Pref. The update button validates the input and, when online, sends name, email and the
 * confirmed password through UpdateUserSettProcess with code 2; the handler shows a toast on what
 * 2 with arg1 0. The header's back icon closes the screen and its settings icon logs out.
 */
package com.velmerel.plmgs.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velmerel.plmgs.R;
import com.velmerel.plmgs.bean.UserBean;
import com.velmerel.plmgs.process.GetSettInfoProcess;
import com.velmerel.plmgs.process.UpdateUserSettProcess;
import com.velmerel.plmgs.uc.Header;
import com.velmerel.plmgs.util.Const;
import com.velmerel.plmgs.util.Log;
import com.velmerel.plmgs.util.Pref;
import com.velmerel.plmgs.util.Utils;
import com.velmerel.plmgs.util.WebInterface;

public class SettingsActivity extends Activity implements OnClickListener {
	private EditText edtName, edtEmail, edtConfrmPass, edtRestPass;
	private Button btnUpdate;
	private TextView txtLoginId;
	private Header settingsHeader;
	/**
	 * Rebuilt on each valid update; only displayName, userEmail and password are set here, not
	 * userName.
	 */
	private UserBean userBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		edtName = (EditText) findViewById(R.id.edtName);
		edtEmail = (EditText) findViewById(R.id.edtEmail);
		edtRestPass = (EditText) findViewById(R.id.edtRestPass);
		edtConfrmPass = (EditText) findViewById(R.id.edtConfrmPass);
		txtLoginId = (TextView) findViewById(R.id.txtLoginId);
		btnUpdate = (Button) findViewById(R.id.btnUpdate);
		settingsHeader = (Header) findViewById(R.id.settiHeader);
		settingsHeader.title.setText("அமைப்பு");
		settingsHeader.ivBack.setVisibility(View.VISIBLE);
		settingsHeader.ivSett.setVisibility(View.VISIBLE);
		btnUpdate.setOnClickListener(this);

		settingsHeader.ivBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		settingsHeader.ivSett.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Logout sets the flag to "0" so the next launch opens LoginActivity. CLEAR_TASK
				// removes every screen below it, so back does not return to the levels.
				Pref.setValue(SettingsActivity.this, Const.PREF_IS_SIGNIN, "0");
				startActivity(new Intent(SettingsActivity.this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
				finish();
			}
		});

		if (WebInterface.isOnline(this)) {
			new GetSettInfoProcess(this, handler, 1).execute();
		} else {
			Utils.showTost(this, "கட்டமைப்பு",
					"தற்போதைய புதுப்பிப்புக்குத் தயவுசெய்து இணையத் தொடர்பை ஏற்படுத்தவும்",
					R.drawable.info, 3);
			// The offline fallback reads the same Pref keys as the handler path, with empty
			// strings when nothing is stored.
			txtLoginId.setText(Pref.getValue(this, Const.PREF_RQ_USERNAME, ""));
			edtName.setText(Pref.getValue(this, Const.PREF_DISPLAY_NAME, ""));
			edtEmail.setText(Pref.getValue(this, Const.PREF_RQ_EMAIL, ""));
		}
	}

	/**
	 * Request codes 1 and 2 from the two processes share this handler and are told apart by
	 * msg.what; an arg1 other than 0 produces no visible change.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (msg.arg1 == 0) {
					txtLoginId.setText(Pref.getValue(SettingsActivity.this, Const.PREF_RQ_USERNAME, ""));
					edtName.setText(Pref.getValue(SettingsActivity.this, Const.PREF_DISPLAY_NAME, ""));
					edtEmail.setText(Pref.getValue(SettingsActivity.this, Const.PREF_RQ_EMAIL, ""));
				}
			} else if (msg.what == 2) {
				if (msg.arg1 == 0) {
					Utils.showTost(SettingsActivity.this, "நினைவூட்டல்",
							"வெற்றிகரமாகப் புதுப்பிக்கப்பட்டது", R.drawable.info, 3);
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnUpdate:
			try {
				String result = ValidationScreen();
				if (result != null) {
					Utils.showTost(this, "கட்டமைப்பு", result, R.drawable.info, 3);
				} else {
					// When offline after passing validation, the click ends here without any
					// message.
					if (WebInterface.isOnline(this)) {
						userBean = new UserBean();
						userBean.displayName = edtName.getText().toString().trim();
						userBean.userEmail = edtEmail.getText().toString().trim();
						// Only the confirm field is sent. Validation already required it to equal
						// the reset field after trimming, so when both are blank the password sent
						// is the empty string.
						userBean.password = edtConfrmPass.getText().toString().trim();
						(new UpdateUserSettProcess(this, handler, 2, userBean)).execute();
					}
				}
			} catch (Exception e) {
				Log.error(getClass() + "::Onclick::", e);
			}
			break;
		}
	}

	/**
	 * Reset and confirm are compared after trimming. Email must be non-empty; name may be empty.
	 */
	private String ValidationScreen() {
		String result = null;
		// Checked first, so a password mismatch is reported even when the email is also blank; for
		// example reset "ab " and confirm "ab" trim equal and pass this step.
		if (!edtConfrmPass.getText().toString().trim().equals(edtRestPass.getText().toString().trim()))
			result = "மீட்டமைத்தல், உறுதிப்படுத்துதல் கடவுச்சொல் ஒத்து இருக்க வேண்டும்";
		else if (edtEmail.getText().toString().trim() == null
				|| edtEmail.getText().toString().trim().equals(""))
			result = "தவறான மதிப்புகள் அமைப்பு முறைக்கு வழங்கப்படும்";
		return result;
	}
}
