/*
 * A drag keeps the grab offset. On touch down the sprite stores its position minus the finger's,
 * in parent space, and each move adds that back, so the sprite does not jump under the finger.
 * Listener move reports are thinned by movefrequency, while the sprite itself follows every move.
 * On release or cancel the sprite either reports the release or slides back.
 */
package com.make.framework.sprtite.extend;

import android.view.MotionEvent;

import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;

/**
 * Follows the finger. {@code rect} (world) is tested against the sprite's world position: target
 * false keeps it inside and reports every release; target true reports a release inside and
 * otherwise slides the sprite back to savePosition()'s spot.
 */
public class MKRectLimitSprite extends MKSprite {
	private static final float SLIDE_BACK_SECONDS = 0.2f;

	private final WYRect rect;
	private final boolean isTarget;
	private float savedX, savedY;
	/**
	 * Sprite position minus finger position, in parent space, taken at touch down.
	 */
	private float offsetX, offsetY;
	/**
	 * Screen point of the last move passed on to the listener; movefrequency distances are
	 * measured from it.
	 */
	private float lastX, lastY;
	private int movefrequency;

	public MKRectLimitSprite(Texture2D texture, WYRect rect, boolean isTarget) {
		super(texture);
		this.rect = rect;
		this.isTarget = isTarget;
	}

	public void savePosition() {
		savedX = getPositionX();
		savedY = getPositionY();
	}

	/** Distance the finger must travel between two counted moves; 0 (default) = every move. */
	public void setMovefrequency(int movefrequency) {
		this.movefrequency = movefrequency;
	}

	private WYPoint toParent(float wx, float wy) {
		Node p = getParent();
		return p == null ? WYPoint.make(wx, wy) : p.convertToNodeSpace(wx, wy);
	}

	private WYPoint toWorld(float x, float y) {
		Node p = getParent();
		return p == null ? WYPoint.make(x, y) : p.convertToWorldSpace(x, y);
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		// Unlike MKSprite, it takes the touch even without a listener, so it can be dragged with
		// none set.
		if (!hitTest(event.getX(), event.getY()))
			return false;
		toFront();
		WYPoint p = toParent(event.getX(), event.getY());
		offsetX = getPositionX() - p.x;
		offsetY = getPositionY() - p.y;
		lastX = event.getX();
		lastY = event.getY();
		if (listener != null)
			listener.onClickDownSprite(this, getTag(), event);
		return true;
	}

	@Override
	public boolean wyTouchesMoved(MotionEvent event) {
		WYPoint p = toParent(event.getX(), event.getY());
		float x = p.x + offsetX, y = p.y + offsetY;
		// Clamping happens in world space. The wanted position goes to world space, is pinned to
		// the rect's edges, and goes back to parent space. Example: with rect x 100 and width 200,
		// a wanted world x of 350 becomes 300.
		if (!isTarget && rect != null) {
			WYPoint w = toWorld(x, y);
			float wx = Math.max(rect.x, Math.min(rect.x + rect.width, w.x));
			float wy = Math.max(rect.y, Math.min(rect.y + rect.height, w.y));
			WYPoint back = toParent(wx, wy);
			x = back.x;
			y = back.y;
		}
		setPosition(x, y);
		float dx = event.getX() - lastX, dy = event.getY() - lastY;
		// Squared distances avoid a square root. With movefrequency 10, a move of dx 6, dy 8
		// (36+64=100) counts, while dx 6, dy 7 (85) does not.
		if (movefrequency <= 0 || dx * dx + dy * dy >= (float) movefrequency * movefrequency) {
			lastX = event.getX();
			lastY = event.getY();
			// The position is already set above; super only counts the move and calls the
			// listener.
			super.wyTouchesMoved(event);
		}
		return true;
	}

	@Override
	public boolean wyTouchesEnded(MotionEvent event) {
		if (isTarget) {
			WYPoint w = toWorld(getPositionX(), getPositionY());
			// A target with no rect always slides back and never reports the release.
			if (rect == null || !rect.containsPoint(w.x, w.y)) {
				slideBack();
				return true;
			}
		}
		return super.wyTouchesEnded(event);
	}

	@Override
	public boolean wyTouchesCancelled(MotionEvent event) {
		// A cancelled target slides back without reporting; a non-target reports the cancel as a
		// release.
		if (!isTarget)
			return wyTouchesEnded(event);
		slideBack();
		return true;
	}

	private void slideBack() {
		// Slides from the current position. savedX and savedY stay 0,0 unless savePosition was
		// called.
		runAction(MoveTo.make(SLIDE_BACK_SECONDS, getPositionX(), getPositionY(), savedX, savedY));
	}
}
