/*
 * Shows or hides the music player's info banner depending on the "dialog_tooltip" preference.
 * While that flag is false, the banner is visible and the toolbar gets the info-button background.
 * Once it is true, the banner is hidden and the view pager is shown. A null preference manager
 * raises Kotlin's uninitialized-property exception.
 */
package ui.player.main;

import android.view.View;

import app.audio.player.AppPrefs;

import com.normerio.musicplayervault.audioplayergalleryvault.MusicPlayerActivity;
import com.normerio.musicplayervault.audioplayergalleryvault.R;

import kotlin.jvm.internal.Intrinsics;

public final class TooltipRunnable implements Runnable {
   public final MusicPlayerActivity activity;

   @Override
   public void run() {
      AppPrefs mLocalDataManager = this.activity.dataManager;
      if (mLocalDataManager != null) {
         if (!mLocalDataManager.prefs.getBoolean("dialog_tooltip", false)) {
            activity.findViewCached(R.id.bann).setVisibility(View.VISIBLE);
            activity.findViewCached(R.id.tlToolbar).setBackgroundResource(R.drawable.infobutton_drawable);
         } else {
            activity.findViewCached(R.id.bann).setVisibility(View.GONE);
            activity.findViewCached(R.id.viewPager).setVisibility(View.VISIBLE);
         }
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("mLocalDataManager");
      }
   }

   public TooltipRunnable(MusicPlayerActivity activity) {
      this.activity = activity;
   }
}
