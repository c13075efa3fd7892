/*
 * Shows two passcode fields and a save button; ChangePasscodeClickListener receives the activity
 * and reads the fields and passcodeManager through its public members.
 */
package com.normerio.musicplayervault.audioplayergalleryvault.activities;

import android.os.Bundle;
import android.widget.EditText;

import app.audio.player.AppPrefs;
import app.gallery.handlers.ChangePasscodeClickListener;
import app.ui.BaseActivity;

import com.normerio.musicplayervault.audioplayergalleryvault.R;

/**
 * Sets a new passcode after the security answer was given; ChangePasscodeClickListener saves it.
 */
public class ChangePasscode extends BaseActivity {
    public EditText newPasscodeField;
    public EditText reenterPasscodeField;
    public AppPrefs passcodeManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_passcode);
        // Taken from AppPrefs.getInstance and kept public with both fields so the click listener
        // can reach them.
        passcodeManager = AppPrefs.getInstance(this);
        newPasscodeField = (EditText) findViewById(R.id.edtNewPasscode);
        reenterPasscodeField = (EditText) findViewById(R.id.edtReenterPasscode);
        // Wired after the fields and passcodeManager are set, since the listener reads them from
        // this activity.
        findViewById(R.id.btnSavePasscode).setOnClickListener(new ChangePasscodeClickListener(this));
    }
}
