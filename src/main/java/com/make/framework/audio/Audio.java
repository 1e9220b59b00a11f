/*
 * Creates Sound clips in one static SoundPool and Music tracks from asset file descriptors,
 * keeping each object it made in a list. release() walks both lists, so one call frees everything
 * this instance created.
 */
package com.make.framework.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

/** Sounds and music from assets, remembered for release(); a missing file gives a silent one. */
public class Audio {
	/**
	 * Static and created lazily, so every Audio instance shares one pool of 8 streams; release()
	 * here does not release it.
	 */
	private static SoundPool pool;
	private final Context context;
	private final ArrayList<Sound> sounds = new ArrayList<Sound>();
	private final ArrayList<Music> musics = new ArrayList<Music>();

	public Audio(Context context) {
		this.context = context;
	}

	@SuppressWarnings("deprecation")
	private static synchronized SoundPool pool() {
		if (pool == null)
			pool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		return pool;
	}

	public Sound newSound(String assetPath) {
		// Stays 0 when loading fails, and Sound treats id 0 as nothing to play.
		int id = 0;
		try (AssetFileDescriptor afd = context.getAssets().openFd(assetPath)) {
			id = pool().load(afd, 1);
		} catch (IOException | RuntimeException e) {
			Log.w("Audio", "sound " + assetPath + ": " + e);
		}
		Sound s = new Sound(pool(), id);
		sounds.add(s);
		return s;
	}

	public Music newMusic(String assetPath) {
		Music m;
		try (AssetFileDescriptor afd = context.getAssets().openFd(assetPath)) {
			m = new Music(afd);
		} catch (IOException | RuntimeException e) {
			Log.w("Audio", "music " + assetPath + ": " + e);
			// A Music with no player still keeps its play and pause flags.
			m = new Music();
		}
		musics.add(m);
		return m;
	}

	/** Disposes every sound and music made here. */
	public void release() {
		for (Sound s : sounds)
			s.dispose();
		for (Music m : musics)
			m.dispose();
		// The lists are cleared, so a second release() has nothing to dispose.
		sounds.clear();
		musics.clear();
	}
}
