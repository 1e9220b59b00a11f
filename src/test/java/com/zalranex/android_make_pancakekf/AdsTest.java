/*
 * Robolectric tests that drive the game through the Game helper and check the banner and
 * interstitial ads. They cover ad unit ids and banner layout on phone and tablet, when the banner
 * shows across home, cooking and purchases, when isShowedAds is set, and how a loaded banner lifts
 * registered nodes. Several tests first reset the static fields they assert on, such as
 * isShowedAds, PLATFORM and AD_HEIGHT.
 */
package com.zalranex.android_make_pancakekf;

import static org.junit.Assert.*;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.vending.billing.PlayStore;
import com.make.framework.app.base.BaseApplication;
import com.make.framework.app.iap.InAppBilling;
import com.mopub.mobileads.MoPubView;
import com.prilenix.android_makerpancakeml.advertisement.*;
import com.prilenix.android_makerpancakeml.layers.OperateLayer;
import com.wiyun.engine.nodes.Node;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Ads: the banner across screens, the interstitial, and the rules under them. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	@Test
	public void bannerHiddenAtHomeShownWhileCookingHiddenOncePackageOwned() {
		Game g = new Game();
		MoPubView b = banner(g);
		FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) b.getLayoutParams();
		assertEquals(Application.PHONE_ADID, b.getAdUnitId());
		assertEquals(Gravity.BOTTOM | Gravity.CENTER, p.gravity);
		assertEquals(60, p.height);
		// Right after launch the home screen keeps the banner hidden.
		assertEquals(View.GONE, b.getVisibility());
		g.tapImage(HomeTest.START);
		assertTrue(g.layer() instanceof OperateLayer);
		assertEquals(View.VISIBLE, b.getVisibility());
		// On a phone the loaded banner reports AD_HEIGHT 80 even though its layout height is 60.
		assertEquals(80, BaseApplication.AD_HEIGHT);
		// Back while cooking opens the restart dialog, and yes returns home, which hides the
		// banner again.
		g.back();
		g.tapImage("images/homeUI/btn_yes.png");
		assertEquals(View.GONE, b.getVisibility());
		// Granting the package and tapping restore makes it owned, so cooking no longer shows the
		// banner.
		PlayStore.grant(HomeTest.SKU);
		g.tapImage(HomeTest.RESTORE);
		g.tapImage(HomeTest.START);
		assertTrue(g.layer() instanceof OperateLayer);
		assertEquals(View.GONE, b.getVisibility());
	}

	@Test
	public void interstitialShownOnStartAndAgainOnResumeAfterPause() {
		Game g = new Game();
		// Cleared first because the static flag may carry over from earlier activity.
		Application.isShowedAds = false;
		g.idle(100);
		// 100 ticks on the home screen do not request the interstitial; the start tap does.
		assertFalse(Application.isShowedAds);
		assertEquals(Application.FULL_PHONE_ADID, MoPubViewFull.getInstance().getMopubInterstitial().getAdUnitId());
		g.tapImage(HomeTest.START);
		assertTrue(Application.isShowedAds);
		// Pausing clears the flag, and within 20 ticks of resuming the interstitial is requested
		// again.
		g.controller.pause();
		assertFalse(Application.isShowedAds);
		g.controller.resume();
		g.idle(20);
		assertTrue(Application.isShowedAds);
	}

	@Test
	public void showAdOnlyOnPlatforms32And33WhileNoPackageIsOwned() {
		Game g = new Game();
		MoPubView b = banner(g);
		// PLATFORM 7 is neither 32 nor 33, so showAd leaves the banner hidden.
		BaseApplication.PLATFORM = 7;
		MoPubViewManager.getInstance().showAd();
		g.idle(20);
		assertEquals(View.GONE, b.getVisibility());
		BaseApplication.PLATFORM = 33;
		MoPubViewManager.getInstance().showAd();
		assertEquals(View.VISIBLE, b.getVisibility());
		PlayStore.grant("com.zalranex.android_make_pancakekf.moredrinks");
		InAppBilling.getInstance().restore(false);
		for (int platform : new int[] {33, 32}) {
			BaseApplication.PLATFORM = platform;
			// Forcing the banner visible first shows that showAd itself hides it once a package is
			// owned, on both accepted platforms.
			b.setVisibility(View.VISIBLE);
			MoPubViewManager.getInstance().showAd();
			assertEquals(View.GONE, b.getVisibility());
		}
	}

	@Test
	@Config(qualifiers = "xlarge-hdpi")
	public void tabletAdUnitsAndLoadedBannerLiftsRegisteredSpritesByDensity() {
		Game g = new Game();
		MoPubView b = banner(g);
		assertEquals(Application.TABLET_ADID, b.getAdUnitId());
		assertEquals(Application.FULL_TABLET_ADID, MoPubViewFull.getInstance().getMopubInterstitial().getAdUnitId());
		// The tablet banner is 115 high against 60 on a phone.
		assertEquals(115, b.getLayoutParams().height);
		Node n = new Node();
		n.setPosition(10, 20);
		MoPubViewManager m = MoPubViewManager.getInstance();
		m.addNeedChangePositionSprite(n);
		// Zeroed so the assertion below can only pass if the loaded banner sets it.
		BaseApplication.AD_HEIGHT = 0;
		g.layer().showADs();
		m.showAd();
		g.idle(20);
		assertEquals(85, BaseApplication.AD_HEIGHT);
		// The node moves from y 20 to 105, up by the 85 of AD_HEIGHT, and removing it restores y
		// 20.
		assertEquals(105, n.getPositionY(), 0);
		m.removeNeedChangePositionSprite(n);
		assertEquals(20, n.getPositionY(), 0);
	}

	/**
	 * Searches the content view's children for the banner and fails the test when none is a
	 * MoPubView.
	 */
	static MoPubView banner(Game g) {
		ViewGroup c = g.activity.findViewById(android.R.id.content);
		for (int i = 0; i < c.getChildCount(); i++)
			if (c.getChildAt(i) instanceof MoPubView)
				return (MoPubView) c.getChildAt(i);
		throw new AssertionError("no banner");
	}
}
