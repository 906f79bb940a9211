/*
 * Stand-in for Vitamio's VideoView. Vitamio is a video renderer that no registry serves: this
 * view decodes nothing. It keeps the path it is given, reports it prepared to its
 * OnPreparedListener on the main thread, and tracks playing, paused and the position; the
 * settings of quality, controller, orientation and completion have nothing to act on.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends SurfaceView {

	public enum DisplayOrientation {
		PORTRAIT, LANDSCAPE
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private Uri mUri;
	private boolean prepared, playing;
	private long position;
	private MediaPlayer.OnPreparedListener onPreparedListener;

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setVideoPath(String path) {
		mUri = Uri.parse(path);
		position = 0;
		open();
	}

	/** Prepares the current path after the caller has set its listeners. */
	private void open() {
		prepared = false;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (mUri == null)
					return;
				prepared = true;
				if (onPreparedListener != null)
					onPreparedListener.onPrepared(new MediaPlayer());
			}
		});
	}

	public void start() {
		if (mUri != null)
			playing = true;
	}

	public void pause() {
		playing = false;
	}

	public void seekTo(long msec) {
		position = msec;
	}

	public boolean isPlaying() {
		return playing;
	}

	public long getDuration() {
		return -1;
	}

	public long getCurrentPosition() {
		return position;
	}

	public int getBufferPercentage() {
		return prepared ? 100 : 0;
	}

	public void stopPlayback() {
		playing = false;
		prepared = false;
		mUri = null;
	}

	public void release(boolean clearTargetState) {
		playing = false;
		prepared = false;
	}

	public void suspend() {
		playing = false;
		prepared = false;
	}

	public void resume() {
		open();
	}

	public void setVideoQuality(int quality) {
	}

	public void setMediaController(MediaController controller) {
	}

	public void setMediaBufferingIndicator(View indicator) {
	}

	public void registerOrientationListener() {
	}

	public void setDisplayOrientation(DisplayOrientation orientation) {
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		onPreparedListener = listener;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
	}
}
