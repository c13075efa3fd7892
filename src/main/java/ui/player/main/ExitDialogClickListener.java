/*
 * Dialog button handler that dismisses the dialog, calls ExitActivity.exitApp and then finishes
 * the music player activity. The Kotlin null check throws on a null dialog before any of these
 * steps run.
 */
package ui.player.main;

import android.content.DialogInterface;

import com.normerio.musicplayervault.audioplayergalleryvault.MusicPlayerActivity;
import com.normerio.musicplayervault.audioplayergalleryvault.activities.ExitActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ExitDialogClickListener implements DialogInterface.OnClickListener {
    public final MusicPlayerActivity activity;

    @Override
    public void onClick(final DialogInterface dialogInterface, int which) {
        Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
        dialogInterface.dismiss();
        ExitActivity.exitApp();
        activity.finish();
    }

    public ExitDialogClickListener(MusicPlayerActivity activity) {
        this.activity = activity;
    }
}
