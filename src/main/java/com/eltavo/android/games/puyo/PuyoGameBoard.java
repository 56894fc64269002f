/*
 * Holds one player and an integer game state for a single-player board. initBoard must run first,
 * because startGame and onUpdate both dereference mPlayer without a null check. onUpdate advances
 * the player only while the state is below STATE_STOPPED, and switches to STATE_STOPPED the first
 * time run returns false. setState saves the old state so restoreState can step back once.
 */
package com.eltavo.android.games.puyo;

import android.graphics.Canvas;

import com.eltavo.android.utils.GameControl;

public class PuyoGameBoard {
	public static final int STATE_UNDEFINED  = 0;
	public static final int STATE_NOT_INITIALIZED = 1;
	public static final int STATE_INITIALIZED = 2;
	public static final int STATE_UNINITIALIZED = 3;
	public static final int STATE_NORMAL = 4;
	public static final int STATE_STOPPED = 5;
	public static final int STATE_PAUSED = 6;
	public static final int STATE_GAME_OVER = 7;
	public static final int STATE_WAIT_RESTART = 8; // between two games
	
	public PuyoPlayer mPlayer = null;
	
	private int mGameState = STATE_UNDEFINED;
	private int mPrevState = STATE_UNDEFINED;
	
	private boolean mShapeMode = false;

	public PuyoGameBoard() {
	}
	
	public void initBoard(String name, int linked, int level) {
		mPlayer = new PuyoPlayer(0, name, linked, level);
		mGameState = STATE_NORMAL;
	}
	
	public void setState(int state) {
		mPrevState = mGameState;
		mGameState = state;
	}

	/**
	 * Only one level is kept. Afterwards the saved state is UNDEFINED, so a second call leaves the
	 * board in STATE_UNDEFINED.
	 */
	public void restoreState() {
		mGameState = mPrevState;
		mPrevState = STATE_UNDEFINED;
	}
	
	public void release() {
		if (null != mPlayer) {
			mPlayer.release();
			mPlayer = null;
		}
	}
	
	public PuyoPlayer getPlayer1() {
		return mPlayer;
	}
	
	public PuyoPlayer getPlayer2() {
		return null;
	}
	
	public void startGame() {
		GameControl.init();
		mPlayer.startGame();
		mGameState = STATE_NORMAL;
	}
	
	// Logic of the game
	public void onUpdate() {
		// This depends on the numbering. UNDEFINED through NORMAL let the player run, while
		// STOPPED, PAUSED, GAME_OVER and WAIT_RESTART do not. Any new state must be numbered with
		// this in mind.
		if (mGameState < STATE_STOPPED) {
			if (!mPlayer.run(mGameState)) {
				mGameState = STATE_STOPPED;
			}
		}
	}
	
	public void onDraw(Canvas canvas) {
		
	}
	
	public int state() {
		return mGameState;
	}
	
	public void setShapeMode(boolean shape) {
		mShapeMode = shape;
	}
	
	public boolean isShapeMode() {
		return mShapeMode;
	}
}
