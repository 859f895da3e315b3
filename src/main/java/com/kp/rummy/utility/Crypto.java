/*
 * Encrypts and decrypts strings with AES in CFB8 mode, Base64-encoding the ciphertext and tagging
 * it with a "KPR" suffix so that decrypt can tell encrypted text from plain text. Each direction
 * builds a fresh cipher through initCipher. That cipher's key is derived from the MD5 hex digest
 * of CIPHER_KEY, and INITIAL_VECTOR is its IV, so encrypt and decrypt agree only while those two
 * fields stay unchanged.
 */
package com.kp.rummy.utility;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.springframework.util.support.Base64;

/**
 * Crypto generates AES.
 */
public class Crypto {
    private static String CIPHER_KEY = "CIPHER_KEY_PLACEHOLDER";
    /**
     * Sixteen characters give a 16-byte IV, matching the AES block size this cipher needs when it
     * is initialised.
     */
    private static String INITIAL_VECTOR = "0123456789123456";

    /**
     * MD5 cipher key
     * @param tamper text to hash
     * @return hex MD5 digest
     * @throws NoSuchAlgorithmException
     */
    private static String md5(String tamper) throws NoSuchAlgorithmException {
        MessageDigest m = MessageDigest.getInstance("MD5");

        byte[] data = tamper.getBytes();
        m.update(data, 0, data.length);
        BigInteger i = new BigInteger(1, m.digest());

        // %032x left-pads with zeros, so the result is always 32 hex characters even when the
        // digest starts with zero bits, and initCipher relies on that length.
        return String.format("%032x", i);
    }

    /**
     * init Cipher
     * @param encryptMode cipher mode
     * @return initialised cipher
     * @throws NoSuchAlgorithmException
     * @throws NoSuchPaddingException
     * @throws InvalidKeyException
     * @throws InvalidAlgorithmParameterException
     */
    private Cipher initCipher(int encryptMode) throws NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, InvalidAlgorithmParameterException{

        // The 32-character hex string becomes 32 bytes, so AES runs with a 256-bit key.
        SecretKeySpec secretKeySpec = new SecretKeySpec(md5(CIPHER_KEY).getBytes(), "AES");
        IvParameterSpec initialVector = new IvParameterSpec(INITIAL_VECTOR.getBytes());

        // CFB8 processes one byte at a time, so NoPadding is accepted and the ciphertext is
        // exactly as long as the input.
        Cipher cipher = Cipher.getInstance("AES/CFB8/NoPadding");
        cipher.init(encryptMode, secretKeySpec, initialVector);

        return cipher;
    }

    /**
     * Encrypt AES string.
     * @param value plain text
     * @return encrypted text
     */
    public String encrypt(String value) {
        String originalString = null;
        try {
            Cipher cipher = initCipher(Cipher.ENCRYPT_MODE);
            byte[] encrypted = cipher.doFinal(value.getBytes());
            originalString = Base64.encodeBytes(encrypted);

            // The suffix is added only after encryption and encoding succeed; on any exception the
            // method returns null instead.
            originalString = originalString + "KPR";

        } catch (Exception e) {
            System.err.println("Problem encrypting the data");
            e.printStackTrace();
        }

        return originalString;
    }

    /**
     * decrypt AES string.
     * @param encrypted encrypted text
     * @return decrypted text
     */
    public String decrypt(String encrypted) {


        // Input without the suffix is returned unchanged, so plain text passes through untouched;
        // e.g. "abc" comes back as "abc".
        if (encrypted.endsWith("KPR")) {

            // Strips exactly the three suffix characters before Base64 decoding. If decoding or
            // decryption fails, the method returns null.
            encrypted = encrypted.substring(0, encrypted.length() - "KPR".length());

            String decryptedData = null;
            try {
                Cipher cipher = initCipher(Cipher.DECRYPT_MODE);
                byte[] original = cipher.doFinal(Base64.decode(encrypted));
                decryptedData = new String(original, "UTF8");
            } catch (Exception e) {
                System.err.println("Problem decrypting the data");
                e.printStackTrace();
            }

            return decryptedData;
        } else {
            return encrypted;
        }
    }
}
