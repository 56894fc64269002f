package com.eltavo.android.scene;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.eltavo.android.engine.Engine;

/**
 * SceneParallelOut is a SceneModifier class, it showes a parallel effect when out<br /><br />
 * <b>Example:</b><br />
 * <code>
 * <br /> SceneManager sceneManager;
 * <br />...
 * <br /> <i>// create the scene manager and call applyAnimation method</i>
 * <br /> sceneManager = new SceneManager().applyParallelAnimation(1, 50, null, null);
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
 * @see SceneFade
 * @see SceneParallelIn
 * @see SceneClockEffect
 * @see SceneManager
 * @see SceneModifier
 */
public class SceneParallelOut extends SceneModifier {

	private static final int DEFAULT_SPLIT_NUM = 20;
	private Paint mPaint;
	private int mSplit;
	private int[] mFillup;
	private int mCurrentFill;
	private int mSplitW;
	private int mSplitH;
	private int i;
	private long now,diff;
	private long mLastUpdate = 0;
	
	public SceneParallelOut(long time){
		this(time,DEFAULT_SPLIT_NUM,null);
	}
	/**
	 * contruct a parallel out scene modifier
	 * @param time step duration in millisecond unit
	 * @param split number of strips
	 * @param listener event listener
	 */
	public SceneParallelOut(long time,int split,SceneListener listener){
		super(listener);
		this.mPaint = new Paint();
		this.mPaint.setColor(Color.BLACK);
		// The step interval is held in mTimeout here.
		this.mTimeout =  time * 1000000;
		if(Engine.width() % split != 0 )
			split ++; 
		this.mSplit = split;
		this.mFillup = new int[split];
		for(this.i = 0;this.i < split; this.i++){
			// Strips start transparent and are covered step by step.
			this.mFillup[this.i] = 0;
		}
		this.mSplitW = (Engine.width() + split - 1) / split;
		this.mSplitH = Engine.height();
		this.mCurrentFill = 0;  
	}
	
	
	
	@Override
	public void onUpdate() {
		this.now = Engine.getTime();
		if(this.mLastUpdate == 0){
			this.mLastUpdate = this.now;
			this._start();
		}
		this.diff = this.now - this.mLastUpdate;
		if(this.diff >= this.mTimeout){
			this.mLastUpdate = this.now;
			boolean alldone = true;
			for(int i = this.mCurrentFill - 3; i <= this.mCurrentFill; i++ ){
				if(i < 0 ) i = 0;
					// Four steps take a strip from 0 to 256; drawFrame caps it to 255.
					if(this.mFillup[i] < 255){
						this.mFillup[i] += 0x40;
						alldone = false;
					}
			}
			this.mCurrentFill++;
			if(this.mCurrentFill >= this.mSplit){
					this.mCurrentFill = this.mSplit - 1;
			}
			if(alldone){
				this._finish();
			}
		}
		
	}
	@Override
	public void drawFrame(Canvas canvas) {
		// Only strips up to the current index are drawn; later ones are still transparent.
		for(this.i = 0; this.i <= this.mCurrentFill;this.i++){
			if(this.mFillup[this.i] >= 256){
				this.mFillup[this.i] = 255;
			}
			this.mPaint.setAlpha(this.mFillup[this.i]);
			canvas.drawRect(this.mSplitW * i , 0, this.mSplitW * (i+1),this.mSplitH,this.mPaint);
		}
	}
	@Override
	protected void _start() {
		super._start();
	}
	@Override
	protected void _finish() {
		super._finish();
	}

}
