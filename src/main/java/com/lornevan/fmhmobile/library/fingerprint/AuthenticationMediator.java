/*
 * Manages one AES key in the Android keystore for fingerprint-protected encryption, using a
 * cipher, keystore and IV held in static fields that all instances share. The constructor builds
 * the cipher and creates the key if none exists. initCipher then prepares that cipher for
 * encryption or decryption, and the caller passes it to tryEncrypt or tryDecrypt. Encrypting
 * records the generated IV, and decryption needs that IV, set either by a prior tryEncrypt or
 * through setIV, before initCipher(false) is called.
 */
package com.lornevan.fmhmobile.library.fingerprint;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;

import com.lornevan.fmhmobile.library.analytics.AnalyticsHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class AuthenticationMediator {

    private static final String ANDROID_KEY_STORE = "AndroidKeyStore";
    /**
     * This alias is used for generating, reading and deleting the key, so changing it makes any
     * existing key unreachable.
     */
    private static final String KEY_NAME = "fmh_fingerprint_key-22";
    private static final int DEFAULT_KEY_SIZE = 256;

    /**
     * Static, so getCipher returns whatever cipher the most recent instance set up.
     */
    private static Cipher mCipher;
    private static KeyStore mKeyStore;
    /**
     * CBC needs the exact IV from encryption to decrypt; without it decryption fails or yields
     * garbage.
     */
    private static byte[] iv;

    public AuthenticationMediator() {
        try {
            this.recreateCipher();
            // Besides checking for the key, this call also loads mKeyStore, which initCipher uses
            // directly, so an instance must be constructed before initCipher runs.
            boolean canGetKey = AuthenticationMediator.canGetFingerprintKey();
            if (!canGetKey) {
                // This is a first time save to keystore.
                createKey();
            }
        }
        catch (final Exception e) {
            throw new RuntimeException("Failed to setup Presenter", e);
        }
    }

    public boolean initCipher(final boolean encrypting) throws KeyPermanentlyInvalidatedException {
        return initCipher(encrypting, true);
    }

    /**
     * With retry true, an unusable key is deleted and recreated once; the second attempt passes
     * false, so a repeated failure ends in a RuntimeException instead of looping.
     */
    public boolean initCipher(final boolean encrypting, final boolean retry)
            throws KeyPermanentlyInvalidatedException {
        try {
            SecretKey key = (SecretKey)mKeyStore.getKey(KEY_NAME, null);
            // A missing key, for example after removeFingerPrintData, is created on demand and
            // read back.
            if (key == null) {
                createKey();
                key = (SecretKey)mKeyStore.getKey(KEY_NAME, null);
            }
            if (encrypting) {
                // Encryption gets a fresh cipher instance so the provider generates a new random
                // IV for this run.
                recreateCipher();
                mCipher.init(Cipher.ENCRYPT_MODE, key);
            }
            else {
                mCipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
            }
            return true;
        }
        catch (final KeyPermanentlyInvalidatedException e) {
            throw e;
        }
        catch (final InvalidKeyException e) {
            try {
                if (!retry) {
                    throw new RuntimeException(e);
                }
                // Drop the unusable key and try once more with a freshly created one.
                mKeyStore.deleteEntry(KEY_NAME);
                return initCipher(encrypting, false);
            }
            catch (final KeyStoreException e1) {
                throw new RuntimeException("Failed to init Cipher", e1);
            }
        }
        catch (final Exception e) {
            throw new RuntimeException("Failed to init Cipher", e);
        }
    }

    /**
     * Any failure to open the keystore or read the key counts as no key; it is reported to
     * analytics, not thrown.
     */
    public static boolean canGetFingerprintKey() {
        boolean result = false;
        try {
            result = AuthenticationMediator.getKeyStore()
                    .getKey(KEY_NAME, null) != null;
        }
        catch (final Exception e) {
            AnalyticsHandler.instance()
                    .trackException(e, false);
        }
        return result;
    }

    public static Cipher getCipher() {
        return mCipher;
    }

    /**
     * The keystore is opened and loaded once and then reused by every later call.
     */
    private static KeyStore getKeyStore()
            throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        if (mKeyStore == null) {
            mKeyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
            mKeyStore.load(null);
        }
        return mKeyStore;
    }

    /**
     * This transformation must match the block mode and padding declared in createKey, or the
     * keystore will refuse to init the cipher with that key.
     */
    private void recreateCipher() throws NoSuchAlgorithmException, NoSuchPaddingException {
        mCipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                + KeyProperties.BLOCK_MODE_CBC + "/"
                + KeyProperties.ENCRYPTION_PADDING_PKCS7);
    }

    public static void removeFingerPrintData() {
        try {
            KeyStore keyStore = getKeyStore();
            keyStore.deleteEntry(KEY_NAME);
        }
        catch (final Exception e) {
            AnalyticsHandler.instance()
                    .trackException(e, false);
        }
    }

    /**
     * Lets a previously saved IV be restored before decrypting, for example in a later session.
     */
    public static void setIV(final byte[] bytes) {
        iv = bytes;
    }

    public void createKey() {
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE);
            // A 256-bit key allowed for both encryption and decryption, limited to CBC with PKCS7
            // padding, matching recreateCipher.
            KeyGenParameterSpec keySpec = new KeyGenParameterSpec.Builder(KEY_NAME, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT).setKeySize(DEFAULT_KEY_SIZE)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build();
            keyGenerator.init(keySpec);
            keyGenerator.generateKey();
        }
        catch (final Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The cipher must already be initialized for decryption with the stored IV; any failure, such
     * as a bad padding from a wrong IV, is rethrown unchecked.
     */
    public String tryDecrypt(final Cipher cipher, final byte[] data) {
        // use the same cipher to decrypt data
        try {
            byte[] decryptedData = cipher.doFinal(data);
            // Decodes with the platform default charset, which is UTF-8 on Android and so matches
            // the encoding used in tryEncrypt.
            return new String(decryptedData);
        }
        catch (final Exception e) {
            throw new RuntimeException(e);
        }
    }

    public byte[] tryEncrypt(final Cipher cipher, final String data) {
        // Use the same cipher to encrypt data and return the byte array; the IV is kept for decryption.
        try {
            byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            // The IV is read only after doFinal and stored statically, so the next decryption in
            // this process can use it without calling setIV.
            AuthenticationMediator.iv = cipher.getParameters()
                    .getParameterSpec(IvParameterSpec.class)
                    .getIV();
            return encrypted;
        }
        catch (final Exception e) {
            throw new RuntimeException(e);
        }
    }
}
