/*
 * Shows the posts of one level as a vertical list of text rows. onCreate reads a LevelBean from
 * the launching intent, titles the header with its name and, when the device is online, shows a
 * blocking progress dialog and starts GetPostInfoProcess for the level's catid. Results come back
 * through the handler field: a message with what 1 and arg1 0 carries the post list, which is
 * stored, turned into rows by generateUi, and then the dialog is dismissed. Tapping a row opens
 * WebDetailContentActivity with that row's PostBean.
 */
package com.velmerel.plmgs.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velmerel.plmgs.R;
import com.velmerel.plmgs.bean.LevelBean;
import com.velmerel.plmgs.bean.PostBean;
import com.velmerel.plmgs.process.GetPostInfoProcess;
import com.velmerel.plmgs.uc.Header;
import com.velmerel.plmgs.util.Const;
import com.velmerel.plmgs.util.Utils;
import com.velmerel.plmgs.util.WebInterface;

import java.util.ArrayList;

public class WebContentActivity extends Activity {
	private ArrayList<PostBean> postArray;

	private LevelBean levlBean;
	private Header webHeader;
	private LinearLayout ll_mainLinear;
	private EditText txtRowCateDesc;
	private RelativeLayout rlMainWeb;
	public ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webcontent);
		webHeader = (Header)findViewById(R.id.webHeader);
		ll_mainLinear=(LinearLayout)findViewById(R.id.ll_mainLinear);
		Typeface mFont = Typeface.createFromAsset(getAssets(), "Akshar.ttf");
		webHeader.title.setTypeface(mFont);
		// The intent must carry a serializable LevelBean under "levelBean"; without extras
		// getExtras() returns null and this line throws.
		levlBean = (LevelBean) getIntent().getExtras().getSerializable("levelBean");
		webHeader.title.setText(levlBean.name);
		webHeader.ivBack.setVisibility(View.VISIBLE);
		webHeader.ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		if(WebInterface.isOnline(this)){
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setIndeterminate(true);
			// Not cancelable, so the dialog stays up until the handler dismisses it after a result
			// with arg1 0.
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
			// The handler only reacts to messages whose what is 1, the same value passed here.
			GetPostInfoProcess postProcess = new GetPostInfoProcess(this, handler, 1, levlBean.catid);
			postProcess.execute();
		}else{
			// Offline path: only a toast is shown, no request is made and the list stays empty.
			Utils.showTost(WebContentActivity.this, "கட்டமைப்பு",
					"முதன்மை வழங்கனின் கட்டமைப்பிலிருந்து தகவல் பெற இயலவில்லை",Const.ICON_INFO,3);
		}
		
	}
	
	private void generateUi(ArrayList<PostBean> postArray) {
		// Clearing first means a repeated result replaces the rows instead of appending to them.
		ll_mainLinear.removeAllViews();

		int count=0;
		for(PostBean model:postArray){
			LayoutInflater inflator=LayoutInflater.from(WebContentActivity.this);
			View view=inflator.inflate(R.layout.categoty_desc_row,null);
			rlMainWeb=(RelativeLayout)view.findViewById(R.id.rlMainWeb);
			txtRowCateDesc=(EditText)view.findViewById(R.id.txtRowCateDesc);
			// post_content must be non-null; an empty body shows just the title, otherwise the
			// title and body are separated by a blank line.
			if(model.post_content.equals("")){
				txtRowCateDesc.setText(model.post_title);	
			}else{
				txtRowCateDesc.setText(model.post_title+"\n\n"+model.post_content);
			}
			
			// Odd positions (1, 3, 5, and so on) get the grey background, giving alternating
			// stripes; even rows keep the layout's default.
			if(count%2!=0){
				txtRowCateDesc.setBackgroundResource(R.drawable.back_catedesc_grey);	
			}
			// The tag carries this row's PostBean, and the click listener reads it back from the
			// clicked view to pass to the detail screen.
			txtRowCateDesc.setTag(model);
			txtRowCateDesc.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View arg0) {
					PostBean model=(PostBean)arg0.getTag();
					startActivity(new Intent(WebContentActivity.this,WebDetailContentActivity.class).putExtra("postbean",model));
				}
			});
			ll_mainLinear.addView(view);
			count++;
		}
	}
	
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// Only arg1 0 is handled; any other arg1 leaves the progress dialog showing and
				// the list unchanged.
				if (msg.arg1 == 0) {
					postArray = (ArrayList<PostBean>) msg.obj;
					generateUi(postArray);
					if (mProgressDialog != null
							&& mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
				}
			}
		}
	};

}
