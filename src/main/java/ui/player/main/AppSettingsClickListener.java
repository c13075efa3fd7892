/*
 * Dialog button handler that sets BaseActivity's static permissionRequestStep to 1, then opens
 * this app's system settings page from a "package:" URI built with the package name. The page is
 * started for a result with request code 1112, and the dialog is then dismissed.
 */
package ui.player.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.common.PrefsHelper;

import app.ui.BaseActivity;

import com.normerio.musicplayervault.audioplayergalleryvault.MusicPlayerActivity;

public final class AppSettingsClickListener implements DialogInterface.OnClickListener {
   public final MusicPlayerActivity activity;

   @Override
   public final void onClick(DialogInterface dialogInterface, int which) {
      BaseActivity.permissionRequestStep = 1;
      Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse(PrefsHelper.toBuilder("package:").append(activity.getPackageName()).toString()));
      intent.addCategory("android.intent.category.DEFAULT");
      activity.startActivityForResult(intent, 1112);
      dialogInterface.dismiss();
   }

   public AppSettingsClickListener(MusicPlayerActivity activity) {
      this.activity = activity;
   }

}
