package app.vault.music.player.security;

import android.hardware.fingerprint.FingerprintManager;

/**
 * Results of a fingerprint scan started through FingerprintHelper.
 */
public interface FingerprintCallback {
    /**
     * 100 is an unrecognised finger, 111 a cipher that could not be made; other codes are the
     * system's FingerprintManager error codes.
     */
    void onAuthError(int code, String message);

    void onAuthSucceeded(FingerprintManager.CryptoObject cryptoObject);

    /** The scan stopped with a system error while it was not cancelled by the app. */
    void onAuthFailed();

    void onAuthHelp();

    /** The key was invalidated, e.g. by a newly enrolled finger, so fingerprint unlock is off. */
    default void disableFingerprint() {
    }

    default void onCancelGrant() {
    }
}
