/*
 * Paints a fixed backdrop each frame: a sprite when one was given, otherwise a solid color fill
 * over the whole canvas. onUpdate is not overridden, so nothing changes between frames.
 */
package com.eltavo.android.backgrounds;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.eltavo.android.graphics.AnimationSprite;

/**
 * 固定背景
 */
public class FixedBackground extends Background {

	private AnimationSprite mSprite = null;
	// 背景颜色
	private int mColor;
	
	/**
	 * 构造函数
	 * @param color 颜色
	 */
	public FixedBackground(int color) {
		mColor = color;
	}
	
	/**
	 * 构造函数
	 * @param bitmap 背景图片
	 */
	public FixedBackground(Bitmap bitmap) {
		mSprite = new AnimationSprite(bitmap, 0, 0);
	}
	
	/**
	 * 构造函数
	 * @param sprite 背景图片对应的AnimationSprite实例
	 */
	public FixedBackground(AnimationSprite sprite) {
		mSprite = sprite;
	}
	
	@Override
	public void drawFrame(Canvas c) {
		
		// The color constructor leaves mSprite null, which selects the fill; a null sprite passed
		// in also falls back to filling with color 0.
		if (mSprite != null) {
			mSprite.drawFrame(c);
		} else {
			c.drawColor(mColor);
		}
	}
}
