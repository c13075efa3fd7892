/*
 * Gates entry to the vault with a numeric passcode and, when it is enabled, a fingerprint.
 * onCreate loads the stored passcode from AppPrefs. If none exists, the PasscodeView runs with
 * inputLength 0 and the first completed code is saved; otherwise the entry must match the real or
 * the fake passcode. Fingerprint authentication starts in onCreate on API 23 and above when the
 * useFingerPrint preference is set, reports back through the FingerprintCallback methods here, and
 * is cancelled in onPause. Both successful unlock paths end in launchNextScreen, after
 * MyApplication.enabled records whether the decoy vault was opened.
 */
package com.normerio.musicplayervault.audioplayergalleryvault.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.common.PrefsHelper;
import app.audio.player.AppPrefs;
import app.vault.music.player.security.FingerprintCallback;
import app.vault.music.player.security.FingerprintHelper;
import app.ui.BaseActivity;

import com.normerio.musicplayervault.audioplayergalleryvault.R;
import com.normerio.musicplayervault.audioplayergalleryvault.Utils.MyApplication;
import com.normerio.musicplayervault.audioplayergalleryvault.passcodeview.PasscodeView;

import java.io.File;

public class NewPassCode extends BaseActivity implements FingerprintCallback {


    /**
     * The real passcode, read once in onCreate; a null or empty value switches the view into
     * set-up mode.
     */
    public String passcode;
    public TextView tipView;

    public AppPrefs prefHelper;
    public FingerprintHelper fingerprintHelper;
    public ImageView fingerprintIcon;
    public TextView forgetPasscodeView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newpasscode);
        prefHelper = AppPrefs.getInstance(this);
        passcode = prefHelper.prefs.getString("Passcode", null);
        // SDK_INT above LOLLIPOP_MR1 means API 23 or later. Older devices skip this block, so
        // fingerprintHelper stays null on them.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && prefHelper.prefs.getBoolean("useFingerPrint", false)) {
            fingerprintHelper = FingerprintHelper.create(this, this);
            // cancel a running authentication before starting a new one
            if (fingerprintHelper.selfCancelled) {
                CancellationSignal signal = fingerprintHelper.cancellationSignal;
                if (signal != null) {
                    fingerprintHelper.selfCancelled = true;
                    signal.cancel();
                    fingerprintHelper.cancellationSignal = null;
                }
            }
            if (fingerprintHelper.canAuthenticate(fingerprintHelper.context)) {
                FingerprintManager fingerprintManager = (FingerprintManager) fingerprintHelper.context.getSystemService("fingerprint");
                // Authentication is tied to a CryptoObject wrapping the helper's cipher. If
                // initCipher fails, no scan starts and the failure goes to onAuthError with code
                // 111, which onAuthError below ignores because it reacts only to 100.
                FingerprintManager.CryptoObject authObject = fingerprintHelper.initCipher() ? new FingerprintManager.CryptoObject(fingerprintHelper.cipher) : null;
                if (authObject == null) {
                    fingerprintHelper.callback.onAuthError(111, "Failed to generate cipher key for authentication.");
                } else {
                    // The new CancellationSignal is stored on the helper so that onPause can
                    // cancel this scan.
                    fingerprintManager.authenticate(authObject, fingerprintHelper.cancellationSignal = new CancellationSignal(), 0, fingerprintHelper.new AuthCallback(), null);
                }
            }
        }
        PasscodeView mView = (PasscodeView) findViewById(R.id.passcodeView);
        tipView = (TextView) mView.findViewById(R.id.tv_input_tip);
        fingerprintIcon = (ImageView) mView.findViewById(R.id.iv_fprint);
        // The fingerprint icon is hidden on every device below API 23, matching the level check
        // above.
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi") && Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            fingerprintIcon.setVisibility(View.GONE);
        }
        forgetPasscodeView = (TextView) mView.findViewById(R.id.tvForgetPasscode);
        if (passcode == null || passcode.isEmpty()) {
            // inputLength 0 marks set-up mode, which onComplete and onFail test to tell a new code
            // from an unlock attempt.
            mView.inputLength = 0;
        }
        mView.passcodeListener = new PasscodeView.OnPasscodeListener() {
            public void onComplete(String s) {
                // In set-up mode the completed code becomes the passcode without being compared to
                // any stored value.
                if (mView.inputLength == 0) {
                    prefHelper.prefs.edit().putString("Passcode", s).apply();
                } else if (!s.equals(passcode) && !s.equals(prefHelper.prefs.getString("FakePasscode", null))) {
                    onFail();
                    return;
                }
                // Any code but the real one that gets here is the fake passcode: the decoy vault.
                MyApplication.enabled = mView.inputLength != 0 && !s.equals(passcode);
                launchNextScreen(NewPassCode.this);
            }

            public void onFail() {
                tipView.setText(mView.inputLength == 0 ? "Passcodes do not match, try again" : "Wrong passcode, try again");
            }
        };
        forgetPasscodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NewPassCode.this, ForgetPasscodeActivity.class));
            }
        });
    }

    public static void launchNextScreen(NewPassCode activity) {
        // The next screen is chosen in order. If the storagePath file exists, ChangeDirActivity
        // opens. Otherwise, if no SecurityAnswer is saved, SecurityQuestionActivity opens.
        // Otherwise BottomSheetActivity opens with FROM_PASSCODE set to YES. For example, with no
        // answer saved and no file at that path, the user goes to the security question.
        activity.startActivity(new File(MyApplication.storagePath).exists() ? new Intent(activity.getApplicationContext(), ChangeDirActivity.class).addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS) : activity.prefHelper.prefs.getString("SecurityAnswer", null) == null ? new Intent(activity.getApplicationContext(), SecurityQuestionActivity.class) : new Intent(activity.getApplicationContext(), BottomSheetActivity.class).addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS).putExtra("FROM_PASSCODE", "YES"));
        // Finishing removes the lock screen from the back stack, so Back from the next screen does
        // not land on it.
        activity.finish();
    }

    /**
     * finishAffinity closes this task's activities; if it throws, only this activity is finished.
     */
    public void onClose(View v) {
        try {
            finishAffinity();
        } catch (Throwable th) {
            finish();
        }
    }

    @Override
    public void onAuthError(int code, String result) {
        // Only code 100 gets feedback. The icon turns red and shakes through ten translationX
        // keyframes over 1000 ms, about 111 ms apart, and is then reset to its normal drawable.
        if (code == 100) {
            fingerprintIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.red_fingure));
            ObjectAnimator animator = ObjectAnimator.ofFloat(fingerprintIcon, "translationX", new float[]{0.0f, 25.0f, -25.0f, 25.0f, -25.0f, 15.0f, -15.0f, 6.0f, -6.0f, 0.0f}).setDuration(1000);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    fingerprintIcon.setImageDrawable(ContextCompat.getDrawable(NewPassCode.this, R.drawable.setting_finger));
                    MyApplication.logMessage("Fingerprint can not recognize");
                }
            });
            animator.start();
        }
    }


    @Override
    public void onAuthSucceeded(FingerprintManager.CryptoObject cryptoObject) {
        // The icon shrinks and fades out in 500 ms, then grows back in another 500 ms. The
        // activity moves on only after the second animation ends, about one second after the scan.
        fingerprintIcon.animate().alpha(0.0f).scaleX(0.0f).scaleY(0.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                fingerprintIcon.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // A fingerprint opens the real vault, so the decoy flag is cleared.
                        MyApplication.enabled = false;
                        NewPassCode.launchNextScreen(NewPassCode.this);
                    }
                }).start();
            }
        });
    }

    @Override
    public void onAuthFailed() {
    }

    @Override
    public void onAuthHelp() {
    }

    @Override
    public void disableFingerprint() {
        // With the preference off, onCreate and onPause skip the fingerprint block on later runs.
        PrefsHelper.putBoolean(prefHelper.prefs, "useFingerPrint", false);
    }

    @Override
    public void onBackPressed() {
        try {
            finish();
        } catch (Throwable th) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // This block repeats the test from onCreate, so fingerprintHelper is read under the same
        // condition that created it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && prefHelper.prefs.getBoolean("useFingerPrint", false)) {
            FingerprintHelper helper = this.fingerprintHelper;
            CancellationSignal signal = helper.cancellationSignal;
            if (signal != null) {
                // selfCancelled records that this cancel came from the activity itself. Clearing
                // the signal afterward means a later pause finds null and does nothing.
                helper.selfCancelled = true;
                signal.cancel();
                helper.cancellationSignal = null;
            }
        }
    }
}
