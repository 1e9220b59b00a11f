// Stand-in for the WiEngine game engine (not rebuilt): a rectangle (x, y = lower-left corner).
package com.wiyun.engine.types;

public class WYRect {
	public float x, y, width, height;

	public WYRect(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public static WYRect make(float x, float y, float width, float height) {
		return new WYRect(x, y, width, height);
	}

	/** Edges included. */
	public boolean containsPoint(float px, float py) {
		return px >= x && px <= x + width && py >= y && py <= y + height;
	}
}
