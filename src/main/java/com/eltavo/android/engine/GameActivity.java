/*
 * Base activity that builds the Engine in onCreate and forwards lifecycle and activity-result
 * callbacks to it. onCreate stores the instance in mSelf and calls onGameCreate. By default that
 * creates a landscape engine sized to the display, running at 35 fps. Starting the game is a
 * separate step: gameStart runs Engine.init, then lets a subclass adjust the stage table, then
 * enters the init stage.
 */
package com.eltavo.android.engine;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * 
 * 游戏Activity父类
 */
public abstract class GameActivity extends Activity {

	private static final String TAG = GameActivity.class.getSimpleName();
	
	private static final int DEFAULT_FPS_RATE = 35;
	
	protected static GameActivity mSelf = null;
	
	public Engine mEngine = null;
	private boolean mPaused = false;
	
	/**
	 * 触发子类onCreate函数
	 */
	public void onGameCreate() {
		
		createEngine(true);
	}
	
	/**
	 * Activity释放函数<br>
	 * 调用Engine.onDestroy()函数来处理全部资源的释放
	 */
	@Override
	public void onDestroy() {
		
		EngineDebug.d(TAG, "Activity.onDestroy()");
		// The engine is torn down before super.onDestroy. mEngine must already exist, since none
		// of these callbacks check it for null.
		mEngine.onDestroy();
		super.onDestroy();
	}
	
	/**
	 * 恢复后台线程的活动<br>
	 * 调用Engine.onResume()函数
	 */
	@Override
	public void onResume() {
		
		EngineDebug.d(TAG, "Activity.onResume()");
		super.onResume();
		// Runs after the platform resume; Engine.onResume clears the frozen flag and wakes the
		// game thread.
		mEngine.onResume();
	}
	
	/**
	 * 冻结后台线程的活动<br>
	 * 调用Engine.onPause()函数<br>
	 * 要注意游戏的资源使用需要在这个阶段进行释放，不然会回收失败
	 */
	@Override
	public void onPause() {
		
		EngineDebug.d(TAG, "Activity.onPause()");
		super.onPause();
		mEngine.onPause();
	}
	
	/**
	 * 其它activity时的回调函数
	 * @param requestCode 请求码
	 * @param resultCode 返回码
	 * @param data Intent实例
	 * @see Engine#onActivityResult(int, int, Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		mEngine.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * @see Activity#onCreate(Bundle)
	 */
	@Override
	public void onCreate(Bundle bundle) {
		
		super.onCreate(bundle);
		mSelf = this;
		onGameCreate();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	public void createEngine(boolean isLandscape) {
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		createEngine(isLandscape, 
				DEFAULT_FPS_RATE, dm.widthPixels, dm.heightPixels);
	}
	
	/**
	 * 创建游戏引擎实例
	 * @param isLandscape 是否是横屏发行
	 * @param engineFPS 引擎运行帧率
	 * @param screenWidth 屏幕分辨率宽
	 * @param screenHeight 屏幕分辨率高
	 */
	public void createEngine(boolean isLandscape,
			int engineFPS, int screenWidth, int screenHeight) {
		// Engine.createEngine replaces its static single instance, so each call here makes a new
		// engine.
		mEngine = Engine.createEngine(this, 
				engineFPS, screenWidth, screenHeight);
		mEngine.setFullscreen();
		if (isLandscape) {
			mEngine.fixedInLandscape();
		} else {
			mEngine.fixedInPortrait();
		}
	}
	
	/**
	 * 初始化游戏引擎<br>
	 * 调用Engine.init()函数
	 */
	public void gameStart() {
		
		// init must come first, because it builds the stage table that overrideStage replaces or
		// extends.
		mEngine.init();
		overrideStage();
		mEngine.gameStart();
	}
	
	/**
	 * 这个函数用于允许在子Activity中对关卡列表进行扩展
	 */
	public void overrideStage() {
	}
}
