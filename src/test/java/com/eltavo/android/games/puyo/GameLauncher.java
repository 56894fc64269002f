package com.eltavo.android.games.puyo;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;

/**
 * Starts the game under Robolectric as a player's device would, lets it run for
 * -Drun.millis (by default until the main menu is up) and writes the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = ShadowGameSurface.class)
public class GameLauncher {
	@Test
	public void run() throws Exception {
		GameHost host = new GameHost();
		host.run(Long.getLong("run.millis", 6000));
		Bitmap frame = host.frame();
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		host.close();
		System.out.println("Wrote target/screen.png");
	}
}
