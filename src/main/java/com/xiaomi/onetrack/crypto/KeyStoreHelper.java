/*
 * Encrypts and decrypts short strings with an asymmetric key pair held in a platform KeyStore,
 * creating the pair on first use. Both public methods load the store and call ensureKeyPair, which
 * generates a pair when the alias it checks is absent. They then encrypt with the certificate's
 * public key or decrypt with the private key, using Base64 text as the ciphertext format. Key
 * generation takes one of three routes by API level: nothing below JELLY_BEAN_MR2,
 * KeyPairGeneratorSpec below M, and a reflectively built parameter spec from M on. The class also
 * publishes a salt string that SecretKeyCipher.sortedHash appends to its input.
 */
package com.xiaomi.onetrack.crypto;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

public class KeyStoreHelper {
    private static final String hexText = HexDecryptUtils.decrypt(new byte[]{}, 0x10);
    private static final String otherHexText = HexDecryptUtils.decrypt(new byte[]{}, 0x71);
    private static final String base64Text = Base64DecryptUtils.decrypt(new byte[]{}, 0xef);
    private static final String otherBase64Text = Base64DecryptUtils.decrypt(new byte[]{}, 0xee);
    /**
     * Computed once when the class loads. If decoding with the named charset fails, the error is
     * logged and the salt falls back to "".
     */
    public static final String salt = createSalt();

    private static String createSalt() {
        byte[] bytes = new byte[]{};
        try {
            return new String(bytes, HexDecryptUtils.decrypt(new byte[]{}, 0xe2));
        } catch (Exception e) {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 0x57), e.getMessage());
            return "";
        }
    }

    /**
     * Both public methods are static synchronized and so lock the class object. Encryption,
     * decryption and key creation therefore never run concurrently, and two threads cannot both
     * see the alias missing and generate twice. Failures from Cipher, KeyStore or encoding
     * propagate to the caller.
     */
    public static synchronized String encryptWithKeyStore(Context context, String input) throws Exception {
        String data;
        synchronized (KeyStoreHelper.class) {
            Cipher cipher = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 0xad));
            KeyStore keyStore = KeyStore.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 0x21));
            // A KeyStore instance must be loaded before any lookup; null supplies no input stream
            // or password.
            keyStore.load(null);
            ensureKeyPair(context, keyStore);
            Certificate certificate = keyStore.getCertificate(Base64DecryptUtils.decrypt(new byte[]{}, 0x56));
            // The certificate can be null when ensureKeyPair created nothing, for example below
            // JELLY_BEAN_MR2 or after a swallowed generation error. The method then returns null
            // instead of throwing.
            if (certificate != null) {
                cipher.init(Cipher.ENCRYPT_MODE, certificate.getPublicKey());
                // Base64.DEFAULT inserts line breaks in long output, and decryptWithKeyStore
                // decodes with the same flag.
                data = Base64.encodeToString(cipher.doFinal(input.getBytes(Base64DecryptUtils.decrypt(new byte[]{}, 0x91))), Base64.DEFAULT);
            } else {
                data = null;
            }
        }
        return data;
    }

    public static synchronized String decryptWithKeyStore(Context context, String data) throws Exception {
        Cipher cipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 0x26));
        KeyStore keyStore = KeyStore.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 0xc7));
        keyStore.load(null);
        ensureKeyPair(context, keyStore);
        // The private key is fetched without a password, and no null check precedes cipher.init.
        cipher.init(Cipher.DECRYPT_MODE, (PrivateKey) keyStore.getKey(HexDecryptUtils.decrypt(new byte[]{}, 0x1e), null));
        byte[] bytes = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
        // The plaintext bytes are turned back into text with a decrypted charset name, which must
        // match the one encryptWithKeyStore used for the text to round-trip.
        return new String(bytes, HexDecryptUtils.decrypt(new byte[]{}, 0xe5));
    }

    /**
     * Every Throwable, including a LinkageError from reflection, is logged and swallowed here.
     * Callers only notice a failed generation later, through a missing certificate or key.
     */
    private static void ensureKeyPair(Context context, KeyStore keyStore) {
        try {
            if (!keyStore.containsAlias(Base64DecryptUtils.decrypt(new byte[]{}, 0x15))) {
                // Below JELLY_BEAN_MR2 no key pair is generated at all.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    return;
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    generateKeyPairLegacy(context);
                } else {
                    generateKeyPairReflective();
                }
            }
        } catch (Throwable th) {
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 0x7f), HexDecryptUtils.decrypt(new byte[]{}, 0xf6), th);
        }
    }

    /**
     * Reads a static String field declared directly on clazz. Inherited fields are not searched,
     * and a non-String value fails with ClassCastException.
     */
    private static String getConstantFieldValue(Class<?> clazz, String fieldName) throws NoSuchFieldException, IllegalAccessException {

        Field field = clazz.getDeclaredField(fieldName);
        return (String) field.get(null);
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static void generateKeyPairLegacy(Context context) throws KeyStoreException, NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        // The certificate is valid from now until the same moment one year later.
        Calendar startCalendar = new GregorianCalendar();
        Calendar endCalendar = new GregorianCalendar();
        endCalendar.add(Calendar.YEAR, 1);
        KeyPairGeneratorSpec.Builder builder = new KeyPairGeneratorSpec.Builder(context);
        builder.setAlias(HexDecryptUtils.decrypt(new byte[]{}, 0xdd));
        builder.setSubject(new X500Principal(HexDecryptUtils.decrypt(new byte[]{}, 0x2e)));
        // Every certificate generated here gets the same fixed serial number, 1337.
        builder.setSerialNumber(BigInteger.valueOf(1337));
        builder.setStartDate(startCalendar.getTime());
        builder.setEndDate(endCalendar.getTime());
        KeyPairGeneratorSpec spec = builder.build();
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 0x4d), Base64DecryptUtils.decrypt(new byte[]{}, 0x9f));
        keyPairGenerator.initialize(spec);
        // The returned pair is discarded; the encrypt and decrypt methods later read the keys back
        // from the KeyStore.
        keyPairGenerator.generateKeyPair();
    }

    // Builds the key pair parameter spec through reflection on newer API levels.
    private static void generateKeyPairReflective() throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, InvocationTargetException, InstantiationException, NoSuchMethodException, InvalidAlgorithmParameterException, NoSuchProviderException, NoSuchAlgorithmException, LinkageError {
        Class paramSpecBuilderClazz = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 0x25));
        if (paramSpecBuilderClazz != null) {
            // The builder is constructed with a String and an int, and the int is the bitwise OR
            // of two static int constants read from the constants class.
            Constructor<?> builderConstructor = paramSpecBuilderClazz.getConstructor(String.class, int.class);
            Class constantsClazz = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 0x61));
            int primaryFlag = constantsClazz.getDeclaredField(Base64DecryptUtils.decrypt(new byte[]{}, 0xb5)).getInt(null);
            int secondaryFlag = constantsClazz.getDeclaredField(HexDecryptUtils.decrypt(new byte[]{}, 0xe4)).getInt(null);
            Object paramSpecBuilder = builderConstructor.newInstance(HexDecryptUtils.decrypt(new byte[]{}, 0x5c), Integer.valueOf(primaryFlag | secondaryFlag));
            Method arraySetterMethod = paramSpecBuilderClazz.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 0x46), String[].class);
            String[] arrayValues = new String[]{getConstantFieldValue(constantsClazz, Base64DecryptUtils.decrypt(new byte[]{}, 0xfb)), getConstantFieldValue(constantsClazz, HexDecryptUtils.decrypt(new byte[]{}, 0xc9))};
            // The String[] is wrapped in an Object[] because Method.invoke is varargs; passed
            // bare, its elements would be spread as separate arguments.
            arraySetterMethod.invoke(paramSpecBuilder, new Object[]{arrayValues});
            Method otherArraySetterMethod = paramSpecBuilderClazz.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 0xdb), String[].class);
            String[] otherArrayValues = new String[]{getConstantFieldValue(constantsClazz, HexDecryptUtils.decrypt(new byte[]{}, 0xfa))};
            otherArraySetterMethod.invoke(paramSpecBuilder, new Object[]{otherArrayValues});
            Method createSpecMethod = paramSpecBuilderClazz.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 0xd7));
            // The built spec stays typed as Object and is handed to the method looked up with a
            // single AlgorithmParameterSpec parameter.
            Object paramSpecResult = createSpecMethod.invoke(paramSpecBuilder);
            Class keyPairGeneratorClazz = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 0x9b));
            if (keyPairGeneratorClazz != null) {
                Method factoryMethod = keyPairGeneratorClazz.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 0xfb), String.class, String.class);
                // A null receiver means the factory is static and takes two String arguments. Its
                // result is cast to KeyPairGenerator so that generateKeyPair can be called
                // directly.
                KeyPairGenerator keyPairGenerator = (KeyPairGenerator) factoryMethod.invoke(null, HexDecryptUtils.decrypt(new byte[]{}, 0xbe), HexDecryptUtils.decrypt(new byte[]{}, 0x2d));
                Method applySpecMethod = keyPairGeneratorClazz.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 0x14), AlgorithmParameterSpec.class);
                applySpecMethod.invoke(keyPairGenerator, paramSpecResult);
                keyPairGenerator.generateKeyPair();
            }
        }
    }
}
