// Stand-in for the WiEngine game engine (not rebuilt): a layer with a fill colour (never drawn).
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYColor4B;

public class ColorLayer extends Layer {
	private WYColor4B color;

	/** Transparent black. */
	public ColorLayer() {
		this(new WYColor4B(0, 0, 0, 0));
	}

	public ColorLayer(WYColor4B color) {
		this.color = color;
	}

	public WYColor4B getColor() {
		return color;
	}

	public void setColor(WYColor4B color) {
		this.color = color;
	}
}
