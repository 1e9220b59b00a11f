/*
 * Robolectric tests for the favorites screen opened from the home button. Pictures are written
 * straight into filesDir/favorites, and the screen's private delete sound is swapped for a
 * SoundPool sound the shadow can record. Assertions read world-space centres and dialog label
 * text. They check that the page for 2000.png is centred first, that a drag scales the page and
 * snaps to the other picture, that delete removes the shown file only after yes, that the sound
 * follows the setting, and that back returns home.
 */
package com.zalranex.android_make_pancakekf;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.media.SoundPool;
import com.make.framework.audio.Sound;
import com.make.framework.scene.FavoriteScene;
import com.make.framework.scene.HomeScene;
import com.prilenix.android_makerpancakeml.layers.FavoriteLayer;
import com.wiyun.engine.nodes.*;
import java.io.*;
import java.lang.reflect.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Favorites from the home screen's favorite button: pages, drag and snap, delete, back. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
	static final String FAV = "images/homeUI/ui01_btn_favorite.png", DEL = "images/homeUI/ui02_btn_close.png",
			YES = "images/homeUI/btn_yes.png", NO = "images/homeUI/btn_no.png", BACK = "images/homeUI/ui02_btn_back.png";

	@Test
	public void picturesShowAsPagesDragSnapsAndDeleteRemovesTheShownOne() throws Exception {
		Game g = new Game();
		String old = save(g, "1000.png"), recent = save(g, "2000.png");
		g.tapImage(FAV);
		assertTrue(g.scene() instanceof FavoriteScene);
		SoundPool pool = hookDeleteSound(g);
		// The picture saved as 2000.png is centred at x 400 when the screen opens.
		assertEquals(400, centreX(g.image(recent)), 1);
		Field cache = FavoriteLayer.class.getDeclaredField("cache");
		cache.setAccessible(true);
		// The delete button, the back button and the picture's frame must each have their texture
		// in the layer's private cache list.
		for (Sprite s : new Sprite[] {g.image(DEL), g.image(BACK), (Sprite) g.image(recent).getParent()})
			assertTrue("released with the screen", ((java.util.List<?>) cache.get(g.layer())).contains(s.getTexture()));
		// Dragging 50 left hides delete and scales the page to 1.1; moving on to x 150 and
		// releasing snaps the other picture to the centre within 20 ticks.
		g.touch(ACTION_DOWN, 400, 220);
		g.touch(ACTION_MOVE, 350, 220);
		assertNull("delete hidden while dragging", Game.find(g.scene(), DEL));
		assertEquals(1.1f, g.image(recent).getParent().getScale(), .01f);
		g.touch(ACTION_MOVE, 150, 220);
		g.touch(ACTION_UP, 150, 220);
		g.idle(20);
		assertEquals(400, centreX(g.image(old)), 1);
		g.tapImage(DEL);
		// text joins every label with '|' in tree order, so the title and the message must appear
		// next to each other.
		String t = text(g.dialog());
		assertTrue(t, t.contains(g.activity.getString(com.make.framework.R.string.menu_item_delete) + "|"
				+ g.activity.getString(R.string.delete_fav_content)));
		g.tapImage(NO);
		assertNull(g.dialog());
		assertTrue(new File(old).exists());
		g.tapImage(DEL);
		g.tapImage(YES);
		assertFalse(new File(old).exists());
		assertNull(Game.find(g.scene(), old));
		assertEquals(400, centreX(g.image(recent)), 1);
		assertTrue(new File(recent).exists());
		// The delete played the hooked sound recorded as "d".
		assertTrue(shadowOf(pool).wasPathPlayed("d"));
		g.tapImage(BACK);
		assertTrue(g.scene() instanceof HomeScene);
	}

	@Test
	public void withNoPictureLeftDeleteStaysHiddenAndSoundOffIsSilent() throws Exception {
		Game g = new Game();
		// Sound flag 0 turns sound off; commit writes it synchronously before the tap.
		g.activity.getSharedPreferences("voice", 0).edit().putInt("sound", 0).commit();
		g.tapImage(FAV);
		// With no picture saved, the delete button is absent.
		assertNull(Game.find(g.scene(), DEL));
		g.back();
		String only = save(g, "1.png");
		g.tapImage(FAV);
		SoundPool pool = hookDeleteSound(g);
		g.tapImage(DEL);
		g.tapImage(YES);
		assertFalse(new File(only).exists());
		assertFalse(shadowOf(pool).wasPathPlayed("d"));
		assertNull(Game.find(g.scene(), DEL));
	}

	/** Saves a picture where the eat screen's Add To Favorite does; its absolute path. */
	static String save(Game g, String name) throws IOException {
		File f = new File(g.activity.getFilesDir(), "favorites/" + name);
		f.getParentFile().mkdirs();
		try (OutputStream o = new FileOutputStream(f)) {
			// Writes an 80x48 ARGB_8888 bitmap as PNG, which is lossless, so the quality of 100
			// has no effect.
			Bitmap.createBitmap(80, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		return f.getAbsolutePath();
	}

	/** Asset sounds never load on Robolectric: the delete sound becomes one the pool's shadow records as "d". */
	static SoundPool hookDeleteSound(Game g) throws Exception {
		SoundPool pool = new SoundPool(1, 3, 0);
		Constructor<Sound> c = Sound.class.getDeclaredConstructor(SoundPool.class, int.class);
		Field f = FavoriteLayer.class.getDeclaredField("soundDelete");
		c.setAccessible(true);
		f.setAccessible(true);
		// pool.load returns the sound id, which goes with the pool to Sound's private constructor,
		// replacing the layer's soundDelete.
		f.set(g.layer(), c.newInstance(pool, pool.load("d", 1)));
		return pool;
	}

	static float centreX(Node n) {
		// The left edge of the world bounding box plus half its width, e.g. x 340 and width 120
		// give 400.
		return n.getBoundingBoxRelativeToWorld().x + n.getBoundingBoxRelativeToWorld().width / 2;
	}

	static String text(Node n) {
		// Each Label adds its text followed by '|', and a node's children follow it in order.
		String s = n instanceof Label ? ((Label) n).getText() + "|" : "";
		for (Node c : n.getChildren())
			s += text(c);
		return s;
	}
}
