// Stand-in for the WiEngine game engine (not rebuilt): the root node the Director runs.
package com.wiyun.engine.nodes;

/** 800 x 480; its position is its lower-left corner. */
public class Scene extends Node {
	public Scene() {
		setContentSize(800, 480);
		setRelativeAnchorPoint(false);
	}
}
