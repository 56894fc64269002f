package com.eltavo.android.games.puyo;

import android.graphics.Bitmap;

import org.junit.Test;

import java.io.FileOutputStream;

/**
 * Starts the game under Robolectric as a player's device would, lets it run for
 * -Drun.millis (by default until the main menu is up) and writes the screen to target/screen.png.
 */
public class GameLauncher extends HostedGame {
	@Test
	public void run() throws Exception {
		host.run(Long.getLong("run.millis", 6000));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			host.frame().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Wrote target/screen.png");
	}
}
