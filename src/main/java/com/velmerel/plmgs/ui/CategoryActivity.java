/*
 * Shows the child categories of the level passed in the "levelBean" extra and opens
 * WebContentActivity for the one tapped. onCreate reads the level, sets up the header, and when
 * online starts GetLevelsProcess with the level's catid. The handler rebuilds the list from the
 * returned ArrayList only when the message has what 1 and arg1 0. Each row keeps its LevelBean as
 * its view tag, and the click listener forwards that bean under the same "levelBean" key.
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
import com.velmerel.plmgs.util.Const;
import com.velmerel.plmgs.util.Pref;
import com.velmerel.plmgs.util.Utils;
import com.velmerel.plmgs.util.WebInterface;

import java.util.ArrayList;

public class CategoryActivity extends Activity {

	private LevelBean levlBean;
	private TextView cateSecTitle, txtRowCate;
	private Header cateHeader;
	private LinearLayout ll_mainLinear;
	private ArrayList<LevelBean> cateArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category);
		cateSecTitle = (TextView) findViewById(R.id.cateSecTitle);
		ll_mainLinear = (LinearLayout) findViewById(R.id.ll_mainLinear);
		cateHeader = (Header) findViewById(R.id.cateHeader);
		cateHeader.title.setText("பிரிவுகள்");
		cateHeader.ivBack.setVisibility(View.VISIBLE);
		cateHeader.ivSett.setVisibility(View.VISIBLE);

		// Requires extras holding a Serializable "levelBean"; if the intent has no extras,
		// getExtras returns null and this line throws.
		levlBean = (LevelBean) getIntent().getExtras().getSerializable(
				"levelBean");
		cateSecTitle.setText(levlBean.name);
		
		cateHeader.ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Here the settings icon signs out: the sign-in flag is set to "0" and LoginActivity is
		// started in a cleared task before this screen finishes, so back can't return here.
		cateHeader.ivSett.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Pref.setValue(CategoryActivity.this, Const.PREF_IS_SIGNIN, "0");
				startActivity(new Intent(CategoryActivity.this,LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
				finish();
			}
		});

		if (WebInterface.isOnline(CategoryActivity.this)) {
			// Tag 1 here must match the msg.what check in handler, and catid is sent as the parent
			// so that this level's children are loaded.
			new GetLevelsProcess(CategoryActivity.this, handler, 1,
					levlBean.catid, "parent_id").execute();
		} else {
			// When offline only a toast is shown; the list stays empty and nothing retries the
			// request.
			Utils.showTost(CategoryActivity.this, "கட்டமைப்பு",
					"முதன்மை வழங்கனின் கட்டமைப்பிலிருந்து தகவல் பெற இயலவில்லை",
					R.drawable.info, 3);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any other tag or a non-zero result leaves the current rows unchanged.
			if (msg.what == 1 && msg.arg1 == 0) {
				// Unchecked cast: obj must be the ArrayList<LevelBean> that the process put in the
				// message.
				cateArray = (ArrayList<LevelBean>) msg.obj;
				generateUi(cateArray);
			}
		}
	};

	private void generateUi(ArrayList<LevelBean> cateArray) {
		// Clearing first makes a repeated result replace the rows instead of adding to them.
		ll_mainLinear.removeAllViews();
		for (LevelBean levelBean : cateArray) {
			View inflatedView = LayoutInflater.from(this).inflate(
					R.layout.categoty_row, null);
			txtRowCate = (TextView) inflatedView
					.findViewById(R.id.txtRowCate);
			txtRowCate.setText(levelBean.name);
			// The listener reads the bean back from the clicked view's tag, so each row opens its
			// own level.
			inflatedView.setTag(levelBean);
			inflatedView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity(new Intent(CategoryActivity.this,
							WebContentActivity.class).putExtra("levelBean",
							(LevelBean) v.getTag()));
				}
			});

			ll_mainLinear.addView(inflatedView);
		}

	}
}
