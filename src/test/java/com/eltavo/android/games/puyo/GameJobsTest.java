/*
 * Plays the app as a user would: the launch screens, menu taps, keyboard and on-screen keys,
 * pause, preferences, quitting and moves between activities. Each test gets a fresh GameHost on an
 * 800x480 screen and checks game state through the host's reflection helpers, or pixels at fixed
 * screen points. Other activities are reached through the started-activity intent, with the game
 * paused while they are built, and the game is resumed afterwards as the platform would.
 */
package com.eltavo.android.games.puyo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

/** The jobs a player reaches from PuyoGameActivity. */
public class GameJobsTest extends HostedGame {
	@Test
	public void launchShowsLogoThenMenu() {
		host.run(1000);
		// After 1000 ms the logo screen's background colour fills the top-left corner.
		assertEquals(Color.rgb(20, 30, 60), host.pixel(5, 5));
		host.untilMenu();
		for (int row = 0; row < 5; row++) {
			assertEquals("button " + row, GameHost.BUTTON, host.pixel(GameHost.MENU_X, GameHost.menuY(row)));
		}
	}

	@Test
	public void newGameShowsReadyThenDropsAPair() {
		host.untilMenu();
		host.tapMenu(0);
		// The centre pixel turns blue for "ready" and then green for "go" before the first pair
		// appears.
		host.runUntil("ready", 5000, () -> Color.blue(host.pixel(285, 215)) > 100);
		host.runUntil("go", 2000, () -> Color.green(host.pixel(285, 215)) > 100);
		host.runUntil("a falling pair", 5000, () -> host.player().getCellNow()[0].availiable());
		int y = host.player().getY1();
		host.runUntil("the pair to fall", 3000, () -> host.player().getY1() > y);
	}

	@Test
	public void keysAndOnScreenKeysMoveAndTurnThePair() {
		host.newGame();
		PuyoPlayer player = host.player();
		// From x, A moves one column left; then DPAD_RIGHT and D move one column right each,
		// giving x + 1.
		int x = player.getX1();
		host.key(KeyEvent.KEYCODE_A);
		assertEquals(x - 1, player.getX1());
		host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		host.key(KeyEvent.KEYCODE_D);
		assertEquals(x + 1, player.getX1());
		// ENTER turns the second half to the right of the pivot, and DPAD_CENTER turns it on to
		// below.
		host.key(KeyEvent.KEYCODE_ENTER);
		assertEquals(1, player.getX2() - player.getX1());
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(1, player.getY2() - player.getY1());
		// The on-screen pad at (34, 376) moves the pair left to x again, and the button at (728,
		// 388) turns it once more so the second half is on the left.
		host.tap(34, 376);
		assertEquals(x, player.getX1());
		host.tap(728, 388);
		assertEquals(-1, player.getX2() - player.getX1());
		int y = player.getY1();
		// Holding S for 600 ms must drop the pair at least three rows.
		host.hold(KeyEvent.KEYCODE_S, 600);
		assertTrue("S drops faster", player.getY1() - y >= 3);
	}

	@Test
	public void menuKeyAndPauseButtonPauseAndResume() {
		host.newGame();
		host.key(KeyEvent.KEYCODE_MENU);
		assertEquals(PuyoGameBoard.STATE_PAUSED, host.board().state());
		host.run(200);
		// After pausing, the centre pixel shows the pause colour, and the pair's row must not
		// change for the next 1000 ms.
		assertEquals(Color.rgb(100, 100, 110), host.pixel(285, 215));
		int y = host.player().getY1();
		host.run(1000);
		assertEquals(y, host.player().getY1());
		host.key(KeyEvent.KEYCODE_MENU);
		assertEquals(PuyoGameBoard.STATE_NORMAL, host.board().state());
		// The on-screen button at (740, 32) toggles pause just as MENU does.
		host.tap(740, 32);
		assertEquals(PuyoGameBoard.STATE_PAUSED, host.board().state());
		host.tap(740, 32);
		assertEquals(PuyoGameBoard.STATE_NORMAL, host.board().state());
	}

	@Test
	public void settingsChangeTheNextGame() {
		host.untilMenu();
		// Row 1 only starts the preferences activity; the game activity is paused while the
		// preferences activity is built from that intent, edited and finished, then resumed.
		host.tapMenu(1);
		Intent intent = shadowOf(host.activity).getNextStartedActivity();
		host.controller.pause();
		PuyoPreference settings = Robolectric.buildActivity(PuyoPreference.class, intent).setup().get();
		((ListPreference) settings.findPreference("listLinkPref")).setValue("2");
		((ListPreference) settings.findPreference("listSpeedPref")).setValue("3");
		((ListPreference) settings.findPreference("listBubblePref")).setValue("1");
		((CheckBoxPreference) settings.findPreference("useVirtualKey")).setChecked(false);
		((EditTextPreference) settings.findPreference("editUserName")).setText("Ann");
		settings.finish();
		host.controller.resume();

		// The new settings show in the next game: level 3 and the name entered.
		host.tapMenu(0);
		host.untilPair();
		PuyoPlayer player = host.player();
		assertEquals(3, player.getLevel());
		assertEquals("Ann", player.name());
		// The board and the current pair are changed only between two MENU presses, while the game
		// is paused, so the game does not move them while they are being set.
		host.key(KeyEvent.KEYCODE_MENU);
		player.getMapCell(0, 13).mColor = PuyoConst.COLOR_RED;
		player.setCellNow(new PuyoCell[] {new PuyoCell(1, 0), new PuyoCell(1, 0)});
		host.key(KeyEvent.KEYCODE_MENU);
		host.run(100);
		int red = Color.rgb(220, 40, 40);
		Bitmap frame = host.frame();
		// With the bubble setting at 1, a cell is filled at its middle but not near its corner.
		assertEquals("a shape's middle", red, frame.getPixel(304 + 16, 408 + 16));
		assertNotEquals("a shape's corner", red, frame.getPixel(304 + 6, 408 + 6));
		// With the virtual keys turned off, the on-screen pad's colour is absent.
		assertNotEquals("no on-screen pad", Color.rgb(110, 110, 130), frame.getPixel(30, 300));
		// With the link setting at 2, the run must reach a score of 20, which the test names as
		// two joined bubbles removed.
		host.runUntil("two joined bubbles removed", 10000, () -> player.getScore() == 20);
	}

	@Test
	public void quitEndsTheActivity() {
		host.untilMenu();
		host.tapMenu(4);
		// Row 4 finishes the game activity directly.
		assertTrue(host.activity.isFinishing());
	}

	@Test
	public void backLeavesAPausedGameAndTheNextGameTakesKeys() {
		host.newGame();
		host.key(KeyEvent.KEYCODE_MENU);
		host.key(KeyEvent.KEYCODE_BACK);
		assertTrue(host.activity.isFinishing());
		// The test replaces the host with a new one, and that is the one the shared @After closes;
		// the new game must still take keys after the first activity has gone.
		host.close();
		host = new GameHost();
		host.newGame();
		int x = host.player().getX1();
		host.key(KeyEvent.KEYCODE_A);
		assertEquals(x - 1, host.player().getX1());
	}

	@Test
	public void howToPlayOpensAndBackReturnsToAMenuThatTakesTaps() {
		host.untilMenu();
		// Row 3 starts HowToPlayActivity, whose layout must hold the tip03 text exactly once.
		host.tapMenu(3);
		Intent intent = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(HowToPlayActivity.class.getName(), intent.getComponent().getClassName());
		host.controller.pause();
		HowToPlayActivity howTo = Robolectric.buildActivity(HowToPlayActivity.class, intent).setup().get();
		ArrayList<View> tips = new ArrayList<>();
		howTo.getWindow().getDecorView().findViewsWithText(tips, howTo.getString(R.string.tip03), View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, tips.size());
		howTo.onBackPressed();
		assertTrue(howTo.isFinishing());
		host.controller.resume();
		// A quickTap recycles each event right after it is dispatched; row 2 must still open
		// Top10Activity, which shows that the menu takes taps again after the return.
		host.quickTap(GameHost.MENU_X, GameHost.menuY(2));
		intent = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Top10Activity.class.getName(), intent.getComponent().getClassName());
	}
}
