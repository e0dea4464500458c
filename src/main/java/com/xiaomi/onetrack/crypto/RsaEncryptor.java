/*
 * Provides RSA public-key encryption with either a built-in key string (encrypt) or
 * caller-supplied X.509 key bytes (encryptWithKey). The built-in key is parsed by parsePublicKey,
 * which picks its KeyFactory by API level. Both public methods catch every exception, log it and
 * return null.
 */
package com.xiaomi.onetrack.crypto;

import android.os.Build;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaEncryptor {
    private static final String TRANSFORMATION = null;

    private static final String PADDING_MODE = null;
    private static final String PUBLIC_KEY_ALGORITHM = null;
    private static final String KEY_FORMAT = null;
    public static final String DEFAULT_KEY = null;

    /**
     * Despite the throws clause, failures are caught here and reported as a null return.
     */
    public static byte[] encrypt(byte[] rawData) throws Exception {
        byte[] encrypted = null;
        try {
            RSAPublicKey publicKey = parsePublicKey(Base64DecryptUtils.decrypt(new byte[]{}, 220));
            // Unlike encryptWithKey, this cipher is requested from an explicit provider.
            Cipher cipher = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 78), Base64DecryptUtils.decrypt(new byte[]{}, 68));
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            encrypted = cipher.doFinal(rawData);

        } catch (Exception e) {
            Logger2.error(Logger2.buildTag(Base64DecryptUtils.decrypt(new byte[]{}, 6)), Base64DecryptUtils.decrypt(new byte[]{}, 229), e);
        }
        return encrypted;
    }

    private static RSAPublicKey generatePublicKey(byte[] publicKey) throws Exception {
        KeyFactory keyFactory = KeyFactory.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 119));
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicKey);
        return (RSAPublicKey) keyFactory.generatePublic(x509KeySpec);
    }

    /**
     * pubKey must be an X.509-encoded public key; a bad key or any cipher error returns null
     * instead of throwing.
     */
    public static byte[] encryptWithKey(final byte[] pubKey, final byte[] data) {
        byte[] result = null;
        try {
            RSAPublicKey publicKey = generatePublicKey(pubKey);
            Cipher cipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 54));
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            result = cipher.doFinal(data);
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 16), HexDecryptUtils.decrypt(new byte[]{}, 29), e);
        }
        return result;
    }


    private static RSAPublicKey parsePublicKey(String publicKey) throws Exception {
        KeyFactory keyFactory;
        // On API 28 and later the default provider lookup is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            keyFactory = KeyFactory.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 252));
        } else {
            // Older platforms need an explicit provider
            keyFactory = KeyFactory.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 60), Base64DecryptUtils.decrypt(new byte[]{}, 44));
        }
        // KeySource.decode turns the key string into the X.509 bytes the spec needs.
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(KeySource.decode(publicKey));
        return (RSAPublicKey) keyFactory.generatePublic(keySpec);
    }

}
