// Stand-in for the WiEngine game engine (not rebuilt): turns the target between two angles.
package com.wiyun.engine.actions;

public class RotateTo extends IntervalAction {
	private final float from, to;

	protected RotateTo(float duration, float from, float to) {
		super(duration);
		this.from = from;
		this.to = to;
	}

	public static RotateTo make(float duration, float startAngle, float endAngle) {
		return new RotateTo(duration, startAngle, endAngle);
	}

	@Override
	public void update(float t) {
		target.setRotation(from + (to - from) * t);
	}
}
