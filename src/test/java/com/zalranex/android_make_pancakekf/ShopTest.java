/*
 * Exercises the shop scene and what each package unlocks. Pressing a package button shows its
 * highlighted face, and releasing it opens a description dialog. Confirming without a granted SKU
 * changes nothing, while confirming a granted one disables that button, frees categories and stops
 * ads. openShop starts from a loaded Game and switches the scene directly.
 */
package com.zalranex.android_make_pancakekf;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;

import com.android.vending.billing.PlayStore;
import com.make.framework.app.base.BaseActivity;
import com.make.framework.app.iap.InAppBilling;
import com.make.framework.scene.HomeScene;
import com.make.framework.scene.ShopScene;
import com.prilenix.android_makerpancakeml.layers.ShopLayer;
import com.wiyun.engine.nodes.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shop, opened the way DecorationLayer.gotoShop does: packages, purchase dialog, store answer, back. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	static final String UI = "images/ui/ui04_btn_", YES = "images/homeUI/btn_yes.png";
	static final String[] PACKS = {"masterpack", "decorations", "suprisepack", "morefruit", "moredrinks"};
	/** In the order of showPacakgeNames from decorations on, the category each package unlocks first. */
	static final String[] CATS = {"cream", "syrups", "extras", "season", "fruit", "drinks"};

	static Game openShop() {
		Game g = new Game();
		// The idle lets the scene change take effect before buttons are looked up.
		BaseActivity.changeScene(new ShopScene(new ShopLayer()));
		g.idle(20);
		return g;
	}

	@Test
	public void packageShowsItsInfoAndAnUnpaidPurchaseChangesNothing() {
		Game g = openShop();
		for (String p : PACKS)
			assertTrue(g.image(UI + p + ".png").getParent().isEnabled());
		Sprite b = g.image(UI + "suprisepack.png");
		// This point lies 20 units inside the lower-left corner of the button's box, so the press
		// lands on the button.
		float x = b.getBoundingBoxRelativeToWorld().x + 20, y = b.getBoundingBoxRelativeToWorld().y + 20;
		g.touch(ACTION_DOWN, x, y);
		assertNotNull(Game.find(g.scene(), UI + "suprisepack_h.png"));
		g.touch(ACTION_UP, x, y);
		g.idle(20);
		String t = FavoritesTest.text(g.dialog());
		// Index 2 of DescribeInfo is the text expected for suprisepack, the third package.
		assertTrue(t, t.contains(g.activity.getResources().getStringArray(R.array.DescribeInfo)[2]));
		g.tapImage(YES);
		assertNull(g.dialog());
		assertTrue(g.image(UI + "suprisepack.png").getParent().isEnabled());
		// The refused purchase leaves season item 4 locked and ads on.
		assertFalse(InAppBilling.getCategory("season").isFree(4));
		assertTrue(InAppBilling.isShowADs());
		g.tapImage("images/homeUI/ui02_btn_back.png");
		assertTrue(g.scene() instanceof HomeScene);
	}

	@Test
	public void grantedPackageIsBoughtItsButtonDisabledAndEverythingFree() {
		Game g = openShop();
		// The grant comes before the tap, so YES completes the purchase.
		PlayStore.grant(sku(PACKS[0]));
		g.tapImage(UI + "masterpack.png");
		g.tapImage(YES);
		assertFalse(g.image(UI + "masterpack.png").getParent().isEnabled());
		assertTrue(g.image(UI + "decorations.png").getParent().isEnabled());
		for (String c : CATS)
			assertTrue(c, InAppBilling.getCategory(c).isFree(99));
		assertFalse(InAppBilling.isShowADs());
	}

	@Test
	public void eachPackageUnlocksOnlyItsCategoriesAndAnyStopsAds() {
		new Game();
		assertTrue(InAppBilling.getCategory("season").isFree(3));
		assertTrue(InAppBilling.isShowADs());
		// Buying an SKU that was not granted returns false.
		assertFalse(InAppBilling.getInstance().purchase(sku(PACKS[1])));
		for (int p = 0; p < PACKS.length; p++) {
			if (p > 0) {
				PlayStore.grant(sku(PACKS[p]));
				assertTrue(InAppBilling.getInstance().purchase(sku(PACKS[p])));
			}
			assertEquals(p == 0, InAppBilling.isShowADs());
			for (int c = 0; c < CATS.length; c++)
				assertEquals(PACKS[p] + " " + CATS[c], c < (p == 0 ? 0 : p + 2), InAppBilling.getCategory(CATS[c]).isFree(99));
		}
	}

	static String sku(String pack) {
		return "com.zalranex.android_make_pancakekf." + pack;
	}
}
