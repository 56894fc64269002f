package com.eltavo.android.modifier;

import com.eltavo.android.engine.Engine;
import com.eltavo.android.graphics.AnimationSprite;

/**
 * Fade Modifier<br />
 * <b>example</b><br />
 * to fade in the sprite in 1.5 seconds when create<br /> <code>
 * <br />SpriteManager spriteManager = ...;
 * <br />AnimationSprite sprite = spriteManger.createSprite(bitmap,x,y);
 * <br />sprite.addModifier(new Fade(1500,0,false));
 * </code><br />
 * wait 2s,then fade out the sprite in 1.5 seconds<br />
 * <code>
 * <br />AnimationSprite sprite2 = spriteManger.createSprite(bitmap,x,y);
 * <br />sprite2.addModifier(new Fade(1500,2000,true));
 * </code>
 */
public class Fade extends SpriteModifier {
	/**current time stamp*/
	private long now,timeDiff;
	/**opacity modifier*/
	private int modifier,alpha;
	/**fade duration (millisecond)*/
	private int mDuration;
	/**beginning offset (millisecond)*/
	private long mDelay;
	/**wheher fade out*/
	private boolean mFadeOut;
	/**last update time stamp*/
	private long mLastUpdate;
	/**TAG string*/
	private static final String TAG = Fade.class.getSimpleName();
	/**Timeout */
	@SuppressWarnings("unused")
	private long mTimeout;
	
	/**
	 * construct a fade modifier
	 * @param duration fade duration (millisecond)
	 * @param delay	beginning offset (millisecond)
	 * @param fadeout whether fade out
	 */
	public Fade(int duration,long delay,boolean fadeout){
		this.mFadeOut = fadeout;
		this.mDelay = delay;
		this.mDuration = duration;
		this.mLastUpdate = -1;
	}
	
	@Override
	public void onUpdate(AnimationSprite sprite) {
		this.now = Engine.getTime();
		// The first update anchors the clock, so the first timeDiff is 0.
		if(this.mLastUpdate==-1) this.mLastUpdate=this.now;
		this.timeDiff = (this.now - this.mLastUpdate) / 1000000;
		// The delay counts down by the elapsed milliseconds of each frame.
		if(this.timeDiff < this.mDelay){
			this.mDelay -= this.timeDiff;
			this.mLastUpdate = this.now;
			return;
		}else if(this.mDelay >= 0){
			this.mDelay = -1;
			if(this.mModifierListener != null){
				this.mModifierListener.onStart(sprite);
			}
			sprite.setVisible(true);
			if(this.mFadeOut){
				this.alpha = 255;
			}else{
				this.alpha = 0;
			}
			sprite.setAlpha(this.alpha);
		}
		// The alpha step is proportional to elapsed time, e.g. a 1500 ms fade and a 16 ms frame
		// give 255*16/1500 = 2.72, truncated to 2. The time of the dropped fraction carries over.
		this.modifier = (int)(255f*this.timeDiff / this.mDuration);
		// Reading the sprite's current alpha lets the steps add up across frames.
		this.alpha = sprite.getAlpha();
		if(this.mFadeOut){
			this.alpha -= this.modifier;
		}else{
			this.alpha += this.modifier;
		}
		// Clamp at the limit, notify the listener once and expire.
		if(this.mFadeOut && this.alpha <= 0){
			this.alpha = 0;
			if(this.mModifierListener != null){
				this.mModifierListener.onFinish(sprite);
			}
			
			this.setExpired(true);
		}else if(!this.mFadeOut && this.alpha >= 255){
			this.alpha = 255;
			if(this.mModifierListener != null){
				this.mModifierListener.onFinish(sprite);
			}
			this.setExpired(true);
		}
		sprite.setAlpha(this.alpha);
		this.mLastUpdate += (long)this.modifier * this.mDuration * 1000000 / 255;
	}

}
