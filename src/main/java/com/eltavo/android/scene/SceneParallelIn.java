package com.eltavo.android.scene;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.eltavo.android.engine.Engine;

/**
 * SceneParallelIn is a SceneModifier class, it showes a parallel effect when in<br /><br />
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
 * @see SceneParallelOut
 * @see SceneClockEffect
 * @see SceneManager
 * @see SceneModifier
 */
public class SceneParallelIn extends SceneModifier {
	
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
	
	/**
	 * contruct a parallel in scene modifier
	 * @param time step duration in millisecond unit
	 */
	public SceneParallelIn(long time){
		this(time,DEFAULT_SPLIT_NUM,null);
	}
	/**
	 * contruct a parallel in scene modifier
	 * @param time step duration in millisecond unit
	 * @param split number of strips
	 * @param listener event listener
	 */
	public SceneParallelIn(long time,int split,SceneListener listener){
		super(listener);
		this.mPaint = new Paint();
		this.mPaint.setColor(Color.BLACK);
		// Time between steps, in Engine.getTime() units.
		this.mDuration = time * 1000000;
		// One more strip is added when the width does not divide evenly, and the strip width is
		// rounded up to reach the right edge, e.g. width 480 and split 50 give 51 strips of 10 px.
		if(Engine.width() % split != 0){
			split++; 
		}
		this.mSplit = split;
		this.mFillup = new int[split];
		for(this.i = 0;this.i < split; this.i++){
			// All strips start opaque and are uncovered step by step.
			this.mFillup[this.i] = 0xFF;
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
		if(this.diff >= this.mDuration){
			this.mLastUpdate = this.now;
			boolean alldone = true;
			// Each step lowers up to four strips by 0x40, so 255 takes four steps: 191, 127, 63,
			// -1.
			for(int i = this.mCurrentFill - 3; i <= this.mCurrentFill; i++ ){
				if(i < 0 ) i = 0;
					if(this.mFillup[i] > 0){
						this.mFillup[i] -= 0x40;
						alldone = false;
					}
			}
			// The index stops at the last strip so the window keeps fading the final strips until
			// alldone.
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
		for(this.i = 0; this.i < this.mSplit;this.i++){
			// Negative values from the last step are clamped before use as alpha.
			if(this.mFillup[this.i] < 0){
				this.mFillup[this.i] = 0;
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
