package com.eltavo.android.games.puyo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The platform's surface: its holder lends a canvas over a bitmap, and each posted frame is kept.
 */
@Implements(SurfaceView.class)
public class ShadowGameSurface extends ShadowSurfaceView {

	private final FrameHolder holder = new FrameHolder();

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}

	@Override
	public FakeSurfaceHolder getFakeSurfaceHolder() {
		return holder;
	}

	public static class FrameHolder extends FakeSurfaceHolder {
		private final Bitmap back = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		private final Bitmap shown = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);

		@Override
		public Canvas lockCanvas() {
			return new Canvas(back);
		}

		@Override
		public synchronized void unlockCanvasAndPost(Canvas canvas) {
			new Canvas(shown).drawBitmap(back, 0, 0, null);
		}

		/** A copy of the last posted frame. */
		public synchronized Bitmap frame() {
			return shown.copy(Bitmap.Config.ARGB_8888, false);
		}
	}
}
