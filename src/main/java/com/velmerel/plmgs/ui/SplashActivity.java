/*
 * Shows the splash layout, then on a background thread waits three seconds and runs
 * Utils.systemUpgrade. It picks the next screen from PREF_IS_SIGNIN, which defaults to "0", so a
 * first launch goes to LoginActivity and any other stored value goes to LevelsActivity.
 */
package com.velmerel.plmgs.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velmerel.plmgs.R;
import com.velmerel.plmgs.util.Const;
import com.velmerel.plmgs.util.Log;
import com.velmerel.plmgs.util.Pref;
import com.velmerel.plmgs.util.Utils;

public class SplashActivity extends Activity {
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		
		Thread splashThread = new Thread() {
			@Override
			public void run() {
				try {
					sleep(3000);
					Utils.systemUpgrade(SplashActivity.this);
				} catch (InterruptedException e) {
					// If the sleep is interrupted, systemUpgrade is skipped but the routing below
					// still runs.
					Log.error(getClass() + "::: OnCreate Thread :::", e);
					e.printStackTrace();
				}
				if (Pref.getValue(SplashActivity.this, Const.PREF_IS_SIGNIN, "0").equals("0")) {
					intent = new Intent(SplashActivity.this, LoginActivity.class);
					startActivity(intent);
					finish();
				} else {
					intent = new Intent(SplashActivity.this, LevelsActivity.class);
					startActivity(intent);
					finish();
				}
			}
		};
		splashThread.start();
	}

}
