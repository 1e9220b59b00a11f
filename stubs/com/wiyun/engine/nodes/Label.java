// Stand-in for the WiEngine game engine (not rebuilt): a text node; its size is estimated, nothing is drawn.
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYColor3B;

/** Content size: text length * size * 0.5 wide, size * 1.2 high. */
public class Label extends Node {
	private String text;
	private final float size;
	private final String fontPath;
	private WYColor3B color = new WYColor3B(255, 255, 255);

	protected Label(String text, float size, String fontPath) {
		this.size = size;
		this.fontPath = fontPath;
		setText(text);
	}

	public static Label make(String text) {
		return new Label(text, 24, null);
	}

	public static Label make(String text, float size) {
		return new Label(text, size, null);
	}

	public static Label make(String text, float size, String fontPath) {
		return new Label(text, size, fontPath);
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
		setContentSize(this.text.length() * size * 0.5f, size * 1.2f);
	}

	public String getText() {
		return text;
	}

	public void setColor(WYColor3B color) {
		this.color = color;
	}

	public WYColor3B getColor() {
		return color;
	}
}
