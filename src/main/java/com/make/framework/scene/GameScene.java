package com.make.framework.scene;

import com.make.framework.layers.BaseLayer;
import com.make.framework.layers.BaseOperateLayer;

/** Operate, decoration and eat layers, one on top of the other; only the top one shows. */
public class GameScene extends BaseScene {

	public GameScene(BaseOperateLayer layer) {
		super(layer);
	}

	/**
	 * The current layer gets onRemoved() and is hidden, or with {@code destroyCurrent} destroyed
	 * and dropped; {@code layer} shows on top.
	 */
	public void addLayer(BaseLayer layer, boolean destroyCurrent) {
		BaseLayer current = getRunningLayer();
		if (current != null) {
			current.onRemoved();
			current.setVisible(false);
			if (destroyCurrent) {
				layers.remove(current);
				current.release();
				removeChild(current, true);
			}
		}
		layers.add(layer);
		layer.setVisible(true);
		addChild(layer);
	}

	/** Destroys the top layer and shows the one below again (onReAdd()). */
	public void preLayer() {
		if (layers.size() < 2)
			return;
		BaseLayer top = layers.remove(layers.size() - 1);
		top.release();
		removeChild(top, true);
		BaseLayer below = getRunningLayer();
		below.setVisible(true);
		below.onReAdd();
	}
}
