package com.eltavo.android.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.admob.android.ads.AdView;
import com.eltavo.android.backgrounds.Background;
import com.eltavo.android.games.puyo.R;
import com.eltavo.android.graphics.AnimationSprite;
import com.eltavo.android.graphics.Layer;
import com.eltavo.android.handler.InputHandler;
import com.eltavo.android.menu.MenuList;
import com.eltavo.android.menu.VirtualKey;
import com.eltavo.android.scene.SceneManager;
import com.eltavo.android.scene.SceneModifier;
import com.eltavo.android.stage.GameStage;
import com.eltavo.android.stage.GameStageInit;
import com.eltavo.android.stage.GameStageLoad;
import com.eltavo.android.stage.GameStageMenu;
import com.eltavo.android.stage.GameStageRun;
import com.eltavo.android.view.RenderSystem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 游戏引擎类<br>
 * <p>使用createEngine()方法来创建引擎实例<br>
 * 通过instance()方法获取单例模式下的引擎实例</p>
 */
@SuppressWarnings("unused")
public class Engine {

	private static final String TAG = Engine.class.getSimpleName();

	public static final int GAME_STAGE_INIT = 0;
	public static final int GAME_STAGE_LOAD = 1;
	public static final int GAME_STAGE_MENU = 2;
	public static final int GAME_STAGE_RUN = 3;
	public static final int GAME_STAGE_OVER = 4;
	
	private static final int RESOLUTION_WVGA = 1;
	private static final int RESOLUTION_HVGA = 2;
	
	/**
	 * Engine time in nanoseconds. The game thread sets it at the start of each frame.
	 */
	private static long mTime = 0;
	/**
	 * How long the last frame's update and draw took, in milliseconds.
	 */
	private static long mFrameElapse = 0;
	
	private static Engine mEngine = null;
	
	private static int mResolution = RESOLUTION_WVGA;
	
	// 宽和高
	private static int mScreenWidth;
	private static int mScreenHeight;
	
	private GameStage		mGameStage = null;
	private Background	mBackground = null;
	private Layer[] 		mLayer = null;
	private InputHandler	mInputHandler = null; 
	private MenuList		mMenuList = null;
	private SceneManager	mSceneManager = null;
	private ResourceManager mResManager = null;
	private VirtualKey	mVK = null;
	
	private RenderSystem	mRenderSystem;
	/**
	 * 游戏线程类
	 * <p>游戏线程的作用只是定时调动run()方法</p>
	 */
	public class GameThread extends Thread {
		
		private long mLastTime = 0;
		private int mFrameCount = 0;
		
		public void run() {
			
			try {
				mTime = System.nanoTime();
				while (mRunning) {
					// While frozen, the thread blocks on its own monitor (mGameThread is this
					// thread) until onResume clears the flag and calls notify. The flag is read
					// again under the lock, so a resume just before the wait is not missed.
					if (mIsForzen) {
						synchronized (mGameThread) {
							while (mIsForzen) wait();
						}
					}
					// 处理事件队列
					if (!mEventQueue.isEmpty()) {
						// Only one queued event runs per frame, so a burst of N events takes N
						// frames to drain.
						Runnable r = mEventQueue.remove(0);
						if (r != null) {
							r.run();
						}
					}
					// draw frames
					mTime = System.nanoTime();
					if (mShowFPS) {
						mFrameCount++;
						long elapsed = mTime - mLastTime;
						// FPS is recomputed about once per second. For example, 35 frames over
						// 1.02e9 ns gives about 34.3.
						if (elapsed - 1000000000 >= 0) {
							mFPS = mFrameCount * 1000000000.0 / elapsed;
							mLastTime = mTime;
							mFrameCount = 0;
						}
					}
					if (mEngine != null) {
						mEngine.run();
					}
					// calc time for one frame
					mFrameElapse = (System.nanoTime() - mTime) / (1000 * 1000);	// ms
					// sleep
					if (mFrameInterval - mFrameElapse > 0) {
						sleep(mFrameInterval - mFrameElapse);
					}
				}
			} catch (Exception e) {
				// Any exception ends the loop for good, including an interruption during wait or
				// sleep, and the activity is finished.
				EngineDebug.e(TAG, e.toString(), e);
				mActivity.finish();
			}
		}
	}
	
	private Activity mActivity;
	private AdView		mAds;
	private GameThread 	mGameThread;
	private boolean mShowFPS = false;
	private boolean mIsLandscape = true;
	private volatile boolean mRunning = false;
	private volatile boolean mIsForzen = false;
	/**
	 * Default of 50 ms, which the constructor always replaces with 1000 / rate.
	 */
	private volatile long mFrameInterval = 50;
	
	private HashMap<Integer, GameStage> mGameStageTable;
	private double mFPS = 0.0;
	
	private Scheduler mScheduler = null;
	
	// 事件队列
	private List<Runnable> mEventQueue = Collections.synchronizedList(new ArrayList<Runnable>());
	
	/**
	 * 启动新activity
	 * @param cls activity对应的类
	 * @param requestCode 请求码
	 * @param param 附加key
	 * @param extra 附加的信息
	 */
	public void startActivityForResult(Class<?> cls, int requestCode, String param, String extra) {
		
		Intent intent = new Intent(mActivity, cls);
		intent.putExtra(param, extra);
		mActivity.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * 新activity返回时调用此函数来调用Gamestage的onActivityResult函数
	 * @param requestCode 请求码
	 * @param resultCode 新activity的返回码
	 * @param data 返回的Intent实例
	 * @see Activity#onActivityResult(int, int, Intent)
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		mGameStage.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 设置背景
	 * @param bg 背景
	 */
	public void setBackground(Background bg) {
		mBackground = bg;
	}

	/**
	 * 设置游戏图层
	 * @param layer 图层数组
	 */
	public void setLayers(Layer[] layer) {
		mLayer = layer;
	}
	
	/**
	 * 设置菜单序列
	 * @param menuList 菜单序列
	 */
	public void setMenuList(MenuList menuList) {
		mMenuList = menuList;
	}
	
	/**
	 * 重设游戏对象<br> 
	 * 把所有游戏对象复位为空
	 */
	public void resetStageObject() {
		
		mBackground = null;
		mLayer = null;
		mInputHandler = null;
		mMenuList = null;
		// The virtual key is hidden rather than dropped, so useVirtualKey can show the same
		// instance again.
		if (mVK != null) mVK.setVisible(false);
	}
	
	/**
	 * 激活虚拟键盘
	 */
	public void useVirtualKey() {
		if (mVK == null) {
			mVK = new VirtualKey();
		}
		mVK.setVisible(true);
	}
	
	/**
	 * 设置虚拟键盘启用/弃用
	 * @param b true - 启用，false - 弃用 
	 */
	public void enableVirtualKey(boolean b) {
		
		if (mVK == null) {
			mVK = new VirtualKey();
		}
		mVK.setEnable(b);
	}
	
	/**
	 * 关闭虚拟键盘
	 */
	public void closeVirtualKey() {
		mVK = null;
	}
	
	/**
	 * 设置屏幕尺寸
	 * @param w 宽
	 * @param h 高
	 */
	public static void setScreenSize(int w, int h) {
		mScreenWidth = w;
		mScreenHeight = h;
	}
	
	/**
	 * 读取屏幕宽
	 * @return 屏幕宽
	 */
	public static int width() {
		return mScreenWidth;
	}
	
	/**
	 * 读取屏幕高
	 * @return 屏幕高
	 */
	public static int height() {
		return mScreenHeight;
	}
	
	/**
	 * 装载动画图片
	 * @param id 指定图片对应的ID
	 * @param x 指定动画装载的屏幕位置X
	 * @param y 指定动画装载的屏幕位置Y
	 * @return 新装载的AnimationSprite实例
	 */
	public AnimationSprite loadSprite(int id, int x, int y) {
		
		return new AnimationSprite(loadBitmap(id), x, y);
	}
	
	/**
	 * 装入图片
	 * @param id 图片ID
	 * @return 图片对应的Bitmap实例
	 */
	public Bitmap loadBitmap(int id) {
		
		Bitmap bitmap = BitmapFactory.decodeResource(mActivity.getResources(), id);
		// Every loaded bitmap is registered so that releaseResource and destroy recycle it.
		// Callers must not draw it after that.
		mResManager.insert(bitmap);
		return bitmap;
	}
	
	/**
	 * 从资源中读取整型大小
	 * @param id 资源ID
	 * @return 整型大小
	 */
	public int loadIntDimension(int id) {
		return mActivity.getResources().getInteger(id);
	}
	
	/**
	 * 从资源中读取整型数组
	 * @param id 资源ID
	 * @return 取出的整型数组
	 */
	public int[] loadIntArray(int id) {
		return mActivity.getResources().getIntArray(id);
	}
	
	/**
	 * 读取一组动画帧<br>
	 * @param id 图片资源ID
	 * @param count 动画帧个数
	 * @param allVisible 动画装载后是否立即可绘制
	 * @param frameWidth 单帧宽
	 * @param frameHeight 单帧高
	 * @return 读取到的动画帧的Sprite数组
	 */
	public AnimationSprite[] loadSprites(int id, 
						int count, boolean allVisible, int frameWidth, int frameHeight) {
		
		Resources res = mActivity.getResources();
		// The sheet itself is not registered. It is recycled once all frames have been cut from
		// it, unless the platform handed it back as the one frame that covers it whole.
		Bitmap all_bm = BitmapFactory.decodeResource(res, id);
		boolean sheetIsFrame = false;
		// 计算一行和一列各有多少帧
		int x_count = all_bm.getWidth() / frameWidth;
		int y_count = all_bm.getHeight() / frameHeight;
		
		AnimationSprite[] spriteArray = new AnimationSprite[count];
		
		for (int j = 0; j < y_count; j++) {
			for (int i = 0; i < x_count; i++) {
				// Frames are numbered row by row. For a 256x128 sheet of 64x64 frames, x_count is
				// 4 and the frame at column 1, row 1 gets index 5. If count exceeds x_count *
				// y_count, the trailing slots stay null.
				int index = i + (j * x_count);
				// This exits only the inner loop. Later rows produce only larger indexes, so
				// nothing more is stored.
				if (index >= count) break;
				// 从一张大图分离出单帧图片
				Bitmap bm = Bitmap.createBitmap(all_bm, i * frameWidth, j * frameHeight, 
						frameWidth, frameHeight);
				mResManager.insert(bm);
				sheetIsFrame |= bm == all_bm;
				spriteArray[index] = new AnimationSprite(bm, 0, 0);
				spriteArray[index].setVisible(allVisible);
			}
		}
		if (!sheetIsFrame) all_bm.recycle();
		return spriteArray;
	}
	
	/**
	 * 设置场景输出修饰符类
	 * @param s 场景输出修饰符类的实例
	 */
	public void setSceneOut(SceneModifier s) {
		mSceneManager.setSceneOut(s);
	}
	
	/**
	 * 设置场景输入修饰符类
	 * @param s 场景输入修饰符类的实例
	 */
	public void setSceneIn(SceneModifier s) {
		mSceneManager.setSceneIn(s);
	}
	
	/**
	 * 释放所有动态装载的资源
	 */
	public void releaseResource() {
		
		mResManager.release();
	}
	
	/**
	 * 设置引擎帧率
	 * @param fps 帧率
	 */
	public void setFps(int fps) {
		// Integer division: 35 fps gives 28 ms. An fps of 0 throws ArithmeticException, and rates
		// above 1000 give 0, which means no sleep.
		mFrameInterval = 1000 / fps;
	}
	
	/**
	 * 读取引擎帧间隔数
	 * @return 引擎帧间隔数
	 */
	public long getFrameInterval() {
		return mFrameInterval;
	}
	
	/**
	 * 设定画面为横屏
	 */
	public void fixedInLandscape() {
		mIsLandscape = true;
		mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}
	
	/**
	 * 设定画面为纵屏
	 */
	public void fixedInPortrait() {
		mIsLandscape = false;
		mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	/**
	 * 判断是否是横屏
	 * @return true - 横屏，false - 否
	 */
	public boolean isLandscape() {
		return mIsLandscape;
	}
	
	/**
	 * 取引擎上次帧的运行耗时
	 */
	public static long getTimePassed() {
		return mFrameElapse;
	}
	
	/**
	 * 返回引擎时间
	 * @return 引擎时间
	 */
	public static long getTime() {
		// Lazily starts the clock if no engine or frame has set it yet. The value is in
		// nanoseconds.
		if (mTime == 0) {
			mTime = System.nanoTime();
		}
		return mTime;
	}
	
	/**
	 * 通知开始处理游戏逻辑
	 */
	public void notifyStageStart() {
		mGameStage.setNotify();
	}
	
	/**
	 * Engine更新动画状态函数
	 */
	public void onUpdate() {
		
		if (mScheduler != null) {
			// Timers advance by the nominal interval, not by the measured frame time in
			// mFrameElapse.
			mScheduler.run(mFrameInterval);
		}
		
		if (mBackground != null) {
			mBackground.onUpdate();
		}
		
		if (mLayer != null) {
			for (int i = 0; i < mLayer.length; i++) {
				mLayer[i].onUpdate();
			}
		}
		
		if (mMenuList != null) {
			mMenuList.onUpdate();
		}
		
		if (mGameStage != null) {
			mGameStage.onUpdate();
		}
		
		// Requires init() to have run. Unlike the other members, there is no null check here.
		mSceneManager.onUpdate();
		
		// 更新VirtualKey动画
		if (mVK != null) {
			mVK.onUpdate();
		}
	}
	
	/**
	 * 重启Engine<br>
	 * 接收Activity的onResume函数的调用<br>
	 * 1、调用GameStage的onResume函数
	 * 2、唤醒游戏线程
	 */
	public void onResume() {
		mIsForzen = false;
		if (mGameStage != null) {
			mGameStage.onResume();
		}
		if (mGameThread != null && mGameThread.isAlive()) {
 			synchronized (mGameThread) {
 				mGameThread.notify();
 			}
		}
	}
	
	/**
	 * 暂停Engine<br>
	 * 接受Activity的onPause函数的调用<br>
	 * 1、设置引擎冻结状态
	 * 2、调用GameStage的onPause函数
	 */
	public void onPause() {
		
		// frozen Engine
		mIsForzen = true;
		if (mGameStage != null) {
			mGameStage.onPause();
		}
	}
	
	/**
	 * Engine是否处于冻结状态
	 * @return true - Engine处于冻结状态，false - 否
	 */
	public boolean frozen() {
		return mIsForzen;
	}
	
	public void setNotFrozen() {
		mIsForzen = false;
	}
	
	/**
	 * 销毁Engine<br>
	 * 接受Activity的onDestroy函数调用<br>
	 * 调用destroy()函数完成销毁
	 */
	public void onDestroy() {
		EngineDebug.d(TAG, "Engine.onDestroy()");
		destroy();
	}
	
	/**
	 * 创建Engine实例
	 * @param activity 游戏主Activity
	 * @param rate 初始设定引擎帧率
	 * @param screenWdt 实际分辨率宽
	 * @param screenHgt 实际分辨率高
	 * @return 引擎实例
	 */
	public static Engine createEngine(Activity activity, int rate, int screenWdt, int screenHgt) {
		mEngine = new Engine(activity, rate);
		mScreenWidth = screenWdt;
		mScreenHeight = screenHgt;
		// 只分WVGA和HVGA分辨率：
		// 1、WVGA：表明屏幕分辨率大于HVGA，视作WVGA作处理
		// 2、HVGA：比WVGA小的分辨率视作HVGA处理
		if (mScreenWidth >= 800) {
			mResolution = RESOLUTION_WVGA;
		} else {
			mResolution = RESOLUTION_HVGA;
		}
		
		return mEngine;
	}
	
	/**
	 * 按设计方案<br>
	 * 1、通过Fadng动作，切换GameStage
	 * @param stage GameStage字段标识
	 */
	public void fadingtoGameStage(int stage) {
		
		// The target stage is recorded before the 800 ms fade-out starts. The switch happens when
		// the fade ends.
		getSceneManager().setNextStage(stage);
		// 动作结束后，切换下一场景
		getSceneManager().applyFadeAnimation(800, false, null, null).startSceneOut();
	}
	
	/**
	 * 设定GameStage
	 * @param stage GameStage字段标识
	 */
	public void setGameStage(int stage) {
		
		GameStage oldStage = mGameStage;
		GameStage newStage = mGameStageTable.get(stage);
		// Java assertions are off unless enabled. An unknown id then fails at onBeginStage with a
		// NullPointerException.
		assert newStage != null;
		
		// Selecting the current stage again does nothing: there is no onLeave and no reset.
		if (oldStage != newStage) {
			
			if (oldStage != null) {
				oldStage.onLeave();
			}
			// The old stage leaves before the shared objects are cleared. The new stage starts
			// with no background, layers, handler or menu and must set its own.
			resetStageObject();
			
			mGameStage = newStage;
			mGameStage.onBeginStage();
		}
	}
	
	/**
	 * 设置事件处理器
	 * @param handler 事件处理器类的实例
	 * @see InputHandler
	 */
	public void setInputHandler(InputHandler handler) {
		mInputHandler = handler;
	}
	
	/**
	 * 初始化引擎<br>
	 * 设置Activity的布局并创建渲染系统
	 */
	public void init() {
		EngineDebug.d(TAG, "Engine.init()");
		
		mSceneManager = new SceneManager();
		mGameStageTable = new HashMap<Integer, GameStage>();
		// Ids 0 to 3 are filled here. GAME_STAGE_OVER has no entry.
		mGameStageTable.put(GAME_STAGE_INIT, new GameStageInit());
		mGameStageTable.put(GAME_STAGE_LOAD, new GameStageLoad());
		mGameStageTable.put(GAME_STAGE_MENU, new GameStageMenu());
		mGameStageTable.put(GAME_STAGE_RUN, new GameStageRun());
		
		mResManager = new ResourceManager();
		
		mActivity.setContentView(R.layout.main);
		mAds = (AdView)mActivity.findViewById(R.id.ad);
		
		mRenderSystem = new RenderSystem(mActivity, false);
	}
	
	/**
	 * 设置广告视图的可见性
	 * @param visible 可见性取值
	 */
	public void showAdView(final int visible) {
		
		if (mAds != null) {
			mActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					mAds.setVisibility(visible);
				}
			});
		}
	}
	
	/**
	 * 启动游戏线程
	 */
	public void startThread() {
		
		assert (mGameThread != null);
		
		// A new thread is created only when none is running. After destroy or join clears
		// mRunning, a fresh thread is started.
		if (!mRunning) {
			
			mRunning = true;
			mGameThread = new GameThread();
			mGameThread.start();
		}
	}
	
	/**
	 * 停止游戏线程
	 */
	// TODO 寻找更优停止方法
	@Deprecated
	public void join() {
		
		boolean retry = true;
		mRunning = false;
		while(retry) {
			
			try {
				mGameThread.join();
				retry = false;
			} catch (InterruptedException e) {
				// we will try it again and again
				EngineDebug.d(TAG, "Engine.join() failed.");
			}
		}
	}
	
	public void gameStart() {
		// 设置GameStage为游戏初始状态
		setGameStage(GAME_STAGE_INIT);
	}
	
	/**
	 * 重写关卡列表中相对应的一个GameStage对象
	 * @param gameStage 新游戏关卡对象
	 * @param stageId 指定用新实例替换的旧实例id
	 */
	public void overrideStage(GameStage gameStage, int stageId) {
		mGameStageTable.put(stageId, gameStage);
	}
	
	/**
	 * 添加新关卡到关卡表中
	 * @param gameStage 新游戏关卡实例
	 * @return GameStage在关卡列表中的id
	 */
	public int addStage(GameStage gameStage) {
		// The id equals the current size. With the four built-in stages, the first added stage
		// gets 4. Any stage already stored under that id is replaced.
		int newid = mGameStageTable.size();
		mGameStageTable.put(newid, gameStage);
		return newid;
	}
	
	/**
	 * 销毁Engine
	 */
	public void destroy() {
		
		EngineDebug.d(TAG, "Engine.destroy()");
		// A frozen thread is woken, and the loop ends its current frame before anything is released.
		mRunning = false;
		mIsForzen = false;
		if (mGameThread != null) {
			synchronized (mGameThread) {
				mGameThread.notify();
			}
			join();
		}
		mSceneManager = null;
		
		// release stages
		Iterator<GameStage> iter = mGameStageTable.values().iterator();
		while (iter.hasNext()) {
			GameStage stage = iter.next();
			stage.release();
		}
		mGameStageTable.clear();
		mGameStageTable = null;
		
		// release resource
		mResManager.release();
		mResManager = null;
		
		// release scheduler
		mScheduler = null;
	}
	
	/**
	 * 返回Engine的单例模式的实例
	 * @return Engine单例模式的实例
	 */
	public static Engine instance() {
		
		if (mEngine == null) {
			EngineDebug.e(TAG, "Engine.instance() should not be null");
			// Without a created engine the process exits instead of returning null.
			System.exit(0);
		}
		return mEngine;
	}
	
	/**
	 * 设置Activity为全屏独占模式
	 */
	public void setFullscreen() {
		mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);   
		mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);   
		// requestFeature must be called before setContentView, so this has to run before init().
		mActivity.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	}
	
	/**
	 * 使用当前游戏关卡启动游戏引擎主循环
	 */
	public void run() {
		// update frame
		onUpdate();
		mRenderSystem.onDraw();
	}

	/**
	 * 绘制画面<br>
	 * 依次调用背景、画面图层、菜单列表、GameStage的
	 * 离屏绘制函数
	 * @param c Canvas实例
	 * @see GameStage#onDraw(Canvas)
	 */
	public void onDraw(Canvas c) {
		
		if (mBackground != null) {
			mBackground.drawFrame(c);
		}
		
		if (mLayer != null) {
			for (int i = 0; i < mLayer.length; i++) {
				mLayer[i].onDraw(c);
			}
		}
		
		if (mMenuList != null) {
			mMenuList.onDraw(c);
		}
		
		// No null check: a stage must be set via gameStart before the first frame is drawn.
		mGameStage.onDraw(c);
		
		// Render VirtualKey
		if (mVK != null) {
			mVK.onDraw(c);
		}
		
		// The scene overlay draws after everything else, so fades cover the virtual key and the
		// menu too.
		mSceneManager.drawFrame(c);
		
		if (mShowFPS) {
			
			Paint p = new Paint();
			p.setColor(Color.WHITE);
			c.drawText(" FPS: " + getFPS(), 200, 100, p);
		}
	}
	
	public void startSceneOut() {
		mSceneManager.startSceneOut();
	}
	
	public void startSceneIn() {
		mSceneManager.startSceneIn();
	}
	
	public SceneManager getSceneManager() {
		return mSceneManager;
	}
	
	/**
	 * 调度定时器
	 * @param t Timer实例
	 */
	public void schedule(Scheduler.Timer t) {
		
		// The Scheduler is a process-wide singleton shared by every engine.
		if (mScheduler == null) {
			mScheduler = Scheduler.getInstance();
		}
		mScheduler.schedule(t);
	}
	
	public void unschedule(Scheduler.Timer t) {
		
		if (mScheduler == null) {
			mScheduler = Scheduler.getInstance();
		}
		mScheduler.unschedule(t);
	}
	
	/**
	 * 处理触屏事件<br>
	 * 依次送入InputHandler、MenuList、虚拟键盘处理
	 * @param event 描述触屏事件的MotionEvent实例
	 * @see InputHandler#onTouchEvent(MotionEvent)
	 */
	public void onTouchEvent(MotionEvent event) {
		
		if (mInputHandler != null) {
			mInputHandler.onTouchEvent(event);
		}
		
		// 处理菜单事件
		if (mMenuList != null) {
			mMenuList.onTouchEvent(event);
		}
		
		// 处理虚拟键盘事件
		if (mVK != null) {
			mVK.onTouchEvent(event);
		}
	}
	
	/**
	 * 处理按键事件<br>
	 * 送入InputHandler处理
	 * @param keyCode 键盘代码
	 */
	public void onKey(int keyCode) {
		
		if (mInputHandler != null) {
			// The KeyEvent passed is null, so handlers must accept a null event.
			mInputHandler.onKeyDown(keyCode, null);
		}
	}
	
	/**
	 * 键盘被按事件响应函数
	 * @param keyCode 键盘代码
	 * @param event 键盘事件实例
	 * @see InputHandler#onKeyDown(int, KeyEvent)
	 */
	public void onKeyDown(int keyCode, KeyEvent event) {
		
		if (mInputHandler != null) {
			mInputHandler.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * 键盘弹起事件响应函数
	 * @param keyCode 键盘代码
	 * @param event 键盘事件实例
	 * @see InputHandler#onKeyUp(int, KeyEvent)
	 */
	public void onKeyUp(int keyCode, KeyEvent event) {
		
		if (mInputHandler != null) {
			mInputHandler.onKeyUp(keyCode, event);
		}
	}
	
	/**
	 * 构造函数
	 * @param activity 玩游戏Activity的句柄
	 * @param rate 初始引擎帧率
	 */
	public Engine(Activity activity, int rate) {
		mActivity = activity;
		// The constructor also resets the static engine clock.
		mTime = System.nanoTime();
		mFrameInterval = 1000 / rate;
	}
	
	/**
	 * 取宿主Activity<br>
	 * 游戏后台线程使用
	 * @return activity对应的Activity实例
	 */
	public Activity getActivity() {
		return mActivity;
	}
	
	public Context getApplicationContext() {
		return mActivity.getApplicationContext();
	}
	
	public void finish() {
		mActivity.finish();
	}
	
	public double getFPS() {
		return mFPS;
	}
	
	/**
	 * 添加在引擎主线程中执行的事件
	 * @param r 要附加到引擎主线程中执行的Runnable实例
	 */
	public void addEvent(Runnable r) {
		mEventQueue.add(r);
	}
	
	/**
	 * 查询当前执行环境分辨率
	 *  @return true - 是WVGA分辨率，false - 不是
	 */
	public static boolean isWVGA() {
		return mResolution == RESOLUTION_WVGA;
	}
}
