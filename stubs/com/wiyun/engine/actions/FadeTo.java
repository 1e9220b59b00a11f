// Stand-in for the WiEngine game engine (not rebuilt): changes the alpha of the target (and its children).
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class FadeTo extends IntervalAction {
	private final int from, to;
	private final boolean includeChildren;

	protected FadeTo(float duration, int from, int to, boolean includeChildren) {
		super(duration);
		this.from = from;
		this.to = to;
		this.includeChildren = includeChildren;
	}

	public static FadeTo make(float duration, int fromAlpha, int toAlpha, boolean includeChildren) {
		return new FadeTo(duration, fromAlpha, toAlpha, includeChildren);
	}

	@Override
	public void update(float t) {
		setAlpha(target, Math.round(from + (to - from) * t));
	}

	private void setAlpha(Node n, int alpha) {
		n.setAlpha(alpha);
		if (includeChildren) {
			for (Node c : n.getChildren()) setAlpha(c, alpha);
		}
	}
}
