package com.eltavo.android.scene;

/**
 * Scene event listener <br />
 * <br />
 * <b>Example:</b>
 * <code>
 * <br />	SceneManager sceneManager = ...; 
 * <br />	sceneManager.applyFadeAnimation(1000,false,new SceneListener(){}, new SceneListener(){});
 * </code>
 * @see SceneManager
 */
public interface SceneListener {
	/**
	 * Called from SceneModifier._start and _finish.
	 */
	public void onStart();
	public void onFinish();
}
