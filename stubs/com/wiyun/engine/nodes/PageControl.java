// Stand-in for the WiEngine game engine (not rebuilt): pages side by side, dragged and snapped by touch.
package com.wiyun.engine.nodes;

import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * Page i's centre: (width/2 + (i - current) * (pageWidth + spacing) + dragOffset, height/2) in the
 * control's space; pageWidth is the first page's width. A drag over 10 units moves the pages, a
 * release snaps to the nearest page; a touch without a drag is a click on the current page.
 */
public class PageControl extends Node {
	public interface IPageControlCallback {
		void onPageChanged(int pageControlPointer, int index);

		void onPageClicked(int pageControlPointer, int index);

		/** dx: page centre minus control centre. */
		void onPagePositionChanged(int pageControlPointer, int pagePointer, float dx);
	}

	private final ArrayList<Node> pages = new ArrayList<>();
	private IPageControlCallback callback;
	private int current;
	private float spacing, dragOffset, downX;
	private boolean dragging;

	protected PageControl() {
		setTouchEnabled(true);
	}

	public static PageControl make() {
		return new PageControl();
	}

	public void setCallback(IPageControlCallback callback) {
		this.callback = callback;
	}

	public void addPage(Node page) {
		pages.add(page);
		addChild(page, 0);
		layout();
	}

	public void removePageAt(int index) {
		if (index < 0 || index >= pages.size()) return;
		removeChild(pages.remove(index), true);
		current = clamp(current);
		layout();
	}

	/** Moves to the page (clamped) at once and reports onPageChanged; no animation is drawn. */
	public void gotoPage(int index, float duration) {
		current = clamp(index);
		dragOffset = 0;
		dragging = false;
		layout();
		if (callback != null && !pages.isEmpty()) callback.onPageChanged(getPointer(), current);
	}

	public void setInitialPage(int index) {
		current = index;
		layout();
	}

	public void setPageSpacing(float spacing) {
		this.spacing = spacing;
		layout();
	}

	@Override
	public void setContentSize(float w, float h) {
		super.setContentSize(w, h);
		layout();
	}

	private int clamp(int i) {
		return Math.max(0, Math.min(i, pages.size() - 1));
	}

	private float step() {
		return (pages.isEmpty() ? 0 : pages.get(0).getWidth()) + spacing;
	}

	private float dx(int i) {
		return (i - current) * step() + dragOffset;
	}

	private void layout() {
		for (int i = 0; i < pages.size(); i++) {
			Node p = pages.get(i);
			p.setAnchor(0.5f, 0.5f);
			p.setPosition(getWidth() / 2 + dx(i), getHeight() / 2);
		}
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		if (!hitTest(event.getX(), event.getY())) return false;
		downX = event.getX();
		dragging = false;
		dragOffset = 0;
		return true;
	}

	@Override
	public boolean wyTouchesMoved(MotionEvent event) {
		float d = event.getX() - downX;
		if (!dragging && Math.abs(d) > 10) dragging = true;
		if (!dragging) return true;
		dragOffset = d;
		layout();
		if (callback != null) {
			for (int i = 0; i < pages.size(); i++) {
				callback.onPagePositionChanged(getPointer(), pages.get(i).getPointer(), dx(i));
			}
		}
		return true;
	}

	@Override
	public boolean wyTouchesEnded(MotionEvent event) {
		if (dragging) {
			float step = step();
			int target = step > 0 ? Math.round(current - dragOffset / step) : current;
			gotoPage(target, 0);
		} else if (callback != null && !pages.isEmpty()) {
			callback.onPageClicked(getPointer(), current);
		}
		return true;
	}

	@Override
	public boolean wyTouchesCancelled(MotionEvent event) {
		dragging = false;
		dragOffset = 0;
		layout();
		return true;
	}
}
