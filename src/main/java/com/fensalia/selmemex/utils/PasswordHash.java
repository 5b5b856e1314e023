/*
 * create draws a random salt, derives a PBKDF2 key from the password and joins the two Base64
 * strings with a colon. matches splits that string, derives a key again with the stored salt and
 * compares. Both go through pbkdf2 with the same iteration count and length, so changing
 * ITERATIONS or HASH_BITS makes every stored hash stop matching.
 */
package com.fensalia.selmemex.utils;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Salted PBKDF2 hashes of user passwords, stored as "salt:hash" in Base64, so the users table
 * never holds a password itself.
 */
public class PasswordHash {

    private static final int ITERATIONS = 10000;
    private static final int SALT_BYTES = 16;
    private static final int HASH_BITS = 256;

    /**
     * Hashes the password with a new random salt.
     */
    public static String create(String password) {
        byte[] salt = new byte[SALT_BYTES];
        new SecureRandom().nextBytes(salt);
        return Base64.encodeToString(salt, Base64.NO_WRAP) + ":"
                + Base64.encodeToString(pbkdf2(password, salt), Base64.NO_WRAP);
    }

    /**
     * True when the password hashes, with the stored salt, to the stored hash.
     */
    public static boolean matches(String password, String stored) {
        String[] parts = stored.split(":");
        // Base64 never yields a colon, so a valid stored value has exactly two parts; anything
        // else returns false.
        if (parts.length != 2) {
            return false;
        }
        byte[] hash = pbkdf2(password, Base64.decode(parts[0], Base64.NO_WRAP));
        // Compares the whole arrays; a length mismatch also returns false.
        return MessageDigest.isEqual(hash, Base64.decode(parts[1], Base64.NO_WRAP));
    }

    private static byte[] pbkdf2(String password, byte[] salt) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, ITERATIONS, HASH_BITS);
            // PBKDF2 with HMAC-SHA1 is there on every Android version the app runs on.
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
        } catch (GeneralSecurityException e) {
            // A missing algorithm or a bad key spec becomes an unchecked exception, so callers
            // need no try block.
            throw new IllegalStateException(e);
        }
    }
}
