/*
 * Shows a dialog that plays a list of songs one at a time with a single MediaPlayer, starting at a
 * given index. onCreate finds the views and then calls startPlayback to load the current song.
 * Previous, next and track completion each call releasePlayer and then startPlayback, while
 * play/pause toggles the same player. A self-reposting runnable on the handler refreshes the
 * elapsed time and seek bar each second. SeekListener writes resumePosition, which this class
 * reads to move playback after the bar is dragged.
 */
package app.audio.player;

import android.app.AlertDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.normerio.musicplayervault.audioplayergalleryvault.R;
import com.normerio.musicplayervault.audioplayergalleryvault.Utils.MyApplication;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.media.model.SongItem;

public class AudioPlayerDialog extends AlertDialog
		implements View.OnClickListener, OnCompletionListener {

	public Context context;
	public MediaPlayer mediaPlayer;
	public TextView titleView;
	public TextView startTimeView;
	public TextView endTimeView;
	public SeekBar seekBar;
	public ImageView playPauseButton;
	public ImageView previousButton;
	public ImageView nextButton;
	public ArrayList<SongItem> songs;
	public Handler handler;
	public int currentIndex;
	/**
	 * Millisecond offset that startPlayback and the play button seek to. Pause writes it, and
	 * SeekListener writes it on every seek bar change, including the updater's own ticks.
	 */
	public int resumePosition;

	/**
	 * Reposts itself every 1000 ms until removeCallbacks drops it, and keeps reposting even while
	 * mediaPlayer is null.
	 */
	public Runnable progressUpdater = new Runnable() {

		@Override
		public void run() {
			if (mediaPlayer != null) {
				startTimeView
						.setText(formatTime(mediaPlayer.getCurrentPosition()));
				seekBar.setProgress(mediaPlayer.getCurrentPosition());
			}
			handler.postDelayed(progressUpdater, 1000);
		}
	};

	public AudioPlayerDialog(Context context, ArrayList<SongItem> songs,
			int currentIndex) {
		super(context);
		// This handler is tied to the constructing thread's Looper, and progressUpdater runs
		// there.
		handler = new Handler();
		this.songs = songs;
		this.context = context;
		this.currentIndex = currentIndex;
	}

	public final void startPlayback() {
		mediaPlayer = new MediaPlayer();
		try {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
				mediaPlayer.release();
				dismiss();
			} else {
				// Loads, prepares synchronously and starts the song at currentIndex, then seeks to
				// resumePosition. Any failure, including a null view, lands in the catch below.
				mediaPlayer.setDataSource(songs.get(currentIndex).path);
				mediaPlayer.prepare();
				mediaPlayer.start();
				mediaPlayer.setOnCompletionListener(this);
				mediaPlayer.seekTo(resumePosition);

				endTimeView.setText(formatTime(mediaPlayer.getDuration()));
				// The maximum is the duration in ms, so bar progress and resumePosition use the
				// same unit.
				seekBar.setMax(mediaPlayer.getDuration());

				Glide.with(context)
						.load(R.drawable.ic_pause_audio_colored)
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.into(playPauseButton);

				// Drops any pending update before posting, so only one update chain runs.
				handler.removeCallbacks(progressUpdater);
				handler.postDelayed(progressUpdater, 1000);
				titleView.setText(songs.get(currentIndex).title);
				
			}
		} catch (Throwable e) {
			MyApplication.logMessage("audio might be currepted");
			e.printStackTrace();
			// A player that failed to load is released and dropped, so play, previous, next and
			// close, which all check mediaPlayer for null, leave it alone.
			mediaPlayer.release();
			mediaPlayer = null;
		}

	}

	/**
	 * SeekListener calls this when a drag starts. A null mediaPlayer raises a NullPointerException
	 * that the catch absorbs, so nothing changes.
	 */
	public void pausePlayback() {
		try {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				resumePosition = mediaPlayer.getCurrentPosition();

				Glide.with(context)
						.load(R.drawable.ic_play_audio_colored)
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.into(playPauseButton);

				handler.removeCallbacks(progressUpdater);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivPlayPause:
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					resumePosition = mediaPlayer.getCurrentPosition();

					Glide.with(context)
							.load(R.drawable.ic_play_audio_colored)
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.into(playPauseButton);

					handler.removeCallbacks(progressUpdater);

				} else {
					// Resumes, then seeks back to the offset saved at pause or set by the seek
					// bar.
					mediaPlayer.start();
					mediaPlayer.seekTo(resumePosition);

					Glide.with(context)
							.load(R.drawable.ic_pause_audio_colored)
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.into(playPauseButton);

					handler.postDelayed(progressUpdater, 1000);
				}
			}
			break;
		case R.id.ivPrevious:
			// The old player is stopped and released first; startPlayback then replaces the field
			// with a new one.
			releasePlayer();
			currentIndex--;
			// Wraps backwards: with 5 songs, previous from index 0 gives 4.
			if (currentIndex == -1) {
				currentIndex = songs.size() - 1;
			}
			// If the bar was not already at 0, this fires SeekListener.onProgressChanged, which
			// zeroes resumePosition so the new song starts from its beginning.
			seekBar.setProgress(0);
			startPlayback();
			break;
		case R.id.ivNext:
			releasePlayer();
			currentIndex++;
			// Wraps forwards: with 5 songs, next from index 4 gives 0.
			if (currentIndex >= songs.size()) {
				currentIndex = 0;
			}
			seekBar.setProgress(0);
			startPlayback();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.player_dialog);
		// Back presses can't dismiss the dialog, so the close button is the path that stops the
		// player and the updater.
		setCancelable(false);
		titleView = (TextView) findViewById(R.id.tvSongName);
		startTimeView = (TextView) findViewById(R.id.tvStartTime);
		endTimeView = (TextView) findViewById(R.id.tvEndTime);
		seekBar = (SeekBar) findViewById(R.id.sbPlayer);
		playPauseButton = (ImageView) findViewById(R.id.ivPlayPause);
		previousButton = (ImageView) findViewById(R.id.ivPrevious);
		nextButton = (ImageView) findViewById(R.id.ivNext);

		// Called only after every view is found, because it writes the title, times, bar and icon.
		startPlayback();
		playPauseButton.setOnClickListener(this);
		previousButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		seekBar.setOnSeekBarChangeListener(new SeekListener(this));

		View closeButton = findViewById(R.id.tvClose);
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mediaPlayer != null) {
					mediaPlayer.stop();
					mediaPlayer.release();
				}
				try {
					handler.removeCallbacks(progressUpdater);
				} catch (Throwable e) {
					e.printStackTrace();
				}

				dismiss();
			}
		});
	}

	/**
	 * For 3,725,000 ms: hours 1, minutes 62-60=2, seconds 3725-3720=5, giving 01:02:05. For
	 * 125,000 ms the short form gives 02:05.
	 */
	public final String formatTime(long milliSeconds) {
		if (TimeUnit.MILLISECONDS.toHours(milliSeconds) > 0) {
			return String.format(
					"%02d:%02d:%02d",
					TimeUnit.MILLISECONDS.toHours(milliSeconds),
					TimeUnit.MILLISECONDS.toMinutes(milliSeconds)
							- TimeUnit.HOURS
									.toMinutes(TimeUnit.MILLISECONDS
											.toHours(milliSeconds)),
					TimeUnit.MILLISECONDS.toSeconds(milliSeconds)
							- TimeUnit.MINUTES
									.toSeconds(TimeUnit.MILLISECONDS
											.toMinutes(milliSeconds)));
		} else {
			return String.format(
					"%02d:%02d",
					TimeUnit.MILLISECONDS.toMinutes(milliSeconds),
					TimeUnit.MILLISECONDS.toSeconds(milliSeconds)
							- TimeUnit.MINUTES
									.toSeconds(TimeUnit.MILLISECONDS
											.toMinutes(milliSeconds)));
		}
	}

	/**
	 * Also cancels the updater. The field still holds the released player, so each caller here
	 * follows this with startPlayback.
	 */
	public void releasePlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		try {
			handler.removeCallbacks(progressUpdater);
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		releasePlayer();
		currentIndex++;
		if (currentIndex >= songs.size()) {
			currentIndex = 0;
		}
		seekBar.setProgress(0);
		startPlayback();
	}
}
