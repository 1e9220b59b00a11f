/*
 * A BaseScene whose first layer is a favorite layer.
 */
package com.make.framework.scene;

import com.make.framework.layers.BaseFavoriteLayer;

public class FavoriteScene extends BaseScene {
	public FavoriteScene(BaseFavoriteLayer layer) {
		super(layer);
	}
}
