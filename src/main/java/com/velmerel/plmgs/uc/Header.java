/*
 * Custom header bar that inflates the header layout into itself and exposes its title, settings
 * and back views as public fields for screens to set directly.
 */
package com.velmerel.plmgs.uc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmerel.plmgs.R;

public class Header extends RelativeLayout {

	public TextView title;
	public ImageView ivSett, ivBack;

	public Header(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Passing this as root attaches the layout's views to this RelativeLayout, so the lookups
		// below find them.
		View inflatedView = LayoutInflater.from(context).inflate(
				R.layout.header, this);
		title = (TextView) inflatedView.findViewById(R.id.title);
		ivSett = (ImageView) inflatedView.findViewById(R.id.ivSett);
		ivBack = (ImageView) inflatedView.findViewById(R.id.ivBack);

	}

}
