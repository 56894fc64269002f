/*
 * Holds up to ten menu objects in fixed slots and passes drawing, updates and touch events to
 * them. mHotspotActive remembers whether the previous event landed on an object, which decides
 * whether a new object may be pressed. Objects report back through the onMenu hooks, and a release
 * can disable the whole list until setEnable(true) is called.
 */
package com.eltavo.android.menu;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.eltavo.android.engine.Hotspot;

public class MenuList {
	public final static int MAX_MENU_ITEMS = 10;
	
	private MenuObject[]	mMenuObject = new MenuObject[MAX_MENU_ITEMS];
	private boolean			mHotspotActive = false;
	private boolean			mEnable = true;
	/**
	 * When true, any object's touch-up turns mEnable off, so the list ignores later touches.
	 */
	private boolean			mDisableAfterAction = true;
	
	public void resetActiveHotspot() {
		mHotspotActive = false;
	}
	public void setDisableAfterAction(boolean v) {
		mDisableAfterAction = v;
	}
	
	public void onShow() {}
	public void onMenuTouchDown(MenuObject obj) {}
	public void onMenuTouchUp(MenuObject obj) { 
		if (obj != null && mDisableAfterAction) {
			mEnable = false;
		}
	}
	public void onMenuTouch(MenuObject obj) {}
	
	public void onUpdate() {
		for (int i=0; i<MAX_MENU_ITEMS; ++i) {
			if (mMenuObject[i] != null) mMenuObject[i].onUpdate();
		}
	}
	public void onDraw(Canvas canvas) {
		for (int i=0; i<MAX_MENU_ITEMS; ++i) {
			if (mMenuObject[i] != null) mMenuObject[i].onDraw(canvas);
		}
	}
	
	/**
	 * Fills the first empty slot, and the object is silently dropped when all ten are taken; the
	 * slot index is what onHotspot returns.
	 */
	public void addMenuObject(MenuObject obj) {
		for (int i=0; i<MAX_MENU_ITEMS; ++i) {
			if (mMenuObject[i] == null) {
				mMenuObject[i] = obj;
				return;
			}
		}
	}
	public void addMenuObject(MenuObject obj, MenuObject.MenuAction action) {
		for (int i=0; i<MAX_MENU_ITEMS; ++i) {
			if (mMenuObject[i] == null) {
				mMenuObject[i] = obj;
				mMenuObject[i].setAction(action);
				return;
			}
		}
	}
	public MenuObject getMenuObject(int id) {
		assert(id < MAX_MENU_ITEMS);
		return mMenuObject[id];
	}
	public int onHotspot(Hotspot h) {
		for (int i=0; i<MAX_MENU_ITEMS; ++i) {
			// Unlike the coordinate version, this does not check isActive, though touch itself
			// does nothing on an inactive object.
			if (mMenuObject[i] != null && h.equals(mMenuObject[i].getHotspot())) {
				mMenuObject[i].touch(mHotspotActive);
				mHotspotActive = true;
				return i;
			}
		}
		return -1;
	}
	public int onHotspot(float x, float y) {
		for (int i=0; i<MAX_MENU_ITEMS; ++i) {
			if (mMenuObject[i] != null && mMenuObject[i].isActive()) {
				if (mMenuObject[i].testTouch(x, y)) {
					mMenuObject[i].touch(mHotspotActive);
					mHotspotActive = true;
					return i;
				}
			}
		}
		return -1;
	}
	public void setEnable(boolean enable) {
		mEnable = enable;
	}
	
	public void onTouchEvent(MotionEvent event) {
		if (!mEnable) return;
		
		boolean onSpot = false;
		float pointX = event.getX();
		float pointY = event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Fires the first pressed object under the finger and stops there; pressed objects in
			// earlier slots that missed lose focus, and later slots are not visited.
			for (int i=0; i<MAX_MENU_ITEMS; ++i) {
				if (mMenuObject[i] != null && mMenuObject[i].isActive() && mMenuObject[i].depressed()) {
					if (mMenuObject[i].testTouch(pointX, pointY)) {
						mMenuObject[i].onTouchUp();
						break;
					} else {
						mMenuObject[i].releaseFocus();
					}
				}
			}
			resetActiveHotspot();
			return;
		} 
		
		for (int i=0; i<MAX_MENU_ITEMS; ++i) {
			if (mMenuObject[i] != null && mMenuObject[i].isActive()) {
				if (mMenuObject[i].testTouch(pointX, pointY)) {
					onSpot = true;
					// mHotspotActive still holds the previous event's result, so while a press is
					// in progress, sliding onto another object does not press it; touch only
					// repeats for objects that are already pressed.
					mMenuObject[i].touch(mHotspotActive);
				} else {
					if (mMenuObject[i].depressed()) mMenuObject[i].releaseFocus();
				}

			}
		}
		mHotspotActive = onSpot;
	}
	
	public void release() {
		for (int i=0; i<MAX_MENU_ITEMS; ++i) {
			mMenuObject[i] = null;
		}
		mMenuObject = null;
	}
	
}
