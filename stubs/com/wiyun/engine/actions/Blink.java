// Stand-in for the WiEngine game engine (not rebuilt): toggles the target's visibility; ends visible.
package com.wiyun.engine.actions;

public class Blink extends IntervalAction {
	private final int times;

	protected Blink(float duration, int times) {
		super(duration);
		this.times = times;
	}

	public static Blink make(float duration, int times) {
		return new Blink(duration, times);
	}

	/** Each of the {@code times} slices: hidden in its first half, visible in its second. */
	@Override
	public void update(float t) {
		if (t >= 1 || times <= 0) {
			target.setVisible(true);
			return;
		}
		float slice = 1f / times;
		target.setVisible(t % slice > slice / 2);
	}

	@Override
	protected void stopped() {
		target.setVisible(true);
	}
}
