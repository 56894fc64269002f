package com.eltavo.android.engine;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 引擎定时器类
 */
public class Scheduler {

	/**
	 * 引擎定时实例类，作用是定时执行设置的函数。
	 */
	public static class Timer {
		
		private Object mTarget;
		private String mSelector;
		private Method mInvocation;
		private boolean mOnce = false;
		/**
		 * Neither Timer.run nor Scheduler.run consults this flag.
		 */
		private boolean mIsAlive = true;
		private long mElapsed;
		public long mInterval;
		
		/**
		 * 构造函数
		 * @param o 作用方主体
		 * @param selector 方法名string
		 * @param interval 定时器的运行间隔
		 * @param once 是否只运行一次
		 */
		public Timer(Object o, String selector, long interval, boolean once) {
			mTarget = o;
			mSelector = selector;
			mInterval = interval;
			mOnce = once;
			// 获取指定名称、参数为long的方法
			try {
				Class<?> cls = mTarget.getClass();
				// The target must have a public method with this name taking one long. If the
				// lookup fails, mInvocation stays null and each firing only prints the resulting
				// exception.
				mInvocation = cls.getMethod(selector, new Class[]{long.class});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * 构造函数
		 * @param o 作用方主体
		 * @param selector 方法名string
		 * @param interval 定时器的运行间隔
		 */
		public Timer(Object o, String selector, long interval) {
			this(o, selector, interval, false);
		}
		
		/**
		 * 设定定时器的执行间隔
		 * @param interval 定时器的执行间隔
		 */
		public void setInterval(long interval) {
			mInterval = interval; 
		}
		
		/**
		 * 取定时器的执行间隔
		 * @return 定时器的执行间隔
		 */
		public long getInterval() {
			return mInterval;
		}
		
		/**
		 * 距上次函数执行的时间
		 * @return 时间
		 */
		public long elapsed() {
			return mElapsed;
		}
		
		/**
		 * Timer是否需要运行
		 * @return true - 是，false - 否
		 */
		public boolean isAlive() {
			return mIsAlive;
		}
		
		/**
		 * 设定Timer是否需要运行
		 * @param alive true - Timer需要运行
		 */
		public void setAlive(boolean alive) {
			mIsAlive = alive;
		}
		
		/**
		 * 执行Timer
		 * @param frameInterval 引擎的帧间隔
		 * @return true - Timer需要停止，false - Timer需要继续运行
		 */
		public boolean run(long frameInterval) {
			
			// The elapsed time accumulates the nominal frame interval and is passed to the target.
			// For example, a 100 ms timer on 28 ms frames fires on the fourth frame with 112. The
			// overshoot is dropped when the count resets to 0.
			mElapsed += frameInterval;
			if (mElapsed >= mInterval) {
				// 执行目标函数
				try {
					mInvocation.invoke(mTarget, mElapsed);
				} catch (Exception e) {
					e.printStackTrace();
				}
				mElapsed = 0;
				// 看是否需要再次执行
				if (mOnce) {
					mIsAlive = false;
					// Returning true makes Scheduler queue this timer for removal.
					return true;
				}
			}
			return false;
		}
		
		/**
		 * 重置Timer
		 */
		public void reset() {
			// 使Timer处于run时可运行的状态
			mIsAlive = true;
		}
	}
	
	/**
	 * The singleton outlives any engine, because Engine.destroy only drops its own reference.
	 */
	private static Scheduler sScheduler = null;
	
	// Timer添加队列
	ArrayList<Timer> mAddQueue = new ArrayList<Timer>(20);
	// Timer移除队列
	ArrayList<Timer> mRemoveQueue = new ArrayList<Timer>(20);
	
	// 被调度的定时器
	ArrayList<Timer> mScheduled = new ArrayList<Timer>(50);
	
	/**
	 * 单例模式
	 * @return Scheduler的实例
	 */
	public static Scheduler getInstance() {
		
		synchronized(Scheduler.class) {
			if (sScheduler == null) {
				sScheduler = new Scheduler();
			}
			return sScheduler;
		}
	}
	
	/**
	 * 单例模式
	 */
	private Scheduler() {
	}
	
	/**
	 * 调度定时器
	 * @param t Timer实例
	 */
	public void schedule(Timer t) {
		
		// Rescheduling before the next run cancels the pending removal. The timer keeps running
		// with its elapsed count unchanged.
		if (mRemoveQueue.contains(t)) {
			// Timer已经被删除，需要清除
			mRemoveQueue.remove(t);
		} else if (mScheduled.contains(t) || mAddQueue.contains(t)){
			// once a timer is scheduled, never ever schedule it again
			throw new RuntimeException("schedule(): t already scheduled");
		} else {
			mAddQueue.add(t);
		}
	}
	
	/**
	 * 取消定时器的执行
	 * @param t Timer实例
	 */
	public void unschedule(Timer t) {
		
		// unschedule timers both in normal queue and scheduled queue
		if (mAddQueue.contains(t)) {
			// Timer在被执行步骤前被删除，因此unschedule直接在Add队列删除就可以了
			mAddQueue.remove(t);
		} else if (mScheduled.contains(t)) {
			// Removal is deferred to the next run so the scheduled list is not changed while
			// timers fire.
			mRemoveQueue.add(t);
		} else {
			// Unscheduling a timer that is in neither list is an error.
			throw new RuntimeException("schedule(): t is not scheduled");
		}
	}
	
	/**
	 * 执行被调度的定时器的执行
	 * @param frameInterval 引擎执行帧间隔数
	 */
	public void run(long frameInterval) {
		
		// remove timers
		for (Timer t : mRemoveQueue) {
			// Order matters: removals first, then additions, then firing. A timer added since the
			// last run fires in this same run.
			mScheduled.remove(t);
		}
		mRemoveQueue.clear();
		// add timers
		for (Timer t : mAddQueue) {
			mScheduled.add(t);
		}
		mAddQueue.clear();
		// call timers
		for (Timer t : mScheduled) {
			if (t.run(frameInterval)) {
				// A finished one-shot timer leaves the scheduled list at the start of the next
				// run.
				mRemoveQueue.add(t);
			}
		}
	}
}
