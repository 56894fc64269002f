/*
 * A menu object drawn with one of two sprites: the up sprite normally and the down sprite while
 * pressed, swapped on touch down, touch up and focus release. The one-sprite constructors use the
 * same sprite for both states. Two builder methods attach a fade or slide modifier to the current
 * sprite and keep the button inactive until the modifier reports that it finished.
 */
package com.eltavo.android.menu;

import com.eltavo.android.graphics.AnimationSprite;
import com.eltavo.android.modifier.Fade;
import com.eltavo.android.modifier.ModifierListener;
import com.eltavo.android.modifier.Slide;
import com.eltavo.android.modifier.SpriteModifier;

public class MenuButton extends MenuObject {
	protected AnimationSprite mButtonUp = null;
	protected AnimationSprite mButtonDown = null;
	public MenuButton(AnimationSprite spr, boolean hasHotSpot, MenuList menu) {
		super(spr, hasHotSpot, menu);
		mButtonUp = mButtonDown = spr;
		mSprite = mButtonUp;
	}
	public MenuButton(AnimationSprite spr, MenuAction action, boolean hasHotSpot, MenuList menu) {
		super(spr, action, hasHotSpot, menu);
		mButtonUp = mButtonDown = spr;
		mSprite = mButtonUp;
	}
	public MenuButton(AnimationSprite up, AnimationSprite down, boolean hasHotSpot, MenuList menu) {
		super(up, hasHotSpot, menu);
		mButtonUp = up;
		mSprite = mButtonUp;
		mButtonDown = down;
	}
	public MenuButton(AnimationSprite up, AnimationSprite down, MenuAction action, boolean hasHotSpot, MenuList menu) {
		super(up, action, hasHotSpot, menu);
		mButtonUp = up;
		mSprite = mButtonUp;
		mButtonDown = down;
	}
	
	public AnimationSprite getButton() {
		return depressed() ? mButtonDown : mButtonUp;
	}
	public void onTouchUp() {
		mSprite = mButtonUp;
		super.onTouchUp();
	}
	public void onTouchDown() {
		// A null down sprite leaves the up sprite showing while pressed.
		if (mButtonDown != null) mSprite = mButtonDown;
		super.onTouchDown();
	}
	public MenuButton applyAlphaAnimation(int duration, long delay) {
		// Deactivating here, and not only in onStart, keeps touches out during the delay before
		// the modifier starts.
		if (delay > 0) mSprite.setVisible(false);
		mActive = false;
		SpriteModifier sm = new Fade(duration, delay, false);
		sm.setModifierListener(new ModifierListener() {
			public void onStart(AnimationSprite spr) {
				MenuButton.this.setActive(false);
			}
			public void onFinish(AnimationSprite spr) {
				MenuButton.this.setActive(true);
			}
		});
		mSprite.addModifier(sm);
		return this;
	}
	public MenuButton applySlideAnimation(int fromX, int toX, int fromY, int toY, int duration, long delay) {
		if (delay > 0) mSprite.setVisible(false);
		mActive = false;
		// Only mSprite carries the Slide modifier, so the down sprite is placed directly at the
		// end position where the up sprite will stop.
		mSprite.setPosition(fromX, fromY);
		if (mButtonDown != null) mButtonDown.setPosition(toX, toY);
		SpriteModifier sm = new Slide(fromX, toX, fromY, toY, duration, delay);

		sm.setModifierListener(new ModifierListener() {
			public void onStart(AnimationSprite spr) {
				MenuButton.this.setActive(false);
			}
			public void onFinish(AnimationSprite spr) {
				MenuButton.this.setActive(true);
			}
		});
		mSprite.addModifier(sm);
		return this;
	}
	
	public void releaseFocus() {
		mSprite = mButtonUp;
		super.releaseFocus();
	}
}
