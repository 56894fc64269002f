package com.eltavo.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.eltavo.android.engine.Engine;

public class GameSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	private SurfaceHolder mHolder = null;
	private Engine mEngine = null;
	
	public GameSurfaceView(Context context) {
		super(context);
		//surfaceholder를 초기화하고 활성화
		mHolder = getHolder();
		mHolder.addCallback(this);
		mEngine = Engine.instance();
		
		setFocusable(true);
		setFocusableInTouchMode(true);
	}
	
	public GameSurfaceView(Context context, AttributeSet Attr) {
		super(context, Attr);
		//surfaceholder를 초기화하고 활성화
		mHolder = getHolder();
		mHolder.addCallback(this);
		mEngine = Engine.instance();
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	//--------------------------------------------------------------------------
	//SurfaceHolder.Callback interface
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		mHolder = holder;
		Engine.setScreenSize(width, height);
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mHolder = holder;
		mEngine.startThread();
		
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
	
	public void onDraw() {
		Canvas canvas = null;
		try {
			canvas = mHolder.lockCanvas();
			if(canvas!=null) {
				mEngine.onDraw(canvas);
			}
		} finally {
			if(canvas!=null) { //오류상황이 있을 경우 null이 될수있음
				mHolder.unlockCanvasAndPost(canvas);
			}
		}
	}

	//--------------------------------------------------------------------------
	//Event callback
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// The platform recycles the event once this returns, so the engine gets its own copy.
		final MotionEvent copy = MotionEvent.obtain(event);
		queueEvent(new Runnable() {
            @Override
            public void run() {
            	mEngine.onTouchEvent(copy);
            	copy.recycle();
            }
		});
		return true;
	}
	//--------------------------------------------------------------------------
	//Event callback
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		} else {
			this.queueEvent(new Runnable() {
	            @Override
	            public void run() {
	            	mEngine.onKeyDown(keyCode, event);
	            }
			});
		}
			
		return true;
	}

	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event) {
		// Like onKeyDown, BACK goes on to the activity, which acts on its release.
		if(keyCode == KeyEvent.KEYCODE_BACK) return false;
		this.queueEvent(new Runnable() {
            @Override
            public void run() {
            	mEngine.onKeyUp(keyCode, event);
            }
		});
			
		return true;
	}
	//--------------------------------------------------------------------------

	/**
	 * Queue a runnable to be run by the engine.
	 * 
	 * @param r the runnable to be run by the engine.
	 */
	public void queueEvent(Runnable r) {
		if (r == null) {
			throw new IllegalArgumentException(
					"r must not be null");
		}
		mEngine.addEvent(r);
	}
}
