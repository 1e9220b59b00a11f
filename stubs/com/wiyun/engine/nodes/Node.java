// Stand-in for the WiEngine game engine (not rebuilt): a scene-graph node without any drawing.
package com.wiyun.engine.nodes;

import android.view.MotionEvent;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A node's local space has its origin at its lower-left corner; a child's position is in its
 * parent's local space. Scale is about the anchor; rotation and alpha are ignored.
 */
public class Node {
	private static final Map<Integer, WeakReference<Node>> REGISTRY = new HashMap<>();
	private static int nextPointer = 1;

	private final int pointer;
	/** Sorted by z; equal z keep insertion order. */
	final ArrayList<Node> children = new ArrayList<>();
	/** Running actions, advanced by the Director's tick. */
	final ArrayList<Action> actions = new ArrayList<>();
	boolean actionsPaused;

	private Node parent;
	private int z, tag;
	private float x, y, anchorX = 0.5f, anchorY = 0.5f, width, height, scale = 1;
	private boolean relativeAnchorPoint = true, visible = true, enabled = true, touchEnabled;
	private int touchPriority;

	public Node() {
		synchronized (REGISTRY) {
			pointer = nextPointer++;
			REGISTRY.put(pointer, new WeakReference<>(this));
			if (pointer % 1000 == 0) {
				REGISTRY.values().removeIf(r -> r.get() == null);
			}
		}
	}

	public int getPointer() {
		return pointer;
	}

	/** The live node with that pointer, or null. */
	public static Node from(int pointer) {
		synchronized (REGISTRY) {
			WeakReference<Node> r = REGISTRY.get(pointer);
			return r == null ? null : r.get();
		}
	}

	public Node autoRelease() {
		return this;
	}

	public Node autoRelease(boolean auto) {
		return this;
	}

	// ---- tree

	public void addChild(Node child) {
		addChild(child, child.z);
	}

	public void addChild(Node child, int z) {
		if (child.parent != null) child.parent.removeChild(child, false);
		child.z = z;
		child.parent = this;
		insertByZ(child);
	}

	private void insertByZ(Node child) {
		int i = children.size();
		while (i > 0 && children.get(i - 1).z > child.z) i--;
		children.add(i, child);
	}

	/** With cleanup the child's and its descendants' actions and timers stop. */
	public void removeChild(Node child, boolean cleanup) {
		if (child == null || child.parent != this) return;
		children.remove(child);
		child.parent = null;
		if (cleanup) child.cleanup();
	}

	public void removeAllChildren(boolean cleanup) {
		for (Node c : getChildren()) removeChild(c, cleanup);
	}

	/** Stops the actions and timers of this node and all its descendants. */
	void cleanup() {
		stopAllActions();
		Director.getInstance().removeTimers(this);
		for (Node c : getChildren()) c.cleanup();
	}

	public List<Node> getChildren() {
		return new ArrayList<>(children);
	}

	public Node getParent() {
		return parent;
	}

	public int getZOrder() {
		return z;
	}

	public void reorderChild(Node child, int z) {
		if (child == null || child.parent != this) return;
		children.remove(child);
		child.z = z;
		insertByZ(child);
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public int getTag() {
		return tag;
	}

	// ---- geometry

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getPositionX() {
		return x;
	}

	public float getPositionY() {
		return y;
	}

	public void setAnchor(float ax, float ay) {
		anchorX = ax;
		anchorY = ay;
	}

	public void setAnchorX(float ax) {
		anchorX = ax;
	}

	public float getAnchorX() {
		return anchorX;
	}

	public float getAnchorY() {
		return anchorY;
	}

	/** False: the position is the node's lower-left corner. */
	public void setRelativeAnchorPoint(boolean relative) {
		relativeAnchorPoint = relative;
	}

	public void setContentSize(float w, float h) {
		width = w;
		height = h;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public void setScale(float s) {
		scale = s;
	}

	public float getScale() {
		return scale;
	}

	/** Ignored: nothing is drawn. */
	public void setRotation(float r) {
	}

	private float toParent(float local, float pos, float anchorPoints) {
		return pos + (relativeAnchorPoint ? 0 : anchorPoints) + (local - anchorPoints) * scale;
	}

	private float fromParent(float p, float pos, float anchorPoints) {
		if (scale == 0) return anchorPoints;
		return (p - pos - (relativeAnchorPoint ? 0 : anchorPoints)) / scale + anchorPoints;
	}

	/** Node-local point to world (design) coordinates. */
	public WYPoint convertToWorldSpace(float lx, float ly) {
		for (Node n = this; n != null; n = n.parent) {
			lx = n.toParent(lx, n.x, n.anchorX * n.width);
			ly = n.toParent(ly, n.y, n.anchorY * n.height);
		}
		return WYPoint.make(lx, ly);
	}

	/** World (design) point to node-local coordinates. */
	public WYPoint convertToNodeSpace(float wx, float wy) {
		ArrayList<Node> chain = new ArrayList<>();
		for (Node n = this; n != null; n = n.parent) chain.add(n);
		for (int i = chain.size() - 1; i >= 0; i--) {
			Node n = chain.get(i);
			wx = n.fromParent(wx, n.x, n.anchorX * n.width);
			wy = n.fromParent(wy, n.y, n.anchorY * n.height);
		}
		return WYPoint.make(wx, wy);
	}

	public WYRect getBoundingBoxRelativeToWorld() {
		WYPoint a = convertToWorldSpace(0, 0);
		WYPoint b = convertToWorldSpace(width, height);
		return WYRect.make(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.abs(b.x - a.x), Math.abs(b.y - a.y));
	}

	/** Whether the world point lies in this node's world bounding box. */
	public boolean hitTest(float wx, float wy) {
		return getBoundingBoxRelativeToWorld().containsPoint(wx, wy);
	}

	// ---- state

	public void setVisible(boolean v) {
		visible = v;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setEnabled(boolean e) {
		enabled = e;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/** Ignored: nothing is drawn. */
	public void setAlpha(int a) {
	}

	public void setTouchEnabled(boolean t) {
		touchEnabled = t;
	}

	public boolean isTouchEnabled() {
		return touchEnabled;
	}

	public void setTouchPriority(int p) {
		touchPriority = p;
	}

	public int getTouchPriority() {
		return touchPriority;
	}

	// ---- actions and timers

	public void runAction(Action action) {
		if (action == null) return;
		actions.add(action);
		Director.getInstance().addActionNode(this);
		action.start(this);
	}

	public void stopAllActions() {
		ArrayList<Action> copy = new ArrayList<>(actions);
		actions.clear();
		for (Action a : copy) a.stop();
	}

	public void pauseAllActions() {
		actionsPaused = true;
	}

	public void resumeAllActions() {
		actionsPaused = false;
	}

	/** Calls the selector once after the delay (seconds of Director ticks). */
	public void scheduleOnce(TargetSelector selector, float delaySeconds) {
		Director.getInstance().addTimer(this, selector, delaySeconds);
	}

	// ---- touches (design coordinates); return true to take the touch

	public boolean wyTouchesBegan(MotionEvent event) {
		return false;
	}

	public boolean wyTouchesMoved(MotionEvent event) {
		return false;
	}

	public boolean wyTouchesEnded(MotionEvent event) {
		return false;
	}

	public boolean wyTouchesCancelled(MotionEvent event) {
		return false;
	}
}
