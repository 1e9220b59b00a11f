/*
 * Checks MKRectLimitSprite touch behaviour on sprites added to the running scene. The test is
 * itself the listener: it logs "d" or "u" plus the tag on down and up, and keeps the latest move
 * count. check compares the log and the position, then clears the log, so each check covers only
 * the events since the one before.
 */
package com.zalranex.android_make_pancakekf;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import com.make.framework.sprtite.extend.MKRectLimitSprite;
import com.make.framework.sprtite.extend.MKSprite;
import com.make.framework.sprtite.extend.OnMKSpriteTouchListener;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the cooking steps rest on, on small trees in the running scene, touched through the view. */
@RunWith(RobolectricTestRunner.class)
public class TouchRulesTest implements OnMKSpriteTouchListener {
	final Game g = new Game();
	final StringBuilder log = new StringBuilder();
	int moves;

	public void onClickDownSprite(MKSprite s, int tag, MotionEvent e) {
		log.append("d" + tag);
	}

	public void onMoveSprite(MKSprite s, int tag, int count, MotionEvent e) {
		moves = count;
	}

	public void onClickUpSprite(MKSprite s, int tag, MotionEvent e) {
		log.append("u" + tag);
	}

	<T extends MKSprite> T add(T s, Node parent, int tag, float x, float y) {
		s.setTag(tag);
		s.setPosition(x, y);
		s.setOnMKSpriteTouchListener(this);
		s.setBringToFront(false);
		parent.addChild(s, 100);
		return s;
	}

	static Texture2D egg() {
		return Texture2D.make("images/ingredients/egg.png");
	}

	void check(String events, Node n, float x, float y) {
		assertEquals(events, log.toString());
		assertEquals(x, n.getPositionX(), 0.1);
		assertEquals(y, n.getPositionY(), 0.1);
		log.setLength(0);
	}

	@Test
	public void dropTargetInWorldSpaceAndCountedMoves() {
		Node box = new Node();
		box.setPosition(100, 100);
		g.scene().addChild(box, 100);
		// The limit rectangle is in world space, while the sprite sits inside box at (100, 100),
		// so local (50, 50) is world (150, 150).
		MKRectLimitSprite t = add(new MKRectLimitSprite(egg(), WYRect.make(400, 300, 100, 100), true), box, 1, 50, 50);
		t.savePosition();
		g.drag(t, 600, 350, 3);
		g.idle(300);
		// The release at world (600, 350) falls outside x 400..500, so no up event is logged and
		// after 300 ms the sprite is back at its saved (50, 50).
		check("d1", t, 50, 50);
		g.drag(t, 450, 350, 3);
		// The release at (450, 350) falls inside, so the up is logged and the sprite stays there:
		// local (350, 250) once box's offset is taken off.
		check("d1u1", t, 350, 250);

		MKRectLimitSprite w = add(new MKRectLimitSprite(egg(), WYRect.make(0, 0, 300, 300), false), g.scene(), 2, 200, 200);
		w.setMovefrequency(20);
		g.drag(w, 100, 200, 10);
		// With a move frequency of 20, ten moves count as 5; the next one-move drag raises it to
		// 6, so the count carries over between drags.
		assertEquals(5, moves);
		g.drag(w, 700, 450, 1);
		assertEquals(6, moves);
		// Both drags of w log a down and an up, and the drop at (700, 450) leaves it at (300,
		// 300), the upper corner of its 0..300 rectangle.
		check("d2u2d2u2", w, 300, 300);
	}
}
