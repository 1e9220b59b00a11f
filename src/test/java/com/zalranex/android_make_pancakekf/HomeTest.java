/*
 * Exercises the home screen through HomeActivity and the engine's node tree. The tests cover the
 * buttons appearing only after the icons load, the sound setting switching preferences and music,
 * the restore button depending on the network and on store ownership, and going to favorites and
 * back. Most tests start from a Game, which waits for loading. The first test builds the activity
 * itself, so that it can hold loading back with a latch.
 */
package com.zalranex.android_make_pancakekf;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.vending.billing.PlayStore;
import com.make.framework.app.base.BaseActivity;
import com.make.framework.app.iap.InAppBilling;
import com.make.framework.audio.*;
import com.make.framework.scene.*;
import com.make.framework.util.AsyncTaskFactory;
import com.prilenix.android_makerpancakeml.layers.*;
import com.wiyun.engine.nodes.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Constructor;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The home screen's buttons through HomeActivity, and the rules under them. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	static final String UI = "images/homeUI/", START = UI + "ui01_btn_start.png", RESTORE = UI + "ui01_btn_restore.png",
			ON = UI + "ui01_btn_sound_on.png", OFF = UI + "ui01_btn_sound_off.png",
			SKU = "com.zalranex.android_make_pancakekf.masterpack";

	@Test
	public void homeButtonsShowOnlyOnceAllIconsAreLoaded() throws Exception {
		CountDownLatch hold = new CountDownLatch(1);
		// This task is queued before the activity starts and blocks on the latch for up to 5 s.
		// The assertNull below expects the start button to stay hidden while it blocks.
		AsyncTaskFactory.getNewInstance().addSyncTask(() -> {
			try {
				hold.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
		}, null);
		Robolectric.buildActivity(HomeActivity.class).setup();
		HomeLayer home = (HomeLayer) ((BaseScene) Director.getInstance().getRunningScene()).getRunningLayer();
		shadowOf(getMainLooper()).idle();
		assertNull(Game.find(home, START));
		// Releasing the latch lets loading finish; the loop then idles up to 300 times 10 ms until
		// isLoadUp is set.
		hold.countDown();
		for (int i = 0; i < 300 && !home.isLoadUp; i++) {
			Thread.sleep(10);
			shadowOf(getMainLooper()).idle();
		}
		assertNotNull(Game.find(home, START));
		// Each of the first five list items must be the path of the icon for the category at the
		// same index in currentCategory.
		for (int i = 0; i < 5; i++)
			assertEquals(Application.listItems[i], Application.type_icons.get(Application.currentCategory[i]).getPath());
	}

	@Test
	public void settingTogglesSoundAndBackClosesItThenFinishes() {
		Game g = new Game();
		g.tapImage(UI + "ui01_btn_setting.png");
		// Tapping the "on" face turns sound off. Each getInt default differs from the expected
		// value, so a missing key fails as well.
		g.tapImage(ON);
		assertEquals(0, prefs(g).getInt("sound", 1));
		assertFalse(Game.backgroundMusic().isPlaying());
		g.tapImage(OFF);
		assertEquals(1, prefs(g).getInt("sound", 0));
		assertTrue(Game.backgroundMusic().isPlaying());
		// The first back only closes the settings; the second one finishes the activity.
		g.back();
		assertNull(Game.find(g.scene(), ON));
		assertFalse(g.activity.isFinishing());
		g.back();
		assertTrue(g.activity.isFinishing());
	}

	@Test
	public void soundPreferenceGatesMusicAndEverySound() throws Exception {
		Game g = new Game();
		SoundPool pool = new SoundPool.Builder().build();
		// Sound is built through its declared constructor, over a pool holding the loaded "eat"
		// path.
		Constructor<Sound> c = Sound.class.getDeclaredConstructor(SoundPool.class, int.class);
		c.setAccessible(true);
		Sound sound = c.newInstance(pool, pool.load("eat", 1));
		Music music = new Audio(g.activity).newMusic("audio/eat.mp3");
		prefs(g).edit().putInt("sound", 0).commit();
		// A pause and resume cycle with sound set to 0 must leave the background music stopped.
		g.controller.pause().resume();
		assertFalse(Game.backgroundMusic().isPlaying());
		BaseActivity.playSound(sound, 1);
		BaseActivity.playMusic(music, false, 1);
		assertFalse(shadowOf(pool).wasPathPlayed("eat") || music.isPlaying());
		// With the key removed, sound counts as on, so both the sound and the music must play.
		prefs(g).edit().remove("sound").commit();
		BaseActivity.playSound(sound, 1);
		BaseActivity.playMusic(music, false, 1);
		assertTrue(shadowOf(pool).wasPathPlayed("eat") && music.isPlaying());
	}

	@Test
	public void restoreWithNetworkRestoresOnlyWhatTheStoreOwns() {
		Game g = new Game();
		// With nothing granted, restore shows no dialog and ads stay on; after the grant, the same
		// tap turns ads off.
		g.tapImage(RESTORE);
		assertNull(g.dialog());
		assertTrue(InAppBilling.isShowADs());
		PlayStore.grant(SKU);
		g.tapImage(RESTORE);
		assertFalse(InAppBilling.isShowADs());
	}

	@Test
	public void restoreWithoutNetworkShowsTheDialogAndRestoresNothing() {
		Game g = new Game();
		PlayStore.grant(SKU);
		ConnectivityManager cm = g.activity.getSystemService(ConnectivityManager.class);
		// Both a missing active network (null) and a disconnected Wi-Fi network count as offline.
		for (NetworkInfo off : new NetworkInfo[] {null, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED)}) {
			shadowOf(cm).setActiveNetworkInfo(off);
			g.tapImage(RESTORE);
			// The dialog's first Label child carries the message.
			Label text = (Label) g.dialog().getChildren().stream().filter(n -> n instanceof Label).findFirst().get();
			assertEquals(g.activity.getString(R.string.str_networkclose), text.getText());
			g.tapImage(UI + "btn_ok.png");
			assertNull(g.dialog());
		}
		// The SKU is granted, yet no offline attempt turned ads off.
		assertTrue(InAppBilling.isShowADs());
	}

	@Test
	public void favoriteOpensFavoritesAndItsBackReturnsHome() {
		Game g = new Game();
		g.tapImage(UI + "ui01_btn_favorite.png");
		assertTrue(g.scene() instanceof FavoriteScene && g.layer() instanceof FavoriteLayer);
		g.tapImage(UI + "ui02_btn_back.png");
		assertTrue(g.scene() instanceof HomeScene);
		// image asserts that the start button is shown again.
		g.image(START);
	}

	static SharedPreferences prefs(Game g) {
		// The sound setting lives in the "voice" preferences, opened with mode 0 (private).
		return g.activity.getSharedPreferences("voice", 0);
	}
}
