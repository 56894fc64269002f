/*
 * Checks the game rules without a running game. A PuyoPlayer is stepped directly with player.run
 * after key states are set in GameControl, which keeps state between tests and so is reset before
 * each one. Menu lists get raw MotionEvents, and the four-way pad is tested on an engine created
 * at 800x480. Cell positions are (column, row), with columns 0 to 5 and row 13 at the bottom, as
 * the fills here use them.
 */
package com.eltavo.android.games.puyo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.eltavo.android.engine.Engine;
import com.eltavo.android.graphics.AnimationSprite;
import com.eltavo.android.menu.MenuButton;
import com.eltavo.android.menu.MenuList;
import com.eltavo.android.menu.Virtual4WayButton;
import com.eltavo.android.utils.GameControl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules under the jobs: turns, chains, levels, menu touches and the pad's directions. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	/**
	 * Colour numbers as this test names them; the map cells and pairs take them as plain ints.
	 */
	private static final int RED = 0, BLUE = 1, YELLOW = 2;

	@Before
	public void keys() {
		// Key and pause state in GameControl is static, so each test starts unpaused with keys
		// cleared; getRotateState is called only for its effect, and its result is dropped.
		GameControl.setOnPause(false);
		GameControl.init();
		GameControl.getRotateState();
	}

	private static PuyoPlayer player(int level) {
		PuyoPlayer player = new PuyoPlayer(0, "t", 4, level);
		player.startGame();
		return player;
	}

	/**
	 * All the keys are set before one single run, so a move and a turn can be tried in the same
	 * step, as at the left wall below.
	 */
	private static void press(PuyoPlayer player, int... keys) {
		for (int key : keys) GameControl.onKey(key);
		player.run(PuyoGameBoard.STATE_NORMAL);
	}

	/** Drops the pair with the down key and plays out what follows, as the renderer would. */
	private static void drop(PuyoPlayer player) {
		GameControl.onKey(KeyEvent.KEYCODE_DPAD_DOWN);
		for (int i = 0; i < 5000; i++) {
			// Stands in for the renderer by marking each removal animation done, so chains can go
			// on.
			if (player.state() == PuyoPlayer.PLAYER_REMOVE_ANIMATION) player.setRemoveAnimationDone();
			player.run(PuyoGameBoard.STATE_NORMAL);
			if (player.state() == PuyoPlayer.PLAYER_GET_NEXT) {
				// Clears the held down key so that it does not carry over to the next pair.
				GameControl.init();
				return;
			}
		}
		fail("the pair never settled");
	}

	private static void fill(PuyoPlayer player, int color, int x, int fromY, int toY) {
		// Both ends are included: fromY 11 to toY 13 fills three cells.
		for (int y = fromY; y <= toY; y++) player.getMapCell(x, y).mColor = color;
	}

	private static void pair(PuyoPlayer player, int pivot, int second) {
		// Replaces only the colours of the current pair; its position stays where the player has
		// it.
		player.setCellNow(new PuyoCell[] {new PuyoCell(pivot, 0), new PuyoCell(second, 0)});
	}

	@Test
	public void turnsKickOffWallsAndFloorFlipInAWellWaitForABlockedMoveAndStayInTheMap() {
		final int turn = KeyEvent.KEYCODE_ENTER, left = KeyEvent.KEYCODE_DPAD_LEFT, right = KeyEvent.KEYCODE_DPAD_RIGHT;
		PuyoPlayer p = player(1);
		// Three moves right bring the pivot from column 2 to 5; a turn there would put the second
		// half in column 6, so the pair is pushed one column left, to 4 and 5.
		press(p, right);
		press(p, right);
		press(p, right);
		press(p, turn);
		assertEquals("right wall: one column left", 4, p.getX1());
		assertEquals(5, p.getX2());

		p = player(1);
		press(p, turn);
		press(p, turn);
		press(p, left);
		press(p, left);
		// After two turns and two moves left, the pivot is at 0 and the next turn would point to
		// column -1, so the pair goes one column right, to 1 and 0.
		press(p, turn);
		assertEquals("left wall: one column right", 1, p.getX1());
		assertEquals(0, p.getX2());

		p = player(1);
		press(p, turn);
		int y = p.getY1();
		// With the cell under the pivot filled, the turn lifts the pair one row.
		p.getMapCell(2, y + 1).mColor = RED;
		press(p, turn);
		assertEquals("floor: one row up", y - 1, p.getY1());
		assertEquals(y, p.getY2());

		p = player(1);
		// Blocked on both sides, the turn flips the second half straight below the pivot.
		p.getMapCell(1, p.getY1()).mColor = RED;
		p.getMapCell(3, p.getY1()).mColor = RED;
		press(p, turn);
		assertEquals("well: half a turn", 2, p.getX2());
		assertEquals(p.getY1() + 1, p.getY2());

		p = player(1);
		press(p, left);
		press(p, left);
		// The third move left is blocked at column 0, and the turn pressed in the same step is not
		// applied, so the second half stays above.
		press(p, left, turn);
		assertEquals("a blocked move skips the turn", 0, p.getX2());
		assertEquals(p.getY1() - 1, p.getY2());

		p = player(1);
		press(p, turn);
		// A filled cell at row 2 forces kicks upward until the pivot reaches row 0; the second
		// half must not go above the map, and the pair must still settle.
		p.getMapCell(2, 2).mColor = RED;
		press(p, turn);
		press(p, turn);
		press(p, turn);
		assertEquals("kicked to the top row", 0, p.getY1());
		assertTrue("the second half stays in the map, at " + p.getY2(), p.getY2() >= 0);
		drop(p);
	}

	@Test
	public void eachChainLinkScoresWithAHigherBonus() {
		PuyoPlayer p = player(1);
		// Red, blue and yellow fill rows 11 to 13 of columns 0 to 2, with a yellow on top of the
		// blue; a red and blue pair dropped in columns 0 and 1 sets off three removals in turn.
		fill(p, RED, 0, 11, 13);
		fill(p, BLUE, 1, 11, 13);
		p.getMapCell(1, 10).mColor = YELLOW;
		fill(p, YELLOW, 2, 11, 13);
		pair(p, RED, BLUE);
		press(p, KeyEvent.KEYCODE_DPAD_LEFT);
		press(p, KeyEvent.KEYCODE_DPAD_LEFT);
		drop(p);
		assertEquals(3, p.getMaxRensa());
		// Each link removes four bubbles at 10 points each, times bonuses of 1, 8 and 16: 40 + 320
		// + 640 = 1000.
		assertEquals(10 * 4 * 1 + 10 * 4 * 8 + 10 * 4 * 16, p.getScore());
		for (int x = 0; x < 3; x++) assertFalse(p.getMapCell(x, 13).availiable());
	}

	@Test
	public void levelRisesAtEachThresholdUnlessFixed() {
		// Each case holds the start level, the last open row, the expected level and the next
		// level's score; full rows below that row plus a red pair clear the board in one drop, and
		// start level 1 keeps its level, which the test calls fixed.
		int[][] cases = {{0, 10, 2, 10000}, {0, 7, 3, 25000}, {1, 10, 1, 3000}};
		for (int[] c : cases) {
			PuyoPlayer p = player(c[0]);
			for (int x = 0; x < 6; x++) fill(p, RED, x, c[1] + 1, 13);
			pair(p, RED, RED);
			drop(p);
			assertEquals("score " + p.getScore(), c[2], p.getLevel());
			// The fall time drops by 20 per level above 1; for example, level 3 gives the default
			// minus 40.
			assertEquals(PuyoConst.DEFAULT_FALLING_TIME - (c[2] - 1) * 20, p.getDefaultFallingTime());
			assertEquals("the next level's score", c[3], p.getNextExp());
		}
	}

	private static AnimationSprite sprite(int x, int y) {
		// A 100x50 image, so a button at (0, 0) covers y 0 to 49 and one at (0, 100) covers y 100
		// to 149.
		return new AnimationSprite(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888), x, y);
	}

	private static void touch(MenuList list, int action, float x, float y) {
		list.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void menuPressSlideOffAndRelease() {
		MenuList list = new MenuList();
		int[] actions = {0};
		AnimationSprite down = sprite(0, 0);
		MenuButton a = new MenuButton(sprite(0, 0), down, () -> actions[0]++, true, list);
		MenuButton b = new MenuButton(sprite(0, 100), sprite(0, 100), () -> actions[0] += 10, true, list);
		list.addMenuObject(a);
		list.addMenuObject(b);

		// A press on a shows its pressed image; moving onto b releases a without pressing b, and
		// releasing there runs nothing.
		touch(list, MotionEvent.ACTION_DOWN, 50, 25);
		assertTrue(a.depressed());
		assertSame(down, a.getButton());
		touch(list, MotionEvent.ACTION_MOVE, 50, 125);
		assertFalse("sliding off releases", a.depressed());
		assertFalse("sliding onto another does not press it", b.depressed());
		touch(list, MotionEvent.ACTION_UP, 50, 125);
		assertEquals(0, actions[0]);

		touch(list, MotionEvent.ACTION_DOWN, 50, 25);
		touch(list, MotionEvent.ACTION_UP, 50, 25);
		assertEquals("release on the button runs its action", 1, actions[0]);
		touch(list, MotionEvent.ACTION_DOWN, 50, 125);
		touch(list, MotionEvent.ACTION_UP, 50, 125);
		// After running an action the list turns itself off, so b's tap is ignored until
		// setEnable(true); b then adds 10, for a total of 11.
		assertEquals("the list is off after an action", 1, actions[0]);
		list.setEnable(true);
		touch(list, MotionEvent.ACTION_DOWN, 50, 125);
		touch(list, MotionEvent.ACTION_UP, 50, 125);
		assertEquals(11, actions[0]);
		MenuList other = new MenuList();
		other.addMenuObject(new MenuButton(sprite(0, 0), false, other));
		other.addMenuObject(b);
		// The first button here is built without a hotspot, and the search must go past it to b at
		// index 1.
		assertEquals("a hotspot is found past a button without one", 1, other.onHotspot(b.getHotspot()));

		AnimationSprite pressed = sprite(0, 300);
		new MenuButton(sprite(0, 300), pressed, true, list).applySlideAnimation(-100, 200, 300, 300, 500, 0);
		// The pressed image is placed at the slide's end x of 200 at once.
		assertEquals("the pressed image waits where the slide ends", 200f, pressed.getX(), 0f);
	}

	@Test
	public void padDirectionFollowsTheTouchPosition() {
		// The pad needs an engine created for an 800x480 screen.
		Engine.createEngine(Robolectric.buildActivity(Activity.class).get(), 35, 800, 480);
		MenuList list = new MenuList();
		AnimationSprite pad = new AnimationSprite(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888), 200, 100);
		list.addMenuObject(new Virtual4WayButton(pad, null, false, list));
		// The pad covers (200, 100) to (300, 200); each row holds a touch point and its expected
		// key state: left edge 2, right 3, bottom 1, and top, centre and a point outside the pad
		// 0.
		float[][] touches = {{205, 150, 2}, {295, 150, 3}, {250, 195, 1}, {250, 105, 0}, {250, 150, 0}, {350, 150, 0}};
		for (float[] t : touches) {
			// A down key is set before each touch, so a state left over from it would show; after
			// each release the state must be back to 0.
			GameControl.onKey(KeyEvent.KEYCODE_DPAD_DOWN);
			touch(list, MotionEvent.ACTION_DOWN, t[0], t[1]);
			assertEquals("at " + t[0] + "," + t[1], (int) t[2], GameControl.getKeyState());
			touch(list, MotionEvent.ACTION_UP, t[0], t[1]);
			assertEquals(0, GameControl.getKeyState());
		}
	}
}
