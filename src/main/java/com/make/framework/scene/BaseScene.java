package com.make.framework.scene;

import com.make.framework.layers.BaseLayer;
import com.wiyun.engine.nodes.Scene;

import java.util.ArrayList;

/** A scene holding a stack of layers; the top one is the running layer. */
public class BaseScene extends Scene {
	protected final ArrayList<BaseLayer> layers = new ArrayList<BaseLayer>();

	public BaseScene(BaseLayer first) {
		layers.add(first);
		addChild(first);
	}

	public BaseLayer getRunningLayer() {
		return layers.isEmpty() ? null : layers.get(layers.size() - 1);
	}

	/** Destroys every layer (top first) and removes it; the scene is done. */
	public void release() {
		for (int i = layers.size() - 1; i >= 0; i--) {
			BaseLayer l = layers.get(i);
			l.release();
			removeChild(l, true);
		}
		layers.clear();
	}
}
