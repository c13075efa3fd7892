/*
 * A JCE provider named "AndroidKeyStore" that offers one service, KeyGenerator.AES, backed by the
 * JDK's SunJCE AES generator. Once added with Security.addProvider, a lookup of an AES generator
 * from that provider reaches Aes. Initialising it with a parameter spec, or with randomness alone,
 * gives 256-bit keys; an explicit key size is passed straight through.
 */
package com.normerio.musicplayervault.audioplayergalleryvault;

import java.security.Provider;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

/** Test-only "AndroidKeyStore" (Robolectric has none): AES keys from the JDK, the key spec ignored. */
public class TestKeyStore extends Provider {
    public TestKeyStore() {
        super("AndroidKeyStore", "1.0", "test key store");
        // The JCE creates Aes by reflection from this class name through its public no-argument
        // constructor, so Aes has to stay public and static.
        put("KeyGenerator.AES", Aes.class.getName());
    }

    public static class Aes extends KeyGeneratorSpi {
        private final KeyGenerator jdk;

        public Aes() throws Exception {
            // Throws if the SunJCE provider is not installed, and the failure surfaces when the
            // generator is requested.
            jdk = KeyGenerator.getInstance("AES", "SunJCE");
        }

        @Override
        protected void engineInit(SecureRandom random) {
            // The SecureRandom argument is not passed on; the JDK generator uses its own source of
            // randomness.
            jdk.init(256);
        }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            // Whatever spec the caller passes is not read; the key is always 256 bits.
            jdk.init(256);
        }

        @Override
        protected void engineInit(int keysize, SecureRandom random) {
            // Unsupported sizes, for example 100, make the JDK generator throw
            // InvalidParameterException.
            jdk.init(keysize);
        }

        @Override
        protected SecretKey engineGenerateKey() {
            return jdk.generateKey();
        }
    }
}
