/*
 * Drives playback of a list of file paths with one MediaPlayer for views held elsewhere. Callers
 * fill the public fields, including context, views, paths, currentIndex and errorListener, and
 * then call startPlayback. Pause and resume share pausedPosition, and a self-reposting runnable
 * refreshes the elapsed time and progress bar each second. When a track ends, onCompletion
 * releases the player, moves to the next path with wraparound and starts it, reporting any failure
 * through errorListener.
 */
package app.audio.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.normerio.musicplayervault.audioplayergalleryvault.MusicPlayerActivity;
import com.normerio.musicplayervault.audioplayergalleryvault.R;
import com.normerio.musicplayervault.audioplayergalleryvault.Utils.MyApplication;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class PlaybackController implements OnCompletionListener {

	public Context context;
	public MediaPlayer mediaPlayer;
	public TextView titleView;
	public ImageView albumArtView;
	public ImageView extraImage;
	public TextView subtitleView;

	public TextView startTimeView;
	public TextView endTimeView;
	public SeekBar progressBar;
	public ImageView primaryControl;
	public ImageView secondaryControl;
	public Handler handler = new Handler();
	public int currentIndex;
	public int pausedPosition;
	/**
	 * Played in order; currentIndex must be a valid index here when startPlayback runs.
	 */
	public ArrayList<String> paths;
	public MusicPlayerActivity.PlaybackStopListener errorListener;

	/**
	 * Load failures propagate to the caller instead of being caught here; onCompletion is one
	 * caller that catches them.
	 */
	public void startPlayback() throws IOException {
		mediaPlayer = new MediaPlayer();
		
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			mediaPlayer.release();

		} else {

			mediaPlayer.setDataSource(paths.get(currentIndex));
			mediaPlayer.prepare();
			mediaPlayer.start();
			mediaPlayer.setOnCompletionListener(this);
			// Starts at 1 ms, not at pausedPosition; only resumePlayback seeks to that.
			mediaPlayer.seekTo(1);

			endTimeView.setText(formatTime(mediaPlayer.getDuration()));
			// The maximum is the duration in ms, matching the positions progressUpdater writes.
			progressBar.setMax(mediaPlayer.getDuration());

			Glide.with(context)
					.load(R.drawable.ic_pause_audio_colored)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(primaryControl);

			// The primary and secondary controls are kept in step, both switching to the pause
			// icon.
			Glide.with(context)
					.load(R.drawable.ic_pause_abc)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(secondaryControl);

			handler.removeCallbacks(progressUpdater);
			handler.postDelayed(progressUpdater, 1000);
			// Title and subtitle both show only the file name, so x/y/song.mp3 gives song.mp3.
			titleView.setText(new File(paths.get(currentIndex)).getName());
			subtitleView.setText(new File(paths.get(currentIndex)).getName());
			setAlbumArt(paths.get(currentIndex));

		}

	}

	public void pausePlayback() {
		try {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				// Saved so resumePlayback can seek back to it.
				pausedPosition = mediaPlayer.getCurrentPosition();

				Glide.with(context)
						.load(R.drawable.ic_play_audio_colored)
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.into(primaryControl);

				Glide.with(context)
						.load(R.drawable.ic_play_abc)
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.into(secondaryControl);

				handler.removeCallbacks(progressUpdater);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void resumePlayback() {
		mediaPlayer.start();
		// Starts first, then seeks to the offset saved by pausePlayback.
		mediaPlayer.seekTo(pausedPosition);

		Glide.with(context)
				.load(R.drawable.ic_pause_audio_colored)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(primaryControl);

		Glide.with(context)
				.load(R.drawable.ic_pause_abc)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(secondaryControl);

		handler.postDelayed(progressUpdater, 1000);
	}

	/**
	 * Reposts every 1000 ms until removeCallbacks drops it; startPlayback removes any pending copy
	 * before posting.
	 */
	public Runnable progressUpdater = new Runnable() {

		@Override
		public void run() {
			if (mediaPlayer != null) {
				startTimeView
						.setText(formatTime(mediaPlayer.getCurrentPosition()));
				progressBar.setProgress(mediaPlayer.getCurrentPosition());
			}
			handler.postDelayed(progressUpdater, 1000);
		}
	};

	/**
	 * For 3,725,000 ms: hours 1, minutes 62-60=2, seconds 3725-3720=5, giving 01:02:05. Under an
	 * hour the short form is used, so 125,000 ms gives 02:05.
	 */
	public String formatTime(long milliSeconds) {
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
	 * Returns false when the player is null or when the call throws.
	 */
	public boolean isPlaying() {
		boolean playing = false;
		try {
			playing = mediaPlayer.isPlaying();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return playing;
	}

	/**
	 * Leaves mediaPlayer pointing at the released player; onCompletion replaces it through
	 * startPlayback.
	 */
	public void stopPlayback() {
		try {
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
			}
			handler.removeCallbacks(progressUpdater);
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		stopPlayback();
		currentIndex++;
		// With 3 paths, index 2 wraps to 0.
		if (currentIndex >= paths.size()) {
			currentIndex = 0;
		}
		progressBar.setProgress(0);
		try {
			startPlayback();
		} catch (Throwable e) {
			// A next track that fails to load ends the chain here, and the listener is notified.
			errorListener.onPlaybackStopped();
			MyApplication.logMessage("Audio might currupted");
			e.printStackTrace();
		}
	}

	private void setAlbumArt(final String filename) {
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();

		// This sits outside the try, so a file it rejects throws out through startPlayback to that
		// method's caller.
		mmr.setDataSource(filename);

		try {
			byte[] data = mmr.getEmbeddedPicture();
			mmr.release();
			Bitmap artwork = BitmapFactory.decodeByteArray(data, 0, data.length);
			albumArtView.setImageBitmap(artwork);

		} catch (Throwable e) {
			// No embedded picture: show the default image
			Glide.with(context)
					.load(R.drawable.headphones)
					.into(albumArtView);

		}

	}

}
