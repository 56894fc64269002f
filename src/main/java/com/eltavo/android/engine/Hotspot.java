package com.eltavo.android.engine;

import com.eltavo.android.graphics.AnimationSprite;

/**
 * The touch area of a menu button: the rectangle of its sprite where the sprite stands now, so a
 * button that slides in is hit where it is drawn.
 */
public class Hotspot {

	private AnimationSprite mSprite;

	public Hotspot(AnimationSprite sprite) {
		mSprite = sprite;
	}

	/**
	 * @return whether the point falls on the button
	 */
	public boolean inner(float x, float y) {
		return mSprite.onCollision(x, y);
	}
}
