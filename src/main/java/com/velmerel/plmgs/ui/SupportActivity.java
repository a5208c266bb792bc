/*
 * Shows the support email and phone contacts behind fixed label prefixes. Online, it runs
 * SupportProcess with request code 1, and the handler fills both labels from Pref when it gets
 * what 1 with arg1 0. Offline, it shows a toast and fills them at once from whatever Pref already
 * holds, or empty strings.
 */
package com.velmerel.plmgs.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.velmerel.plmgs.R;
import com.velmerel.plmgs.process.SupportProcess;
import com.velmerel.plmgs.uc.Header;
import com.velmerel.plmgs.util.Const;
import com.velmerel.plmgs.util.Pref;
import com.velmerel.plmgs.util.Utils;
import com.velmerel.plmgs.util.WebInterface;

public class SupportActivity extends Activity {
	private TextView txtSuppoEmail, txtSuppoContact;
	private Header supportHeader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_support);
		txtSuppoEmail = (TextView) findViewById(R.id.txtSuppoEmail);
		txtSuppoContact = (TextView) findViewById(R.id.txtSuppoContact);
		// The header is looked up by the id fogetHeader; only its back icon is shown, and that
		// icon closes this screen.
		supportHeader = (Header) findViewById(R.id.fogetHeader);
		supportHeader.ivBack.setVisibility(View.VISIBLE);
		supportHeader.ivBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		if (WebInterface.isOnline(this)) {
			(new SupportProcess(this, handler, 1)).execute();
		} else {
			Utils.showTost(this, "கட்டமைப்பு",
					"தற்போதைய புதுப்பிப்புக்குத் தயவுசெய்து இணையத் தொடர்பை ஏற்படுத்தவும்",
					R.drawable.info, 3);
			txtSuppoEmail.setText("மின்னஞ்சல் வழி : " + Pref.getValue(this, Const.PREF_SUPPO_EMAIl, ""));
			txtSuppoContact.setText("கைத்தொலைபேசி வழி : " + Pref.getValue(this, Const.PREF_SUPPO_PHONE, ""));

		}

	}

	/**
	 * Created as a field on the main thread, so the text updates run there; only arg1 0 refreshes
	 * the labels, and any other value leaves them unchanged.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (msg.arg1 == 0) {
					txtSuppoEmail.setText("மின்னஞ்சல் வழி : " + Pref.getValue(SupportActivity.this, Const.PREF_SUPPO_EMAIl, ""));
					txtSuppoContact.setText("கைத்தொலைபேசி வழி : " + Pref.getValue(SupportActivity.this, Const.PREF_SUPPO_PHONE, ""));
				}
			}
		}
	};
}
