// Stand-in for the WiEngine game engine (not rebuilt): restarts an action whenever it ends, until stopped.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

/** An instant inner action (e.g. CallFunc) therefore runs once per tick. */
public class RepeatForever extends Action {
	private final Action inner;

	protected RepeatForever(Action inner) {
		this.inner = inner;
	}

	public static RepeatForever make(Action inner) {
		return new RepeatForever(inner);
	}

	@Override
	public void start(Node target) {
		super.start(target);
		inner.start(target);
	}

	@Override
	public void step(float dt) {
		inner.step(dt);
		if (!running || !inner.isDone()) return;
		inner.stop();
		if (running) inner.start(target);
	}

	@Override
	protected void stopped() {
		inner.stop();
	}
}
