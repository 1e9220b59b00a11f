// Stand-in for the WiEngine game engine (not rebuilt): a full-screen layer node.
package com.wiyun.engine.nodes;

/** 800 x 480; its position is its lower-left corner. */
public class Layer extends Node {
	public Layer() {
		setContentSize(800, 480);
		setRelativeAnchorPoint(false);
	}
}
