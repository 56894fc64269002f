/*
 * Stage whose loading, update, draw and release hooks all do nothing.
 */
package com.eltavo.android.stage;

import android.graphics.Canvas;

public class GameStageOver extends GameStage {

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
	public void release() {
	}

}
