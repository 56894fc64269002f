package com.eltavo.android.scene;

import android.graphics.Canvas;

import com.eltavo.android.engine.Engine;

/**
 * Scene Manager
 * SceneManager is used to manage transitions between 2 scenes
 * <br />
 * <br />
 * <b>Example:</b><br />
 * <code>
 * <br />	public class YourClass{
 * <br />		SceneManager sceneManager = new SceneManager().applyFadeAnimation(1000, true, null, null);
 * <br />		...
 * <br />		
 * <br />		protected void onFrameUpdate(){
 * <br />			...
 * <br />			sceneManager.onUpdate();
 * <br />		}
 * <br />		
 * <br />		protected void onDrawFrame(){
 * <br />			...
 * <br />			sceneManager.drawFrame(canvas);
 * <br />		}
 * <br />		
 * <br />		public void beginYourAnimation(){
 * <br />			...
 * <br />			sceneManager.startSceneOut();
 * <br />		}
 * <br />		
 * <br />		...
 * <br />	}
 * </code>
 * 
 * @see SceneListener
 * @see SceneModifier
 */
public class SceneManager {
	
	/**nothing state*/
	private static final int SCENE_NONE = 0;
	/**scene out state*/
	private static final int SCENE_OUT = 1;
	/**scene in state*/
	private static final int SCENE_IN = 2;

	/**What stage to draw afterwards*/
	private int mNextStage;
	/**scene manager when new scene coming, you can set it to NULL if you need no special effects*/
	private SceneModifier mSceneIn = null;
	/*scene manager when old scene leaving, you can set it to NULL if you need no special effects*/
	private SceneModifier mSceneOut = null;
	/**current state*/
	private int mCurrentStep = SCENE_NONE;
	/**whether start*/
	private boolean mStart = false;
	

	/**
	 * start scene out
	 */
	public void startSceneOut(){
		// The field starts at 0, so a stage is forwarded unless a finished scene in has reset it
		// to -1. Without a leaving effect, drawFrame switches to the stage itself.
		if(this.mNextStage != -1 && this.mSceneOut != null)
			this.mSceneOut.setNextStage(this.mNextStage);
		this.mStart = true;
		this.mCurrentStep = SCENE_OUT;
	}
	/**
	 * start scene in
	 */
	public void startSceneIn(){
		// Starts the coming scene directly, skipping the leaving one.
		this.mStart = true;
		this.mCurrentStep = SCENE_IN;
	}

	/**
	 * set next stage
	 * @param nextStage	the next stage to change
	 */
	public void setNextStage(int nextStage){
		this.mNextStage = nextStage;
	}
	
	/**
	 * called when frame update
	 */
	public void onUpdate(){
		// Nothing runs until one of the start methods is called.
		if(this.mCurrentStep == SCENE_NONE || !this.mStart){
			return;
		}else if(this.mCurrentStep == SCENE_OUT && this.mSceneOut != null){
			this.mSceneOut.onUpdate();
		}else if(this.mCurrentStep == SCENE_IN && this.mSceneIn != null){
			this.mSceneIn.onUpdate();
		}
	}
	/**
	 * called when frame draw
	 */
	public void drawFrame(Canvas canvas){
		if(this.mCurrentStep == SCENE_NONE || !this.mStart){
			return;
		}else if(this.mCurrentStep == SCENE_OUT && this.mSceneOut != null){
			this.mSceneOut.drawFrame(canvas);
			// Steps change here rather than in onUpdate, so the finished overlay is drawn once
			// more before release.
			if(this.mSceneOut.isExpired() ){
				this.mSceneOut.release();
				// Nulled, so a new modifier must be installed through a setter or apply method
				// before another transition.
				this.mSceneOut = null;
				// The scene in starts on the next onUpdate.
				this.mCurrentStep = SCENE_IN;
			}
		}else if(this.mCurrentStep == SCENE_OUT){
			// No leaving effect: the stage switches at once and the scene in starts next.
			if(this.mNextStage != -1) Engine.instance().setGameStage(this.mNextStage);
			this.mCurrentStep = SCENE_IN;
		}else if(this.mCurrentStep == SCENE_IN && this.mSceneIn != null){
			this.mSceneIn.drawFrame(canvas);
			if(this.mSceneIn.isExpired() ){
				this.mSceneIn.release();
				this.mSceneIn = null;
				this.mCurrentStep = SCENE_NONE;
				// Reset so the next startSceneOut does not forward a stale stage.
				this.mNextStage = -1;
			}
		}
	}
	
	/**
	 * set custom scene in modifier
	 * @param scene the scene modifier
	 */
	public void setSceneIn(SceneModifier scene){
		this.mSceneIn = scene;
	}
	
	/**
	 * set custom scene out modifier
	 * @param scene the scene modifier
	 */
	public void setSceneOut(SceneModifier scene){
		this.mSceneOut = scene;
	}
	/**
	 * apply clock(style)transition effect
	 * @param time			duration(millisecond)
	 * @param split			angle each step
	 * @param leaving		listener in scene leaving scene
	 * @param coming		listener in scene coming scene
	 * @return the current scene manager
	 */
	public SceneManager applyClockAnimation(long time,int split,SceneListener leaving,SceneListener coming){
		// The leaving effect covers the screen and the coming one uncovers it.
		this.mSceneOut = new SceneClockEffect(time,split,false,leaving);
		this.mSceneIn = new SceneClockEffect(time,split,true,coming);
		return this;
	}
	/**
	 * apply parallel transition effect
	 * @param time			duration(millisecond)
	 * @param split			number of strips
	 * @param leaving		listener in scene leaving scene
	 * @param coming		listener in scene coming scene
	 * @return the current scene manager
	 */
	public SceneManager applyParallelAnimation(long time,int split,SceneListener leaving,SceneListener coming){
		this.mSceneOut = new SceneParallelOut(time,split,leaving);
		this.mSceneIn = new SceneParallelIn(time,split,coming);
		return this;
	}
	/**
	 * apply fade transition effect
	 * @param time			duration(millisecond)
	 * @param bright		whether bright
	 * @param leaving		listener in scene leaving scene
	 * @param coming		listener in scene coming scene
	 * @return the current scene manager
	 */
	public SceneManager applyFadeAnimation(int time,boolean bright,SceneListener leaving,SceneListener coming){
		// The leaving scene fades to full colour and the coming scene fades back from it.
		this.mSceneOut = new SceneFade(time,bright,false,leaving);
		this.mSceneIn = new SceneFade(time,bright,true,coming);
		return this;
	}
}
