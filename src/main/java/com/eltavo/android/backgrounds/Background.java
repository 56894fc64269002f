package com.eltavo.android.backgrounds;

import android.graphics.Canvas;

/**
 * 背景基类
 */
public class Background {
	
	/** 更新动画状态 */
	public void onUpdate() {
	}
	
	/**
	 * 绘制背景
	 * @param c 画布实例
	 */
	public void drawFrame(Canvas c) {
	}

}
