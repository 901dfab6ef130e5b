/*
 * Encrypts and decrypts strings and byte arrays with AES through one lazily created shared
 * instance. That instance builds its two Cipher objects once, from the static key string. The
 * static helpers convert between UTF-8 text, Base64 and raw bytes, then call encryptBytes or
 * decryptBytes on getInstance(). Every failure is printed and turned into null or an empty string
 * rather than thrown, so callers must check what they get back. Changing aesKey after the first
 * getInstance call has no effect, because initCiphers reads it only once.
 */
package com.tormerel.sdk;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher2 {
    /**
     * Its ASCII bytes become the raw key, so its character count sets the AES key size: 16
     * characters give 16 bytes, a 128-bit key.
     */
    public static String aesKey="AES_KEY_16_CHARS";
    public SecretKeySpec keySpec;
    public Cipher encryptCipher;
    public Cipher decryptCipher;

    public static AesCipher2 instance;

    public AesCipher2() {
        initCiphers();
    }

    /**
     * Synchronized so two threads making the first call cannot both construct an instance.
     */
    public static synchronized AesCipher2 getInstance() {
        if (instance == null) {
            instance = new AesCipher2();
        }
        return instance;
    }

    /**
     * If any step throws, the remaining ciphers stay null; later doFinal calls then fail inside
     * their own try blocks and return null.
     */
    private void initCiphers() {
        try {
            byte[] keyBytes = aesKey.getBytes("ASCII");
            keySpec = new SecretKeySpec(keyBytes, "AES");
            // The bare "AES" transformation leaves mode and padding to the provider's default, and
            // both ciphers use the same one.
            encryptCipher = Cipher.getInstance("AES");
            encryptCipher.init(Cipher.ENCRYPT_MODE, keySpec);
            decryptCipher = Cipher.getInstance("AES");
            decryptCipher.init(Cipher.DECRYPT_MODE, keySpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static byte[] encryptToBytes(String plainText) {
        // Returns null for null input, for an empty string (encryptBytes rejects zero-length data)
        // and on any failure.
        if (plainText == null) return null;
        try {
            byte[] inputBytes = plainText.getBytes("utf-8");
            return getInstance().encryptBytes(inputBytes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String encryptToBase64(String plainText) {
        if (plainText == null) return "";
        try {
            byte[] inputBytes = plainText.getBytes("utf-8");
            byte[] encrypted = getInstance().encryptBytes(inputBytes);
            // An empty or failed encryption gives null here, which makes encodeToString throw, so
            // the method returns "". DEFAULT output can contain line breaks, and decryptFromBase64
            // decodes with the same flag.
            return Base64.encodeToString(encrypted, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String decryptFromBase64(String base64CipherText) {
        if (base64CipherText == null) return "";
        try {
            // Malformed Base64, a wrong key or bad padding all end in the catch and return "".
            byte[] cipherBytes = Base64.decode(base64CipherText, Base64.DEFAULT);
            byte[] plainBytes = getInstance().decryptBytes(cipherBytes, 0, cipherBytes.length);
            return new String(plainBytes, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String decryptToString(byte[] cipherBytes) {
        if (cipherBytes == null) return "";
        try {
            // Same path as decryptFromBase64 without the Base64 step; TimeReporter passes raw HTTP
            // response bytes here.
            byte[] plainBytes = getInstance().decryptBytes(cipherBytes, 0, cipherBytes.length);
            return new String(plainBytes, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public byte[] encryptBytes(byte[] data) {
        // Null or zero-length data returns null before the cipher is touched.
        if (data == null || data.length <= 0) return null;
        byte[] out = null;
        try {
            out = encryptCipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out;
    }

    public byte[] decryptBytes(byte[] cipherData, int offset, int len) {
        // offset and len select the slice given to doFinal; a len of zero or less returns null
        // without checking offset.
        if (cipherData == null || len <= 0) return null;
        byte[] out = null;
        try {
            out = decryptCipher.doFinal(cipherData, offset, len);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out;
    }
}
