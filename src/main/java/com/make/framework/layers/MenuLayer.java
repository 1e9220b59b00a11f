package com.make.framework.layers;

import android.view.MotionEvent;

import com.wiyun.engine.actions.CallFunc;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.ColorLayer;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYColor4B;

import java.util.ArrayList;

/**
 * A dimmed layer with a panel of text items that slides up from below the screen. While shown it
 * takes every touch (its priority is above BaseEatLayer's bite helper); items call their selector.
 */
public class MenuLayer extends BaseLayer {

	static final int TOUCH_PRIORITY = 2;
	private static final float SLIDE_TIME = 0.3f;

	private float margin = 20, itemSpace = 10, itemHeight = 60, itemWidth = 300, menuWidth = 340;
	private float bgAnchorX = 0.5f, bgAnchorY = 1f, bgX = 400, bgY = 0;
	private final ArrayList<Object[]> items = new ArrayList<Object[]>();
	private ColorLayer panel;
	private float panelHeight;
	private boolean closing;

	public MenuLayer(WYColor4B color) {
		super(color);
		setTouchEnabled(true);
		setTouchPriority(TOUCH_PRIORITY);
	}

	public void setMargin(float margin) {
		this.margin = margin;
	}

	public void setItemSpace(float itemSpace) {
		this.itemSpace = itemSpace;
	}

	public void setItemHeight(float itemHeight) {
		this.itemHeight = itemHeight;
	}

	public float getItemWidth() {
		return itemWidth;
	}

	/** The panel's width; items are centred in it. */
	public void setMenuWidth(float menuWidth) {
		this.menuWidth = menuWidth;
	}

	/** One item: a button with {@code text} that calls the public no-arg {@code selector} of {@code target}. */
	public void addMenuItem(String text, Object target, String selector) {
		items.add(new Object[] {text, target, selector});
	}

	public void setBGAnchor(float x, float y) {
		bgAnchorX = x;
		bgAnchorY = y;
	}

	/** Where the panel rests while the menu is closed; shown, it sits its own height higher. */
	public void setBGPosition(float x, float y) {
		bgX = x;
		bgY = y;
	}

	/** Builds the panel from the items added so far, at its closed place; the layer starts hidden. */
	public void createMenu() {
		if (panel != null)
			removeChild(panel, true);
		int n = items.size();
		panelHeight = 2 * margin + n * itemHeight + Math.max(0, n - 1) * itemSpace;
		panel = new ColorLayer(WYColor4B.make(255, 240, 220, 255));
		panel.setRelativeAnchorPoint(true);
		panel.setContentSize(menuWidth, panelHeight);
		panel.setAnchor(bgAnchorX, bgAnchorY);
		panel.setPosition(bgX, bgY);
		for (int i = 0; i < n; i++) {
			Object[] item = items.get(i);
			Button b = Button.make(face(WYColor4B.make(230, 120, 60, 255)),
					face(WYColor4B.make(180, 80, 30, 255)), null, null, item[1], (String) item[2]);
			b.setTouchPriority(TOUCH_PRIORITY);
			b.setPosition(menuWidth / 2, panelHeight - margin - itemHeight / 2 - i * (itemHeight + itemSpace));
			Label label = Label.make((String) item[0], 30);
			label.setColor(new WYColor3B(255, 255, 255));
			label.setPosition(itemWidth / 2, itemHeight / 2);
			b.addChild(label, 1);
			panel.addChild(b);
		}
		addChild(panel);
		setVisible(false);
	}

	private ColorLayer face(WYColor4B color) {
		ColorLayer face = new ColorLayer(color);
		face.setRelativeAnchorPoint(true);
		face.setContentSize(itemWidth, itemHeight);
		return face;
	}

	public void showMenu() {
		closing = false;
		setVisible(true);
		panel.setEnabled(true);
		panel.stopAllActions();
		panel.runAction(MoveTo.make(SLIDE_TIME, panel.getPositionX(), panel.getPositionY(), bgX, bgY + panelHeight));
	}

	/** Slides the panel back down; the layer hides when it arrives. */
	public void closeMenu() {
		if (!isVisible() || closing)
			return;
		closing = true;
		panel.setEnabled(false);
		panel.stopAllActions();
		panel.runAction(Sequence.make(
				MoveTo.make(SLIDE_TIME, panel.getPositionX(), panel.getPositionY(), bgX, bgY),
				CallFunc.make(this, "onMenuClosed")));
	}

	/** End of the closing slide (called by name). */
	public void onMenuClosed() {
		closing = false;
		setVisible(false);
	}

	/** Modal while shown: touches outside the items stop here. */
	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		return true;
	}
}
