package cr.legend.base.framework.utils.crypto;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.Security;
import java.security.spec.RSAKeyGenParameterSpec;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

/**
 * A set of utility methods that are "thin wrappers" around {@link Cipher} class.
 * The purpose of these methods is to ease the way of using Encryption and Decryption.
 *
 * The methods use AES/CBC/PKCS5Padding Cipher cases only and will return Base 64 encoded Strings.
 *
 * A single AES key is used for all operations. It is generated once, encrypted with an RSA key
 * kept in the Android KeyStore and stored in the shared preferences.
 *
 * @see {@link Cipher} for more algorithms and modes of Encryption/Decryption.
 */
public class EncryptionUtils
{
    private static final String TAG = "TPEncryptionUtils";

    /**
     * Encrypts the text with the app's single AES key and returns the ciphertext as Base64 with no
     * line breaks.
     */
    public static String encrypt(final Context context, String input) throws EncryptionException
    {
        try
        {
            final AesCrypt aesCrypt = AesCrypt.getInstance();
            synchronized (aesCrypt)
            {
                final Cipher cipher = aesCrypt.getCipher();
                // Each call re-initializes the shared Cipher without an IV, so the provider picks a
                // fresh random IV; it is stored in front of the ciphertext for decrypt to read.
                cipher.init(Cipher.ENCRYPT_MODE, aesCrypt.getKey(context));

                // Uses the platform default charset, and decrypt rebuilds the string with the same
                // default, so both sides must run with matching charsets.
                byte[] iv = cipher.getIV();
                byte[] encrypted = cipher.doFinal(input.getBytes());
                byte[] result = new byte[iv.length + encrypted.length];
                System.arraycopy(iv, 0, result, 0, iv.length);
                System.arraycopy(encrypted, 0, result, iv.length, encrypted.length);
                return Base64.encodeToString(result, Base64.NO_WRAP);
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, "An error occurred during the encryption process. ", e);
            throw new EncryptionException(e);
        }
    }

    /**
     * Reverses encrypt: Base64 without line wrapping in, plain text out. Any failure, including a
     * wrong key or padding error, becomes an EncryptionException.
     */
    public static String decrypt(final Context context, String input) throws EncryptionException
    {
        final AesCrypt aesCrypt = AesCrypt.getInstance();
        byte[] result;

        try
        {
            synchronized (aesCrypt)
            {
                final Cipher cipher = aesCrypt.getCipher();
                // The first block is the IV that encrypt stored.
                byte[] data = Base64.decode(input, Base64.NO_WRAP);
                int ivLength = cipher.getBlockSize();
                cipher.init(Cipher.DECRYPT_MODE, aesCrypt.getKey(context), new IvParameterSpec(data, 0, ivLength));
                result = cipher.doFinal(data, ivLength, data.length - ivLength);
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, "An error occurred during the decryption process. ", e);
            throw new EncryptionException(e);
        }

        // Built outside the try, so a charset problem here is not wrapped in EncryptionException.
        return new String(result);
    }


    /**
     * Initialization method that must be called before using Encryption/Decryption methods.
     *
     * This method initializes the RSA Keys that will be used along the RSA operations.
     *
     * This method also provides an optional Provider replacement. Provider replacement is necessary
     * in some situations in which the device provider for the RSA implementation is raising an
     * {@link NoSuchAlgorithmException} or simply can't be used.
     *
     * To use an alternative provider it is just a matter of providing the instance for a Security
     * Provider.
     * @param context Android Context
     * @param provider {@link Provider} the provider we wish to replace.
     * @throws InitializationException if it was not possible to create RSA Keys with the provider.
     */
    public static void init(final Context context,
                            final Provider provider) throws InitializationException
    {
        // Replace the Security Provider for RSA, if provided.
        if (provider != null)
            replaceSecurityProvider(provider);

        try
        {
            // Does nothing when the RSA alias already exists in the Android KeyStore, so calling
            // init repeatedly is harmless.
            RsaCrypt.createKeys(context);
        }
        catch (Exception e)
        {
            Log.e(TAG, "An error while initializing the RSA Keys. " +
                    "Consider providing an alternative Security Provider.", e);
            throw new InitializationException(e);
        }
    }

    /**
     * Initializes the RSA Keys. If the key creation fails, the Security Provider obtained from
     * the given factory is installed once and the key creation is retried.
     *
     * Use init(Context context, Provider provider) instead.
     */
    @Deprecated
    public static void init(final Context context,
                             final ProviderFactory providerFactory) throws InitializationException
    {
        // True if already replaced the System Security Provider.
        boolean providerReplaced = false;

        // Runs at most twice: once with the current providers and, after one replacement, a second
        // time; the second failure ends the loop with an exception.
        while (true)
        {
            try
            {
                RsaCrypt.createKeys(context);
                break;
            }
            catch (InvalidAlgorithmParameterException e)
            {
                Log.e(TAG, "The provided parameters seem to be wrong.", e);
                throw new InitializationException(e);
            }
            catch (Exception e)
            {
                if (providerFactory != null && !providerReplaced)
                {
                    replaceSecurityProvider(providerFactory.get());
                    providerReplaced = true;
                }
                else
                {
                    Log.e(TAG, "The required key creation algorithms are not available. " +
                            "Consider providing an alternative Security Provider.", e);
                    throw new InitializationException(e);
                }
            }
        }
    }

    private static void replaceSecurityProvider(final Provider provider)
    {
        // Position 1 is the highest priority, so Security lookups that name no provider find this
        // one first. Lookups that name "AndroidKeyStore" are not affected.
        Security.insertProviderAt(provider, 1); // We put it on top, provider with higher priority.
    }

    /**
     * @return The Provider to be used if we run into a situation in which the provided
     * Security Provider for RSA is not available.
     */
    public interface ProviderFactory
    {
        Provider get();
    }

    public static class InitializationException extends Exception
    {
        public InitializationException(Throwable wrapped)
        {
            initCause(wrapped);
        }
    }

    public static class EncryptionException extends Exception
    {
        public EncryptionException(Throwable wrapped)
        {
            initCause(wrapped);
        }
    }

    /**
     * Holds one lazily built Cipher and AES key for the whole process. getInstance is
     * synchronized and callers lock the instance while using the shared Cipher.
     */
    private static class AesCrypt
    {
        private static final int KEYSIZE = 128;
        private static final String CIPHER_TYPE = "AES/CBC/PKCS5Padding";
        private static final String KEY_GENERATOR_TYPE = "AES";
        private static final String SHARED_PREFERENCES_FILE_NAME = "Crypto";

        private static AesCrypt singleton;
        private Cipher cipher;
        private SecretKey secretKey;
        private RsaCrypt mRsaCrypt;

        private AesCrypt()
        {
            mRsaCrypt = new RsaCrypt();
        }

        /**
         * @return Instance of {@link AesCrypt} for usage of the singleton.
         */
        private static synchronized AesCrypt getInstance()
        {
            if (singleton == null)
                singleton = new AesCrypt();
            return singleton;
        }

        Cipher getCipher() throws NoSuchAlgorithmException, NoSuchPaddingException
        {
            if (cipher == null)
                cipher = Cipher.getInstance(CIPHER_TYPE);
            return cipher;
        }

        /**
         * The key is read once per process and then cached in memory. On first use the preferences
         * hold nothing, so a new key is generated, wrapped with the RSA public key and saved.
         */
        SecretKey getKey(Context context) throws NoSuchAlgorithmException
        {
            if (secretKey == null)
            {
                SharedPreferences sharedPreferences = context
                        .getSharedPreferences(SHARED_PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
                String keyString = sharedPreferences.getString(RsaCrypt.RSA_AES_ALIAS, "");
                if (!TextUtils.isEmpty(keyString))
                {
                    // The stored AES key is encrypted with the RSA key
                    secretKey = mRsaCrypt.decryptAESKey(Base64.decode(keyString, Base64.NO_WRAP));
                }
                else
                {
                    secretKey = generateKey();
                    // If wrapping fails this is null; the key is then dropped from the cache and
                    // an exception is thrown.
                    byte[] encrypted = mRsaCrypt.encryptSecretKey(secretKey);
                    if (encrypted == null)
                    {
                        secretKey = null;
                        throw new IllegalStateException("The AES key could not be wrapped.");
                    }
                    sharedPreferences.edit().putString(RsaCrypt.RSA_AES_ALIAS,
                            Base64.encodeToString(encrypted, Base64.NO_WRAP)).apply();
                }
            }

            return secretKey;
        }

        /**
         * Only creates a key when none is cached, so after getKey has loaded a key this returns
         * that key without generating a new one.
         */
        SecretKey generateKey() throws NoSuchAlgorithmException
        {
            if (secretKey == null)
            {
                final KeyGenerator keyGen = KeyGenerator.getInstance(KEY_GENERATOR_TYPE);
                // 128 bits gives a 16-byte AES key, so the RSA layer only has to wrap 16 bytes.
                keyGen.init(KEYSIZE);

                secretKey = keyGen.generateKey();
            }
            return secretKey;
        }
    }

    /**
     * Wraps and unwraps the AES key with the RSA pair stored under RSA_AES_ALIAS. Failures are
     * swallowed and show up as null results.
     */
    private static class RsaCrypt
    {
        private static final String TAG = "KeyStoreHelper";

        static final String RSA_AES_ALIAS = "rsa_aes_alias";
        private Cipher cipher;

        private Cipher getCipher() throws NoSuchAlgorithmException, NoSuchPaddingException
        {
            if (cipher == null)
                cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            return cipher;
        }

        byte[] encryptSecretKey(SecretKey mSecretKey)
        {
            byte[] keyBytes = null;

            try
            {
                Cipher inputCipher = getCipher();
                inputCipher.init(Cipher.ENCRYPT_MODE,
                        getPrivateKeyEntry(RSA_AES_ALIAS).getCertificate().getPublicKey());
                keyBytes = inputCipher.doFinal(mSecretKey.getEncoded());
            }
            catch (Exception e)
            {
                System.out.println("exception encoding key: " + e.getMessage());
                e.printStackTrace();
            }
            return keyBytes;
        }

        SecretKey decryptAESKey(byte[] encrypted)
        {
            SecretKey key = null;

            try
            {
                PrivateKey privateKey = getPrivateKeyEntry(RSA_AES_ALIAS).getPrivateKey();

                Cipher output = getCipher();
                output.init(Cipher.DECRYPT_MODE, privateKey);

                // The bytes are taken as the raw AES key with no length check.
                key = new SecretKeySpec(output.doFinal(encrypted), "AES");
            }
            catch (Exception e)
            {
                System.out.println("exception decrypting the aes key: " + e.getMessage());
            }

            return key;
        }

        static void createKeys(Context context) throws NoSuchProviderException,
                NoSuchAlgorithmException, InvalidAlgorithmParameterException
        {
            // The alias check is all that decides whether keys are generated, so an existing entry
            // is reused whatever its parameters are.
            boolean hasSigningKey = isSigningKey(RSA_AES_ALIAS);
            if (!hasSigningKey)
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    createKeysM(RSA_AES_ALIAS, false);
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
                    createKeysJBMR2(context, RSA_AES_ALIAS);
                else
                    throw new UnsupportedOperationException(
                            "Encryption is only available for API Level 18 and above");
            }
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2) private static void createKeysJBMR2(
                Context context, String alias) throws NoSuchProviderException,
                NoSuchAlgorithmException, InvalidAlgorithmParameterException
        {
            Calendar start = new GregorianCalendar();
            Calendar end = new GregorianCalendar();
            // The certificate is valid for 30 years from now. After that the public key may no
            // longer be usable to wrap new keys.
            end.add(Calendar.YEAR, 30);

            KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context).setAlias(alias)
                    .setSubject(new X500Principal("CN=" + alias))
                    .setSerialNumber(BigInteger.valueOf(Math.abs(alias.hashCode())))
                    .setStartDate(start.getTime())
                    .setEndDate(end.getTime())
                    .build();

            KeyPairGenerator generator =
                    KeyPairGenerator.getInstance(SecurityConstants.TYPE_RSA,
                            SecurityConstants.KEYSTORE_PROVIDER_ANDROID_KEYSTORE);
            generator.initialize(spec);

            KeyPair keyPair = generator.generateKeyPair();
            Log.d(TAG, "Public Key is: " + keyPair.getPublic().toString());
        }

        @TargetApi(Build.VERSION_CODES.M) private static void createKeysM(String alias,
                boolean userAuthentication) throws InvalidAlgorithmParameterException,
                NoSuchProviderException, NoSuchAlgorithmException
        {
            KeyPairGenerator generator =
                    KeyPairGenerator.getInstance(SecurityConstants.TYPE_RSA,
                            SecurityConstants.KEYSTORE_PROVIDER_ANDROID_KEYSTORE);

            KeyGenParameterSpec spec =
                    new KeyGenParameterSpec.Builder(alias,
                            KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT).setAlgorithmParameterSpec(
                            new RSAKeyGenParameterSpec(2048, RSAKeyGenParameterSpec.F4))
                            .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                            .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA384,
                                    KeyProperties.DIGEST_SHA512)
                            .setUserAuthenticationRequired(userAuthentication)
                            .build();

            generator.initialize(spec);

            KeyPair keyPair = generator.generateKeyPair();
            Log.d(TAG, "Public Key is: " + keyPair.getPublic().toString());
        }

        /**
         * Returns false both when the alias is absent and when the keystore cannot be read, which
         * leads createKeys to try generating keys.
         */
        private static boolean isSigningKey(String alias)
        {
            boolean isSigningKey = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
            {
                try
                {
                    KeyStore keystore = KeyStore.getInstance("AndroidKeyStore");
                    keystore.load(null);
                    isSigningKey = keystore.containsAlias(alias);
                }
                catch (Exception e)
                {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
            return isSigningKey;
        }

        /**
         * Returns null when the entry is missing, has the wrong type, or cannot be read. Callers
         * dereference the result directly.
         */
        private static KeyStore.PrivateKeyEntry getPrivateKeyEntry(String alias)
        {
            try
            {
                KeyStore keystore = KeyStore.getInstance("AndroidKeyStore");
                keystore.load(null);
                KeyStore.Entry entry = keystore.getEntry(alias, null);
                if (entry == null)
                {
                    Log.w(TAG, "No key found under alias: " + alias);
                    Log.w(TAG, "Exiting signData()...");
                    return null;
                }

                if (!(entry instanceof KeyStore.PrivateKeyEntry))
                {
                    Log.w(TAG, "Not an instance of a PrivateKeyEntry");
                    Log.w(TAG, "Exiting signData()...");
                    return null;
                }
                return (KeyStore.PrivateKeyEntry) entry;

            }
            catch (Exception e)
            {
                Log.e(TAG, e.getMessage(), e);
            }
            return null;
        }

        interface SecurityConstants
        {
            String KEYSTORE_PROVIDER_ANDROID_KEYSTORE = "AndroidKeyStore";
            String TYPE_RSA = "RSA";
        }
    }
}
