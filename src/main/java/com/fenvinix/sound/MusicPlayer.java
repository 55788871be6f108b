/*
 * Wraps one MediaPlayer built from a raw resource and keeps the last volume set, so addVolume and
 * subtractVolume step from it; after closePlayer, calls other than initPlayer need initPlayer
 * first.
 */
package com.fenvinix.sound;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays one of the raw sounds with a MediaPlayer; the volume goes from 0 (silent) to 1 (full).
 */
public class MusicPlayer {
	private final Context context;
	private MediaPlayer player;
	private float volume = 1;

	/**
	 * Leaves the player null, so initPlayer must run before any playback or volume call.
	 */
	public MusicPlayer(Context context) {
		this.context = context;
	}

	public MusicPlayer(Context context, int rawId) {
		this(context);
		initPlayer(rawId);
	}

	public void initPlayer(int rawId) {
		player = MediaPlayer.create(context, rawId);
	}

	public void setRepeat(boolean repeat) {
		player.setLooping(repeat);
	}

	public MediaPlayer getPlayer() {
		return player;
	}

	/** Whether it is playing. */
	public boolean getState() {
		return player.isPlaying();
	}

	public void setVolume(int volume) {
		setVolume((float) volume);
	}

	public void setVolume(float volume) {
		this.volume = volume;
		player.setVolume(volume, volume);
	}

	public void addVolume(float step) {
		setVolume(volume + step);
	}

	/**
	 * Steps from the stored volume: at 1, a step of 0.25 sets 0.75 on both channels.
	 */
	public void subtractVolume(float step) {
		setVolume(volume - step);
	}

	public void closePlayer() {
		player.release();
		player = null;
	}
}
