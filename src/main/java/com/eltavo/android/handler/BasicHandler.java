/*
 * Callback base with empty hooks; onFinished() passes the constructor's object on to
 * onFinished(Object), and only when that object is non-null.
 */
package com.eltavo.android.handler;

public class BasicHandler {
	public BasicHandler() {
		
	}
	public BasicHandler(Object obj) {
		mObject = obj;
	}
	public void onTrigger(int id) {
		
	}
	public void onFinished() {
		if (mObject != null) onFinished(mObject);
	}
	public void onFinished(Object obj) {
		
	}
	
	public Object mObject = null;
}
