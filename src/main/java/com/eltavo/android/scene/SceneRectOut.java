/*
 * Blacks out the screen cell by cell in random order as a scene leaves. The grid has x columns and
 * y rows, and each cell's size is the screen size divided by x or y with integer division. The
 * constructor shuffles the cell indices. After each step interval, onUpdate raises the count of
 * covered cells, and drawFrame paints that many cells from the front of the shuffled list.
 */
package com.eltavo.android.scene;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.eltavo.android.engine.Engine;

public class SceneRectOut extends SceneModifier {
	
	private Paint mPaint ;
	private int mIncrement;
	private int mSize ;
	private int mX;
	private int mY;
	private int[] mFillup;
	private int mSplitW;
	private int mSplitH;
	private long now,diff;
	private long mLastUpdate = 0;
	private int mCurrentFill;
	
	public SceneRectOut(long time, int increment, int x, int y,	SceneListener listener) {
		super(listener);
		this.mPaint = new Paint();
		this.mPaint.setColor(Color.BLACK);
		this.mSize = x * y;
		this.mX = x;
		this.mY = y;
		this.mIncrement = increment;
		// Step interval in nanoseconds. A mLastUpdate of 0 means not yet started, so the first
		// onUpdate records the time and fires the listener's onStart.
		this.mTimeout = time * 1000000;
		this.mFillup = new int[mSize];
		this.mSplitW = Engine.width() / x;
		this.mSplitH = Engine.height() / y;
		for(int i = 0; i < mSize; i++){
			this.mFillup[i] = i;
		}
		//shake random
		for(int i = 0; i < 100; i++){
			int rx = (int)(Math.random() * mSize);
			int ry = (int)(Math.random() * mSize);
			int tmp = this.mFillup[rx];
			this.mFillup[rx] = this.mFillup[ry];
			this.mFillup[ry] = tmp;
		}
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
			this.mCurrentFill += this.mIncrement;
			// With 12 cells and increment 5 the count goes 5, then 10, then 15 clamped to 12,
			// which finishes on the third step.
			if(this.mCurrentFill >= this.mSize){
				this.mCurrentFill = this.mSize;
				this._finish();
			}
		}
	}

	@Override
	public void drawFrame(Canvas canvas) {
		for(int i=0 ; i < this.mCurrentFill ; i++){
			int left = this.mFillup[i] % this.mX * this.mSplitW;
			int top = this.mFillup[i] / this.mX * this.mSplitH;
			canvas.drawRect(left ,top,left + this.mSplitW  ,top + this.mSplitH ,this.mPaint );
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
		this.mFillup = null;
		this.mPaint = null;
	}

}
