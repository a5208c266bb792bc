/*
 * Top-level screen that fetches levels through GetLevelsProcess, lists each one as a row, and
 * opens CategoryActivity with the tapped LevelBean in the "levelBean" extra, which is the key
 * CategoryActivity reads. The settings icon opens SettingsActivity. The handler builds rows only
 * for a message with what 1 and arg1 0; any other result leaves the list unchanged.
 */
package com.velmerel.plmgs.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmerel.plmgs.R;
import com.velmerel.plmgs.bean.LevelBean;
import com.velmerel.plmgs.process.GetLevelsProcess;
import com.velmerel.plmgs.uc.Header;
import com.velmerel.plmgs.util.Utils;
import com.velmerel.plmgs.util.WebInterface;

import java.util.ArrayList;

public class LevelsActivity extends Activity {

	private Header levelHeader;
	private LinearLayout ll_mainLinear;
	private TextView levelRowSec;
	private ArrayList<LevelBean> levelArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_levels);
		levelHeader = (Header) findViewById(R.id.levelHeader);
		ll_mainLinear = (LinearLayout) findViewById(R.id.ll_mainLinear);

		levelHeader.title.setText("நிலைகள்");
		levelHeader.ivSett.setVisibility(View.VISIBLE);
		levelHeader.ivSett.setImageResource(R.drawable.btn_sett_blc);
		levelHeader.ivSett.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(LevelsActivity.this,
						SettingsActivity.class));
			}
		});

		if (WebInterface.isOnline(this)) {
			// An empty parent id is sent here, whereas CategoryActivity passes a level's catid;
			// tag 1 matches the handler check.
			new GetLevelsProcess(LevelsActivity.this, handler, 1, "",
					"parent_id").execute();
		} else {
			Utils.showTost(LevelsActivity.this, "கட்டமைப்பு",
					"முதன்மை வழங்கனின் கட்டமைப்பிலிருந்து தகவல் பெற இயலவில்லை",
					R.drawable.info, 3);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1 && msg.arg1 == 0) {
				// Unchecked cast: obj must be the ArrayList<LevelBean> that the process put in the
				// message.
				levelArray = (ArrayList<LevelBean>) msg.obj;
				generateUi(levelArray);
			}
		}
	};

	private void generateUi(ArrayList<LevelBean> levelArray) {
		// Clearing first makes a repeated result replace the rows instead of adding to them.
		ll_mainLinear.removeAllViews();
		for (LevelBean levelBean : levelArray) {
			View inflatedView = LayoutInflater.from(this).inflate(
					R.layout.level_row, null);
			levelRowSec = (TextView) inflatedView.findViewById(R.id.levelRowSec);
			levelRowSec.setText(levelBean.name);
			inflatedView.setTag(levelBean);
			inflatedView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The bean is read from the clicked row's tag and sent as a Serializable extra
					// under "levelBean".
					startActivity(new Intent(LevelsActivity.this,CategoryActivity.class).putExtra("levelBean", (LevelBean) v.getTag()));
				}
			});
			ll_mainLinear.addView(inflatedView);
		}

	}
}
