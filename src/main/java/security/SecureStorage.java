/*
 * A singleton tied to the application context. Each key name gets an AES-256 key on first use,
 * stored Base64 under that name in the "secure_storage" preferences. encrypt puts a fresh random
 * 12-byte IV before the GCM output (ciphertext plus 128-bit tag) and Base64-encodes the whole.
 * decrypt splits that layout and lets GCM check the tag. Both calls need the same key name: an
 * unknown name makes a new key, which cannot open older texts.
 */
package security;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts texts with AES/GCM under a key made once for the app and kept in its private
 * preferences. A text decrypts only if this storage made it unchanged.
 */
public class SecureStorage {
    private static final String DEFAULT_KEY = "default";
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;
    private static SecureStorage instance;

    private final SharedPreferences prefs;
    private final SecureRandom random = new SecureRandom();

    private SecureStorage(Context context) {
        prefs = context.getSharedPreferences("secure_storage", Context.MODE_PRIVATE);
    }

    public static synchronized SecureStorage getInstance(Context context) {
        if (instance == null) {
            // Keeping the application context rather than the caller's stops the singleton from
            // holding on to an activity.
            instance = new SecureStorage(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * @param keyName the key to use; null is the app's default key
     */
    private synchronized SecretKey key(String keyName) throws GeneralSecurityException {
        String name = keyName == null ? DEFAULT_KEY : keyName;
        String stored = prefs.getString(name, null);
        if (stored != null) {
            return new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
        }
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(256, random);
        SecretKey key = generator.generateKey();
        // commit writes at once, so the key is stored before any text is sealed with it. The lock
        // on key stops two threads from each making and storing a different key for one name.
        prefs.edit().putString(name, Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP)).commit();
        return key;
    }

    public String encrypt(String text, String keyName) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        random.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key(keyName), new GCMParameterSpec(TAG_BITS, iv));
        byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        // The layout is 12 IV bytes, then the ciphertext, then 16 tag bytes. A 5-byte text gives
        // 12 + 5 + 16 = 33 bytes, which is 44 Base64 characters.
        return Base64.encodeToString(ByteBuffer.allocate(iv.length + sealed.length).put(iv).put(sealed).array(), Base64.NO_WRAP);
    }

    public String decrypt(String text, String keyName) throws GeneralSecurityException {
        byte[] data = Base64.decode(text, Base64.NO_WRAP);
        // Data of 12 bytes or fewer cannot hold an IV and a tag. Longer data that is short or
        // altered is left to doFinal, which throws when the tag does not verify.
        if (data.length <= IV_LENGTH) {
            throw new GeneralSecurityException("Not an encrypted text");
        }
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The IV is read from the first 12 bytes, as encrypt wrote it.
        cipher.init(Cipher.DECRYPT_MODE, key(keyName), new GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH));
        return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
    }
}
