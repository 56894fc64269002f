package com.eltavo.android.modifier;

import com.eltavo.android.graphics.AnimationSprite;

/**
 * Sprite modifier event listener
 * @see ModifierListener
 * @see SpriteModifier
 */
public class ModifierListener {
	
	/**
	 * Both callbacks do nothing, so subclasses override only the events they need.
	 */
	public void onStart(AnimationSprite pAnimationSprite){};
	public void onFinish(AnimationSprite pAnimationSprite){}
}
