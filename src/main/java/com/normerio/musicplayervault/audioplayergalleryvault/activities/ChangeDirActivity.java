/*
 * Routes the app at start-up: it prepares the storage folders and empties the share directory,
 * then runs ChangeDirTask when MyApplication.storagePath exists. Otherwise it opens
 * SecurityQuestionActivity when no SecurityAnswer preference is stored, or schedules
 * ChangeDirExitTask 2000 ms later.
 */
package com.normerio.musicplayervault.audioplayergalleryvault.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import app.audio.player.AppPrefs;
import app.gallery.handlers.ChangeDirExitTask;
import app.gallery.handlers.ChangeDirTask;
import app.ui.BaseActivity;
import app.ui.FileStorage;

import com.normerio.musicplayervault.audioplayergalleryvault.R;
import com.normerio.musicplayervault.audioplayergalleryvault.Utils.MyApplication;

import java.io.File;

public class ChangeDirActivity extends BaseActivity {
    public AppPrefs prefs;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_change_dir);
        prefs = AppPrefs.getInstance(this);
        FileStorage.initFolders();
        FileStorage.clearShareDir();
        String storagePath = MyApplication.storagePath;
        File f = new File(storagePath);

        if (f.exists()) {
            new ChangeDirTask(this).execute(new Void[0]);
            return;
        }
        // Reached only when storagePath does not exist on disk.
        if (this.prefs.prefs.getString("SecurityAnswer", null) == null) {
            startActivity(new Intent(getApplicationContext(), SecurityQuestionActivity.class));
            finish();
            return;
        }
        new Handler().postDelayed(new ChangeDirExitTask(this), 2000);
    }
}
