/*
 * Drives the hosted game's own engine directly once the main menu is up: stage switches through
 * each kind of scene transition, sprite modifiers and frame loops on a live layer, and scheduler
 * timers. Changes to the engine are handed to engine.addEvent or made through its scene manager,
 * while the test thread moves time forward with host.run or host.runUntil. The test then checks
 * counters, sprite state or pixels of the rendered frame. Target stages count their starts so that
 * each transition can be awaited by its exact start count.
 */
package com.eltavo.android.games.puyo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import com.eltavo.android.engine.Engine;
import com.eltavo.android.engine.Scheduler;
import com.eltavo.android.graphics.AnimationModifier;
import com.eltavo.android.graphics.AnimationSprite;
import com.eltavo.android.graphics.Layer;
import com.eltavo.android.graphics.Sprite;
import com.eltavo.android.handler.BasicHandler;
import com.eltavo.android.modifier.Blink;
import com.eltavo.android.modifier.Fade;
import com.eltavo.android.modifier.Slide;
import com.eltavo.android.scene.SceneListener;
import com.eltavo.android.scene.SceneParallelIn;
import com.eltavo.android.scene.SceneParallelOut;
import com.eltavo.android.scene.SceneRectIn;
import com.eltavo.android.scene.SceneRectOut;
import com.eltavo.android.stage.GameStage;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Scene transitions, sprite effects and timers, run by the game's own engine. */
public class EngineEffectsTest extends HostedGame {
	/**
	 * Taken from the activity after the menu is up, and shared by all steps of a test.
	 */
	private Engine engine;

	@Before
	public void untilMenu() {
		// Waiting until the menu's buttons have slid in puts the launch screens behind the test
		// before it adds stages or layers of its own.
		host.untilMenu();
		engine = host.activity.mEngine;
	}

	/**
	 * Counts onStart calls and does nothing else; started is volatile because the test thread
	 * reads it in runUntil conditions while the game runs.
	 */
	static class Target extends GameStage {
		volatile int started;

		@Override
		protected void onLoading() {
		}

		@Override
		public void onStart() {
			started++;
		}

		@Override
		public void onDrawAfterLoaded(Canvas canvas) {
		}

		@Override
		public void onUpdateAfterLoaded() {
		}

		/**
		 * Exposes the inherited mNotify flag, which the wait below requires alongside the start
		 * count.
		 */
		boolean notified() {
			return mNotify;
		}
	}

	private void untilStartedAndNotified(Target target, int times) {
		// An exact count rather than "at least" would also catch a stage that is started twice by
		// one transition.
		host.runUntil("the next stage", 5000, () -> target.started == times && target.notified());
	}

	@Test
	public void eachTransitionEndsOnTheNextStage() {
		Target a = new Target(), b = new Target();
		// The ids returned here are what fadingtoGameStage and setNextStage take.
		int idA = engine.addStage(a), idB = engine.addStage(b);
		List<String> events = new ArrayList<>();

		engine.fadingtoGameStage(idA);
		untilStartedAndNotified(a, 1);

		// Each switch names its target first and then starts the scene-out, and the wait is for
		// the other stage's start count to rise by one: b to 1, a to 2, b to 2, a to 3.
		engine.getSceneManager().setNextStage(idB);
		engine.getSceneManager().applyClockAnimation(10, 30, new SceneListener() {
			public void onStart() { events.add("start"); }
			public void onFinish() { events.add("finish"); }
		}, null).startSceneOut();
		untilStartedAndNotified(b, 1);
		// The listener must have seen exactly one start and then one finish by the time b has
		// started.
		assertEquals(List.of("start", "finish"), events);

		engine.getSceneManager().setNextStage(idA);
		// Null listeners must not stop the transition.
		engine.getSceneManager().applyParallelAnimation(5, 20, null, null).startSceneOut();
		untilStartedAndNotified(a, 2);

		engine.getSceneManager().setNextStage(idB);
		engine.setSceneOut(new SceneRectOut(10, 10, 10, 6, null));
		engine.setSceneIn(new SceneRectIn(10, 10, 10, 6, null));
		engine.startSceneOut();
		untilStartedAndNotified(b, 2);

		engine.getSceneManager().setNextStage(idA);
		// With no scene-out and only a scene-in, the switch must still reach a, for its third
		// start.
		engine.setSceneOut(null);
		engine.setSceneIn(new SceneRectIn(10, 10, 10, 6, null));
		engine.startSceneOut();
		untilStartedAndNotified(a, 3);
	}

	/**
	 * Runs a SceneParallelOut by hand on 800x480 bitmaps, and draws a fresh SceneParallelIn before
	 * any update, so that the strips must cover a pixel 5 px from the right edge.
	 */
	@Test
	public void parallelStripsReachTheRightEdge() {
		Bitmap leavingFrame = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		Bitmap comingFrame = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		SceneParallelOut leaving = new SceneParallelOut(0, 30, null);
		// The 100-update bound ends the loop even if the scene never expires.
		for (int i = 0; i < 100 && !leaving.isExpired(); i++) {
			leaving.onUpdate();
			leaving.drawFrame(new Canvas(leavingFrame));
		}
		new SceneParallelIn(0, 30, null).drawFrame(new Canvas(comingFrame));
		assertEquals("covered when leaving", Color.BLACK, leavingFrame.getPixel(795, 10));
		assertEquals("covered when coming", Color.BLACK, comingFrame.getPixel(795, 10));
	}

	private static Bitmap solid(int color) {
		// At 20x20 and one colour, a pixel a few px inside the sprite's corner shows which sprite
		// or frame was drawn.
		Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	@Test
	public void slideFadeBlinkAndFrameLoopsRunOnTheirSprites() {
		Bitmap sheet = BitmapFactory.decodeResource(host.activity.getResources(), R.drawable.go);
		// Loads the whole sheet as a single frame the size of the bitmap.
		AnimationSprite[] whole = engine.loadSprites(R.drawable.go, 1, true, sheet.getWidth(), sheet.getHeight());
		assertFalse("a sheet of one frame stays drawable", whole[0].getBitmap(0).isRecycled());
		Sprite plain = new Sprite(solid(Color.CYAN), 0, 0);
		Bitmap second = solid(Color.YELLOW);
		boolean[] plainDone = {false};
		AnimationModifier frameChange = new AnimationModifier(new BasicHandler() {
			@Override
			public void onFinished() {
				plainDone[0] = true;
			}
		});
		// plain is never added to the layer, so its two 50 ms frames move only when the test calls
		// plain.onUpdate itself.
		frameChange.addFrame(plain.getBitmap(), 50);
		frameChange.addFrame(second, 50);
		plain.addModifier(frameChange);
		AnimationSprite slow = new AnimationSprite(solid(Color.GREEN), 0, 400);
		// A 30000 ms fade changes alpha very little per frame; by the end alpha must be strictly
		// between 0 and 255.
		slow.addModifier(new Fade(30000, 0, false));
		AnimationSprite mover = new AnimationSprite(solid(Color.WHITE), 0, 0);
		// The assertions read this as x from 0 to 100 and y from 0 to 50 over 500 ms: after 260 ms
		// x lies between 30 and 70, and after the end it is exactly (100, 50) with alpha 255.
		mover.addModifier(new Slide(0, 100, 0, 50, 500, 0));
		mover.addModifier(new Fade(500, 0, false));
		boolean[] blinkDone = {false};
		int magenta = Color.MAGENTA;
		// At (700, 300), the sampled pixel (705, 305) falls inside the blinker's square.
		AnimationSprite blinker = new AnimationSprite(solid(magenta), 700, 300);
		blinker.addModifier(new Blink(100, 450, new BasicHandler() {
			@Override
			public void onFinished() {
				blinkDone[0] = true;
			}
		}));
		List<Integer> loops = new ArrayList<>();
		// Two frames of 50 ms at (600, 300) with setLoop(3); the handler logs loop counts and then
		// 0 when the animation finishes, so the expected log is 2, 1, 0 and the sprite ends dead.
		AnimationSprite frames = new AnimationSprite(new Bitmap[] {solid(Color.CYAN), solid(Color.YELLOW)}, 50, 600, 300, 2);
		frames.setLoop(3);
		frames.setAnimationHandler(new AnimationSprite.AnimationHandler() {
			public void onAnimationEnd(int loopCount) { loops.add(loopCount); }
			public void onFinish(AnimationSprite sprite) { loops.add(0); sprite.setAlive(false); }
		});
		Layer layer = new Layer();
		layer.addSprite(mover);
		layer.addSprite(blinker);
		layer.addSprite(frames);
		layer.addSprite(slow);
		// The layer becomes visible only through the engine's event queue, and not by a direct
		// setLayers call from the test thread.
		engine.addEvent(() -> engine.setLayers(new Layer[] {layer}));

		// 260 ms is about halfway through the 500 ms slide and fade.
		host.run(260);
		plain.onUpdate();
		assertSame("a plain sprite's frames change", second, plain.getBitmap());
		assertTrue("halfway x " + mover.getX(), mover.getX() > 30 && mover.getX() < 70);
		assertTrue("halfway alpha " + mover.getAlpha(), mover.getAlpha() > 60 && mover.getAlpha() < 200);
		// Flags for magenta shown, magenta hidden, cyan frame and yellow frame, sampled every 20
		// ms step until the blink's handler fires.
		boolean[] seen = {false, false, false, false};
		host.runUntil("the blink's end", 1000, () -> {
			Bitmap shown = host.frame();
			int blink = shown.getPixel(705, 305), frame = shown.getPixel(605, 305);
			seen[0] |= blink == magenta;
			seen[1] |= blink != magenta;
			seen[2] |= frame == Color.CYAN;
			seen[3] |= frame == Color.YELLOW;
			return blinkDone[0];
		});
		assertTrue("blink shows and hides, frames alternate", seen[0] && seen[1] && seen[2] && seen[3]);
		// Another 300 ms takes the run past the 500 ms end of the slide and the fade.
		host.run(300);
		assertEquals(100f, mover.getX(), 0f);
		assertEquals(50f, mover.getY(), 0f);
		assertEquals(255, mover.getAlpha());
		assertEquals(List.of(2, 1, 0), loops);
		assertFalse(frames.isAlive());
		plain.onUpdate();
		assertTrue(plainDone[0] && frameChange.isExpired());
		assertTrue("a slow fade moves too: " + slow.getAlpha(), slow.getAlpha() > 0 && slow.getAlpha() < 255);
	}

	/**
	 * Scheduler.Timer is given this object and a method name; ticks and onces are volatile because
	 * the test thread polls them.
	 */
	public static class Counter {
		volatile int ticks, onces;

		public void tick(long elapsed) {
			ticks++;
		}

		public void once(long elapsed) {
			onces++;
		}
	}

	@Test
	public void timersRepeatFireOnceAndStopWhenUnscheduled() {
		Counter counter = new Counter();
		Scheduler.Timer repeating = new Scheduler.Timer(counter, "tick", 100);
		// The extra true makes a one-shot timer, which must fire once and then report itself not
		// alive.
		Scheduler.Timer once = new Scheduler.Timer(counter, "once", 100, true);
		RuntimeException[] refused = {null};
		engine.addEvent(() -> {
			engine.schedule(repeating);
			engine.schedule(once);
			// A second schedule of the same timer must throw; it is caught inside the event so the
			// test can check it afterwards.
			try {
				engine.schedule(repeating);
			} catch (RuntimeException e) {
				refused[0] = e;
			}
		});
		// At a 100 ms period, three ticks take about 300 ms, well within the 3000 ms limit.
		host.runUntil("three ticks", 3000, () -> counter.ticks >= 3);
		assertEquals(1, counter.onces);
		assertFalse(once.isAlive());
		assertTrue("scheduling twice is refused", refused[0] != null);
		engine.addEvent(() -> engine.unschedule(repeating));
		// The 200 ms wait lets any tick that was already due pass before the count is taken; after
		// that, 600 ms, which is six periods, must add nothing.
		host.run(200);
		int ticks = counter.ticks;
		host.run(600);
		assertEquals(ticks, counter.ticks);
	}
}
