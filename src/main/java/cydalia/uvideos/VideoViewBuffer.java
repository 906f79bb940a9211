/*
 * Sets the player layout only when the Vitamio libraries check passes. It then plays the file
 * whose path comes from the intent data and starts playback once the player reports it is
 * prepared.
 */
package cydalia.uvideos;

import android.app.Activity;
import android.os.Bundle;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

/**
 * Plays the file whose path is the intent's data.
 */
public class VideoViewBuffer extends Activity {

	private VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the check fails, the activity has no content view and videoView stays null.
		if (!LibsChecker.checkVitamioLibs(this))
			return;
		setContentView(R.layout.video_player_independent);

		videoView = (VideoView) findViewById(R.id.videoView);
		// Reads getData().getPath(), so the intent must carry a data URI.
		videoView.setVideoPath(getIntent().getData().getPath());
		videoView.setMediaController(new MediaController(this));
		videoView.requestFocus();
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
				videoView.start();
			}
		});
	}
}
