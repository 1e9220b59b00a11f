// Stand-in for the WiEngine game engine (not rebuilt): frames for Animate.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;

public class Animation {
	private final int id;
	private final float delay;
	private final Texture2D[] frames;

	/** delay: seconds per frame. The frames are copied. */
	public Animation(int id, float delay, Texture2D... frames) {
		this.id = id;
		this.delay = delay;
		this.frames = frames == null ? new Texture2D[0] : frames.clone();
	}

	public Texture2D[] getFrames() {
		return frames.clone();
	}

	public float getDelay() {
		return delay;
	}

	public Animation autoRelease() {
		return this;
	}
}
