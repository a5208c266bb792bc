/*
 * Shows one post in full: onCreate reads the PostBean passed under "postbean" and writes its title
 * into a scrollable TextView, followed by the body after a blank line when the body is not empty.
 * The header's back icon finishes the activity.
 */
package com.velmerel.plmgs.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.velmerel.plmgs.R;
import com.velmerel.plmgs.bean.PostBean;
import com.velmerel.plmgs.uc.Header;

public class WebDetailContentActivity extends Activity {

	private PostBean postBean;
	private Header webDetailHeader;
	private TextView txtWebDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_detail_content);
		webDetailHeader=(Header)findViewById(R.id.webDetailHeader);
		webDetailHeader.title.setText("");
		txtWebDetail=(TextView)findViewById(R.id.txtWebDetail);
		// ScrollingMovementMethod lets the TextView scroll long posts without an enclosing
		// ScrollView.
		txtWebDetail.setMovementMethod(new ScrollingMovementMethod());
		postBean=(PostBean)getIntent().getExtras().getSerializable("postbean");
		if(postBean.post_content.equals("")){
			txtWebDetail.setText(postBean.post_title);
		}else{
			txtWebDetail.setText(postBean.post_title+"\n\n"+postBean.post_content);	
		}
		
		webDetailHeader.ivBack.setVisibility(View.VISIBLE);
		webDetailHeader.ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();				
			}
		});
	}
	

}
