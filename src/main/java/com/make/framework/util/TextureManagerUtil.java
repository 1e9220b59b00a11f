package com.make.framework.util;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.opengl.TextureManager;

import java.util.ArrayList;

public class TextureManagerUtil {

	/** The texture of the asset {@code path}; added to {@code list} unless it is null. */
	public Texture2D createTexture(String path, ArrayList<Texture2D> list) {
		Texture2D t = Texture2D.make(path);
		if (list != null)
			list.add(t);
		return t;
	}

	public void removeTexture(Texture2D texture, boolean removeCache) {
		if (texture != null)
			TextureManager.getInstance().removeTexture(texture, removeCache);
	}

	/** Releases every texture of the list and empties it; a null list is ignored. */
	public void recycle(ArrayList<Texture2D> list, boolean removeCache) {
		if (list == null)
			return;
		for (Texture2D t : list)
			removeTexture(t, removeCache);
		list.clear();
	}
}
