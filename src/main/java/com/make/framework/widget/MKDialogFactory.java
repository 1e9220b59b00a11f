package com.make.framework.widget;

import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor3B;

/** The game's dialogs: background, text look and the yes / no / OK faces, set once at start. */
public class MKDialogFactory {
	private static final MKDialogFactory INSTANCE = new MKDialogFactory();

	private String bgPath, btnPath, bntCanclePath, okPath;
	private WYColor3B textColor = new WYColor3B(255, 255, 255);
	private float textSize = 24, labelWidth, labelHeight;
	private String textStyle;

	private MKDialogFactory() {
	}

	public static MKDialogFactory getInstance() {
		return INSTANCE;
	}

	public void setBgPath(String path) {
		bgPath = path;
	}

	/** The yes button face. */
	public void setBtnPath(String path) {
		btnPath = path;
	}

	public String getBtnPath() {
		return btnPath;
	}

	/** The no button face. */
	public void setBntCanclePath(String path) {
		bntCanclePath = path;
	}

	public String getBntCanclePath() {
		return bntCanclePath;
	}

	/** The OK button face. */
	public void setOkPath(String path) {
		okPath = path;
	}

	public String getOkPath() {
		return okPath;
	}

	public void setDialog_text_color(WYColor3B color) {
		textColor = color;
	}

	/** Line breaking belongs to the renderer (not rebuilt). */
	public void setDialog_text_width(float width) {
	}

	public void setDialog_text_style(String fontPath) {
		textStyle = fontPath;
	}

	public void setDialog_text_size(float size) {
		textSize = size;
	}

	public void setLabelContenSize(float width, float height) {
		labelWidth = width;
		labelHeight = height;
	}

	/** A dialog with the background and the text; a null title or message is left out. */
	public Dialog createDialog(String title, String message) {
		Dialog d = new Dialog();
		if (bgPath != null)
			d.setBackground(Sprite.make(Texture2D.make(bgPath)));
		if (title != null)
			d.setTitle(label(title));
		if (message != null) {
			Label content = label(message);
			if (labelWidth > 0 && labelHeight > 0)
				content.setContentSize(labelWidth, labelHeight);
			d.setContent(content);
		}
		return d;
	}

	private Label label(String text) {
		Label l = textStyle == null ? Label.make(text, textSize) : Label.make(text, textSize, textStyle);
		if (textColor != null)
			l.setColor(textColor);
		return l;
	}
}
