package com.eltavo.android.utils;

import android.view.KeyEvent;

public class GameControl {
	public static final String TAG = GameControl.class.getSimpleName();
	/*
	 * 0 : None
	 * 1 : Down
	 * 2 : Left
	 * 3 : Right
	 */
	private static int mKeyboardState = 0;
	private static int mRotate = 0;
	private static boolean mOnPause = false;
	
	public static int getKeyState() {
		int state = mKeyboardState;
		if(state != 1) { //저장해야하는 arrow key
			mKeyboardState = 0;
		}
		return state;
	}
	
	public static void setOnPause(boolean value) {
		mOnPause = value;
	}

	public static int getRotateState() {
		int state = mRotate;
		mRotate = 0;
		return state;
	}


	public static void init() {
		mKeyboardState = 0;
		mOnPause = false;
	}
	
	public static boolean onKey(int keyCode) {
		if(!mOnPause) {
			switch(keyCode) {
			case KeyEvent.KEYCODE_DPAD_DOWN:
			case KeyEvent.KEYCODE_S:
				mKeyboardState = 1;
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_A:
				mKeyboardState = 2;
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			case KeyEvent.KEYCODE_D:
				mKeyboardState = 3;
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:	
				mRotate = 4;
				break;
			default:
				mKeyboardState = 0;
				break;
			}
		}
		return false;
	}
}
