/*
 * An on-screen button that runs its action once when a press starts and shows the down sprite
 * until release. Holding does not repeat the action, and release neither notifies the list nor
 * runs the action again.
 */
package com.eltavo.android.menu;

import com.eltavo.android.engine.Engine;
import com.eltavo.android.graphics.AnimationSprite;

public class VirtualButton extends MenuButton {
	public VirtualButton(AnimationSprite up, AnimationSprite down,
			MenuAction action, boolean hasHotSpot, MenuList menu) {
		super(up, down, action, hasHotSpot, menu);
	}

	public void onTouch() { }
	public void touch(boolean inuse) {
		if (isActive()) {
			mLastTouch = Engine.getTime();
			if (!mDepressed) {
				onTouchDown();
				mMenu.onMenuTouchDown(this);
				mDepressed = true;
			}
			mMenu.onMenuTouch(this);
			onTouch();
		}
	}
	public void onTouchUp() {
		mSprite = mButtonUp;
		mDepressed = false;
	}
	public void onTouchDown() {
		mAction.onAction();
		super.onTouchDown();
	}
}
