/*
 * A BaseScene whose first layer is a home layer.
 */
package com.make.framework.scene;

import com.make.framework.layers.BaseHomeLayer;

public class HomeScene extends BaseScene {
	public HomeScene(BaseHomeLayer layer) {
		super(layer);
	}
}
