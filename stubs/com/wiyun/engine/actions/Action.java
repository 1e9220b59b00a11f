// Stand-in for the WiEngine game engine (not rebuilt): base of the actions the Director's tick advances.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

/**
 * Engine-internal life cycle: start(target) (callback onStart), step(dt) each tick until
 * isDone(), stop() once when finished or stopped (callback onStop).
 */
public abstract class Action {
	public interface Callback {
		void onStart(int actionPointer);

		void onStop(int actionPointer);

		void onUpdate(int actionPointer, float t);
	}

	private static int nextPointer = 1;

	private final int pointer;
	protected Node target;
	protected Callback callback;
	protected boolean done, running;

	protected Action() {
		synchronized (Action.class) {
			pointer = nextPointer++;
		}
	}

	public int getPointer() {
		return pointer;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public Action autoRelease() {
		return this;
	}

	public boolean isDone() {
		return done;
	}

	public void start(Node target) {
		this.target = target;
		done = false;
		running = true;
		if (callback != null) callback.onStart(pointer);
	}

	/** Advances by dt seconds; sets done when finished. */
	public abstract void step(float dt);

	public void stop() {
		if (!running) return;
		running = false;
		stopped();
		if (callback != null) callback.onStop(pointer);
	}

	/** Hook run by stop() before the onStop callback. */
	protected void stopped() {
	}
}
