/*
 * Sets up a full-screen landscape window and attaches the engine Director, adding a GL view only
 * when isSetContent is on. It then runs the subclass hooks in a fixed order (initNecessaryInfo,
 * init_RateUs, doRestore, createHomeScene) and starts homeScene. The static fields current and
 * bgMusic are shared by every instance, and the static helpers check the "voice" preference before
 * they play sound. Activity pause and resume reach the running layer as pause() and resume(true).
 * Scene changes through changeScene and popScene give the layer resume(false), so a layer can tell
 * the two apart.
 */
package com.make.framework.app.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.make.framework.app.iap.InAppBilling;
import com.make.framework.audio.Audio;
import com.make.framework.audio.Music;
import com.make.framework.audio.Sound;
import com.make.framework.layers.BaseLayer;
import com.make.framework.scene.BaseScene;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.opengl.WYGLSurfaceView;

/**
 * The game's activity: Director, home scene, background music; life cycle and back key go to the
 * running layer. Push, analytics and cross-promotion are not rebuilt: their entry points only log.
 */
public abstract class BaseActivity extends Activity {
	private static final String TAG = "BaseActivity";
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at the same instance, so
	 * an older activity being destroyed cannot clear a newer one; popScene reads it to find the
	 * home scene.
	 */
	private static BaseActivity current;
	/**
	 * Static, so the track outlives one activity instance; onCreate disposes the previous track
	 * before replacing it.
	 */
	private static Music bgMusic;

	/**
	 * Must be set by createHomeScene before runWithScene; onBackPressed and popScene compare the
	 * running scene against it.
	 */
	protected Scene homeScene;
	public boolean restoreFinish, isInitLock, isLock;
	/** R.array (the store's category arrays). */
	public Class<?> stringArrayClass;
	public String[] showPackageNames;

	/**
	 * Null until initLockScreenReceiver registers it; onDestroy unregisters it and resets it to
	 * null.
	 */
	private BroadcastReceiver lockReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		current = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		Director director = Director.getInstance();
		director.attachContext(this);
		// With isSetContent off, no view is created or attached here.
		if (BaseApplication.isSetContent) {
			WYGLSurfaceView view = new WYGLSurfaceView(this);
			setContentView(view);
			director.attachInView(view);
		}
		// The order matters: createHomeScene must have set homeScene before runWithScene uses it.
		initNecessaryInfo();
		init_RateUs();
		doRestore();
		createHomeScene();
		director.runWithScene(homeScene);
		// Disposes the track left by an earlier instance so its player is released before the
		// static field is overwritten.
		if (bgMusic != null)
			bgMusic.dispose();
		// A null BG leaves bgMusic null, and every later music call returns early; a missing asset
		// still gives a silent Music object, not null.
		bgMusic = BaseApplication.BG == null ? null : new Audio(this).newMusic(BaseApplication.BG);
		if (bgMusic != null)
			bgMusic.setLooping(true);
		// Plays only when the sound preference is on.
		updateBackgroundMusic();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The layer is paused before the Director, and the music after both.
		BaseLayer layer = runningLayer();
		if (layer != null)
			layer.pause();
		Director.getInstance().pause();
		if (bgMusic != null)
			bgMusic.pause();
	}

	/** The Director resumes through DynamicSpriteFactory (the subclass decides when). */
	@Override
	protected void onResume() {
		super.onResume();
		BaseLayer layer = runningLayer();
		// true marks an activity resume; scene changes pass false instead.
		if (layer != null)
			layer.resume(true);
		updateBackgroundMusic();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (lockReceiver != null) {
			unregisterReceiver(lockReceiver);
			lockReceiver = null;
		}
		// Only the instance that is still current releases the shared track.
		if (current == this) {
			if (bgMusic != null)
				bgMusic.dispose();
			bgMusic = null;
			current = null;
		}
	}

	/** A shown dialog takes back first; then the running layer; if it does not, home finishes, other scenes pop. */
	@Override
	public void onBackPressed() {
		// A shown dialog consumes the back key before the layer sees it.
		Dialog dialog = Director.getInstance().getShownDialog();
		if (dialog != null) {
			dialog.dismiss();
			return;
		}
		BaseLayer layer = runningLayer();
		if (layer != null && layer.onBack())
			return;
		Scene running = Director.getInstance().getRunningScene();
		// No scene or the home scene finishes the activity; any other scene is popped.
		if (running == null || running == homeScene)
			finish();
		else
			popScene();
	}

	protected abstract void init_RateUs();

	public abstract void doRestore();

	public abstract void createHomeScene();

	public abstract void initNecessaryInfo();

	public abstract int getPlatformCode();

	public abstract boolean getDebugMode();

	public abstract boolean enableEvent();

	public abstract boolean enableAnalytics();

	/** Screen off sets {@code isLock}, user present clears it. */
	protected void initLockScreenReceiver() {
		// A second call returns early, so the receiver is registered once.
		if (lockReceiver != null)
			return;
		lockReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()))
					isLock = true;
				else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction()))
					isLock = false;
			}
		};
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		registerReceiver(lockReceiver, filter);
		// Records that the receiver is registered.
		isInitLock = true;
	}

	protected void setPlatformCode(int code) {
		// Stored in the process-wide static, not on this instance.
		BaseApplication.PLATFORM = code;
	}

	protected void registerPublicKey(String key) {
		InAppBilling.getInstance().setPublicKey(key);
	}

	protected void initGCM(Context context, String senderId, Class<?> receiverClass) {
		Log.i(TAG, "initGCM: push not rebuilt");
	}

	protected void initNewsBlast() {
		Log.i(TAG, "initNewsBlast: not rebuilt");
	}

	protected void againDoNewBalst() {
		Log.i(TAG, "againDoNewBalst: not rebuilt");
	}

	protected void onStartSession() {
		Log.i(TAG, "onStartSession: analytics not rebuilt");
	}

	/** SharedPreferences "voice", int "sound": 1 on / 0 off, missing = on. */
	public static boolean isSoundOn() {
		Context c = Director.getInstance().getContext();
		// No context counts as on. A missing "sound" key returns the default 1, so sound is on; a
		// stored 0 turns it off.
		return c == null || c.getSharedPreferences("voice", Context.MODE_PRIVATE).getInt("sound", 1) != 0;
	}

	/** Plays or pauses the background music by the sound preference. */
	public static void updateBackgroundMusic() {
		if (bgMusic == null)
			return;
		if (isSoundOn()) {
			// play() is called only when the flag says the track is stopped, so repeated calls
			// from onCreate and onResume do not start it again.
			if (!bgMusic.isPlaying())
				bgMusic.play();
		} else {
			bgMusic.pause();
		}
	}

	public static void playSound(Sound sound, float volume) {
		if (sound != null && isSoundOn())
			sound.play(volume);
	}

	public static void playMusic(Music music, boolean looping, float volume) {
		// With sound off, looping and volume are left unchanged as well.
		if (music == null || !isSoundOn())
			return;
		music.setLooping(looping);
		music.setVolume(volume);
		music.play();
	}

	/** Pushes the scene; its running layer gets resume(false). */
	public static void changeScene(Scene scene) {
		Director.getInstance().pushScene(scene);
		// Read after the push, so this is the pushed scene's layer.
		BaseLayer layer = layerOf(scene);
		if (layer != null)
			layer.resume(false);
	}

	/** Destroys the top scene's layers and pops it; the revealed layer gets resume(false). */
	public static void popScene() {
		Director director = Director.getInstance();
		Scene top = director.getRunningScene();
		// Does nothing when there is no scene or the top scene is home, so home is never popped.
		if (top == null || (current != null && top == current.homeScene))
			return;
		// The layers are released before the pop, while the scene is still on top.
		if (top instanceof BaseScene)
			((BaseScene) top).release();
		director.popScene();
		// After the pop, the running scene is the one revealed underneath.
		BaseLayer layer = layerOf(director.getRunningScene());
		if (layer != null)
			layer.resume(false);
	}

	private static BaseLayer runningLayer() {
		return layerOf(Director.getInstance().getRunningScene());
	}

	private static BaseLayer layerOf(Scene scene) {
		// Any scene that is not a BaseScene gives null, and callers then skip the layer call.
		return scene instanceof BaseScene ? ((BaseScene) scene).getRunningLayer() : null;
	}
}
