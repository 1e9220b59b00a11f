// Stand-in for the WiEngine game engine (not rebuilt): texture cache; with no GL there is nothing to free.
package com.wiyun.engine.opengl;

public class TextureManager {
	private static final TextureManager INSTANCE = new TextureManager();

	private TextureManager() {
	}

	public static TextureManager getInstance() {
		return INSTANCE;
	}

	/** Bookkeeping only: a texture holds no memory here, so removing it changes nothing. */
	public void removeTexture(Texture2D t, boolean removeCache) {
	}
}
