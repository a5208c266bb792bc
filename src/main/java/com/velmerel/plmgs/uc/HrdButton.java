/*
 * Button whose typeface comes from Utils.getFont, using the view's tag parsed as an integer to
 * choose it.
 */
package com.velmerel.plmgs.uc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.velmerel.plmgs.util.Utils;

public class HrdButton extends Button {

	public HrdButton(Context context) {
		super(context);
		// The tag must already hold an integer string; a null tag throws NullPointerException and
		// non-numeric text throws NumberFormatException during construction.
		this.setTypeface(Utils.getFont(context, Integer.parseInt(this.getTag()
				.toString())));
	}

	public HrdButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setTypeface(Utils.getFont(context, Integer.parseInt(this.getTag()
				.toString())));
	}

	public HrdButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setTypeface(Utils.getFont(context, Integer.parseInt(this.getTag()
				.toString())));
	}
}
