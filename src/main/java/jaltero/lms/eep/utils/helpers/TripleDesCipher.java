/*
 * Encrypts strings with Triple DES in CBC mode and returns the ciphertext as Base64. The
 * constructor turns a Base64 key string into a 24-byte key and sets a fixed IV. encrypt uses both
 * to produce its Base64 output.
 */
package jaltero.lms.eep.utils.helpers;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class TripleDesCipher {

    private SecretKey secretKey;
    private IvParameterSpec iv;

    public TripleDesCipher(String key) {
        try {
            // The key string is Base64-decoded and hashed to a 16-byte MD5 digest.
            byte[] digestOfPassword = MessageDigest
                    .getInstance("md5")
                    .digest(Base64.decode(key.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT));
            // Pads the digest to 24 bytes; the loop then fills bytes 16 to 23 from bytes 0 to 7,
            // giving the K1,K2,K1 layout for two-key Triple DES.
            byte[] keyBytes = Arrays.copyOf(digestOfPassword, 24);
            // 3DES key: the last 8 bytes repeat the first 8
            for (int j = 0, k = 16; j < 8;) {
                keyBytes[k++] = keyBytes[j++];
            }
            String s = new String(keyBytes, StandardCharsets.US_ASCII);
            DESedeKeySpec keySpec = new DESedeKeySpec(keyBytes);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
            secretKey = keyFactory.generateSecret(keySpec);
            // The IV is 8 bytes, the DES block size that CBC mode needs.
            byte[] iv = new byte[]{(byte)0x15, (byte)0x03, (byte)0x3D,(byte)0x0C, (byte)0x63,(byte)0x42, (byte)0x47,(byte)0x0C};
            this.iv = new IvParameterSpec(iv);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns null for null text and for any cipher error. The Base64 result uses DEFAULT flags,
     * so it contains line breaks that callers may need to remove.
     */
    public String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
            byte[] plainTextBytes = null;
            if (text == null)
                return null;
            plainTextBytes = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return new String(Base64.encode(plainTextBytes, Base64.DEFAULT));
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
