/*
 * Covers the end of a game and the top ten: a game is forced to end, the encrypted score list in
 * the shared preferences is read and written, and each of Top10Activity's buttons is checked. The
 * list is stored under "userdata" as repeated "name,score," pairs and kept to ten entries in
 * order. Some tests call PuyoGameStage's private addScore through reflection to add a chosen
 * score. Rows of the table are read as "# NN(name padded):score right-aligned" text, and the new
 * entry is marked by its background.
 */
package com.eltavo.android.games.puyo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.eltavo.android.utils.SecureUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Method;

/** Game over, the encrypted top ten, and Top10Activity's buttons. */
public class HighScoresTest extends HostedGame {
	private SharedPreferences prefs() {
		return host.activity.getSharedPreferences(PuyoConst.PUYOGAME_PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** Saves a score list the way the game does, encrypted under "userdata". */
	private void store(String scores) throws Exception {
		// commit() writes the preferences at once, so the value is in place before the game reads
		// it.
		prefs().edit().putString("userdata", SecureUtils.encryption(host.activity, scores)).commit();
	}

	/** The saved score list, decrypted. */
	private String stored() throws Exception {
		// A missing entry reads as the empty string.
		return SecureUtils.decryption(host.activity, prefs().getString("userdata", ""));
	}

	/** Plays until the pair lands on the spawn cell; returns the Top10Activity the game opens. */
	private Top10Activity gameOver() {
		host.newGame();
		host.key(KeyEvent.KEYCODE_MENU);
		PuyoPlayer player = host.player();
		// Rows 3 to 13 of column 2 are filled with colours 0 and 1 in turn, so no two neighbours
		// in the column match and nothing in it is removed.
		for (int y = 3; y < 14; y++) {
			player.getMapCell(2, y).mColor = y % 2;
		}
		host.key(KeyEvent.KEYCODE_MENU);
		// peekNextStartedActivity only looks; getNextStartedActivity then takes the intent.
		host.runUntil("Top10Activity", 10000, () -> shadowOf(host.activity).peekNextStartedActivity() != null);
		Intent intent = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Top10Activity.class.getName(), intent.getComponent().getClassName());
		host.controller.pause();
		return Robolectric.buildActivity(Top10Activity.class, intent).setup().get();
	}

	private static String row(Top10Activity top10, int i) {
		// Relies on the ten row ids following top01 in order.
		return ((TextView) top10.findViewById(R.id.top01 + i)).getText().toString();
	}

	@Test
	public void scoreJoinsTheTopTenHighlightedAndContinueStartsANewGame() throws Exception {
		StringBuilder saved = new StringBuilder();
		// Ten entries, p9 at 900 down to p1 at 100 and then zed at 0, fill the whole list.
		for (int i = 9; i > 0; i--) saved.append("p").append(i).append(',').append(i * 100).append(',');
		saved.append("zed,0,");
		store(saved.toString());

		Top10Activity top10 = gameOver();

		// A new score of 0 under the name "Player" takes tenth place from zed's equal 0, so the
		// list is unchanged except for that name.
		assertEquals(saved.toString().replace("zed", "Player"), stored());
		assertEquals("# 10(Player    ):          0", row(top10, 9));
		// Only the new tenth row gets the highlight background; the ninth has none.
		assertEquals(Color.argb(180, 200, 200, 255),
				((ColorDrawable) top10.findViewById(R.id.top10).getBackground()).getColor());
		assertNull(top10.findViewById(R.id.top09).getBackground());

		top10.findViewById(R.id.continue_button).performClick();
		assertTrue(top10.isFinishing());
		host.controller.resume();
		// Continue must lead to a new game with a falling pair and the filled column cleared.
		host.runUntil("a new game", 5000, () -> host.board().state() == PuyoGameBoard.STATE_NORMAL
				&& host.player().getCellNow()[0].availiable() && host.player().getMapCell(2, 13).mColor == PuyoConst.COLOR_NONE);
	}

	@Test
	public void topTenKeepsTheTenHighestInOrderAndMarksANameWithAComma() throws Exception {
		// The saved name contains a comma, which is also the list's separator; it must be stored
		// as "Ann B".
		prefs().edit().putString(PuyoConst.PUYOGAME_PREFS_KEY_NAME, "Ann, B").commit();
		host.newGame();
		String saved = "p9,900,p8,800,p7,700,p6,600,p5,500,p4,400,p3,300,p2,200,p1,100,zed,0,";
		store(saved);
		Method addScore = PuyoGameStage.class.getDeclaredMethod("addScore", int.class);
		addScore.setAccessible(true);
		addScore.invoke(host.stage(), 450);
		// 450 enters after p5's 500, and zed's 0 drops off, so the list still holds ten entries.
		String kept = "p9,900,p8,800,p7,700,p6,600,p5,500,Ann B,450,p4,400,p3,300,p2,200,p1,100,";
		assertEquals(kept, stored());
		// Top10Activity marks the row matching the score in its intent, here the sixth.
		Top10Activity top10 = Robolectric.buildActivity(Top10Activity.class, new Intent().putExtra("score", 450)).setup().get();
		assertEquals("# 06(Ann B     ):        450", row(top10, 5));
		assertNotNull(top10.findViewById(R.id.top06).getBackground());
		// 50 is below the tenth score of 100, so the list stays as it was.
		addScore.invoke(host.stage(), 50);
		assertEquals("below the tenth, not kept", kept, stored());
	}

	@Test
	public void backToMenuReturnsToAMenuThatStartsGames() {
		Top10Activity top10 = gameOver();
		top10.findViewById(R.id.menu_button).performClick();
		assertTrue(top10.isFinishing());
		host.controller.resume();
		host.newGame();
	}

	@Test
	public void quitEndsTheGame() {
		Top10Activity top10 = gameOver();
		top10.findViewById(R.id.quit_button).performClick();
		assertTrue(top10.isFinishing());
		assertTrue(host.activity.isFinishing());
	}

	@Test
	public void fromTheMenuThereIsNoContinueAndUnreadableDataGivesPlaceholders() {
		// A value that does not decrypt to a score list must still give ten placeholder rows, not
		// end the activity.
		prefs().edit().putString("userdata", "not a score list").commit();
		host.untilMenu();
		host.tapMenu(2);
		Intent intent = shadowOf(host.activity).getNextStartedActivity();
		assertNotNull(intent);
		Top10Activity top10 = Robolectric.buildActivity(Top10Activity.class, intent).setup().get();
		// Opened from the menu, with no score in the intent, the Continue button is hidden.
		assertEquals(View.GONE, top10.findViewById(R.id.continue_button).getVisibility());
		for (int i = 0; i < 10; i++) {
			assertEquals(String.format("# %02d(player    ):          0", i + 1), row(top10, i));
		}
		assertFalse(top10.isFinishing());
	}
}
