/*
 * Input listener base whose key and touch hooks all do nothing, so subclasses override only the
 * events they handle.
 */
package com.eltavo.android.handler;

import android.view.KeyEvent;
import android.view.MotionEvent;

public abstract class InputHandler {
	public void onKeyDown(int keyCode, KeyEvent msg) {};
	public void onKeyUp(int keyCode, KeyEvent msg) {};
	public void onTouchEvent(int x, int y) {};
	public void onTouchEvent(int x, int y, MotionEvent ev) {};
	public void onTouchEvent(int x, int y, int ev) {};
	public void onTouchEvent(MotionEvent ev) {};
}
