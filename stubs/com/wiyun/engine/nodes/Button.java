// Stand-in for the WiEngine game engine (not rebuilt): a touchable node with normal/pressed/disabled faces.
package com.wiyun.engine.nodes;

import android.view.MotionEvent;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.TargetSelector;

/**
 * Content size is the normal face's. The shown face (a centred child): disabled when !isEnabled
 * (if given), selected while pressed (if given), else normal. DOWN inside presses it; UP inside
 * calls the selector.
 */
public class Button extends Node {
	private Node normal, selected, disabled, focused;
	private final TargetSelector selector;
	private boolean pressed;

	protected Button(Node normal, Node selected, Node disabled, Node focused, TargetSelector selector) {
		this.selector = selector;
		setFaces(normal, selected, disabled, focused);
		setTouchEnabled(true);
	}

	/** method: name of a public no-arg method of target; target or method may be null. */
	public static Button make(Node normal, Node selected, Node disabled, Node focused, Object target, String method) {
		TargetSelector sel = target == null || method == null ? null : new TargetSelector(target, method, null);
		return new Button(normal, selected, disabled, focused, sel);
	}

	public static Button make(Node normal, Node selected, Node disabled, Node focused, TargetSelector sel) {
		return new Button(normal, selected, disabled, focused, sel);
	}

	/** Null selected/disabled/focused keep their faces; normal is always replaced. */
	public void setTexture(Texture2D normal, Texture2D selected, Texture2D disabled, Texture2D focused) {
		setFaces(face(this.normal, normal), face(this.selected, selected), face(this.disabled, disabled),
				face(this.focused, focused));
	}

	private static Node face(Node old, Texture2D t) {
		if (t == null) return old;
		if (old instanceof Sprite) {
			((Sprite) old).setTexture(t);
			return old;
		}
		return new Sprite(t);
	}

	private void setFaces(Node n, Node s, Node d, Node f) {
		for (Node old : new Node[] {normal, selected, disabled, focused}) {
			if (old != null && old != n && old != s && old != d && old != f) removeChild(old, true);
		}
		normal = n;
		selected = s;
		disabled = d;
		focused = f;
		setContentSize(n == null ? 0 : n.getWidth(), n == null ? 0 : n.getHeight());
		for (Node face : new Node[] {n, s, d, f}) {
			if (face == null) continue;
			if (face.getParent() != this) addChild(face, 0);
			face.setAnchor(0.5f, 0.5f);
			face.setPosition(getWidth() / 2, getHeight() / 2);
		}
		updateFace();
	}

	private void updateFace() {
		Node shown = !isEnabled() && disabled != null ? disabled : pressed && selected != null ? selected : normal;
		for (Node face : new Node[] {normal, selected, disabled, focused}) {
			if (face != null) face.setVisible(face == shown);
		}
	}

	@Override
	public void setEnabled(boolean e) {
		super.setEnabled(e);
		if (!e) pressed = false;
		updateFace();
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		if (!hitTest(event.getX(), event.getY())) return false;
		pressed = true;
		updateFace();
		return true;
	}

	@Override
	public boolean wyTouchesMoved(MotionEvent event) {
		pressed = hitTest(event.getX(), event.getY());
		updateFace();
		return true;
	}

	@Override
	public boolean wyTouchesEnded(MotionEvent event) {
		boolean inside = hitTest(event.getX(), event.getY());
		pressed = false;
		updateFace();
		if (inside && isEnabled() && selector != null) selector.invoke();
		return true;
	}

	@Override
	public boolean wyTouchesCancelled(MotionEvent event) {
		pressed = false;
		updateFace();
		return true;
	}
}
