package com.make.framework.audio;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

/** A MediaPlayer track. The state is kept here too, so it holds when no player could be made. */
public class Music implements MediaPlayer.OnCompletionListener {
	private MediaPlayer player;
	private boolean playing, paused, stopped, looping;

	Music(AssetFileDescriptor afd) {
		try {
			player = new MediaPlayer();
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			player.prepare();
			player.setOnCompletionListener(this);
		} catch (Exception e) {
			Log.w("Music", "no player: " + e);
			dispose();
		}
	}

	Music() {
	}

	/** Also after stop() (the player is prepared again). */
	public void play() {
		playing = true;
		paused = false;
		try {
			if (player != null && stopped)
				player.prepare();
			stopped = false;
			if (player != null)
				player.start();
		} catch (Exception e) {
			Log.w("Music", "play: " + e);
		}
	}

	public void pause() {
		if (!playing)
			return;
		if (player != null)
			player.pause();
		playing = false;
		paused = true;
	}

	public void stop() {
		if (player != null && !stopped)
			player.stop();
		stopped = true;
		playing = paused = false;
	}

	public boolean isPlaying() {
		return playing;
	}

	public boolean isPause() {
		return paused;
	}

	/** Looped in onCompletion: the host's (Robolectric's) looping player doubles its events each lap. */
	public void setLooping(boolean looping) {
		this.looping = looping;
	}

	public void setVolume(float volume) {
		if (player != null)
			player.setVolume(volume, volume);
	}

	/** Releases the player; safe to call twice. */
	public void dispose() {
		playing = paused = false;
		if (player != null)
			player.release();
		player = null;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (looping)
			mp.start();
		else
			playing = false;
	}
}
