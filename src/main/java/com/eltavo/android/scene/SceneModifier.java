package com.eltavo.android.scene;

import android.graphics.Canvas;

import com.eltavo.android.engine.Engine;

/**
 * SceneModifier<br />
 * <br /><b>Existent SceneModifier in system:</b>
 * @see SceneClockEffect
 * @see SceneParallelIn
 * @see SceneParallelOut
 * @see SceneRectIn
 * @see SceneRectOut
 * @see SceneFade
 */
public class SceneModifier {

	
	/**scene expired state*/
	protected boolean mIsExpired = false;
	/**scene event listener*/
	protected SceneListener mSceneListener = null;
	/**duration (nanosecond)*/
	protected long mDuration;
	/**timeout for modifier, it will be relative value internal(timeout + current time)*/
	protected long mTimeout;
	/**Which stage to draw afterwards*/
	protected int mStage = -1;
	/**Have Stage begins*/
	protected boolean mBeginStage = false;
	
	/**
	 * construct a scene modifier
	 * @param listener
	 */
	public SceneModifier(SceneListener listener){
		this.mSceneListener = listener;
	}

	/**
	 * Set the next stage if SceneManager is completed
	 * @param nextStage the next stage
	 */
	public void setNextStage(int nextStage){
		// mBeginStage switches _finish from notifyStageStart to setGameStage.
		this.mStage = nextStage;
		this.mBeginStage = true;
	}
	/**
	 * set scene event listener
	 * @param sceneListener the new scene event listener
	 */
	public void setSceneListener(SceneListener sceneListener){
		this.mSceneListener = sceneListener;
	}
	/**
	 * set modifier expired
	 * @param isExpired whether expired
	 */
	public void setExpired(boolean isExpired){
		this.mIsExpired = isExpired;
	}
	/**
	 * get current expired state
	 * @return
	 */
	public boolean isExpired(){
		return this.mIsExpired;
	}
	/**
	 * called when frame update
	 */
	public void onUpdate(){};
	/**
	 * called when frame draw
	 */
	public void drawFrame(Canvas canvas){}
	/**
	 * start function
	 */
	protected void _start(){
		// Subclasses reach this once, on their first update.
		if(this.mSceneListener != null){
			this.mSceneListener.onStart();
		}
	}
	/**
	 * finish function, event listener and next stage handles here
	 */
	protected void _finish(){
		if(this.mSceneListener != null){
			this.mSceneListener.onFinish();
		}
		// With a stage set, -1 means change nothing; without one, the engine is told the stage
		// starts.
		if(this.mBeginStage){
			if(this.mStage != -1)
				Engine.instance().setGameStage(this.mStage);
		}else{
			Engine.instance().notifyStageStart();
		}
		// Set last, so listener and engine calls run before SceneManager sees expiry and releases.
		this.mIsExpired = true;
	}
	
	/**
	 * release current SceneModifier, all garbage references should be set to NULL here
	 */
	public void release(){}
}
