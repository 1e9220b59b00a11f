// Stand-in for the WiEngine game engine (not rebuilt): shows an Animation's frames on the target Sprite.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

/** Duration = frames * delay; each frame becomes the Sprite's texture in turn. */
public class Animate extends IntervalAction {
	private final Texture2D[] frames;
	private final boolean restoreOriginalFrame;
	private Texture2D original;
	private int shown;

	protected Animate(Animation animation, boolean restoreOriginalFrame) {
		super(animation.getFrames().length * animation.getDelay());
		this.frames = animation.getFrames();
		this.restoreOriginalFrame = restoreOriginalFrame;
	}

	public static Animate make(Animation animation) {
		return new Animate(animation, false);
	}

	/** restoreOriginalFrame: the Sprite's texture from before is set again when the action stops. */
	public static Animate make(Animation animation, boolean restoreOriginalFrame) {
		return new Animate(animation, restoreOriginalFrame);
	}

	@Override
	public void start(Node target) {
		original = target instanceof Sprite ? ((Sprite) target).getTexture() : null;
		shown = -1;
		super.start(target);
	}

	@Override
	public void update(float t) {
		if (!(target instanceof Sprite) || frames.length == 0) return;
		int i = Math.min(frames.length - 1, (int) (t * frames.length));
		if (i != shown) {
			shown = i;
			((Sprite) target).setTexture(frames[i]);
		}
	}

	@Override
	protected void stopped() {
		if (restoreOriginalFrame && target instanceof Sprite) ((Sprite) target).setTexture(original);
	}
}
