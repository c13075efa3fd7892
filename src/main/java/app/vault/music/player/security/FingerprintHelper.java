/*
 * Checks that fingerprint unlock can run, builds the Keystore-backed cipher a scan is bound to,
 * and turns the system's scan callbacks into FingerprintCallback calls. canAuthenticate needs both
 * the permission and enrolled fingerprints on present hardware, and initCipher must return true
 * before the cipher is handed to a scan. AuthCallback is an inner class, so it reads the helper's
 * callback and selfCancelled flag: system errors become onAuthFailed unless the app cancelled, a
 * rejected finger becomes onAuthError with code 100, and success passes on the CryptoObject.
 */
package app.vault.music.player.security;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

/**
 * Checks the fingerprint hardware and makes the Keystore cipher that a scan is bound to. The
 * caller starts the scan with FingerprintManager.authenticate and an AuthCallback of this helper.
 */
public class FingerprintHelper {
    public Context context;
    public FingerprintCallback callback;
    public Cipher cipher;
    public CancellationSignal cancellationSignal;
    /** Set when the app cancels the scan, so the error that follows is not reported. */
    public boolean selfCancelled;

    public FingerprintHelper(Context context, FingerprintCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Each call gives a new helper with no cipher yet.
     */
    public static FingerprintHelper create(Context context, FingerprintCallback callback) {
        return new FingerprintHelper(context, callback);
    }

    public boolean hasEnrolledFingerprints(Context context) {
        // Null when the device has no fingerprint service; the hardware is checked before
        // enrolment.
        FingerprintManager manager = context.getSystemService(FingerprintManager.class);
        return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }

    public boolean canAuthenticate(Context context) {
        // The permission check comes first and short-circuits, so the manager is queried only when
        // the permission is granted.
        return context.checkSelfPermission(Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED
                && hasEnrolledFingerprints(context);
    }

    /** A new AES key in the Android Keystore that only a recognised finger unlocks. */
    public boolean initCipher() {
        try {
            // Each call generates a key under the fixed alias vault_fingerprint_key.
            KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            // The key allows encryption and decryption with AES/CBC/PKCS7 and needs user
            // authentication, so the cipher can be used only after a scan authenticates it.
            generator.init(new KeyGenParameterSpec.Builder("vault_fingerprint_key",
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            // The transformation must match the key's block mode and padding, or init fails and
            // false is returned.
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            cipher.init(Cipher.ENCRYPT_MODE, generator.generateKey());
            return true;
        } catch (KeyPermanentlyInvalidatedException e) {
            // Tells the caller fingerprint unlock can no longer be used, then returns false.
            callback.disableFingerprint();
            return false;
        } catch (Exception e) {
            // Any other failure is only printed, and the caller sees false.
            e.printStackTrace();
            return false;
        }
    }

    public class AuthCallback extends FingerprintManager.AuthenticationCallback {
        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {
            // An error following the app's own cancel is dropped; others become onAuthFailed
            // without the system's code or text.
            if (!selfCancelled) {
                callback.onAuthFailed();
            }
        }

        @Override
        public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
            // The help code and text are not passed on.
            callback.onAuthHelp();
        }

        @Override
        public void onAuthenticationFailed() {
            // A finger was read but not matched; the system keeps the scan running.
            callback.onAuthError(100, "Fingerprint not recognized");
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
            // The CryptoObject carries the cipher this scan has authenticated.
            callback.onAuthSucceeded(result.getCryptoObject());
        }
    }
}
