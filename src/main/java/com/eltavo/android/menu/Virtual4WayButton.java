/*
 * An on-screen direction pad that turns the touch position inside its sprite into a D-pad key sent
 * through GameControl. A press sends the key at once, and holding repeats it whenever the
 * threshold has passed since the last send. Moving off the sprite or releasing sends
 * KEYCODE_UNKNOWN and clears the direction. Its touch ignores the list's in-use flag, so it keeps
 * repeating while held.
 */
package com.eltavo.android.menu;

import android.view.KeyEvent;

import com.eltavo.android.engine.Engine;
import com.eltavo.android.games.puyo.PuyoConst;
import com.eltavo.android.graphics.AnimationSprite;
import com.eltavo.android.utils.GameControl;

public class Virtual4WayButton extends MenuButton {
	public Virtual4WayButton(AnimationSprite up, AnimationSprite down,
			MenuAction action, boolean hasHotSpot, MenuList menu) {
		super(up, down, action, hasHotSpot, menu);
	}

	public Virtual4WayButton(AnimationSprite spr, MenuAction action, boolean hasHotSpot, MenuList menu) {
		super(spr, action, hasHotSpot, menu);
		MenuAction keyAction = new MenuAction() {
			public void onAction() {
				switch (mDirection) {
				case DIRECTION_DOWN:
					GameControl.onKey(KeyEvent.KEYCODE_DPAD_DOWN); break;
				case DIRECTION_LEFT:
					GameControl.onKey(KeyEvent.KEYCODE_DPAD_LEFT); break;
				case DIRECTION_RIGHT:
					GameControl.onKey(KeyEvent.KEYCODE_DPAD_RIGHT); break;
				default:
					GameControl.onKey(KeyEvent.KEYCODE_UNKNOWN); break;
				}
			}
		};
		setAction(keyAction);
		// Replaces the field's default value; the two-sprite constructor keeps that default.
		mTouchThreshold = 3L * Engine.instance().getFrameInterval();
	}
	public Virtual4WayButton setTouchThreshold(long v) {
		// The argument is multiplied by one million before it is stored.
		mTouchThreshold = v * 1000000;
		return this;
	}
	public void onTouch() {
		// touch stamps mLastTouch just before this runs, so the key repeats once at least
		// mTouchThreshold has passed since the last send.
		if (mLastTouch >= mKeyDownTime + mTouchThreshold) {
			mAction.onAction();
			mKeyDownTime = Engine.getTime();
		}
	}
	public boolean testTouch(float x, float y) {
		boolean ret = false;
		if (mSprite.onCollision(x, y)) {
			x -= mSprite.getX();
			y -= mSprite.getY();
			// Coordinates are made relative to the sprite's top-left corner; any hit counts as a
			// touch, even when no direction is chosen.
			ret = setDirection(x, y);
		} else {
			mDirection = DIRECTION_NONE;
			GameControl.onKey(KeyEvent.KEYCODE_UNKNOWN);
		}
		return ret;
	}
	
	// Picks the direction by distance to the centres of the left, right and bottom edges
	private boolean setDirection(float x, float y) {
		float size = (float)mSprite.getWidth()/2;
		// The near radius, about 0.707 of half the width, is tried for every edge before the wider
		// half-width test, so a point close to one edge wins; the width is used for both axes.
		// With width 100: size 50 and radius 35.36, and the point (10, 50) lies 10 from the left
		// centre, so it gives left.
		float radius = (float)Math.sqrt(2.0 * size * size)/2;
		float distLeft, distRight, distDown;
		distLeft = (float)Math.sqrt(x * x + (y - size) * (y - size));
		if (distLeft < radius) {
			mDirection = DIRECTION_LEFT;
		} else if ((distRight = (float)Math.sqrt((x - 2 * size) * (x - 2 * size) + (y - size) * (y - size))) < radius) {
			mDirection = DIRECTION_RIGHT;
		} else if ((distDown = (float)Math.sqrt((x - size) * (x - size) + (y - 2 * size) * (y - 2 * size))) < radius) {
			mDirection = DIRECTION_DOWN;
		} else if (distLeft < size) {
			mDirection = DIRECTION_LEFT;
		} else if (distRight < size) {
			mDirection = DIRECTION_RIGHT;
		} else if (distDown < size) {
			mDirection = DIRECTION_DOWN;
		} else {
			mDirection = DIRECTION_NONE;
		}
		
		return true;
	}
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
		mDirection = DIRECTION_NONE;
		// Unlike the parent, this neither notifies the list nor runs the action; it only clears
		// the key.
		GameControl.onKey(KeyEvent.KEYCODE_UNKNOWN);
	}
	public void onTouchDown() {
		mAction.onAction();
		mKeyDownTime = Engine.getTime();
		super.onTouchDown();
	}

	private final static int DIRECTION_NONE = 0;
	private final static int DIRECTION_DOWN = 0x01;
	private final static int DIRECTION_LEFT = 0x02;
	private final static int DIRECTION_RIGHT = 0x04;
	public long		mTouchThreshold = PuyoConst.REDRAW_DURATION * 2L;
	private long 	mKeyDownTime = 0;
	private int		mDirection = DIRECTION_NONE;
}
