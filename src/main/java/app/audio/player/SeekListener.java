/*
 * Links the dialog's seek bar to its player. A drag pauses playback and tracks the position in the
 * dialog's resumePosition; on release, playback restarts and seeks there.
 */
package app.audio.player;

import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.normerio.musicplayervault.audioplayergalleryvault.R;

public class SeekListener implements OnSeekBarChangeListener{
	public final AudioPlayerDialog owner;
	
	public SeekListener(AudioPlayerDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// fromUser is ignored, so the once-a-second updater and setProgress(0) also write
		// resumePosition and the time label.
		owner.resumePosition = progress;
		owner.startTimeView.setText(owner.formatTime(progress));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		owner.pausePlayback();
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// There is nothing to restart when the last load failed and left no player.
		if (owner.mediaPlayer == null) return;
		owner.mediaPlayer.start();
		owner.mediaPlayer.seekTo(owner.resumePosition);

		Glide.with(owner.context)
				.load(R.drawable.ic_pause_audio_colored)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(owner.playPauseButton);

		owner.handler.postDelayed(owner.progressUpdater, 1000);
	}

}
