package com.make.framework.sprtite.extend;

import com.wiyun.engine.nodes.Director;

public class DynamicSpriteFactory {
	private static final DynamicSpriteFactory INSTANCE = new DynamicSpriteFactory();

	private DynamicSpriteFactory() {
	}

	public static DynamicSpriteFactory getInstance() {
		return INSTANCE;
	}

	/** Resumes the Director (its tick, actions and timers). */
	public void resume() {
		Director.getInstance().resume();
	}
}
