/*
 * Keeps the latest input in static state shared across the game. onKey records movement and rotate
 * keys, and the game loop polls getKeyState and getRotateState, which consume what was recorded.
 * Input is ignored while paused.
 */
package com.eltavo.android.utils;

import android.view.KeyEvent;

import com.eltavo.android.games.puyo.PuyoConst;

public class GameControl {
	public static final String TAG = GameControl.class.getSimpleName();
	/*
	 * 0 : None
	 * 1 : Down
	 * 2 : Left
	 * 3 : Right
	 */
	private static int mKeyboardState = PuyoConst.KEY_NONE;
	private static int mRotate = PuyoConst.KEY_NONE;
	private static boolean mOnPause = false;
	
	/**
	 * Left or right is returned once and then cleared, but down stays set through later polls
	 * until onKey records another key. For example, after DPAD_LEFT two calls give KEY_LEFT, then
	 * KEY_NONE.
	 */
	public static int getKeyState() {
		int state = mKeyboardState;
		if(state != PuyoConst.KEY_DOWN) { //저장해야하는 arrow key
			mKeyboardState = PuyoConst.KEY_NONE;
		}
		return state;
	}
	
	public static void setOnPause(boolean value) {
		mOnPause = value;
	}

	public static int getRotateState() {
		int state = mRotate;
		mRotate = PuyoConst.KEY_NONE;
		return state;
	}


	public static void init() {
		mKeyboardState = PuyoConst.KEY_NONE;
		mOnPause = false;
	}
	
	public static boolean onKey(int keyCode) {
		if(!mOnPause) {
			switch(keyCode) {
			case KeyEvent.KEYCODE_DPAD_DOWN:
			case KeyEvent.KEYCODE_S:
				mKeyboardState = PuyoConst.KEY_DOWN;
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_A:
				mKeyboardState = PuyoConst.KEY_LEFT;
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			case KeyEvent.KEYCODE_D:
				mKeyboardState = PuyoConst.KEY_RIGHT;
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:	
				mRotate = PuyoConst.KEY_TURN;
				break;
			// Any other key clears a held down or pending move, but leaves a pending rotate
			// untouched.
			default:
				mKeyboardState = PuyoConst.KEY_NONE;
				break;
			}
		}
		return false;
	}
}
