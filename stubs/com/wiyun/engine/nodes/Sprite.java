// Stand-in for the WiEngine game engine (not rebuilt): a node showing a texture (sized by it, never drawn).
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;

public class Sprite extends Node {
	private Texture2D texture;
	private boolean autoFit;

	/** A null texture gives size 0. */
	public Sprite(Texture2D t) {
		texture = t;
		setContentSize(t == null ? 0 : t.getWidth(), t == null ? 0 : t.getHeight());
	}

	public static Sprite make(Texture2D t) {
		return new Sprite(t);
	}

	public Texture2D getTexture() {
		return texture;
	}

	/** The content size follows the texture. */
	public void setTexture(Texture2D t) {
		texture = t;
		setContentSize(t == null ? 0 : t.getWidth(), t == null ? 0 : t.getHeight());
	}

	public void setAutoFit(boolean autoFit) {
		this.autoFit = autoFit;
	}
}
