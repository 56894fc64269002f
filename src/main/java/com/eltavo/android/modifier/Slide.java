package com.eltavo.android.modifier;

import com.eltavo.android.engine.Engine;
import com.eltavo.android.graphics.AnimationSprite;

/**
 * AnimationSprite move modifier<br />
 * <b>example:</b><br />
 * move from(10,10) to(100,100) in 1000ms
 * <code>
 * <br />SpriteManager spriteManager = ...;
 * <br />AnimationSprite sprite = spriteManager.createSprite(bitmap,x,y);
 * <br />sprite.addModifier(new Slide(10,100,10,100,1000,0));
 * </code>
 */
public class Slide extends SpriteModifier {
	private int mFromX,mToX;
	private int mFromY,mToY;
	
	private int mDuration;
	private float modifier,modifierX,modifierY;
	private long now,timeDiff;
	/** beginning offset (millisecond)*/
	private long mDelay;
	private long mLastUpdate;
	
	/**
	 * construct a move modifier
	 * @param fx	from x position
	 * @param tx	to x position
	 * @param fy	from y position
	 * @param ty	to y position
	 * @param duration	move duration (millisecond)
	 * @param delay	beginning offset (millisecond)
	 */
	public Slide(int fx,int tx,int fy,int ty,int duration,long delay){
		this.mFromX = fx;
		this.mToX = tx;
		this.mFromY = fy;
		this.mToY = ty;
		this.mDuration = duration;
		this.mDelay = delay;
		this.mLastUpdate = -1;
		
	}
	
	@Override
	public void onUpdate(AnimationSprite pAnimationSprite) {
		this.now = Engine.getTime();
		if(this.mLastUpdate==-1) this.mLastUpdate=this.now;
		// After the delay mLastUpdate stops moving, so this is time since the delay ended, not
		// since the last frame.
		this.timeDiff = (this.now - this.mLastUpdate) / 1000000;
		if(this.timeDiff < this.mDelay){
			this.mDelay = this.mDelay - this.timeDiff;
			this.mLastUpdate = this.now;
			return;
		}else if(this.mDelay >= 0){
			this.mDelay = -1;
			if(this.mModifierListener != null){
				this.mModifierListener.onStart(pAnimationSprite);
			}
			pAnimationSprite.setVisible(true);
		}
		// Progress fraction, e.g. 500 ms into a 1000 ms slide gives 0.5.
		this.modifier = (float)this.timeDiff / this.mDuration;
		// Clamping to 1 lands the sprite exactly on the target.
		if(this.modifier >= 1){
			this.modifier = 1;
			if(this.mModifierListener != null){
				this.mModifierListener.onFinish(pAnimationSprite);
			}
			this.setExpired(true);
		}
		this.modifierX = this.modifier * (this.mToX - this.mFromX);
		this.modifierY = this.modifier * (this.mToY - this.mFromY);
		// Linear interpolation, e.g. x from 10 to 100 at 0.5 gives 10 + 0.5*90 = 55.
		pAnimationSprite.setPosition(this.modifierX + this.mFromX, this.modifierY + this.mFromY);
	}

	

}
