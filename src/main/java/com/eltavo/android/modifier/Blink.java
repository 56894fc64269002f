package com.eltavo.android.modifier;

import com.eltavo.android.engine.Engine;
import com.eltavo.android.graphics.AnimationSprite;
import com.eltavo.android.handler.BasicHandler;

/**
 * AnimationSprite blink modifier<br />
 * <b>example:</b><br /> to blink every 200ms<br /> <code>
 * <br />	SpriteManager spriteManager = ...; 
 * <br />	AnimationSprite sprite = spriteManager.createSprite(bitmap,x,y);
 * <br />	sprite.addModifier(new Blink(200));</code><br />
 * to blink every 200ms until 4s later<br /> 
 * <code>
 * <br />	...
 * <br />	sprite.addModifier(new Blink(200,4*1000,new BasicHandler(){
 * <br />		public void onFinished(){
 * <br />			spriteManager.removeSprite(sprite);
 * <br />		}
 * <br />	}))
 * <br /></code>
 * @see SpriteModifier 
 * @see SpriteManager
 */
public class Blink extends SpriteModifier {
	/**
	 * whether the sprite should be visable
	 */
	private boolean mIsVisible;
	/**the last blink time stamp*/
	private long mLastBlink;
	/**current time stamp*/
	private long mNow;
	/**the time delay between 2 blinks*/
	private long mTime;
	/**the timeout stamp*/
	private long mTimeout;
	/**the handler called when finish*/
	private BasicHandler mHandler;
	
	/**
	 * construct a forever blink modifier
	 * @param time The time delay to blink
	 */
	public Blink(int time){
		this(time,-1,null);
	}
	/**
	 * construct a blink modifier with timeout
	 * @param time The time delay to blink
	 * @param timeout The timeout to finish
	 * @param handler Handler called when finish
	 */
	public Blink(long time,long timeout,BasicHandler handler){
		// time and timeout are milliseconds and are scaled by 1,000,000 to match the
		// Engine.getTime() stamps, e.g. 200 ms becomes 200,000,000.
		mLastBlink = Engine.getTime();
		// A timeout of zero or less means blink forever, marked by -1.
		if(timeout>0){
			mTimeout = mLastBlink + timeout*1000000;
		}else{
			mTimeout = -1;
		}
		mTime = time*1000000;
		mIsVisible = true;
		this.mHandler = handler;
		
	}
	
	@Override
	public void onUpdate(AnimationSprite sprite) {
		this.mNow = Engine.getTime();
		if(this.mTimeout > 0 && this.mNow - this.mTimeout > 0){
			//timeout
			if(this.mHandler != null){
				this.mHandler.onFinished();
			}
			this.setExpired(true);
		}else if (this.mNow - this.mLastBlink >= this.mTime){
			//time to blink
			this.mIsVisible = !this.mIsVisible;
			sprite.setVisible(this.mIsVisible);
			// Restarting from now rather than adding mTime means a late frame delays later blinks
			// instead of catching up.
			this.mLastBlink = this.mNow;
		}
	}

}
