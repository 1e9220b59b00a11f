/*
 * Runs HomeActivity under Robolectric and acts on it as a user would. The constructor clears
 * granted SKUs, gives every media file a 1000 ms length, starts the activity and steps the main
 * looper until the home layer reports isLoadUp. tap, drag and back turn design coordinates or keys
 * into input on the engine's view, then idle the looper. scene, layer, dialog and image read the
 * Director's current state; image fails with the path as its message when no shown sprite matches.
 */
package com.zalranex.android_make_pancakekf;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.vending.billing.PlayStore;
import com.make.framework.app.base.BaseActivity;
import com.make.framework.audio.Music;
import com.make.framework.layers.BaseLayer;
import com.make.framework.scene.BaseScene;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.WYGLSurfaceView;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Drives HomeActivity as a user would: touches through the engine's surface view, the back key, time. */
public class Game {
	public final ActivityController<HomeActivity> controller;
	public final HomeActivity activity;

	public Game() {
		// Granted SKUs live in static state, so without this a grant made by one test would carry
		// into the next.
		PlayStore.reset();
		// Robolectric's MediaInfo takes a duration of 1000 ms and a preparation delay of 0, so
		// music can be prepared and played.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(HomeActivity.class).setup();
		activity = controller.get();
		// Construction does not return until the home icons have loaded, or it fails inside
		// waitFor.
		waitFor(() -> ((com.prilenix.android_makerpancakeml.layers.HomeLayer) layer()).isLoadUp);
	}

	public static Music backgroundMusic() {
		try {
			java.lang.reflect.Field f = BaseActivity.class.getDeclaredField("bgMusic");
			f.setAccessible(true);
			// bgMusic is static, hence get(null); reflection errors become test failures.
			return (Music) f.get(null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	public void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Advances time (and lets background tasks run) until done holds. */
	public void waitFor(BooleanSupplier done) {
		// At most 300 rounds of 20 ms looper time, about 6 s in all; the short real sleeps give
		// background tasks a chance to run between rounds.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			idle(20);
			SystemClock.sleep(5);
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// Checked once more after the loop, so a condition never met fails here instead of
		// returning quietly.
		assertTrue(done.getAsBoolean());
	}

	public Scene scene() {
		return Director.getInstance().getRunningScene();
	}

	public BaseLayer layer() {
		return ((BaseScene) scene()).getRunningLayer();
	}

	public Dialog dialog() {
		return Director.getInstance().getShownDialog();
	}

	public void back() {
		activity.onBackPressed();
		idle(20);
	}

	private View surface() {
		View v = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(v instanceof WYGLSurfaceView);
		return v;
	}

	/** One touch at a design point (800 x 480, y up). */
	public void touch(int action, float x, float y) {
		View v = surface();
		// x scales with the view's width, and y is also flipped because the design's y grows
		// upward. On a 1600 x 960 view, design (400, 120) becomes (800, 960 - 240) = (800, 720). A
		// view that has not been laid out (size 0) gets the design values unchanged.
		float px = v.getWidth() == 0 ? x : x * v.getWidth() / 800f;
		float py = v.getHeight() == 0 ? y : v.getHeight() - y * v.getHeight() / 480f;
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, px, py, 0));
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		// Idling lets work posted by the click run before the test checks its result.
		idle(20);
	}

	public void tap(Node n) {
		WYRect r = n.getBoundingBoxRelativeToWorld();
		tap(r.x + r.width / 2, r.y + r.height / 2);
	}

	/** Presses at the node's world position, moves there in steps and releases. */
	public void drag(Node n, float toX, float toY, int steps) {
		Node p = n.getParent();
		// The position is in the parent's space, so it is converted through the parent to a world
		// point; n must have a parent.
		WYPoint from = p.convertToWorldSpace(n.getPositionX(), n.getPositionY());
		touch(MotionEvent.ACTION_DOWN, from.x, from.y);
		for (int i = 1; i <= steps; i++)
			touch(MotionEvent.ACTION_MOVE, from.x + (toX - from.x) * i / steps, from.y + (toY - from.y) * i / steps);
		touch(MotionEvent.ACTION_UP, toX, toY);
		idle(20);
	}

	/** The shown sprite with that picture, in the top dialog or else in the running scene. */
	public Sprite image(String path) {
		Sprite s = find(dialog() != null ? dialog() : scene(), path);
		assertNotNull(path, s);
		return s;
	}

	public void tapImage(String path) {
		tap(image(path));
	}

	public static Sprite find(Node root, String path) {
		// An invisible node hides its whole subtree, so its children are not searched.
		if (!root.isVisible())
			return null;
		if (root instanceof Sprite && ((Sprite) root).getTexture() != null
				&& path.equals(((Sprite) root).getTexture().getPath()))
			return (Sprite) root;
		for (Node child : root.getChildren()) {
			Sprite s = find(child, path);
			if (s != null)
				return s;
		}
		return null;
	}
}
