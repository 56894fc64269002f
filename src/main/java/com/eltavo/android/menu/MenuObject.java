/*
 * Base menu item that pairs a sprite with an optional hotspot, an action and its owning list, and
 * tracks a pressed state. The list calls touch while a finger is on the item and onTouchUp on
 * release. touch runs the down and touch hooks and notifies the list; onTouchUp clears the press,
 * tells the list, then runs the action.
 */
package com.eltavo.android.menu;

import android.graphics.Canvas;

import com.eltavo.android.engine.Engine;
import com.eltavo.android.engine.Hotspot;
import com.eltavo.android.graphics.AnimationSprite;

public class MenuObject {
	public MenuObject(AnimationSprite spr, MenuAction action, boolean hasHotSpot, MenuList menus) {
		mSprite = spr;
		if (hasHotSpot) mHotspot = new Hotspot(spr);
		mMenu = menus;
		mAction = action;
	}
	public MenuObject(AnimationSprite spr, boolean hasHotSpot, MenuList menus) {
		mSprite = spr;
		if (hasHotSpot) mHotspot = new Hotspot(spr);
		mMenu = menus;
		mAction = null;
	}
	
	public void onTouchUp() {
		mDepressed = false;
		if (mMenu != null) mMenu.onMenuTouchUp(this);
		if (mAction != null) mAction.onAction();
	}
	public void onTouchDown() {
	}
	public void onTouch() {
	}
	
	public void setSprite(AnimationSprite spr) {
		mSprite = spr;
	}
	public Hotspot getHotspot() {
		return mHotspot;
	}
	public int getId() {
		return mIdx;
	}
	public MenuObject setAction(MenuAction action) {
		mAction = action;
		return this;
	}
	public void setActive(boolean a) {
		mActive = a;
	}
	public boolean isActive() {
		return mActive;
	}
	public void onUpdate() {
		mSprite.onUpdate();
	}
	public MenuObject setMenus(MenuList m) {
		mMenu = m;
		return this;
	}
	public MenuList getMenus() {
		return mMenu;
	}
	public AnimationSprite getSprite() {
		return mSprite;
	}
	public void touch(boolean inuse) {
		if (mActive) {
			// Acts only if no other press is in progress or this item is already pressed.
			// onMenuTouchDown fires once per press and onMenuTouch on every call; mMenu must be
			// set, since it is used without a null check.
			if (!inuse || mDepressed) {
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
	}
	public boolean testTouch(float x, float y) {
		// Uses the hotspot when the constructor created one, otherwise the sprite's own collision
		// test.
		return mHotspot != null ? mHotspot.inner(x, y) : mSprite.onCollision(x, y);
	}
	public void onDraw(Canvas canvas) {
		mSprite.drawFrame(canvas);
	}
	public boolean depressed() {
		return mDepressed;
	}
	public void releaseFocus() {
		mDepressed = false;
	}
	
	private Hotspot				mHotspot;	
	private int					mIdx;
	protected long				mLastTouch = 0;
	protected boolean			mActive = true;
	protected boolean			mDepressed;
	protected AnimationSprite	mSprite;
	protected MenuAction		mAction;
	protected MenuList			mMenu;

	public interface MenuAction {
		public void onAction();
	};
}
