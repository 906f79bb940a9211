/*
 * Stand-in for Vitamio's MediaController: it holds the player it controls and shows nothing.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaController extends FrameLayout {
	private MediaPlayerControl player;

	public MediaController(Context context) {
		super(context);
	}

	public void setMediaPlayer(MediaPlayerControl player) {
		this.player = player;
	}

	public void show() {
		setVisibility(player != null ? VISIBLE : GONE);
	}

	public interface MediaPlayerControl {
		void start();

		void pause();

		long getDuration();

		long getCurrentPosition();

		void seekTo(long pos);

		boolean isPlaying();

		int getBufferPercentage();

		boolean isFullScreen();

		void toggleFullScreen();
	}
}
