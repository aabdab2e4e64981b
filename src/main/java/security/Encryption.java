/*
 * A process-wide singleton that turns strings into Base64 ciphertext and back. Both directions
 * fetch the key through key(alias), which creates and stores a 256-bit key the first time an alias
 * is seen. A decrypt under an alias never used before therefore gets a new key and fails its tag
 * check. Every failure surfaces as an exception to the caller.
 */
package security;

import android.content.Context;
import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.helpers.Preferences;

/**
 * AES-GCM under a random key per alias, made once and kept in the app's preferences. The text
 * out is Base64 of the IV followed by the sealed data. A null alias means the default key.
 */
public class Encryption {
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;
    private static Encryption instance;
    private final Context context;

    private Encryption(Context context) {
        // Keeps the application context, so the singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized Encryption getInstance(Context context) {
        // The first caller's context is the one kept; contexts passed later are ignored.
        if (instance == null) {
            instance = new Encryption(context);
        }
        return instance;
    }

    public String encrypt(String text, String alias) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        // A fresh random 12-byte IV on each call, so the same text encrypts to different output
        // each time; GCM must never reuse an IV under one key.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key(alias), new GCMParameterSpec(TAG_BITS, iv));
        byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        // A 5-byte UTF-8 text seals to 5 bytes plus a 16-byte tag. With the 12-byte IV that is 33
        // bytes, which becomes 44 Base64 characters.
        return Base64.encodeToString(ByteBuffer.allocate(iv.length + sealed.length).put(iv).put(sealed).array(),
                Base64.NO_WRAP);
    }

    public String decrypt(String data, String alias) throws Exception {
        byte[] bytes = Base64.decode(data, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The IV is read back from the first 12 bytes. Input too short to hold the IV and the tag
        // throws instead of returning text.
        cipher.init(Cipher.DECRYPT_MODE, key(alias), new GCMParameterSpec(TAG_BITS, bytes, 0, IV_LENGTH));
        return new String(cipher.doFinal(bytes, IV_LENGTH, bytes.length - IV_LENGTH), StandardCharsets.UTF_8);
    }

    /**
     * Synchronized so that two first uses of one alias cannot each generate and store a different
     * key.
     */
    private synchronized SecretKey key(String alias) throws Exception {
        // Each alias gets its own preference entry; a null alias and the alias "default" share the
        // same key.
        String name = "encryption.key." + (alias == null ? "default" : alias);
        String stored = Preferences.getString(context, name, null);
        if (stored == null) {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(256);
            stored = Base64.encodeToString(generator.generateKey().getEncoded(), Base64.NO_WRAP);
            // The stored value is visible at once, so every later call for this alias rebuilds the
            // same key.
            Preferences.setString(context, name, stored);
        }
        return new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
    }
}
