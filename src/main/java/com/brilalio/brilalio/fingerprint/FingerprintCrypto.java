package com.brilalio.brilalio.fingerprint;

import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * Builds the CryptoObject a fingerprint authentication is bound to: an AES cipher set up for
 * encryption with a fresh key.
 */
public class FingerprintCrypto {

    public FingerprintCrypto() {
    }

    public FingerprintManagerCompat.CryptoObject createCryptoObject() throws Exception {
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
        keyGenerator.init(128);
        SecretKey key = keyGenerator.generateKey();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return new FingerprintManagerCompat.CryptoObject(cipher);
    }
}
