/*
 * Draws a fixed oval, 200 by 200 at (0, 260), filled with a white-to-black radial gradient centred
 * on the oval's middle at (100, 360) with radius 100. Touch events only record the latest
 * coordinates.
 */
package com.eltavo.android.menu;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;

public class VirtualKeyboard {
	public VirtualKeyboard() {
		mAngle = 0;
		mTouchY = -1;
		mTouchX = -1;
		mPaint = new Paint();
		mPaint.setShader(new RadialGradient(100, 360, 100, 
				0xFFFFFFFF, 0xFF000000, Shader.TileMode.CLAMP));
		mOvalRect = new RectF(0, 260, 200, 460);
	}
	
	public void onDraw(Canvas canvas) {
		canvas.drawOval(mOvalRect, mPaint);
	}
	
	public void onTouchEvent(MotionEvent event) {
		mTouchX = event.getX();
		mTouchY = event.getY();
	}
	
	private float 		mAngle;
	private float		mTouchX;
	private float		mTouchY;
	private Paint 		mPaint;
	private RectF		mOvalRect;
}
