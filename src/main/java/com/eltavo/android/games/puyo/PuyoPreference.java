/*
 * Shows the app's settings screen, built from the preference XML resource, without a title bar.
 */
package com.eltavo.android.games.puyo;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.Window;

public class PuyoPreference extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before any content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preference);
	}
}
