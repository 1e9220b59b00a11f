package com.make.framework.audio;

import android.media.SoundPool;

/** A short clip in the shared SoundPool. */
public class Sound {
	private final SoundPool pool;
	private int soundId;

	Sound(SoundPool pool, int soundId) {
		this.pool = pool;
		this.soundId = soundId;
	}

	public void play(float volume) {
		if (soundId != 0)
			pool.play(soundId, volume, volume, 1, 0, 1);
	}

	/** Unloads the clip; later plays do nothing. Safe to call twice. */
	public void dispose() {
		if (soundId != 0)
			pool.unload(soundId);
		soundId = 0;
	}
}
