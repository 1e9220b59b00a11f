// Stand-in for the WiEngine game engine (not rebuilt): a progress bar node holding a value.
package com.wiyun.engine.nodes;

/** Size from the bar; the given sprites are centred children (nulls skipped). */
public class Slider extends Node {
	private float value;

	protected Slider(Sprite bg, Sprite bar, Sprite thumb, boolean vertical) {
		if (bar != null) setContentSize(bar.getWidth(), bar.getHeight());
		Sprite[] parts = {bg, bar, thumb};
		for (int i = 0; i < parts.length; i++) {
			if (parts[i] == null) continue;
			parts[i].setAnchor(0.5f, 0.5f);
			parts[i].setPosition(getWidth() / 2, getHeight() / 2);
			addChild(parts[i], i);
		}
	}

	public static Slider make(Sprite bg, Sprite bar, Sprite thumb, boolean vertical) {
		return new Slider(bg, bar, thumb, vertical);
	}

	/** Ignored: only the value is kept. */
	public void setMax(float max) {
	}

	public void setValue(float value) {
		this.value = value;
	}

	public float getValue() {
		return value;
	}
}
