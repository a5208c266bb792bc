/*
 * Signs the user in from an IC number and password. The login button validates both fields and, if
 * the device is online, runs LoginProcess with this activity's handler and request code 1. When
 * that handler receives what 1 with arg1 0, it clears the fields and stores PREF_IS_SIGNIN as "1",
 * so SplashActivity routes to LevelsActivity on later launches. It then opens LevelsActivity. The
 * two text links open ForgotPassActivity and SupportActivity instead.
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
import com.velmerel.plmgs.process.LoginProcess;
import com.velmerel.plmgs.uc.Header;
import com.velmerel.plmgs.util.Const;
import com.velmerel.plmgs.util.Log;
import com.velmerel.plmgs.util.Pref;
import com.velmerel.plmgs.util.Utils;
import com.velmerel.plmgs.util.WebInterface;

public class LoginActivity extends Activity implements OnClickListener {
	private EditText edtIcNo, edtPassword;
	private Button btnLogin;
	private TextView txtForgotPass, txtNeedHelp;
	private Header loginHeader;
	/**
	 * Rebuilt on each valid login click and passed to LoginProcess; it carries the trimmed IC
	 * number as userName and the trimmed password.
	 */
	private UserBean userBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		edtIcNo = (EditText) findViewById(R.id.edtIcNo);
		edtPassword = (EditText) findViewById(R.id.edtPassword);
		btnLogin = (Button) findViewById(R.id.btnLogin);
		txtForgotPass = (TextView) findViewById(R.id.txtForgotPass);
		loginHeader = (Header) findViewById(R.id.loginHeader);
		txtNeedHelp = (TextView) findViewById(R.id.txtNeedHelp);
		loginHeader.title.setText("உள்நுழைவு");
		btnLogin.setOnClickListener(this);
		txtNeedHelp.setOnClickListener(this);
		txtForgotPass.setOnClickListener(this);
	}

	/**
	 * Created as a field, so it binds to the main thread's looper and its callbacks may touch the
	 * views; it is the handler passed to LoginProcess.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// Any other arg1 leaves the fields and the stored sign-in flag unchanged.
				if (msg.arg1 == 0) {
					edtIcNo.setText("");
					edtPassword.setText("");
					Pref.setValue(LoginActivity.this, Const.PREF_IS_SIGNIN, "1");
					startActivity(new Intent(LoginActivity.this, LevelsActivity.class));
				}
			}

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLogin:
			try {
				String result = ValidationScreen();
				if (result != null) {
					Utils.showTost(this, "நினைவூட்டல்", result, R.drawable.info, 3);
				} else {
					userBean = new UserBean();
					userBean.userName = edtIcNo.getText().toString().trim();
					userBean.password = edtPassword.getText().toString().trim();

					// When offline, no request is made and the typed values stay in place.
					if (WebInterface.isOnline(this)) {
						(new LoginProcess(this, handler, 1, userBean)).execute();
					} else {
						Utils.showTost(this, "நினைவூட்டல்",
								"முதன்மை வழங்கனின் கட்டமைப்பிலிருந்து தகவல் பெற இயலவில்லை",
								R.drawable.info, 3);
					}

				}
			} catch (Exception e) {
				Log.error(getClass() + "::Onclick::", e);
			}

			break;
		case R.id.txtForgotPass:
			startActivity(new Intent(LoginActivity.this, ForgotPassActivity.class));
			break;
		case R.id.txtNeedHelp:
			// The fields are cleared before leaving for support, so the screen is empty on return.
			edtIcNo.setText("");
			edtPassword.setText("");
			startActivity(new Intent(LoginActivity.this, SupportActivity.class));
			break;
		}
	}

	/**
	 * Returns null only when both trimmed fields are non-empty, otherwise the same message for
	 * either blank field; for example an IC number of "   " trims to "" and fails.
	 */
	private String ValidationScreen() {
		String result = null;
		if (edtIcNo.getText().toString().trim() == null || edtIcNo.getText().toString().trim().equals(""))
			result = "தவறான மதிப்புகள் அமைப்பு முறைக்கு வழங்கப்படும்";
		else if (edtPassword.getText().toString().trim() == null
				|| edtPassword.getText().toString().trim().equals(""))
			result = "தவறான மதிப்புகள் அமைப்பு முறைக்கு வழங்கப்படும்";
		return result;

	}

}
