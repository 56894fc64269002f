package com.eltavo.android.scene;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.eltavo.android.engine.Engine;

/**
 * SceneClockEffect is a SceneModifier class, it showes a clock effect when out or in<br /><br />
 * <b>Example:</b><br />
 * <code>
 * <br /> SceneManager sceneManager;
 * <br />...
 * <br /> <i>// create the scene manager and call applyAnimation method</i>
 * <br /> sceneManager = new SceneManager().applyClockAnimation(1, 30, null, null);
 * <br /> ...
 * <br /> <i>// in the onFrameUpdate method</i>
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
 * @see SceneParallelOut
 * @see SceneManager
 * @see SceneModifier
 */
public class SceneClockEffect extends SceneModifier {
	private static final int DEFAULT_SPLIT_ANGLE = 15;
	private float mAngle;
	private Paint mPaint;
	private int mSplit;
	private int[] mFillup;
	private int mCurrentFill;
	private boolean mClockIn;
	
	private RectF mArcRect;
	
	private long now,diff;
	private long mLastUpdate = 0;
	/**
	 * construct a SceneClockEffect scene manager
	 * @param time			time (millisecond)
	 * @param clockin		true:clock in,false:clock out
	 */
	public SceneClockEffect(long time,boolean clockin){
		this(time,DEFAULT_SPLIT_ANGLE,clockin,null);
	}
	/**
	 * construct a SceneClockEffect scene manager
	 * @param time			time (millisecond)
	 * @param split			angle each step
	 * @param clockin		true:clock in,false:clock out
	 * @param listener		scene event listener
	 */
	public SceneClockEffect(long time,int split,boolean clockin,SceneListener listener){
		super(listener);
		this.mAngle = split;
		// Wedge count by integer division, e.g. 15 degrees gives 24 wedges.
		this.mSplit = 360 / split;
		// This is the time between steps, not the whole effect, in Engine.getTime() units.
		this.mDuration = time * 1000000;
		this.mClockIn = clockin;
		this.mFillup = new int[this.mSplit];
		this.mArcRect = new RectF();
		float w =  Engine.width()/2f, h = Engine.height()/2f;
		// The radius is half the screen diagonal plus 1, so a circle centred on the screen covers
		// all corners, e.g. 480x800 gives about 467.5.
		float radius = (float)Math.sqrt(w*w+h*h);
		radius += 1f;
		float wdiff = radius-w, hdiff = radius-h;
		// The rect is the circle's bounds, e.g. 480x800 gives (-227.5, -67.5, 707.5, 867.5).
		this.mArcRect.set( -wdiff, -hdiff, Engine.width()+wdiff, Engine.height()+hdiff );
		// Clock in starts fully covered and uncovers; clock out starts clear and covers.
		int startAlpha = clockin?255:0;
		//initialize fillmap status
		for(int i=0;i<this.mSplit;i++){
			this.mFillup[i] = startAlpha;
		}
		//initialize paint
		this.mPaint = new Paint();
		this.mPaint.setColor(Color.blue(0x32));
		this.mCurrentFill = 0;
	}
	
	@Override
	public void onUpdate() {
		this.now = Engine.getTime();
		// A zero stamp means not yet started, so the first update fires the start listener.
		if(this.mLastUpdate == 0){
			this.mLastUpdate = this.now;
			this._start();
		}
		this.diff = this.now - this.mLastUpdate;
		// Each step moves up to five wedges (the current one and the four before it) by 0x33, so a
		// wedge needs five steps: 5*51 = 255.
		if(this.diff >= this.mDuration){
			this.mLastUpdate = this.now;
			boolean alldone = true;
			for(int i = this.mCurrentFill - 4; i <= this.mCurrentFill; i++ ){
				// Keeps the trailing window inside the array during the first steps.
				if(i < 0) i = 0;
				if(!this.mClockIn && this.mFillup[i] < 255){
					this.mFillup[i] += 0x33;
					alldone = false;
				}else if(this.mClockIn && this.mFillup[i] > 0){
					this.mFillup[i] -= 0x33;
					alldone = false;
				}
			}
			// The index stops at the last wedge, so the window keeps stepping the final wedges
			// until all reach their target and alldone holds.
			if(this.mCurrentFill < this.mSplit - 1)
				this.mCurrentFill++;
			if(alldone){
				this._finish();
			}
			
		}
	}
	float startAngle;
	@Override
	public void drawFrame(Canvas canvas) {
		for(int i = 0; i < this.mSplit;i++){
			if(this.mFillup[i] > 0){
				// Caps the value to the 0-255 alpha range.
				if(this.mFillup[i] >= 256){
					this.mFillup[i] = 255;
				}
				this.mPaint.setAlpha(this.mFillup[i]);
				// Canvas angles run clockwise from 3 o'clock, so -90 puts wedge 0 at 12 o'clock.
				startAngle = this.mAngle * i - 90 ;
				canvas.drawArc(this.mArcRect, startAngle, this.mAngle,true,this.mPaint);
			}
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
	@Override
	public void release() {
		// Drawing after release would fail; SceneManager releases only after expiry and then drops
		// the reference.
		this.mPaint = null;
		this.mFillup = null;
		super.release();
	}

}
