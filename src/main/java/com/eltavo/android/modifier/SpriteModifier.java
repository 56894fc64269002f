package com.eltavo.android.modifier;

import android.graphics.Canvas;

import com.eltavo.android.graphics.AnimationSprite;
import com.eltavo.android.graphics.Sprite;

/**
 * AnimationSprite modifier<br />
 * <b>Exists modifiers based of this class:</b>
 * @see Blink
 * @see Slide
 * @see Fade
 */
public class SpriteModifier {
	/**
	 * expired state
	 */
	private boolean mIsExpired = false;
	/**event listener*/
	protected ModifierListener mModifierListener = null;
	/**
	 * set listener
	 * @param listener
	 */
	public void setModifierListener(ModifierListener listener){
		// May be null; subclasses check for null before every callback.
		this.mModifierListener = listener;
	}
	/**
	 * set modifier expired
	 * @param isExpired whether expired
	 */
	public void setExpired(boolean isExpired){
		// Subclasses set this to true once their effect has finished.
		this.mIsExpired = isExpired;
	}
	/**
	 * get current expired state
	 * @return
	 */
	public boolean isExpired(){
		return this.mIsExpired;
	}
	/**
	 * called when frame update
	 * @param pAnimationSprite
	 */
	public void onUpdate(AnimationSprite pAnimationSprite){}
	/**
	 * called when frame update of a plain sprite
	 * @param pSprite
	 */
	public void onUpdate(Sprite pSprite){}
	/**
	 * called when frame draw
	 * @param pAnimationSprite
	 * @param pCanvas
	 */
	public void onDraw(AnimationSprite pAnimationSprite, Canvas pCanvas){}
}
