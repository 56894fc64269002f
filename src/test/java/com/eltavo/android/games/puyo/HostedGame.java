package com.eltavo.android.games.puyo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Each test gets the game started on an 800x480 landscape screen, and stops it after. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = ShadowGameSurface.class)
public abstract class HostedGame {
	protected GameHost host;

	@Before
	public void startGame() {
		host = new GameHost();
	}

	@After
	public void stopGame() {
		host.close();
	}
}
