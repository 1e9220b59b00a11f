/*
 * Robolectric tests that walk the cooking flow with simulated drags, taps and idle ticks on the
 * Game helper. They cover starting from home, the four steps through to the decoration layer, the
 * sugar-before-flour rule in step two, and the back dialog. The helpers resolve image names under
 * images/ingredients/ and check that the next button is on screen before tapping it.
 */
package com.zalranex.android_make_pancakekf;

import static org.junit.Assert.*;

import com.make.framework.audio.Music;
import com.make.framework.scene.HomeScene;
import com.prilenix.android_makerpancakeml.layers.DecorationLayer;
import com.prilenix.android_makerpancakeml.layers.OperateLayer;
import com.prilenix.android_makerpancakeml.step_layers.Step02;
import com.prilenix.android_makerpancakeml.step_layers.Step04;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Start, the four steps by touch and time, next button, into decoration. */
@RunWith(RobolectricTestRunner.class)
public class CookingTest {
	static final String I = "images/ingredients/", NEXT = "images/ui/ui02_btn_next.png";
	final Game g = new Game();

	Sprite img(String pic) {
		return g.image(I + pic);
	}

	void drag(String pic, float x, float y, int moves) {
		// moves is passed to Game.drag; the whisk drags below show that its size decides whether a
		// stirring step finishes.
		g.drag(img(pic), x, y, moves);
	}

	boolean shown(String path) {
		return Game.find(g.scene(), path) != null;
	}

	void next() {
		// Fails here if the next button is not on screen, before any tap is attempted.
		assertTrue(shown(NEXT));
		g.tapImage(NEXT);
	}

	void start() {
		g.tapImage("images/homeUI/ui01_btn_start.png");
		assertTrue(g.layer() instanceof OperateLayer);
	}

	@Test
	public void cooksFourStepsIntoDecoration() throws Exception {
		start();
		// An egg dropped at (700, 400), away from the bowl, is back at x 580 after 300 ticks.
		drag("egg.png", 700, 400, 4);
		g.idle(300);
		Sprite egg = img("egg.png");
		assertEquals(580, egg.getPositionX(), 0.1);
		for (String p : new String[] {"dish1_butters.png", "dish1_butter.png", "egg1.png", "egg2.png"})
			drag(p, 400, 135, 4);
		// The milk cup stays hidden until the egg itself has also been dropped into the bowl.
		assertFalse(shown(I + "milk_cup1.png"));
		drag("egg.png", 400, 135, 4);
		drag("milk_cup1.png", 400, 135, 4);
		g.idle(1600);
		// 44 whisk moves leave the step unfinished; one more move completes it and shows the next
		// button.
		drag("whisk.png", 500, 300, 44);
		assertFalse(shown(NEXT));
		drag("whisk.png", 450, 250, 1);
		next();
		drag("sugar_bowl.png", 400, 135, 4);
		drag("flour.png", 400, 135, 4);
		g.idle(1700);
		drag("strainer-sifter2.png", 370, 420, 20);
		next();
		drag("stir1_bowl.png", 550, 135, 4);
		g.idle(2400);
		drag("whisk.png", 450, 300, 30);
		next();
		// Turns the stove on; each round then drops butter3, butter2, butter1 and finally butter
		// (i from 0 to 3), pours with the spoon, waits, flips and serves, and only the fourth
		// round shows next.
		g.tapImage("images/ui/ui02_button_off.png");
		g.idle(2100);
		for (int i = 0; i < 4; i++) {
			drag("butter" + (i < 3 ? 3 - i : "") + ".png", 400, 250, 4);
			if (i == 0) {
				// Reads Step04's private music by reflection to check that the sizzle pauses and
				// resumes with the activity.
				Node step = g.layer().getChildren().stream().filter(n -> n instanceof Step04).findFirst().get();
				java.lang.reflect.Field f = Step04.class.getDeclaredField("music");
				f.setAccessible(true);
				Music sizzle = (Music) f.get(step);
				assertTrue(sizzle.isPlaying());
				g.controller.pause();
				assertTrue(sizzle.isPause());
				g.controller.resume();
				assertTrue(sizzle.isPlaying());
			}
			g.idle(2500);
			drag("spoon1.png", 400, 250, 4);
			g.idle(4100);
			drag("spatula.png", 400, 290, 3);
			drag("spatula1.png", 100, 300, 4);
			assertEquals(i == 3, shown(NEXT));
		}
		next();
		assertTrue(g.layer() instanceof DecorationLayer);
	}

	@Test
	public void flourWaitsForSugar() {
		start();
		OperateLayer op = (OperateLayer) g.layer();
		// Skips playing step one by passing a Step02 to onStepEnd, after which a next button is
		// expected.
		op.onStepEnd(new Step02(op));
		next();
		drag("flour.png", 400, 135, 4);
		// Flour dropped before sugar, with sugar missing the bowl at (600, 400), is back at x 656
		// and brings no sifter; once sugar lands, flour brings the sifter.
		drag("sugar_bowl.png", 600, 400, 4);
		g.idle(300);
		drag("flour.png", 400, 135, 4);
		g.idle(1700);
		assertEquals(656, img("flour.png").getPositionX(), 0.1);
		assertFalse(shown(I + "strainer-sifter2.png"));
		drag("sugar_bowl.png", 400, 135, 4);
		drag("flour.png", 400, 135, 4);
		g.idle(1700);
		assertTrue(shown(I + "strainer-sifter2.png"));
	}

	@Test
	public void backOpensRestartDialogWhoseYesReturnsHome() {
		start();
		// Back while cooking opens a dialog; no only closes it, while yes closes it and returns
		// home.
		g.back();
		g.tapImage("images/homeUI/btn_no.png");
		assertNull(g.dialog());
		g.back();
		g.tapImage("images/homeUI/btn_yes.png");
		assertNull(g.dialog());
		assertTrue(g.scene() instanceof HomeScene);
	}
}
