/*
 * A BaseScene whose first layer is a shop layer.
 */
package com.make.framework.scene;

import com.make.framework.layers.BaseShopLayer;

public class ShopScene extends BaseScene {
	public ShopScene(BaseShopLayer layer) {
		super(layer);
	}
}
