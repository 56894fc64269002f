/*
 * Tiles one bitmap across the screen as a grid of copies, redrawn each frame from counts fixed at
 * construction.
 */
package com.eltavo.android.backgrounds;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.eltavo.android.engine.Engine;
import com.eltavo.android.graphics.AnimationSprite;

/**
 * 重复背景
 */
public class RepeatBackground extends Background {

	int mWCount;
	int mHCount;
	AnimationSprite mTile;
	
	/**
	 * 构造函数
	 * @param bitmap 重复平铺使用的图片
	 */
	public RepeatBackground(Bitmap bitmap) {
		mTile = new AnimationSprite(bitmap, 0, 0);
		// Counts round up so a partial tile still covers the edge: a 480-wide screen with 100-wide
		// tiles gives ceil(4.8) = 5 columns. Engine's screen size must be set first.
		mWCount = (int)Math.ceil(Engine.width() / (double)mTile.getWidth());
		mHCount = (int)Math.ceil(Engine.height() / (double)mTile.getHeight());
	}
	
	@Override
	public void drawFrame(Canvas c) {
		
		// Spacing uses the sprite's screen size, while the counts came from getWidth and
		// getHeight.
		int w = mTile.getScreenWidth();
		int h = mTile.getScreenHeight();
		for (int i = 0; i < mWCount; i++) {
			for (int j = 0; j < mHCount; j++) {
				mTile.drawAt(c, w * i, h * j);
			}
		}
	}
}
