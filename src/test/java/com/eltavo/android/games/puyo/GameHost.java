package com.eltavo.android.games.puyo;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.eltavo.android.view.GameSurfaceView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Plays the host's part for PuyoGameActivity: starts it, hands its surface a canvas, and moves
 * the clock while the engine thread runs.
 */
public class GameHost {
	public final ActivityController<PuyoGameActivity> controller;
	public final PuyoGameActivity activity;
	public final GameSurfaceView view;
	private final ShadowGameSurface.FrameHolder holder;

	public GameHost() {
		controller = Robolectric.buildActivity(PuyoGameActivity.class).setup();
		activity = controller.get();
		view = activity.findViewById(R.id.gameView);
		ShadowGameSurface surface = Shadow.extract(view);
		holder = (ShadowGameSurface.FrameHolder) surface.getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, 0, 800, 480);
		}
	}

	/** Lets the game run for about ms of its time, the clock keeping pace with the thread. */
	public void run(long ms) {
		for (long t = 0; t < ms; t += 20) {
			step();
		}
	}

	/** Runs until the condition holds; fails after timeoutMs of game time. */
	public void runUntil(String what, long timeoutMs, BooleanSupplier condition) {
		for (long t = 0; !condition.getAsBoolean(); t += 20) {
			if (t > timeoutMs) throw new AssertionError("timed out waiting for " + what);
			step();
		}
	}

	private void step() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	public Bitmap frame() {
		return holder.frame();
	}

	public int pixel(int x, int y) {
		return frame().getPixel(x, y);
	}

	/** A finger down and up at a point of the view, with frames between for the engine. */
	public void tap(float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		run(100);
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
		run(100);
	}

	/** A tap within one frame, each event recycled once the view has it, as the platform does. */
	public void quickTap(float x, float y) {
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
			view.dispatchTouchEvent(event);
			event.recycle();
		}
		run(200);
	}

	/** A key pressed for a few frames; the first key press gives the game view the focus. */
	public void key(int keyCode) {
		hold(keyCode, 60);
	}

	public void hold(int keyCode, long ms) {
		view.requestFocus();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		run(ms);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		run(60);
	}

	/** The game stage that the activity hands to the engine. */
	public PuyoGameStage stage() {
		return (PuyoGameStage) field(PuyoGameActivity.class, "mPuyoGameStage", activity);
	}

	public PuyoGameBoard board() {
		return (PuyoGameBoard) field(PuyoGameStage.class, "mBoard", stage());
	}

	private static Object field(Class<?> type, String name, Object owner) {
		try {
			java.lang.reflect.Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	public PuyoPlayer player() {
		return board().getPlayer1();
	}

	/** Runs until the main menu's buttons have slid in and take taps. */
	public void untilMenu() {
		runUntil("the menu", 10000, () -> pixel(MENU_X, menuY(4)) == BUTTON);
		run(200);
	}

	/** Taps the menu button in row 0 (New Game) to 4 (Quit). */
	public void tapMenu(int row) {
		tap(MENU_X, menuY(row));
	}

	public static int menuY(int row) {
		return 134 + 70 * row;
	}

	/** From the menu, starts a game and runs until a pair falls. */
	public void newGame() {
		untilMenu();
		tapMenu(0);
		untilPair();
	}

	public void untilPair() {
		runUntil("a falling pair", 10000, () -> board() != null && player() != null
				&& player().getCellNow()[0].availiable());
	}

	public static final int MENU_X = 320;
	public static final int BUTTON = android.graphics.Color.rgb(70, 130, 220);

	public void close() {
		controller.pause().stop().destroy();
	}
}
