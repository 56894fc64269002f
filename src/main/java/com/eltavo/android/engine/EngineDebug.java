/*
 * Static wrappers that pass debug and error messages, with an optional throwable, on to
 * android.util.Log.
 */
package com.eltavo.android.engine;

import android.util.Log;

/**
 * 引擎调试输出，写入android.util.Log
 */
public class EngineDebug {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
	}
}
