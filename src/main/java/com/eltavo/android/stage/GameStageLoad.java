/*
 * Stage that paints "Loading..." in red on black, then switches to the menu stage on the first
 * update after its empty loading completes.
 */
package com.eltavo.android.stage;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.eltavo.android.engine.Engine;

public class GameStageLoad extends GameStage {

	private static final String TAG = "GameStageLoad";
	private Paint mPaint;

	public GameStageLoad() {
		mPaint = new Paint();
		mPaint.setColor(Color.RED);
		mPaint.setTextSize(26);
	}

	@Override
	protected void onLoading() {

	}

	@Override
	public void onDrawAfterLoaded(Canvas canvas) {

	}

	/**
	 * Overrides onDraw itself, so the same screen shows before and after loading and
	 * onDrawAfterLoaded is never reached.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		canvas.drawARGB(0xFF, 0, 0, 0);
		canvas.drawText("Loading...", 350.0f, 200.0f, mPaint);
	}

	@Override
	public void onUpdateAfterLoaded() {
		mEngine.setGameStage(Engine.GAME_STAGE_MENU);
	}

}
