/*
 * Robolectric tests for the decoration layer, built straight onto a fresh GameScene instead of
 * playing the cooking steps. The instance initializer adds a DecorationLayer. The helpers find its
 * two MKListViews by order, tap a category and a grid item, and search children by texture path or
 * label text. The tests cover placing toppings and drinks, each category's grid and locks, buying
 * a locked item, the reset dialog and GameScene's layer stack.
 */
package com.zalranex.android_make_pancakekf;

import static org.junit.Assert.*;

import com.android.vending.billing.PlayStore;
import com.make.framework.app.base.BaseActivity;
import com.make.framework.app.iap.InAppBilling;
import com.make.framework.layers.BaseLayer;
import com.make.framework.scene.GameScene;
import com.make.framework.scene.ShopScene;
import com.make.framework.widget.MKListView;
import com.prilenix.android_makerpancakeml.layers.DecorationLayer;
import com.prilenix.android_makerpancakeml.layers.EatLayer;
import com.prilenix.android_makerpancakeml.layers.OperateLayer;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Decorating (category list, item grid and locks, reset, next to the eat screen). */
@RunWith(RobolectricTestRunner.class)
public class DecorationTest {
	static final String I = "images/ingredients/", U = "images/ui/";
	final Game g = new Game();
	final OperateLayer op = new OperateLayer();
	final GameScene scene = new GameScene(op);
	final DecorationLayer d = new DecorationLayer();

	{ // as the start button and BaseOperateLayer's last step hand it on
		op.setGameScene(scene);
		BaseActivity.changeScene(scene);
		d.setGameScene(scene);
		// The true flag destroys the layer being replaced, as the last test shows.
		scene.addLayer(d, true);
	}

	/** 0: the category list, 1: the grid. */
	MKListView list(int i) {
		// i counts down over MKListView children only, so other children between the lists do not
		// shift the index.
		for (Node c : d.getChildren())
			if (c instanceof MKListView && i-- == 0)
				return (MKListView) c;
		throw new AssertionError();
	}

	/** Taps category c, then grid item (if >= 0), dragged into view. */
	void pick(int c, int item) {
		g.tap(list(0).getChildren().get(c));
		// Items past index 2 are off screen, so the grid is first dragged from its first cell to y
		// 375 + 120 * (item - 1), e.g. 1935 for item 14.
		if (item > 2)
			g.drag(list(1).getChildren().get(0), 200, 375 + 120 * (item - 1), 5);
		// A negative item taps the category only.
		if (item >= 0)
			g.tap(list(1).getChildren().get(item));
	}

	String face(int i) {
		return ((Sprite) list(0).getChildren().get(i)).getTexture().getPath();
	}

	Sprite box() {
		return Game.find(d, U + "transparent.png");
	}

	static Sprite child(Node n, String path) {
		for (Node c : n.getChildren())
			if (c instanceof Sprite && path.equals(((Sprite) c).getTexture().getPath()))
				return (Sprite) c;
		return null;
	}

	boolean says(Node n, int id) {
		// ORs in the result of every descendant, so a matching Label anywhere below n counts.
		boolean b = n instanceof Label && g.activity.getString(id).equals(((Label) n).getText());
		for (Node c : n.getChildren())
			b |= says(c, id);
		return b;
	}

	@Test
	public void decoratesIntoTheEatScreenAndBack() {
		pick(0, 0);
		// Cream goes into the transparent box at y 250, and choosing an item closes the grid.
		assertEquals(250, child(box(), I + "cream/cream0.png").getPositionY(), 0);
		assertFalse("grid closes", list(1).isVisible());
		pick(4, 1);
		// Drinks go on the layer itself, not in the box, at y 180.
		assertEquals(180, child(d, I + "drinks/drinks1.png").getPositionY(), 0);
		pick(2, -1);
		Application.isShowedAds = false;
		g.tapImage(U + "ui02_btn_next.png");
		// Next requests the interstitial and puts an EatLayer on the same scene, hiding the
		// decoration layer instead of removing it.
		assertTrue("interstitial requested", Application.isShowedAds);
		assertSame(scene, g.scene());
		assertTrue(g.layer() instanceof EatLayer);
		assertFalse(d.isVisible());
		g.tapImage(U + "ui02_btn_back_.png");
		// Back from eating brings back the same DecorationLayer, toppings included.
		assertSame(d, g.layer());
		assertFalse("onRemoved closed the grid", list(1).isVisible());
		assertNotNull("the toppings come back", child(box(), I + "cream/cream0.png"));
		pick(1, -1); // plays the select sound onReAdd made again
		assertTrue(list(1).isVisible());
	}

	@Test
	public void listFacesGridItemsAndLocksPerCategory() {
		String[] names = {"cream", "syrups", "extras", "fruit", "drinks"};
		// counts and free line up with names, e.g. drinks has 16 items, of which 0 to 7 are free
		// and 8 to 15 locked.
		int[] counts = {12, 8, 10, 12, 16}, free = {6, 4, 5, 6, 8};
		for (int c = 0; c < 5; c++) {
			pick(c, -1);
			for (int i = 0; i < 5; i++)
				assertEquals((i == c ? Application.lvChooseItem : Application.listItems)[i], face(i));
			assertNotNull(g.image(U + "gridview_bg.png"));
			assertEquals(counts[c], list(1).getChildren().size());
			for (int i = 0; i < counts[c]; i++) {
				Node cell = list(1).getChildren().get(i);
				assertNotNull(child(cell, I + names[c] + "/" + names[c] + i + ".png"));
				assertEquals(names[c] + i, i >= free[c], child(cell, U + "lock.png") != null);
			}
		}
		// Tapping the open category again closes the grid and its background and restores its
		// normal face.
		pick(4, -1);
		assertFalse(list(1).isVisible());
		assertNull(Game.find(d, U + "gridview_bg.png"));
		assertEquals(Application.listItems[4], face(4));
	}

	@Test
	public void lockedItemOpensTheShopUntilItsPackageIsOwned() {
		// Drinks item 14 is at or past the free count of 8, so it opens the shop instead of
		// placing a drink.
		pick(4, 14);
		assertTrue(g.scene() instanceof ShopScene);
		PlayStore.grant("com.zalranex.android_make_pancakekf.moredrinks");
		InAppBilling.getInstance().restore(false);
		g.back();
		assertSame(d, g.layer());
		// Owning the package does not place the drink by itself; a second pick does, at y 195
		// instead of 180.
		assertNull(child(d, I + "drinks/drinks14.png"));
		pick(4, 14);
		assertEquals("above 13 sits higher", 195, child(d, I + "drinks/drinks14.png").getPositionY(), 0);
	}

	@Test
	public void resetDialogOkClearsCancelKeepsAndBackAsksToRestart() {
		pick(0, 0);
		pick(4, 0);
		Sprite pancake = child(box(), I + "pancake_1.png");
		g.tapImage(U + "ui02_btn_reset.png");
		assertTrue(says(g.dialog(), R.string.reset_message));
		g.tapImage("images/homeUI/btn_no.png");
		assertNull(g.dialog());
		assertNotNull(child(box(), I + "cream/cream0.png"));
		assertNotNull(child(d, I + "drinks/drinks0.png"));
		g.tapImage(U + "ui02_btn_reset.png");
		g.tapImage("images/homeUI/btn_yes.png");
		assertNull(g.dialog());
		// After yes the box holds one child, a new pancake sprite, and the drink is gone.
		assertEquals(1, box().getChildren().size());
		assertNotSame(pancake, child(box(), I + "pancake_1.png"));
		assertNull(child(d, I + "drinks/drinks0.png"));
		g.back();
		assertTrue(says(g.dialog(), R.string.restart_message));
	}

	@Test
	public void gameSceneAddLayerDestroysOrHidesAndPreLayerKeepsTheLast() {
		BaseLayer a = new BaseLayer(), b = new BaseLayer();
		a.addChild(new Node());
		// Adding a with true removes d from the scene and empties d's children.
		scene.addLayer(a, true);
		assertFalse(scene.getChildren().contains(d));
		assertTrue(d.getChildren().isEmpty());
		// false only hides a and makes b the running layer.
		scene.addLayer(b, false);
		assertFalse(a.isVisible());
		assertSame(b, scene.getRunningLayer());
		// The first preLayer drops b and shows a again with its child; the second does not go past
		// a, the last layer left.
		scene.preLayer();
		scene.preLayer();
		assertSame(a, scene.getRunningLayer());
		assertTrue(a.isVisible());
		assertEquals(1, a.getChildren().size());
		assertFalse(scene.getChildren().contains(b));
	}
}
