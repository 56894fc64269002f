/*
 * Base class for an engine stage. The constructor binds the stage to the singleton Engine, and
 * registerStage stores the id the engine hands back. onBeginStage runs onLoading once on a new
 * thread, then notifies the optional LoadingHandler and calls onStart; later calls skip straight
 * to onStart. Until loading succeeds, onDraw and onUpdate go to the before-loaded hooks, and after
 * that to the after-loaded ones.
 */
package com.eltavo.android.stage;

import android.content.Intent;
import android.graphics.Canvas;
import android.util.Log;

import com.eltavo.android.backgrounds.Background;
import com.eltavo.android.engine.Engine;
import com.eltavo.android.graphics.Layer;
import com.eltavo.android.handler.InputHandler;

public abstract class GameStage {

	public static interface LoadingHandler {
		public void onLoadingComplete();
	}

	protected Engine mEngine = null;
	protected Background mBackground;
	protected Layer[] mLayers;
	/**
	 * Stays -1 until registerStage stores the engine's id.
	 */
	protected int mStateId = -1;
	/**
	 * Volatile because the loader thread writes these flags while draw and update calls read them.
	 */
	protected volatile boolean mNotify = false;
	protected volatile boolean mError = false;
	protected volatile boolean mLoaded = false;

	private LoadingHandler mLoadingHandler = null;
	protected InputHandler mInputHandler = null;

	public GameStage() {
		mEngine = Engine.instance();
	}

	public void setInputHandler(InputHandler handler) {
		mInputHandler = handler;
	}

	public void setLoadingHandler(LoadingHandler handler) {
		mLoadingHandler = handler;
	}

	public void setGameState(int state) {
		mEngine.setGameStage(state);
	}

	abstract protected void onLoading();

	public void onStart() {

	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onLeave() {
	}

	public void onBeginStage() {

		mNotify = false;

		if (!mLoaded) {
			// load resources off the calling thread, then start the stage
			new Thread() {

				@Override
				public void run() {

					try {
						onLoading();
					} catch (Exception e) {
						mError = true;
						return;
					}

					mLoaded = true;

					if (mLoadingHandler != null) {
						mLoadingHandler.onLoadingComplete();
					}

					// onStart runs on the loader thread here, but on the caller's thread when the
					// stage is already loaded.
					onStart();
				}

			}.start();
		} else {

			onStart();
		}
	}

	public boolean isLoaded() {
		return mLoaded;
	}

	public void onDraw(Canvas canvas) {
		if (mLoaded) {
			onDrawAfterLoaded(canvas);

		} else {
			onDrawBeforeLoaded(canvas);

		}
	}

	abstract public void onDrawAfterLoaded(Canvas canvas);

	public void onDrawBeforeLoaded(Canvas canvas) {
	}

	public void onUpdate() {
		if (mLoaded) {
			onUpdateAfterLoaded();
		} else {
			onUpdateBeforeLoaded();
		}
	}

	public void onUpdateBeforeLoaded() {
	}

	abstract public void onUpdateAfterLoaded();

	public void release() {

	}

	public void registerStage() {
		mStateId = mEngine.addStage(this);
	}

	public int getID() {
		return mStateId;
	}

	public void setNotify() {
		mNotify = true;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("how", "super.onActivityResult");
	}

}
