/*
 * Builds an on-screen gamepad as one menu list with a pause button, a four-way pad and an A
 * button, each placed from a resource int array. Drawing depends only on visibility, while updates
 * and touches also need setEnable(true), because mEnable starts false.
 */
package com.eltavo.android.menu;

import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.eltavo.android.engine.Engine;
import com.eltavo.android.games.puyo.R;
import com.eltavo.android.utils.GameControl;

public class VirtualKey {
	public VirtualKey() {
		MenuObject.MenuAction action;
		
		Engine engine = Engine.instance();
		// The array holds x and y pairs: entries 0 and 1 place the pad, 2 and 3 the A button, and
		// 4 and 5 the pause button.
		int pos[] = engine.loadIntArray(R.array.gamepad_pos);
		
		mMenuList = new MenuList();
		
		action = new MenuObject.MenuAction() {
			public void onAction() { 
				Engine.instance().onKey(KeyEvent.KEYCODE_MENU); 
			}
		};
		
		mMenuList.addMenuObject(new MenuButton(
				engine.loadSprite(R.drawable.btn_pause, 
						pos[4], 
						pos[5]),
				action, true, mMenuList));

		// The pad's constructor replaces this null action with its own key action.
		mMenuList.addMenuObject(new Virtual4WayButton(
				engine.loadSprite(R.drawable.keypad, 
						pos[0], 
						pos[1]),
				null, false, mMenuList).setTouchThreshold(4L * Engine.instance().getFrameInterval()));

		action = new MenuObject.MenuAction() {
			public void onAction() { 
				GameControl.onKey(KeyEvent.KEYCODE_DPAD_CENTER); 
			}
		};
		mMenuList.addMenuObject(new VirtualButton(
				engine.loadSprite(R.drawable.btn_a, 
						pos[2], 
						pos[3]), 
				engine.loadSprite(R.drawable.btn_a_down, 
						pos[2], 
						pos[3]), 
				action, true, mMenuList));
		
		// Keeps the list enabled after a button is released, so the pad stays usable.
		mMenuList.setDisableAfterAction(false);
		
	}
	
	public void onUpdate() {
		if (mVisible && mEnable) mMenuList.onUpdate();
	}
	
	public void onDraw(Canvas canvas) {
		if (mVisible)
			mMenuList.onDraw(canvas);
	}
	
	public void onTouchEvent(MotionEvent event) {
		if (mVisible && mEnable)
			mMenuList.onTouchEvent(event);
	}
	
	public void setEnable(boolean e) {
		mEnable = e;
	}
	
	public void setVisible(boolean e) {
		mVisible = e;
	}
	
	private MenuList 	mMenuList = null;
	private boolean		mEnable = false;
	private boolean		mVisible = true;
}
