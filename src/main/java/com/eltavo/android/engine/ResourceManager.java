/*
 * Keeps every bitmap passed to insert so they can be recycled together. release recycles and
 * forgets them all; remove drops a single one.
 */
package com.eltavo.android.engine;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 资源管理器
 */
public class ResourceManager {

	private ArrayList<Bitmap> mResources = new ArrayList<Bitmap>();
	
	/**
	 * 插入新资源
	 * @param res 要管理的图片
	 * @return 是否插入成功
	 */
	public boolean insert(Bitmap res) {
		return mResources.add(res);
	}
	
	/**
	 * 释放所有资源
	 */
	public void release() {
		
		Iterator<Bitmap> iter = mResources.iterator();
		while (iter.hasNext()) {
			Bitmap bm = iter.next();
			// Recycles once per list entry, so a bitmap inserted twice is recycled twice.
			bm.recycle();
		}
		mResources.clear();
	}
	
	/**
	 * 删除单一资源
	 */
	public void remove(Bitmap bitmap) {
		
		mResources.remove(bitmap);
		// Recycled even when the bitmap was not in the list.
		bitmap.recycle();
	}
}
