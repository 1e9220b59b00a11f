/*
 * On reload, every item view comes from the adapter. Layout walks one cursor from the start edge,
 * shifted by the clamped scroll offset. A touch that moves past DRAG_SLOP becomes a scroll;
 * otherwise the release hit-tests the items. The adapter holds a back link, so
 * notifyDataSetChanged rebuilds this list.
 */
package com.make.framework.widget;

import android.view.MotionEvent;

import com.wiyun.engine.nodes.Node;

import java.util.ArrayList;

/**
 * A scrolling row or column (first item at the top) of the adapter's views. A drag scrolls; a tap
 * on an enabled item goes to the listener (button items take their own touches). Items outside
 * the area are hidden, as nothing clips without the renderer.
 */
public class MKListView extends Node {
	/**
	 * How far a finger may move before a press turns into a scroll.
	 */
	private static final float DRAG_SLOP = 10;

	public abstract static class Adapter {
		/**
		 * Back link set by setAdapter; while it is null, notifyDataSetChanged does nothing.
		 */
		MKListView list;

		public abstract int getCount();

		public abstract Node getView(int position);

		public void notifyDataSetChanged() {
			if (list != null)
				list.reload();
		}
	}

	public interface OnItemClickListener {
		void onItemClick(MKListView list, int position);
	}

	private final ArrayList<Node> items = new ArrayList<Node>();
	private Adapter adapter;
	private OnItemClickListener listener;
	private boolean horizontal;
	private float space;
	/** Scroll distance from the start (top, or left when horizontal). */
	private float offset;
	private float downX, downY, downOffset;
	private boolean dragging;

	public MKListView() {
		setTouchEnabled(true);
	}

	public void setSize(float width, float height) {
		setContentSize(width, height);
		layout();
	}

	public void setSpace(float space) {
		this.space = space;
		layout();
	}

	public void setHorizontal(boolean horizontal) {
		this.horizontal = horizontal;
		layout();
	}

	public void setAdapter(Adapter adapter) {
		// Unlinks the old adapter, so its notifyDataSetChanged no longer reloads this list.
		if (this.adapter != null)
			this.adapter.list = null;
		this.adapter = adapter;
		if (adapter != null)
			adapter.list = this;
		// A new adapter starts at the start of the list.
		offset = 0;
		reload();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	/** Scroll position (0 = the start). */
	public void setOffsetY(float offset) {
		this.offset = offset;
		layout();
	}

	/** Tells the listener that item {@code position} was clicked (the shop buttons call this). */
	public void performItemClick(int position) {
		if (listener != null)
			listener.onItemClick(this, position);
	}

	void reload() {
		// Old views are removed and fresh ones are fetched with getView, so views are not reused
		// across reloads.
		for (Node n : items)
			removeChild(n, true);
		items.clear();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			Node v = adapter.getView(i);
			items.add(v);
			addChild(v);
		}
		layout();
	}

	private float length() {
		float total = 0;
		for (Node n : items)
			total += (horizontal ? n.getWidth() : n.getHeight()) * n.getScale() + space;
		// Adds each scaled size plus one gap, then drops the trailing gap; an empty list gives 0.
		// Example: heights 50 and 50 with space 10 give 120-10=110.
		return Math.max(0, total - space);
	}

	private void layout() {
		// The offset is kept within 0 and content length minus viewport, so a list shorter than
		// its view cannot scroll.
		float max = Math.max(0, length() - (horizontal ? getWidth() : getHeight()));
		offset = Math.max(0, Math.min(max, offset));
		// Vertical items run downward from the top edge, and the offset lifts the cursor. Example:
		// height 200 and offset 30 put the first item's top at 230.
		float cursor = horizontal ? -offset : getHeight() + offset;
		for (Node n : items) {
			float w = n.getWidth() * n.getScale(), h = n.getHeight() * n.getScale();
			float left, bottom;
			if (horizontal) {
				left = cursor;
				bottom = (getHeight() - h) / 2;
				cursor += w + space;
				// Only items wholly outside the area hide; a partly visible item shows whole.
				n.setVisible(left + w > 0 && left < getWidth());
			} else {
				bottom = cursor - h;
				left = (getWidth() - w) / 2;
				cursor -= h + space;
				n.setVisible(bottom + h > 0 && bottom < getHeight());
			}
			// left and bottom describe the item's box; adding the anchor share of its size turns
			// that into the node's anchor position.
			n.setPosition(left + n.getAnchorX() * w, bottom + n.getAnchorY() * h);
		}
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		if (!hitTest(event.getX(), event.getY()))
			return false;
		downX = event.getX();
		downY = event.getY();
		downOffset = offset;
		dragging = false;
		return true;
	}

	@Override
	public boolean wyTouchesMoved(MotionEvent event) {
		// offset is downOffset + d. When horizontal, a finger moving left makes d positive; when
		// vertical, a rising event y does.
		float d = horizontal ? downX - event.getX() : event.getY() - downY;
		if (!dragging && Math.abs(d) > DRAG_SLOP)
			dragging = true;
		if (dragging) {
			// The offset follows the finger from its value at touch down, and layout clamps it.
			offset = downOffset + d;
			layout();
		}
		return true;
	}

	@Override
	public boolean wyTouchesEnded(MotionEvent event) {
		// A drag ends with no click.
		if (dragging)
			return true;
		for (int i = 0; i < items.size(); i++) {
			Node n = items.get(i);
			// The first visible, enabled item under the point wins, so items hidden outside the
			// area cannot be clicked.
			if (n.isVisible() && n.isEnabled() && n.hitTest(event.getX(), event.getY())) {
				performItemClick(i);
				break;
			}
		}
		return true;
	}

	@Override
	public boolean wyTouchesCancelled(MotionEvent event) {
		// A cancel neither scrolls nor clicks.
		return true;
	}
}
