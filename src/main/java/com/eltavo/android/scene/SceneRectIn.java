/*
 * Covers the screen with a grid of black cells and takes them away in random order, a few per
 * step, as a scene comes in. The constructor shuffles the cell indices. After each step interval,
 * onUpdate lowers the count of cells still drawn, and drawFrame paints that many cells from the
 * front of the shuffled list, so cells disappear from the end of the list first.
 */
package com.eltavo.android.scene;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.eltavo.android.engine.Engine;

public class SceneRectIn extends SceneModifier{
	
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
	
	public SceneRectIn(long time, int increment, int x, int y,	SceneListener listener) {
		super(listener);
		this.mPaint = new Paint();
		this.mPaint.setColor(Color.BLACK);
		this.mIncrement = increment;
		this.mSize = x * y;
		this.mX = x;
		this.mY = y;
		this.mTimeout = time * 1000000;
		this.mFillup = new int[mSize];
		this.mSplitW = Engine.width() / x;
		this.mSplitH = Engine.height() / y;
		for(int i = 0; i < mSize; i++){
			this.mFillup[i] = i;
		}
		//shake random
		for(int i = 0; i < 100; i++){
			// Shuffles with 100 random swaps of two slots, and a swap may pick the same slot
			// twice.
			int rx = (int)(Math.random() * mSize);
			int ry = (int)(Math.random() * mSize);
			int tmp = this.mFillup[rx];
			this.mFillup[rx] = this.mFillup[ry];
			this.mFillup[ry] = tmp;
		}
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
			// With 12 cells and increment 5 the count goes 7, then 2, then -3, which ends the
			// effect on the third step, and a negative count draws nothing.
			this.mSize -= this.mIncrement;
			if(this.mSize < 0){
				this._finish();
			};
		}
	}

	@Override
	public void drawFrame(Canvas canvas) {
		for(int i=0 ; i < this.mSize; i++){
			int left = this.mFillup[i] % this.mX * this.mSplitW;
			int top = this.mFillup[i] / this.mX * this.mSplitH;
			canvas.drawRect(left , top , left + this.mSplitW  ,top+this.mSplitH ,this.mPaint );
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
