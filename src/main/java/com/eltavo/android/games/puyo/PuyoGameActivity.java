/*
 * Android activity that creates the single game stage, starts the game, and hands that stage to
 * the engine as the run stage when overrideStage is called. Configuration changes go straight to
 * the parent class.
 */
package com.eltavo.android.games.puyo;

import android.content.res.Configuration;
import android.os.Bundle;

import com.eltavo.android.engine.Engine;
import com.eltavo.android.engine.GameActivity;

public class PuyoGameActivity extends GameActivity {
	private PuyoGameStage mPuyoGameStage = null;
	
    /** Called when the activity is first created. */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPuyoGameStage = new PuyoGameStage();
        gameStart();
    }
	
	@Override
    public void overrideStage() {
    	mEngine.overrideStage(mPuyoGameStage, Engine.GAME_STAGE_RUN);
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	}
}
