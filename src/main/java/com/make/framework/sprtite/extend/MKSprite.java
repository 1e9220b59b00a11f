/*
 * Touch down is claimed only when a listener is set and the point hits the sprite. Each callback
 * passes getTag(), so one listener can serve many sprites. A touch down raises the sprite over its
 * siblings. A cancel is handled exactly like a release.
 */
package com.make.framework.sprtite.extend;

import android.view.MotionEvent;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

/**
 * Reports down inside it, every move and the release to its listener; without one it takes no
 * touches. A touched sprite is raised above its siblings unless setBringToFront(false).
 */
public class MKSprite extends Sprite {
	protected OnMKSpriteTouchListener listener;
	/** Moves counted since the sprite was made. */
	protected int moveCount;
	private boolean bringToFront = true;

	public MKSprite(Texture2D texture) {
		super(texture);
		setTouchEnabled(true);
	}

	public void setOnMKSpriteTouchListener(OnMKSpriteTouchListener listener) {
		this.listener = listener;
	}

	public void setBringToFront(boolean bringToFront) {
		this.bringToFront = bringToFront;
	}

	public void runActionSeq(Action... actions) {
		runAction(Sequence.make(actions));
	}

	public void runActionForever(Action action) {
		runAction(RepeatForever.make(action));
	}

	protected void toFront() {
		Node parent = getParent();
		if (!bringToFront || parent == null)
			return;
		// Takes the highest z among the siblings, itself included. Example: siblings at 0 and 5,
		// with itself at 3, give a reorder to 5.
		int z = getZOrder();
		for (Node n : parent.getChildren())
			z = Math.max(z, n.getZOrder());
		parent.reorderChild(this, z);
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		if (listener == null || !hitTest(event.getX(), event.getY()))
			return false;
		toFront();
		listener.onClickDownSprite(this, getTag(), event);
		return true;
	}

	@Override
	public boolean wyTouchesMoved(MotionEvent event) {
		// The count grows before the listener check, so it also counts moves when no listener is
		// set.
		moveCount++;
		if (listener != null)
			listener.onMoveSprite(this, getTag(), moveCount, event);
		return true;
	}

	@Override
	public boolean wyTouchesEnded(MotionEvent event) {
		if (listener != null)
			listener.onClickUpSprite(this, getTag(), event);
		return true;
	}

	@Override
	public boolean wyTouchesCancelled(MotionEvent event) {
		// A cancel reaches the listener as onClickUpSprite.
		return wyTouchesEnded(event);
	}
}
