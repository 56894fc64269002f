package com.eltavo.android.scene;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.eltavo.android.engine.Engine;

/**
 * SceneFade is a SceneModifier class, it showes a fade-out and fade-in effect<br /><br />
 * <b>Example:</b><br />
 * <code>
 * <br /> SceneManager sceneManager;
 * <br />...
 * <br /> <i>// create the scene manager and call applyAnimation method</i>
 * <br /> sceneManager = new SceneManager().applyFadeAnimation(1, false, null, null);
 * <br /> ...
 * <br /> <i>// in the onUpdate method</i>
 * <br /> sceneManager.onUpdate();
 * <br /> ...
 * <br /> <i>// in the onDrawFrame method</i>
 * <br /> sceneManager.drawFrame(canvas);
 * <br /> ...
 * <br /> <i>// start animation</i>
 * <br /> sceneManager.startSceneOut();
 * <br />...
 * <br /> <i>// start next step</i>
 * <br /> sceneManager.startSceneIn();
 * </code>
 * 
 * @see SceneParallelIn
 * @see SceneParallelOut
 * @see SceneClockEffect
 * @see SceneManager
 * @see SceneModifier
 */

public class SceneFade extends SceneModifier{

	private Paint mPaint;
	private int mAlpha;
	private int mBright;
	private boolean mFadeIn;
	private long now;
	
	/**
	 * construct a fade scene modifier
	 * @param timeout	fade duration (millisecond)
	 * @param bright	true:white,false:black
	 * @param fadein	true:fade in,false:fade out
	 * @param listener	scene event listener
	 */
	public SceneFade(int timeout,boolean bright,boolean fadein,SceneListener listener){
		super(listener);
		this.mFadeIn = fadein;
		this.mTimeout = 0;
		// The long factor avoids int overflow, e.g. 3000 ms * 1,000,000 exceeds 2,147,483,647.
		this.mDuration = timeout*1000000L;
		if(fadein){
			this.mAlpha = 255;
		}else
			this.mAlpha = 0;
		// Opaque white or black; only the alpha changes afterwards, through setAlpha.
		if(bright)
			this.mBright = 0xFFFFFFFF;
		else
			this.mBright = 0xFF000000;
		this.mPaint = new Paint();
		this.mPaint.setColor(mBright);
	}
	
	protected void _start(){
		// Relies on now having been set by onUpdate just before this call.
		this.mTimeout = this.now + this.mDuration;
		super._start();
	}
	protected void _finish(){
		super._finish();
	}
	
	@Override
	public void drawFrame(Canvas canvas) {
		// Fills the whole canvas with the colour at its current alpha.
		canvas.drawPaint(this.mPaint);
	}

	@Override
	public void onUpdate() {
		this.now = Engine.getTime();
		// mTimeout 0 marks not started; _start sets the end stamp on the first update.
		if(this.mTimeout == 0)
			_start();
		// Remaining fraction times 255, e.g. 250 ms into 1000 ms gives 191 for a fade in, flipped
		// to 64 for a fade out.
		this.mAlpha = (int)(255*(this.mTimeout - this.now)/(double)this.mDuration);
		if(!this.mFadeIn) this.mAlpha = 255 - this.mAlpha;
		if (this.mFadeIn && this.mAlpha <= 0 ){
			this.mAlpha = 0;
			this._finish();
		}else if(!this.mFadeIn && this.mAlpha >= 255){
			this.mAlpha = 255;
			this._finish();
		}
		this.mPaint.setAlpha(this.mAlpha);
	}
	@Override
	public void release() {
		this.mPaint = null;
		super.release();
	}

}
