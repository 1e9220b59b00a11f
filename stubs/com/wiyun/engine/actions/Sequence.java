// Stand-in for the WiEngine game engine (not rebuilt): runs actions one after another.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

/** When one action ends, the next starts and steps in the same tick (instant ones complete at once). */
public class Sequence extends Action {
	private final Action[] actions;
	private int index;

	protected Sequence(Action... actions) {
		this.actions = actions == null ? new Action[0] : actions.clone();
	}

	public static Sequence make(Action... actions) {
		return new Sequence(actions);
	}

	@Override
	public void start(Node target) {
		index = 0;
		super.start(target);
		if (actions.length == 0) done = true;
		else actions[0].start(target);
	}

	@Override
	public void step(float dt) {
		while (running && !done) {
			Action cur = actions[index];
			cur.step(dt);
			if (!running || !cur.isDone()) return;
			cur.stop();
			if (!running) return;
			if (++index >= actions.length) {
				done = true;
				return;
			}
			actions[index].start(target);
			dt = 0;
		}
	}

	@Override
	protected void stopped() {
		if (index < actions.length) actions[index].stop();
	}
}
