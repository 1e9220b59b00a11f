// Stand-in for the WiEngine game engine (not rebuilt): an instant action calling a method by name.
package com.wiyun.engine.actions;

import com.wiyun.engine.utils.TargetSelector;

/** Calls the public no-arg method once, on its first step. */
public class CallFunc extends Action {
	private final TargetSelector selector;

	protected CallFunc(Object target, String method) {
		selector = new TargetSelector(target, method, null);
	}

	public static CallFunc make(Object target, String method) {
		return new CallFunc(target, method);
	}

	@Override
	public void step(float dt) {
		done = true;
		selector.invoke();
	}
}
