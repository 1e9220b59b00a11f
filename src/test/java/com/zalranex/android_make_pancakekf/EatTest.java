/*
 * Robolectric tests for the eat screen, reached without playing: the instance initializer puts a
 * DecorationLayer on a fresh GameScene, places drinks item 0 and taps next, keeping the EatLayer
 * in eat. Helpers count bite marks in the pancake box, read the drink Slider, hold a touch on the
 * cup, read the private drink music by reflection and tap the season picture (tag 100) to read its
 * number. The tests cover bites, draining the drink, seasons and the surprise pack, the share menu
 * with its dialogs and banner, back handling and saving a favorite.
 */
package com.zalranex.android_make_pancakekf;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.android.vending.billing.PlayStore;
import com.make.framework.app.base.BaseActivity;
import com.make.framework.app.iap.InAppBilling;
import com.make.framework.audio.Music;
import com.make.framework.scene.GameScene;
import com.make.framework.scene.HomeScene;
import com.make.framework.scene.ShopScene;
import com.prilenix.android_makerpancakeml.layers.DecorationLayer;
import com.prilenix.android_makerpancakeml.layers.EatLayer;
import com.prilenix.android_makerpancakeml.layers.OperateLayer;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Slider;
import com.wiyun.engine.nodes.Sprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Eating (bites, drink, seasons, the share menu, back and home). */
@RunWith(RobolectricTestRunner.class)
public class EatTest {
	static final String I = "images/ingredients/", U = "images/ui/", BOX = "images/ui/transparent.png";
	final Game g = new Game();
	final OperateLayer op = new OperateLayer();
	final GameScene scene = new GameScene(op);
	final DecorationLayer d = new DecorationLayer();
	EatLayer eat;

	{ // decoration as BaseOperateLayer hands it on, a drink, next
		op.setGameScene(scene);
		BaseActivity.changeScene(scene);
		d.setGameScene(scene);
		scene.addLayer(d, true);
		// Places drinks item 0 without going through the list, so the cup is on screen.
		d.onGridViweItemClick(0, "drinks");
		g.tapImage(U + "ui02_btn_next.png");
		eat = (EatLayer) g.layer();
	}

	int bites() {
		int n = 0;
		// Only eat.png sprites count, so the pancake and other sprites in the box are skipped.
		for (Node c : g.image(BOX).getChildren())
			n += (U + "eat.png").equals(((Sprite) c).getTexture().getPath()) ? 1 : 0;
		return n;
	}

	float drink() {
		// Keeps the value of the last Slider child; -1 means none was found.
		float v = -1;
		for (Node c : eat.getChildren())
			v = c instanceof Slider ? ((Slider) c).getValue() : v;
		return v;
	}

	void hold(int ms) {
		// Presses at (600, 180) on the cup and lets ms ticks pass without releasing.
		g.touch(ACTION_DOWN, 600, 180);
		g.idle(ms);
	}

	Music music() throws Exception {
		java.lang.reflect.Field f = EatLayer.class.getDeclaredField("musicDrink");
		f.setAccessible(true);
		return (Music) f.get(eat);
	}

	/** Taps the season picture; the season then shown. */
	int season() {
		for (Node c : eat.getChildren())
			if (c.getTag() == 100) {
				g.tap(c);
				g.idle(20);
				// The season digit sits 7 characters after the ingredients prefix in the texture
				// path; subtracting '0' gives 0 to 9.
				return ((Sprite) c).getTexture().getPath().charAt(I.length() + 7) - '0';
			}
		return -1;
	}

	boolean surprise() {
		return Game.find(eat, I + "suprise.png") != null;
	}

	/** A shown label with that text. */
	static Label label(Node n, String text) {
		// Searches depth first, never descends into a hidden node and keeps the first match.
		Label l = n.isVisible() && n instanceof Label && text.equals(((Label) n).getText()) ? (Label) n : null;
		for (Node c : n.getChildren())
			l = l != null || !n.isVisible() ? l : label(c, text);
		return l;
	}

	Label says(int id) {
		return label(g.dialog(), g.activity.getString(id));
	}

	/** Opens the menu with the share button and taps its item. */
	void menu(String item) {
		g.tapImage(U + "ui02_btn_share.png");
		g.idle(400);
		if (item != null)
			g.tap(label(eat, item));
		g.idle(400);
	}

	int banner() {
		ViewGroup v = g.activity.findViewById(android.R.id.content);
		// Takes the content view's second child as the banner.
		return v.getChildAt(1).getVisibility();
	}

	@Test
	public void eatsDrinksAndSavesAFavorite() throws Exception {
		// A tap at (300, 160) on the pancake leaves a bite centred there within 1; a tap at (100,
		// 400) off the pancake adds none.
		g.tap(300, 160);
		Sprite bite = Game.find(g.image(BOX), U + "eat.png");
		assertEquals(300, bite.getPositionX(), 1);
		assertEquals(160, bite.getPositionY(), 1);
		g.tap(100, 400);
		assertEquals("no bite off the pancake", 1, bites());
		hold(160);
		assertEquals("one step per tick", 190, drink(), 1);
		assertTrue(music().isPlaying());
		// Releasing freezes the slider and stops the drink music.
		g.touch(ACTION_UP, 600, 180);
		float left = drink();
		g.idle(160);
		assertEquals(left, drink(), 0);
		assertFalse(music().isPlaying());
		menu(null);
		// The open share menu hides the banner, and closing it with back shows the banner again.
		assertEquals(View.GONE, banner());
		g.tap(label(eat, "Add To Favorite"));
		assertNotNull(says(R.string.add_favorite_ok));
		g.back();
		g.idle(400);
		assertEquals(View.VISIBLE, banner());
		g.tapImage(U + "ui02_btn_home.png");
		assertNotNull(says(R.string.restart_message));
		Application.isShowedAds = false;
		g.tapImage("images/homeUI/btn_yes.png");
		assertTrue(g.scene() instanceof HomeScene);
		// Yes on the restart dialog returns home and requests the interstitial.
		assertTrue("interstitial requested", Application.isShowedAds);
		g.tapImage("images/homeUI/ui01_btn_favorite.png");
		// Add To Favorite wrote exactly one file under filesDir/favorites, which the favorites
		// screen shows by its absolute path.
		File[] saved = new File(g.activity.getFilesDir(), "favorites").listFiles();
		assertEquals(1, saved.length);
		assertNotNull(g.image(saved[0].getAbsolutePath()));
	}

	@Test
	public void seasonsCycleAndALockedOneOpensTheSurprise() {
		// Three taps step from season 0 to 3; the fourth lands on a locked season and shows the
		// surprise, and after no the next tap shows 0.
		for (int s = 1; s < 4; s++)
			assertEquals(s, season());
		season();
		assertTrue(surprise());
		g.tapImage(U + "ui02_btn_no.png");
		assertFalse(surprise());
		assertEquals(0, season());
		// Four more taps reach the locked season again, and yes opens the shop.
		for (int s = 1; s < 5; s++)
			season();
		g.tapImage(U + "ui02_btn_yes.png");
		assertTrue(g.scene() instanceof ShopScene);
		PlayStore.grant("com.zalranex.android_make_pancakekf.suprisepack");
		InAppBilling.getInstance().restore(false);
		g.back();
		// With the surprise pack owned, all eight seasons cycle 0 to 7 and wrap to 0 with no
		// surprise.
		for (int s = 0; s < 8; s++)
			assertEquals(s, season());
		assertEquals("wraps after 7", 0, season());
		assertFalse(surprise());
	}

	@Test
	public void drinkDrainsOneStepPerTickUntilEmptyThenTheCupStops() throws Exception {
		hold(160);
		g.touch(ACTION_UP, 600, 180);
		float left = drink();
		hold(160);
		// The second 160-tick hold lowers the slider by about 10 from where the first release left
		// it.
		assertEquals("a second press does not drain twice as fast", left - 10, drink(), 1);
		// 16 * 200 more ticks empty the cup; the music is then null and the glass disabled, so a
		// new hold drains nothing.
		g.idle(16 * 200);
		assertEquals(0, drink(), 0);
		assertNull(music());
		g.touch(ACTION_UP, 600, 180);
		assertFalse(g.image(U + "drinkglass.png").isEnabled());
		hold(160);
		assertEquals(0, drink(), 0);
	}

	@Test
	public void backClosesTheMenuThenTheSurpriseThenAsksToRestart() {
		for (int s = 1; s < 5; s++)
			season();
		// Back unwinds one layer at a time: the menu, then the surprise, and only then the restart
		// dialog.
		menu(null);
		g.back();
		g.idle(400);
		assertNull(label(eat, "Share"));
		assertTrue(surprise());
		g.back();
		assertFalse(surprise());
		assertNull(g.dialog());
		g.back();
		assertNotNull(says(R.string.restart_message));
	}

	@Test
	public void shareAndAlbumReportTheirResults() {
		menu("Share");
		Intent mail = shadowOf(g.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(g.activity.getString(R.string.email_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(g.activity.getString(R.string.email_content), mail.getStringExtra(Intent.EXTRA_TEXT));
		assertNotNull(mail.getParcelableExtra(Intent.EXTRA_STREAM));
		g.tap(300, 160);
		// Taps make no bite while sharing, until 1000 ticks have passed.
		assertEquals("nothing is bitten while sharing", 0, bites());
		g.idle(1000);
		g.tap(300, 160);
		assertEquals(1, bites());
		menu("Add To Album");
		assertNotNull(says(R.string.save_ok));
		g.back();
		// completeOperate with 2 or 3 and false shows save_failed, while the album item showed
		// save_ok.
		eat.completeOperate(2, false);
		assertNotNull(says(R.string.save_failed));
		g.back();
		eat.completeOperate(3, false);
		assertNotNull(says(R.string.save_failed));
	}
}
