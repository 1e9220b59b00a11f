// Stand-in for the WiEngine game engine (not rebuilt): scene stack, main-looper tick and touch dispatch.
package com.wiyun.engine.nodes;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.opengl.WYGLSurfaceView;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * While not paused, a tick every 16 ms on the main looper advances every running action (of any
 * node, in a scene or not) and the once-timers. Nothing is drawn.
 */
public class Director {
	private static final Director INSTANCE = new Director();
	private static final long TICK_MS = 16;

	private volatile Context context;
	private final ArrayList<Scene> scenes = new ArrayList<>();
	private final ArrayList<Dialog> dialogs = new ArrayList<>();
	private final LinkedHashSet<Node> actionNodes = new LinkedHashSet<>();
	private final ArrayList<Timer> timers = new ArrayList<>();
	private boolean paused;
	private Handler handler;
	private long lastTick;
	private Node touchTarget;
	private final Runnable tick = this::onTick;

	private static class Timer {
		Node node;
		TargetSelector selector;
		float left;
	}

	private Director() {
	}

	public static Director getInstance() {
		return INSTANCE;
	}

	/** Also starts afresh: no scenes, dialogs, running actions or timers, not paused. */
	public void attachContext(Context c) {
		context = c;
		if (handler != null) handler.removeCallbacks(tick);
		scenes.clear();
		for (Dialog d : new ArrayList<>(dialogs)) d.dismiss();
		dialogs.clear();
		for (Node n : actionNodes) n.actions.clear();
		actionNodes.clear();
		timers.clear();
		touchTarget = null;
		paused = false;
	}

	public Context getContext() {
		return context;
	}

	/** The view hands its touches to dispatchTouch itself; nothing is drawn into it. */
	public void attachInView(WYGLSurfaceView v) {
	}

	// ---- scenes

	public void runWithScene(Scene s) {
		for (Scene old : new ArrayList<>(scenes)) old.cleanup();
		scenes.clear();
		scenes.add(s);
		startTick();
	}

	public void pushScene(Scene s) {
		scenes.add(s);
		startTick();
	}

	/** The top scene is removed and its actions and timers stop. */
	public void popScene() {
		if (scenes.isEmpty()) return;
		scenes.remove(scenes.size() - 1).cleanup();
	}

	public Scene getRunningScene() {
		return scenes.isEmpty() ? null : scenes.get(scenes.size() - 1);
	}

	// ---- dialogs (for Dialog.show / dismiss)

	public void showDialog(Dialog d) {
		if (!dialogs.contains(d)) dialogs.add(d);
	}

	public void hideDialog(Dialog d) {
		dialogs.remove(d);
	}

	/** The top dialog shown, or null. */
	public Dialog getShownDialog() {
		return dialogs.isEmpty() ? null : dialogs.get(dialogs.size() - 1);
	}

	// ---- tick

	public void pause() {
		paused = true;
		if (handler != null) handler.removeCallbacks(tick);
	}

	public void resume() {
		paused = false;
		startTick();
	}

	private Handler handler() {
		if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
			handler = new Handler(Looper.getMainLooper());
		}
		return handler;
	}

	private void startTick() {
		if (paused) return;
		Handler h = handler();
		if (!h.hasCallbacks(tick)) {
			lastTick = SystemClock.uptimeMillis();
			h.postDelayed(tick, TICK_MS);
		}
	}

	private void onTick() {
		if (paused) return;
		long now = SystemClock.uptimeMillis();
		float dt = (now - lastTick) / 1000f;
		lastTick = now;
		Handler h = handler();
		if (!h.hasCallbacks(tick)) h.postDelayed(tick, TICK_MS);
		advance(dt);
	}

	private void advance(float dt) {
		for (Node n : new ArrayList<>(actionNodes)) {
			if (n.actions.isEmpty()) {
				actionNodes.remove(n);
				continue;
			}
			for (Action a : new ArrayList<>(n.actions)) {
				if (paused) return;
				if (n.actionsPaused || !n.actions.contains(a)) continue;
				a.step(dt);
				if (a.isDone() && n.actions.remove(a)) a.stop();
			}
		}
		for (Timer t : new ArrayList<>(timers)) {
			if (paused) return;
			if (!timers.contains(t)) continue;
			t.left -= dt;
			if (t.left <= 0) {
				timers.remove(t);
				t.selector.invoke();
			}
		}
	}

	void addActionNode(Node n) {
		actionNodes.add(n);
		startTick();
	}

	void addTimer(Node n, TargetSelector selector, float delay) {
		Timer t = new Timer();
		t.node = n;
		t.selector = selector;
		t.left = delay;
		timers.add(t);
		startTick();
	}

	void removeTimers(Node n) {
		timers.removeIf(t -> t.node == n);
	}

	// ---- touches

	/** DOWN: the top dialog's nodes (modal) or the running scene's, until one takes it; it gets the rest. */
	public boolean dispatchTouch(MotionEvent ev) {
		boolean modal = !dialogs.isEmpty();
		Node root = modal ? dialogs.get(dialogs.size() - 1) : getRunningScene();
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				touchTarget = null;
				if (root == null) return false;
				for (Node n : touchOrder(root)) {
					if (touchable(n, root) && n.wyTouchesBegan(ev)) {
						touchTarget = n;
						return true;
					}
				}
				return modal;
			case MotionEvent.ACTION_MOVE:
				// A held node hidden, disabled or removed meanwhile gets no more moves.
				if (touchTarget == null || !touchable(touchTarget, root)) return modal;
				touchTarget.wyTouchesMoved(ev);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				Node t = touchTarget;
				touchTarget = null;
				if (t == null) return modal;
				if (ev.getActionMasked() == MotionEvent.ACTION_UP) t.wyTouchesEnded(ev);
				else t.wyTouchesCancelled(ev);
				return true;
			default:
				return false;
		}
	}

	/**
	 * Front-most first (reverse draw order; draw order: children z < 0, the node, children z >= 0,
	 * by z then insertion), except that every child, whatever its z, comes before its parent;
	 * hidden or disabled subtrees are skipped. Then higher priority first (stable).
	 */
	private static List<Node> touchOrder(Node root) {
		ArrayList<Node> order = new ArrayList<>();
		collect(root, order);
		order.sort((a, b) -> Integer.compare(b.getTouchPriority(), a.getTouchPriority()));
		return order;
	}

	private static void collect(Node n, List<Node> out) {
		if (!n.isVisible() || !n.isEnabled()) return;
		List<Node> kids = n.getChildren();
		for (int i = kids.size() - 1; i >= 0; i--) collect(kids.get(i), out);
		if (n.isTouchEnabled()) out.add(n);
	}

	/** Still under root, with it and every ancestor visible and enabled. */
	private static boolean touchable(Node n, Node root) {
		for (Node p = n; p != null; p = p.getParent()) {
			if (!p.isVisible() || !p.isEnabled()) return false;
			if (p == root) return true;
		}
		return false;
	}

	/** Nothing is drawn: a blank bitmap of the design size. */
	public Bitmap makeScreenshot() {
		return Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
	}
}
