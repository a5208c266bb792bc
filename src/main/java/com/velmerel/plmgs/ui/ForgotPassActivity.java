/*
 * Collects an identifier and a registered email, checks that both are filled in, and asks the
 * server through ForgotPassProcess to send a new password; it can also return to LoginActivity.
 * onClick dispatches on the view id. ValidationScreen returns an error text or null, and the
 * request starts only on null and when online. The handler shows a confirmation toast only when
 * the process reports what 1 with arg1 0.
 */
package com.velmerel.plmgs.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velmerel.plmgs.R;
import com.velmerel.plmgs.bean.UserBean;
import com.velmerel.plmgs.process.ForgotPassProcess;
import com.velmerel.plmgs.uc.Header;
import com.velmerel.plmgs.util.Log;
import com.velmerel.plmgs.util.Utils;
import com.velmerel.plmgs.util.WebInterface;

public class ForgotPassActivity extends Activity implements View.OnClickListener {

	private EditText edtIcNo, edtRegiEmail;
	private Button btnRetrive;
	private TextView txtGotologin;
	private UserBean userBean;
	private Header forgotHeader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget);
		edtIcNo = (EditText) findViewById(R.id.edtIcNo);
		edtRegiEmail = (EditText) findViewById(R.id.edtRegiEmail);
		btnRetrive = (Button) findViewById(R.id.btnRetrive);
		txtGotologin = (TextView) findViewById(R.id.txtGotologin);
		forgotHeader = (Header) findViewById(R.id.fogetHeader);

		forgotHeader.title.setText("கடவுச்சொல்லை மறந்துவிட்டீர்களா");

		btnRetrive.setOnClickListener(this);
		txtGotologin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String temp = null;

		switch (v.getId()) {

		case R.id.btnRetrive:
			try {
				// A null return means both fields passed; any other value is the message to show.
				temp = ValidationScreen();
				if (temp != null) {
					Utils.showTost(ForgotPassActivity.this, "கட்டமைப்பு", temp,
							R.drawable.info, 3);
				} else {
					userBean = new UserBean();
					// The identifier field's trimmed text is sent as userName.
					userBean.userName = edtIcNo.getText().toString().trim();
					userBean.userEmail = edtRegiEmail.getText().toString().trim();
					if (WebInterface.isOnline(ForgotPassActivity.this)) {
						new ForgotPassProcess(ForgotPassActivity.this, handler,
								1, userBean).execute();
					} else {
						Utils.showTost(ForgotPassActivity.this, "கட்டமைப்பு",
								"முதன்மை வழங்கனின் கட்டமைப்பிலிருந்து தகவல் பெற இயலவில்லை",
								R.drawable.info, 3);
					}
				}
			} catch (Exception e) {
				// Exceptions from validation or from starting the task are only logged, with no
				// message to the user.
				Log.error(getClass() + "::Onclick::", e);
			}
			break;

		case R.id.txtGotologin:
			startActivity(new Intent(ForgotPassActivity.this,
					LoginActivity.class));
			// Finishing after starting LoginActivity keeps this screen off the back stack.
			finish();
			break;

		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Other results show nothing here.
			if (msg.what == 1 && msg.arg1 == 0) {
				Utils.showTost(ForgotPassActivity.this, "நினைவூட்டல்",
						"புதிய கடவுச்சொல் உங்கள் மின்னஞ்சலுக்கு அனுப்பிவைக்கப்படும்",
						R.drawable.info, 3);
			}
		}
	};

	/** Validation Screen in Forget Password Activity */
	private String ValidationScreen() {
		String temp = null;
		// Fields are checked in order, so when both are blank only the first message is returned;
		// input made only of spaces counts as blank because it is trimmed.
		if (edtIcNo.getText().toString().trim() == null
				|| edtIcNo.getText().toString().trim().equals("")) {
			temp = "தவறான மதிப்புகள் அமைப்பு முறைக்கு வழங்கப்படும்";
		} else if (edtRegiEmail.getText().toString().trim() == null
				|| edtRegiEmail.getText().toString().trim().equals("")) {
			temp = "தவறான மதிப்புகள் அமைப்பு முறைக்கு வழங்கப்படும்";
		}
		return temp;
	}

}
