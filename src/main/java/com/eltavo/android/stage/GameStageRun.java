/*
 * Stage with empty loading and update hooks. Until loading completes it clears the screen and
 * shows blue "Now Loading..." text, and after that it draws nothing.
 */
package com.eltavo.android.stage;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class GameStageRun extends GameStage {

	private static final String TAG = "GameStageRun";

	private Paint mPaint;

	public GameStageRun() {

		mPaint = new Paint();
		mPaint.setColor(Color.BLUE);
		mPaint.setTextSize(24);
	}

	@Override
	public void onDrawAfterLoaded(Canvas canvas) {

	}

	@Override
	public void onUpdateAfterLoaded() {
	}

	@Override
	protected void onLoading() {

	}

	@Override
	public void onDrawBeforeLoaded(Canvas canvas) {
		canvas.drawARGB(0xFF, 0, 0, 0); // clear the screen
		canvas.drawText("Now Loading...", 360.0f, 240.0f, mPaint);
	}

	@Override
	public void onStart() {
		// The base onStart is empty, so this stage does nothing extra when it starts.
		super.onStart();
	}

	@Override
	public void release() {

	}

}
