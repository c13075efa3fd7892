/*
 * Shows the vault's settings screen and turns each row tap into an action: flipping the
 * fingerprint flag, opening dialogs for the passcode, fake passcode, security question and
 * recovery email, or starting outside intents to rate, share or read policy pages. onCreate binds
 * the rows, sets their labels from stored preferences and registers the activity as the one click
 * listener for them, so onClick's switch on the view id routes each tap. Settings are read from,
 * and the fingerprint flag is written to, the SharedPreferences reached through AppPrefs. Each
 * dialog gets a listener object that is given the dialog's input fields. A banner and an
 * interstitial ad are requested at start, and the banner follows the activity's pause, resume and
 * destroy calls.
 */
package com.normerio.musicplayervault.audioplayergalleryvault.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.ads.AdManager;
import app.ads.InterstitialAdListener;
import app.vault.music.player.security.FingerprintHelper;
import app.vault.music.player.security.FingerprintCallback;
import app.gallery.handlers.ChangeFakePasscodeListener;
import app.gallery.handlers.ChangePasscodeListener;
import app.gallery.handlers.RecoveryEmailListener;
import app.gallery.handlers.SecurityAnswerListener;
import app.gallery.handlers.SetFakePasscodeListener;
import app.ui.BaseActivity;
import app.ui.FileStorage;
import app.ui.InfoDialog;
import app.audio.player.AppPrefs;
import app.audio.player.FolderChooser;

import com.google.android.gms.ads.InterstitialAd;

import com.google.android.gms.ads.AdView;
import com.normerio.musicplayervault.audioplayergalleryvault.R;
import com.normerio.musicplayervault.audioplayergalleryvault.Utils.MyApplication;

import java.io.File;

public class VaultSettingActivity extends BaseActivity implements View.OnClickListener, FingerprintCallback {

    /**
     * Mirrors the "useFingerPrint" preference: set from it in onCreate and flipped by hand in
     * onClick together with the stored value.
     */
    public Switch fingerprintSwitch;
    public Toolbar toolbar;
    /**
     * Singleton wrapper whose prefs field is read directly here for the keys "FakePasscode",
     * "SecurityQuestionNumber", "useFingerPrint", "SecurityAnswer" and "recovery_email".
     */
    public AppPrefs preferences;
    public TextView unhideMediaPathsText;
    public RelativeLayout fingerprintLayout, changePasscodeLayout, changeFakePasscodeLayout, securityQuestionLayout, recoveryEmailLayout;
    public LinearLayout rateUsLayout, shareUsLayout, privacyPolicyLayout, tcLayout;
    public String rootDirName;
    public RelativeLayout aboutUsLayout;
    /**
     * Created in initAds and also published as AdManager.interstitialAd, so the same object is
     * reachable from outside this screen.
     */
    public InterstitialAd adLoader;
    public AdView adView;
    /**
     * Their texts say "Create"/"Add" or "Change", depending on whether a fake passcode or a
     * security question is stored.
     */
    public TextView fakePasscodeLabel, securityQuestionLabel;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_vault_setting);

        // Must be assigned before the label and switch setup below, which all read
        // preferences.prefs.
        preferences = AppPrefs.getInstance(VaultSettingActivity.this);

        tcLayout = findViewById(R.id.rlTc);

        adView = findViewById(R.id.adView1);

        unhideMediaPathsText = findViewById(R.id.tvUnhideMediaPaths);

        fingerprintSwitch = findViewById(R.id.switchfingure);
        fingerprintLayout = findViewById(R.id.rlFingure);
        toolbar = (Toolbar) findViewById(R.id.settingsToolbar);
        changePasscodeLayout = findViewById(R.id.rlChangePasscode);
        changeFakePasscodeLayout = findViewById(R.id.rlChangeFakePasscode);
        securityQuestionLayout = findViewById(R.id.rlSequrityQuestion);
        rateUsLayout = findViewById(R.id.rlRateUs);
        shareUsLayout = findViewById(R.id.rlShareUs);
        aboutUsLayout = findViewById(R.id.rlAboutUs);
        privacyPolicyLayout = findViewById(R.id.rlPrivacyPolicy);
        recoveryEmailLayout = findViewById(R.id.rlRecoveryEmail);
        fakePasscodeLabel = findViewById(R.id.tvChangeFakepPasscodeone);
        securityQuestionLabel = findViewById(R.id.tvSequrityQuestionone);

        // A missing "FakePasscode" key (null default) means none exists yet; any stored string
        // gives the "Change" label, and onClick uses the same test to pick which dialog to open.
        if (preferences.prefs.getString("FakePasscode", null) == null) {
            fakePasscodeLabel.setText("Create Fake Passcode");
        } else fakePasscodeLabel.setText("Change Fake Passcode");
        // -1 marks "no question chosen". A key never written reads as 0, not -1, so on that path
        // the label says "Change Security Question".
        if (preferences.prefs.getInt("SecurityQuestionNumber", 0) == -1) {
            securityQuestionLabel.setText("Add Security Question");
        } else securityQuestionLabel.setText("Change Security Question");
        // The switch starts off unless the flag was stored as true.
        fingerprintSwitch.setChecked(preferences.prefs.getBoolean("useFingerPrint", false));

        unhideMediaPathsText.setSelected(true);

        // When MyApplication.enabled is set, the fake root directory name is used instead of the
        // normal one.
        rootDirName = getString(R.string.root_dir_name);
        if (MyApplication.enabled) {
            rootDirName = getString(R.string.fake_root_dir_name);
        }
        String dcimDirPath = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator+"DCIM";
        unhideMediaPathsText.setText("");

        final TextView hideMediaPathsText = (TextView) findViewById(R.id.tvhideMediaPaths);
        // Shows the absolute path of the vault directory that FileStorage reports.
        hideMediaPathsText.setText(FileStorage.getVaultDir().getAbsolutePath());
        // The toolbar is set up before the title is applied to it.
        setupToolbar(toolbar);
        applyTitle(getString(R.string.vault_settings));


        // Each row gets this activity as its listener, so onClick tells the rows apart by view id.
        tcLayout.setOnClickListener(VaultSettingActivity.this);
        fingerprintLayout.setOnClickListener(this);
        changePasscodeLayout.setOnClickListener(this);
        changeFakePasscodeLayout.setOnClickListener(this);
        securityQuestionLayout.setOnClickListener(this);
        rateUsLayout.setOnClickListener(this);
        shareUsLayout.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);
        privacyPolicyLayout.setOnClickListener(this);
        recoveryEmailLayout.setOnClickListener(this);

        // Both branches hide the fingerprint row whenever the API level is below 23 (M), which is
        // where FingerprintManager first appears; the manufacturer test changes nothing because
        // the second branch covers the same case. On API 23 and above the row stays visible.
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi") && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            fingerprintLayout.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            fingerprintLayout.setVisibility(View.GONE);
        }

        // Catching Throwable means that any failure in ad setup, even an Error, is only logged and
        // the screen still opens.
        try {
            initAds();
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // The same flag that picks the fake root name also hides this view.
        if (MyApplication.enabled) {
            findViewById(R.id.iiHidethis).setVisibility(View.GONE);
        }

        ((TextView) findViewById(R.id.tvAppVersion)).setText("v1.0.1.8");
        // Tapping this row only shows FolderChooser's warning; the choice itself is left to that
        // class.
        findViewById(R.id.rlAction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FolderChooser.showWarning(VaultSettingActivity.this);
            }
        });


    }

    /**
     * Loads the banner into adView, then builds an interstitial, publishes it and an empty
     * callback through AdManager's static fields, attaches a listener and starts the load with the
     * shared AdManager.adRequest. AdManager.interstitialAd must be assigned before the
     * setAdListener and loadAd calls below, which go through that field.
     */
    public final void initAds() {
        AdManager.loadBannerAd(adView);

        //interstitial ad
        adLoader = new InterstitialAd(getApplicationContext());
        // An anonymous callback that overrides nothing, set in place of whatever callback
        // AdManager held before.
        AdManager.interstitialListener = new AdManager.AdCallback() {
        };
        AdManager.interstitialAd = adLoader;
        adLoader.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdManager.interstitialAd.setAdListener(new InterstitialAdListener());

        AdManager.interstitialAd.loadAd(AdManager.adRequest);
        //end interstitial ad
    }


    /**
     * All FingerprintCallback methods are empty: this screen uses FingerprintHelper only to check
     * for enrolled fingerprints and never acts on an authentication result.
     */
    @Override
    public void onAuthError(int i, String s) {

    }

    @Override
    public void onAuthFailed() {

    }

    @Override
    public void onAuthHelp() {

    }

    @Override
    public void onCancelGrant() {

    }

    @Override
    public void onAuthSucceeded(FingerprintManager.CryptoObject cryptoObject) {

    }

    /**
     * Request code 123 makes the screen rebuild itself: it finishes, then starts a fresh copy with
     * no transition animation. NO_HISTORY keeps that copy out of the back stack once the user
     * leaves it. Any other request code does nothing beyond the superclass call.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // restart this screen without animation
        if(requestCode==123){
            finish();
            startActivity(new Intent(getApplicationContext(), VaultSettingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));
        }
    }

    /**
     * Back always leads to BottomSheetActivity instead of the previous screen. CLEAR_TOP closes
     * any activities above an existing BottomSheetActivity in the task, and setFlags replaces the
     * intent's flags instead of adding to them.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(VaultSettingActivity.this, BottomSheetActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    /**
     * Releases the banner's resources when the screen is destroyed; the null check covers a layout
     * without the ad view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null) adView.destroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's home arrow goes through onBackPressed, so both exits lead to the same
        // screen; the superclass result is still returned.
        if (item.getItemId() == android.R.id.home) onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adView != null) adView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) adView.resume();
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the tapped row; an id with no case does nothing.
        switch (view.getId()) {
            case R.id.rlTc:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://developer.example/terms")));
                break;
            case R.id.rlFingure:
                // The helper gets this activity both as its context and as its
                // FingerprintCallback.
                FingerprintHelper fingerPrintHandler = FingerprintHelper.create(this, this);
                // With no enrolled fingerprint, flag and switch are forced off before the dialog
                // appears. This holds even if it was on, so the lock never waits for a fingerprint
                // that cannot be given.
                if (!fingerPrintHandler.hasEnrolledFingerprints(VaultSettingActivity.this)) {
                    SharedPreferences.Editor editor = preferences.prefs.edit();
                    editor.putBoolean("useFingerPrint", false);
                    editor.apply();
                    fingerprintSwitch.setChecked(false);
                    final InfoDialog dialog = new InfoDialog(this);
                    dialog.show();
                    dialog.titleView.setText("No Registered FingerPrint Found");
                    dialog.messageView.setText("Register first from Settings");
                    dialog.messageView.setVisibility(View.VISIBLE);
                    dialog.okButton.setText("Settings");
                    dialog.actionListener = new InfoDialog.GrantListener() {
                        @Override
                        public void onConfirm() {
                            startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel() {
                            dialog.dismiss();
                        }
                    };


                } else {
                    // The row tap, not the switch itself, drives the state: the switch is inverted
                    // and the new value stored. Example: checked becomes unchecked and false is
                    // written under "useFingerPrint".
                    SharedPreferences.Editor editor;
                    if (fingerprintSwitch.isChecked()) {
                        fingerprintSwitch.setChecked(false);
                        editor = preferences.prefs.edit();
                        editor.putBoolean("useFingerPrint", false);

                    } else {
                        fingerprintSwitch.setChecked(true);
                        editor = preferences.prefs.edit();
                        editor.putBoolean("useFingerPrint", true);

                    }
                    // apply() writes in the background, but the in-memory preferences already hold
                    // the new value, so a later read sees it.
                    editor.apply();
                }
                break;
            case R.id.rlChangePasscode:

                // The dialog is shown before its title and content are set; the fields are then
                // looked up in the inflated content and handed to ChangePasscodeListener with the
                // dialog.
                final InfoDialog dialog = new InfoDialog(this);
                dialog.show();
                dialog.titleView.setText("Change Passcode");
                LayoutInflater inflater = LayoutInflater.from(this);
                // Inflated with no parent because InfoDialog.setContent places the view itself.
                View dialogContent = inflater.inflate(R.layout.change_passcode, null);
                dialog.setContent(dialogContent);
                final EditText newPassCode = (EditText) dialogContent.findViewById(R.id.edtPassCode);
                EditText againPassCode = (EditText) dialogContent.findViewById(R.id.edtConfirmPassCode);
                EditText currentPasscode = (EditText) dialogContent.findViewById(R.id.edtCurrentPasscode);
                TextView currentPasscodeTV = (TextView) dialogContent.findViewById(R.id.tvCurrentPasscode);


                dialog.okButton.setText("Save");
                dialog.actionListener = new ChangePasscodeListener(VaultSettingActivity.this, currentPasscode, newPassCode, againPassCode, dialog);
                break;
            case R.id.rlChangeFakePasscode:
                // Both branches reuse the change_passcode layout and relabel its fields. The
                // create branch keeps the layout's own label for the current-passcode field but
                // still passes that field to its listener.
                if (preferences.prefs.getString("FakePasscode", null) == null) {
                    final InfoDialog dialoge = new InfoDialog(this);
                    dialoge.show();
                    dialoge.titleView.setText("Create Fake Passcode");
                    LayoutInflater inflat = LayoutInflater.from(this);
                    View dialogContent1 = inflat.inflate(R.layout.change_passcode, null);
                    dialoge.setContent(dialogContent1);
                    final EditText fakePasscode = (EditText) dialogContent1.findViewById(R.id.edtPassCode);
                    final EditText fakePasscodeAgain = (EditText) dialogContent1.findViewById(R.id.edtConfirmPassCode);
                    TextView fakePasscodeTv = (TextView) dialogContent1.findViewById(R.id.tvNewPasscode);
                    TextView fakePasscodeTvAgain = (TextView) dialogContent1.findViewById(R.id.tvConfirmpasscode);
                    final EditText currentFakePasscode = (EditText) dialogContent1.findViewById(R.id.edtCurrentPasscode);
                    TextView fakeCurrentPasscodeTV = (TextView) dialogContent1.findViewById(R.id.tvCurrentPasscode);
                    fakePasscodeTv.setText("Enter " + " Fake Passcode");
                    fakePasscodeTvAgain.setText("Re-Enter " + " Fake Passcode");
                    dialoge.okButton.setText("Save");
                    // The create branch uses ChangeFakePasscodeListener and the change branch
                    // below uses SetFakePasscodeListener, each given the current, new and confirm
                    // fields and its dialog.
                    dialoge.actionListener = new ChangeFakePasscodeListener(VaultSettingActivity.this, currentFakePasscode, fakePasscode, fakePasscodeAgain, dialoge);
                } else {
                    final InfoDialog dialogfakePasschange = new InfoDialog(this);
                    dialogfakePasschange.show();
                    dialogfakePasschange.titleView.setText("Change Fake Passcode");
                    LayoutInflater inflatchange = LayoutInflater.from(this);
                    View dialogContentChange = inflatchange.inflate(R.layout.change_passcode, null);
                    dialogfakePasschange.setContent(dialogContentChange);
                    final EditText newfakePasscode = (EditText) dialogContentChange.findViewById(R.id.edtPassCode);
                    EditText newfakePasscodeAgain = (EditText) dialogContentChange.findViewById(R.id.edtConfirmPassCode);
                    TextView fakePasscodeTv = (TextView) dialogContentChange.findViewById(R.id.tvNewPasscode);
                    TextView fakePasscodeTvAgain = (TextView) dialogContentChange.findViewById(R.id.tvConfirmpasscode);
                    EditText currentFakePasscode = (EditText) dialogContentChange.findViewById(R.id.edtCurrentPasscode);
                    TextView fakeCurrentPasscodeTV = (TextView) dialogContentChange.findViewById(R.id.tvCurrentPasscode);
                    // Only the change branch relabels the current-passcode field, asking for the
                    // old fake passcode.
                    fakeCurrentPasscodeTV.setText("Enter old fake passcode");

                    fakePasscodeTv.setText("Enter New Fake Passcode");
                    fakePasscodeTvAgain.setText("Re-Enter New Fake Passcode");

                    dialogfakePasschange.okButton.setText("Save");
                    dialogfakePasschange.actionListener = new SetFakePasscodeListener(VaultSettingActivity.this, currentFakePasscode, newfakePasscode, newfakePasscodeAgain, dialogfakePasschange);
                }
                break;
            case R.id.rlSequrityQuestion:

                final InfoDialog dialogq = new InfoDialog(this);
                dialogq.show();
                dialogq.titleView.setText("Security Question");

                LayoutInflater inflaterq = LayoutInflater.from(this);
                View dialogContentq = inflaterq.inflate(R.layout.security_question_layout, null);
                dialogq.setContent(dialogContentq);
                TextView secQuestionText = (TextView) dialogContentq.findViewById(R.id.tvSecQuestion);
                final Spinner securityQuestion = (Spinner) dialogContentq.findViewById(R.id.spQuestions);
                // The spinner lists the sec_question string array, and the same layout is used for
                // the closed spinner and its drop-down rows.
                ArrayAdapter<String> genreAdapter = new ArrayAdapter<String>(this, R.layout.spinner_text_dialog, getResources().getStringArray(R.array.sec_question));
                genreAdapter.setDropDownViewResource(R.layout.spinner_text_dialog);
                securityQuestion.setAdapter(genreAdapter);
                final EditText answer = (EditText) dialogContentq.findViewById(R.id.edtAnswer);

                // With -1 stored, the spinner stays on its first entry and the answer is blank;
                // otherwise the saved choice and answer are filled in.
                if (preferences.prefs.getInt("SecurityQuestionNumber", 0) == -1) {
                    dialogq.setTitle("Add security question");
                } else {
                    dialogq.setTitle("Change security question");
                    // The stored number is used directly as the spinner position, so it has to
                    // fall within the sec_question array; a missing key reads as 0, the first
                    // question.
                    securityQuestion.setSelection(preferences.prefs.getInt("SecurityQuestionNumber", 0));
                    answer.setText(preferences.prefs.getString("SecurityAnswer", null));
                }


                dialogq.okButton.setText("Save");
                // The listener gets the answer field, the spinner and the dialog.
                dialogq.actionListener = new SecurityAnswerListener(VaultSettingActivity.this, answer, securityQuestion, dialogq);
                break;
            case R.id.rlRecoveryEmail:

                final InfoDialog dialogr = new InfoDialog(this);
                dialogr.show();
                dialogr.titleView.setText("Change recovery email");
                LayoutInflater inflaterr = LayoutInflater.from(this);
                View dialogContentr = inflaterr.inflate(R.layout.change_recovery_email, null);
                dialogr.setContent(dialogContentr);
                final EditText passcode = (EditText) dialogContentr.findViewById(R.id.edtPassCodeRecovery);
                final EditText recoveryMail = (EditText) dialogContentr.findViewById(R.id.edtRecoveryMail);
                // The email field is filled only when one is stored; otherwise it keeps the
                // layout's empty text.
                if (preferences.prefs.getString("recovery_email", null) != null) {
                    recoveryMail.setText(preferences.prefs.getString("recovery_email", null));
                }
                dialogr.okButton.setText("Save");
                // The listener also gets the passcode field, so this dialog asks for the passcode
                // as well as the new email.
                dialogr.actionListener = new RecoveryEmailListener(VaultSettingActivity.this, passcode, recoveryMail, dialogr);
                break;
            case R.id.rlRateUs:
                // The market: link opens the store app. If no app handles it, startActivity
                // throws, and the catch opens the same store page over http instead.
                try {
                    final String appPackageName = getPackageName();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (Exception e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                break;
            case R.id.rlShareUs:
                // Sends plain text built from the app name and the store link, through a system
                // chooser so the user picks the target app each time.
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "Check out " + getResources().getString(R.string.app_name) + ", free app for hide media. " + "https://play.google.com/store/apps/details?id=" + getPackageName();
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share " + getResources().getString(R.string.app_name)));
                break;

            case R.id.rlPrivacyPolicy:
                // Opens the privacy policy page in whatever app handles ACTION_VIEW for web links.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://developer.example/privacy-policy")));
                break;

        }
    }


}
