/*
 * On a long press in the music player, stops playback if a player exists and is playing. It then
 * opens the agreement screen if "key_agreement" is not set, or the passcode screen if it is. Both
 * launches clear the task above the target and then finish the player activity. A null preference
 * manager raises Kotlin's uninitialized-property exception, which is caught and logged like any
 * other failure. The press is consumed in every case.
 */
package ui.player.main;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import app.audio.player.AppPrefs;

import com.normerio.galleryvault.activities.AgreementActivity;
import com.normerio.musicplayervault.audioplayergalleryvault.MusicPlayerActivity;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.NewPassCode;

import kotlin.jvm.internal.Intrinsics;

public final class AgreementLaunchListener implements View.OnLongClickListener {
    public final MusicPlayerActivity activity;

    @Override
    public boolean onLongClick(View view) {
        try {

            if (activity.getPlayer() != null && activity.getPlayer().isPlaying()) {
                activity.getPlayer().stopPlayback();
            }

            AppPrefs prefs = activity.dataManager;
            if (prefs != null) {
                Activity fin;
                if (!prefs.prefs.getBoolean("key_agreement", false)) {
                    // This activity is finished after either launch.
                    activity.startActivity((new Intent(activity, AgreementActivity.class)).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    fin = activity;
                } else {
                    activity.startActivity((new Intent(activity, NewPassCode.class)).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    fin = activity;
                }
                fin.finish();
                return true;
            }

            Intrinsics.throwUninitializedPropertyAccessException("mLocalDataManager");

        } catch (Throwable throwable) {
            Log.i("Throwable", String.valueOf(throwable.getMessage()));
        }
        return true;
    }

    public AgreementLaunchListener(MusicPlayerActivity activity) {
        this.activity = activity;
    }

}
