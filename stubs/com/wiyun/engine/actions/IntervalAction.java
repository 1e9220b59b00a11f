// Stand-in for the WiEngine game engine (not rebuilt): an action spread over a duration.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

/** Each step calls update(t) with t = elapsed / duration in 0..1, then the onUpdate callback. */
public abstract class IntervalAction extends Action {
	protected final float duration;
	private float elapsed;

	protected IntervalAction(float duration) {
		this.duration = duration;
	}

	@Override
	public void start(Node target) {
		elapsed = 0;
		super.start(target);
	}

	@Override
	public void step(float dt) {
		elapsed += dt;
		float t = duration <= 0 ? 1 : Math.min(1, elapsed / duration);
		update(t);
		if (callback != null) callback.onUpdate(getPointer(), t);
		if (t >= 1) done = true;
	}

	/** Applies progress t (0..1) to the target. */
	public abstract void update(float t);
}
