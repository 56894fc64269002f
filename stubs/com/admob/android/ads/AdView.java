/*
 * Stand-in for the ad service's view, which can't be had here: a plain empty View that
 * layout/main.xml inflates and that Engine shows and hides. It loads and shows no ads.
 */
package com.admob.android.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
