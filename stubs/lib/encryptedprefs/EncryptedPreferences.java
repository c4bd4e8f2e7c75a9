/*
 * Stands in for the encrypted shared-preferences wrapper that the app's build had shrunk to
 * d.a.a.a (the library is not identified and none served here has this constructor), under a name
 * that says what it is. Only the members ui/AppPreferences calls: the constructor (context,
 * password, prefName, encryptKeys), put(key, value), commit(), getString(key, default). Values are
 * stored AES-encrypted with a key derived from the password, in the plain SharedPreferences file
 * prefName.
 */
package encryptedprefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptedPreferences {

    private final SharedPreferences prefs;
    private final SecretKeySpec key;
    private final boolean encryptKeys;
    private SharedPreferences.Editor editor;

    public EncryptedPreferences(Context context, String password, String prefName, boolean encryptKeys) {
        this.prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        this.key = new SecretKeySpec(sha256(password == null ? "" : password), "AES");
        this.encryptKeys = encryptKeys;
    }

    /** Puts an encrypted string; written on commit(). */
    public void put(String name, String value) {
        if (editor == null) {
            editor = prefs.edit();
        }
        if (value == null) {
            editor.remove(storedName(name));
        } else {
            editor.putString(storedName(name), encrypt(value));
        }
    }

    /** Commits the values put since the last commit. */
    public boolean commit() {
        if (editor == null) {
            return true;
        }
        boolean done = editor.commit();
        editor = null;
        return done;
    }

    /** Returns the decrypted string, or def when none is stored or it cannot be decrypted. */
    public String getString(String name, String def) {
        String stored = prefs.getString(storedName(name), null);
        if (stored == null) {
            return def;
        }
        try {
            byte[] data = Base64.decode(stored, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(data, 0, 16));
            return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return def;
        }
    }

    private String storedName(String name) {
        if (!encryptKeys) {
            return name;
        }
        return Base64.encodeToString(sha256(name), Base64.NO_WRAP | Base64.URL_SAFE);
    }

    private String encrypt(String value) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            byte[] data = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, data, 0, iv.length);
            System.arraycopy(encrypted, 0, data, iv.length, encrypted.length);
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
