package ui.player.main;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import app.audio.player.AppPrefs;

import com.normerio.musicplayervault.audioplayergalleryvault.MusicPlayerActivity;
import com.normerio.musicplayervault.audioplayergalleryvault.R;

import d.c.a.a_2;

/**
 * Chooses between the tooltip banner and the pager, based on the "dialog_tooltip" preference.
 */
public final class TooltipRunnable implements Runnable {
   public final MusicPlayerActivity activity;

   @Override
   public void run() {
      AppPrefs mLocalDataManager = this.activity.dataManager;
      if (mLocalDataManager != null) {
         // An unset preference reads as false, so the banner shows until the flag is stored as
         // true.
         if (!mLocalDataManager.prefs.getBoolean("dialog_tooltip", false)) {
            activity.findViewCached(ViewIds.bann).setVisibility(View.VISIBLE);
            ((LinearLayout) activity.findViewCached(ViewIds.tlToolbar)).setBackgroundResource(R.drawable.infobutton_drawable);
         } else {
            activity.findViewCached(ViewIds.bann).setVisibility(View.GONE);
            ViewPager viewPager = (ViewPager) activity.findViewCached(ViewIds.viewPager);
            viewPager.setVisibility(View.VISIBLE);
         }
      } else {
         // With no data manager, neither view is changed.
         a_2.d("mLocalDataManager");
      }
   }

   public TooltipRunnable(MusicPlayerActivity activity) {
      this.activity = activity;
   }
}
