// Stand-in for the WiEngine game engine (not rebuilt): a texture is only its image path and size.
package com.wiyun.engine.opengl;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.wiyun.engine.nodes.Director;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/** Size in pixels = design units; only the image bounds are read. */
public class Texture2D {
	private final String path;
	private final float width, height;

	private Texture2D(String path, BitmapFactory.Options o) {
		this.path = path;
		this.width = Math.max(0, o.outWidth);
		this.height = Math.max(0, o.outHeight);
	}

	/** An image from the app's assets; a missing file throws. */
	public static Texture2D make(String assetPath) {
		Context c = Director.getInstance().getContext();
		if (c == null) throw new RuntimeException("Director has no context for texture " + assetPath);
		BitmapFactory.Options o = bounds();
		try (InputStream in = c.getAssets().open(assetPath)) {
			BitmapFactory.decodeStream(in, null, o);
		} catch (IOException e) {
			throw new RuntimeException("missing texture asset: " + assetPath, e);
		}
		return new Texture2D(assetPath, o);
	}

	/** An image file outside the assets (e.g. a saved favorite); a missing file throws. */
	public static Texture2D makeFile(String absoluteFilePath) {
		if (!new File(absoluteFilePath).isFile()) {
			throw new RuntimeException("missing texture file: " + absoluteFilePath);
		}
		BitmapFactory.Options o = bounds();
		BitmapFactory.decodeFile(absoluteFilePath, o);
		return new Texture2D(absoluteFilePath, o);
	}

	private static BitmapFactory.Options bounds() {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		return o;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public String getPath() {
		return path;
	}

	public Texture2D autoRelease() {
		return this;
	}
}
