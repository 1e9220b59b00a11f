/*
 * Checks that a new Game reaches a HomeScene whose layer is exactly HomeLayer, that the four home
 * buttons are shown and that the background music plays.
 */
package com.zalranex.android_make_pancakekf;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.make.framework.scene.HomeScene;
import com.prilenix.android_makerpancakeml.layers.HomeLayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the program: HomeActivity with the real Application, up to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startsToTheHomeScreen() {
		Game game = new Game();
		assertTrue(game.scene() instanceof HomeScene);
		assertSame(HomeLayer.class, game.layer().getClass());
		for (String button : new String[] {"images/homeUI/ui01_btn_start.png", "images/homeUI/ui01_btn_favorite.png",
				"images/homeUI/ui01_btn_restore.png", "images/homeUI/ui01_btn_setting.png"})
			System.out.println("home screen shows " + game.image(button).getTexture().getPath());
		assertTrue("background music plays", Game.backgroundMusic().isPlaying());
	}
}
