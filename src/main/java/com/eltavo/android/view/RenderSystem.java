/*
 * Looks up the 2D game view in the activity layout and forwards draw calls to it.
 */
package com.eltavo.android.view;

import android.app.Activity;
import android.view.SurfaceView;

import com.eltavo.android.games.puyo.R;

public class RenderSystem {
	private GameSurfaceView m2DRender = null;
	
	public RenderSystem(Activity context, boolean mode) {
		// Only mode false looks up the view; otherwise onDraw does nothing and getView returns
		// null.
		if(mode == false) {
			m2DRender = (GameSurfaceView)(context.findViewById(R.id.gameView));
		}
	}
	
	public void onDraw() {
		if(null != m2DRender) {
			m2DRender.onDraw();
		}
	}
	
	public SurfaceView getView() {
		return m2DRender;
	}

}
