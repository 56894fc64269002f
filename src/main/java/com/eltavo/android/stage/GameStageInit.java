/*
 * Splash stage that shows a logo as a fixed background and fades to the load stage once a fixed
 * span of Engine.getTime units has passed after loading.
 */
package com.eltavo.android.stage;

import android.graphics.Canvas;

import com.eltavo.android.backgrounds.FixedBackground;
import com.eltavo.android.engine.Engine;
import com.eltavo.android.games.puyo.R;

public class GameStageInit extends GameStage {

	private static final String TAG = "GameStageInit";
	private long mTimeout;
	private boolean mOnSceneTransfer = false;

	@Override
	public void onStart() {
		Engine.instance().setBackground(mBackground);
	}

	@Override
	public void onUpdateAfterLoaded() {
		
		if (Engine.getTime() > mTimeout && !mOnSceneTransfer) {
			mEngine.fadingtoGameStage(Engine.GAME_STAGE_LOAD);
			// Without this flag the fade would be requested again on every later update while time
			// stays past the timeout.
			mOnSceneTransfer = true;
		}
	}

	@Override
	protected void onLoading() {

		mBackground = new FixedBackground(mEngine.loadBitmap(R.drawable.logo));
		mTimeout = Engine.getTime() + 2000000000L;
	}

	@Override
	public void onDrawAfterLoaded(Canvas canvas) {
	}
}
