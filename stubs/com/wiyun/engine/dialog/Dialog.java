// Stand-in for the WiEngine game engine (not rebuilt): a modal dialog of nodes shown by the Director.
package com.wiyun.engine.dialog;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;

/**
 * Covers the screen (800 x 480, position = lower-left corner). When shown: background centred at
 * (400, 240), title near its top, content in its middle, buttons in a row near its bottom. While
 * shown it takes every touch.
 */
public class Dialog extends Node {
	private Node background;
	private Label title, content;
	private final ArrayList<Button> buttons = new ArrayList<>();

	public Dialog() {
		setContentSize(800, 480);
		setRelativeAnchorPoint(false);
	}

	public void setBackground(Node bg) {
		if (background != null) removeChild(background, true);
		background = bg;
		if (bg != null) addChild(bg, 0);
	}

	public void setTitle(Label t) {
		if (t == null) return;
		if (title != null) removeChild(title, true);
		title = t;
		addChild(t, 1);
	}

	public void setContent(Label c) {
		if (c == null) return;
		if (content != null) removeChild(content, true);
		content = c;
		addChild(c, 1);
	}

	/** A button with face {@code face} and the label on it; click: sel.invoke(), or dismiss() when sel is null. */
	public void addButton(Node face, Label label, TargetSelector sel) {
		Button b = Button.make(face, null, null, null, sel != null ? sel : new TargetSelector(this, "dismiss", null));
		if (label != null) {
			label.setAnchor(0.5f, 0.5f);
			label.setPosition(b.getWidth() / 2, b.getHeight() / 2);
			b.addChild(label, 1);
		}
		buttons.add(b);
		addChild(b, 2);
	}

	/** animate is ignored: nothing is drawn. */
	public void show(boolean animate) {
		layout();
		Director.getInstance().showDialog(this);
	}

	public void dismiss() {
		Director.getInstance().hideDialog(this);
	}

	private void layout() {
		float w = 800, h = 480;
		if (background != null) {
			background.setAnchor(0.5f, 0.5f);
			background.setPosition(400, 240);
			w = background.getWidth() * background.getScale();
			h = background.getHeight() * background.getScale();
		}
		float bottom = 240 - h / 2;
		if (title != null) {
			title.setAnchor(0.5f, 0.5f);
			title.setPosition(400, 240 + h / 2 - h * 0.15f);
		}
		if (content != null) {
			content.setAnchor(0.5f, 0.5f);
			content.setPosition(400, 240 + (title != null ? 0 : h * 0.1f));
		}
		int n = buttons.size();
		for (int i = 0; i < n; i++) {
			buttons.get(i).setAnchor(0.5f, 0.5f);
			buttons.get(i).setPosition(400 - w / 2 + w * (i + 1) / (n + 1), bottom + h * 0.2f);
		}
	}
}
