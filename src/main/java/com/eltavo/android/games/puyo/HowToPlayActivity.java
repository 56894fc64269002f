package com.eltavo.android.games.puyo;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the rules; the back key returns to the menu.
 */
public class HowToPlayActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.howtoplay);
	}
}
