package com.make.framework.Ad;

import com.make.framework.app.base.BaseApplication;
import com.wiyun.engine.nodes.Node;

import java.util.LinkedHashMap;
import java.util.Map;

/** Registered nodes sit AD_HEIGHT higher while IS_SHOW_ADS, at their own place otherwise. */
public class AdSpritePositionManager {
	private static final AdSpritePositionManager INSTANCE = new AdSpritePositionManager();
	private final Map<Node, Float> baseY = new LinkedHashMap<Node, Float>();

	private AdSpritePositionManager() {
	}

	public static AdSpritePositionManager getInstance() {
		return INSTANCE;
	}

	public void addAdSprite(Node node) {
		if (node == null || baseY.containsKey(node))
			return;
		baseY.put(node, node.getPositionY());
		place(node);
	}

	/** Unregisters the node and puts it back at its own place. */
	public void removAdSprite(Node node) {
		Float y = baseY.remove(node);
		if (y != null)
			node.setPosition(node.getPositionX(), y);
	}

	public void updateAdSpritePosition() {
		for (Node n : baseY.keySet())
			place(n);
	}

	private void place(Node n) {
		float lift = BaseApplication.IS_SHOW_ADS ? BaseApplication.AD_HEIGHT : 0;
		n.setPosition(n.getPositionX(), baseY.get(n) + lift);
	}
}
