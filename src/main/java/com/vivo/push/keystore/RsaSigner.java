/*
 * Signs strings with a private key kept in a platform KeyStore and verifies signatures against a
 * supplied public key. The constructor opens the store and makes sure a key pair exists,
 * generating one with a KeyPairGeneratorSpec that uses the X500 subject set while opening the
 * store. The store, subject and both keys are static, so every instance shares them, and the first
 * key read is cached for the life of the process. Failures are printed and logged through
 * RootChecker and surface as null or false, never as thrown exceptions.
 */
package com.vivo.push.keystore;

import android.content.Context;
import android.security.KeyPairGeneratorSpec;
import android.text.TextUtils;
import android.util.Base64;

import strings.StringTable;

import com.vivo.push.util.RootChecker;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Calendar;

import javax.security.auth.x500.X500Principal;

public final class RsaSigner implements Signer {
    /**
     * The only instance field; sign and getPublicKey pass it to the static helpers, where key pair
     * generation builds its spec from the application context.
     */
    private Context context;
    /**
     * Shared by all instances and replaced each time initKeyStore runs, including from every
     * constructor call.
     */
    private static KeyStore keyStore = null;
    /**
     * Set in initKeyStore and read by createKeyPair, so it stays null if opening the store failed.
     */
    private static X500Principal subject = null;
    private static PrivateKey privateKey = null;
    private static PublicKey publicKey = null;

    public RsaSigner(Context context) {
        this.context = context;

        try {
            // Order matters: initKeyStore sets keyStore and subject, which createKeyPair reads.
            initKeyStore();
            createKeyPair(context);
        } catch (Exception e) {
            e.printStackTrace();
            StringBuilder message = new StringBuilder(StringTable.get(18753)).append(e.getMessage());
            RootChecker.logError(StringTable.get(18754), message.toString());
        }

    }

    @Override
    public final String sign(String input) {
        String tag = StringTable.get(18772);
        try {
            // Empty input or no obtainable private key skips signing and returns null; the first
            // loadPrivateKey call caches the key, so the second call below returns the cached
            // value.
            if (!TextUtils.isEmpty(input) && loadPrivateKey(context) != null) {
                // The charset name comes from StringTable; an unsupported name makes getBytes
                // throw, ending in the null return.
                byte[] bytes = input.getBytes(StringTable.get(18773));
                PrivateKey key = loadPrivateKey(this.context);
                Signature instance = Signature.getInstance(StringTable.get(18774));
                instance.initSign(key);
                instance.update(bytes);
                // flag 2 = Base64.NO_WRAP
                String str = Base64.encodeToString(instance.sign(), 2);
                // Only the input's hashCode is logged next to the signature, not the input itself.
                RootChecker.logDebug(tag, input.hashCode() + StringTable.get(18775) + str);
                return str;
            }
        } catch (Exception e) {
            e.printStackTrace();
            RootChecker.logError(tag, new StringBuilder(StringTable.get(18776)).append(e.getMessage()).toString());
        }
        return null;
    }

    @Override
    public final boolean verify(byte[] data, PublicKey publicKey, byte[] signature) {
        try {
            Signature instance = Signature.getInstance(StringTable.get(18780));
            instance.initVerify(publicKey);
            instance.update(data);
            return instance.verify(signature);
        } catch (Exception e) {
            e.printStackTrace();
            StringBuilder message = new StringBuilder(StringTable.get(18781)).append(e.getMessage());
            RootChecker.logError(StringTable.get(18782), message.toString());
            return false;
        }
    }

    private static void createKeyPair(Context context) {
        String alias = StringTable.get(18755);
        String tag = StringTable.get(18756);
        
        try {
            // A null context logs and returns without generating, because the spec builder needs a
            // context.
            if (context == null) {
                RootChecker.logDebug(tag, StringTable.get(18757));
                return;
            }

            // An existing alias is kept and only logged; since containsAlias returns false on
            // store errors, such errors lead to an attempted generation.
            if (!containsAlias(alias)) {
                Calendar start = Calendar.getInstance();
                Calendar end = Calendar.getInstance();
                // The certificate is valid from now until 999 years ahead, and every generated
                // certificate gets the fixed serial number 1337.
                end.add(Calendar.YEAR, 999);

                KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context.getApplicationContext())
                        .setAlias(alias)
                        .setSubject(subject)
                        .setSerialNumber(BigInteger.valueOf(1337L))
                        .setStartDate(start.getTime())
                        .setEndDate(end.getTime())
                        .build();
                
                KeyPairGenerator generator = KeyPairGenerator.getInstance(StringTable.get(18758), StringTable.get(18759));
                generator.initialize(spec);
                // The returned pair is not kept; loadPrivateKey and getPublicKey look keys up in
                // keyStore by alias instead.
                generator.generateKeyPair();
                return;
            }
            RootChecker.logDebug(tag, StringTable.get(18760));
            return;
        } catch (Exception e) {
            e.printStackTrace();
            StringBuilder message = new StringBuilder(StringTable.get(18761)).append(e.getMessage());
            RootChecker.logError(tag, message.toString());
            return;
        }
    }
    
    private static boolean containsAlias(String str) {
        // An empty alias returns false without touching the store.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        try {
            // Reopens the store lazily when it is still null; this also resets subject.
            if (keyStore == null) {
                initKeyStore();
            }
            return keyStore.containsAlias(str);
        } catch (Exception e) {
            e.printStackTrace();
            StringBuilder message = new StringBuilder(StringTable.get(18770)).append(e.getMessage());
            RootChecker.logError(StringTable.get(18771), message.toString());
            return false;
        }
    }
    
    private static void initKeyStore() {
        try {
            keyStore = KeyStore.getInstance(StringTable.get(18766));
            // load(null) opens the store without an input stream or password.
            keyStore.load(null);
            subject = new X500Principal(StringTable.get(18767));
        } catch (Exception e) {
            e.printStackTrace();
            StringBuilder message = new StringBuilder(StringTable.get(18768)).append(e.getMessage());
            RootChecker.logError(StringTable.get(18769), message.toString());
        }
    }

    private static PrivateKey loadPrivateKey(Context context) {
        String alias = StringTable.get(18762);
        String tag = StringTable.get(18763);
        try {
            // A key cached by an earlier call is returned before the context check, so a null
            // context matters only until the first successful load.
            PrivateKey privateKey = RsaSigner.privateKey;
            if (privateKey != null) {
                return privateKey;
            }
            if (context == null) {
                RootChecker.logDebug(tag, StringTable.get(18764));
                return null;
            }
            // A missing alias triggers generation first; getEntry then reads the entry, and a
            // failed generation leaves nothing there to cache.
            if (!containsAlias(alias)) {
                createKeyPair(context);
            }
            KeyStore.Entry entry = keyStore.getEntry(alias, null);
            // A null entry or any other entry type falls through to the null return without
            // caching.
            if (entry instanceof KeyStore.PrivateKeyEntry) {
                privateKey = ((KeyStore.PrivateKeyEntry) entry).getPrivateKey();
                RsaSigner.privateKey = privateKey;
                return privateKey;
            }
        } catch (Exception e) {
            e.printStackTrace();
            RootChecker.logError(tag, new StringBuilder(StringTable.get(18765)).append(e.getMessage()).toString());
        }

        return null;
    }

    @Override
    public final PublicKey getPublicKey() {
        String alias = StringTable.get(18777);
        try {
            PublicKey publicKey = RsaSigner.publicKey;
            if (publicKey != null) {
                return publicKey;
            }
            // Unlike loadPrivateKey there is no null-context guard here; createKeyPair logs and
            // returns for a null context itself.
            if (!containsAlias(alias)) {
                createKeyPair(context);
            }
            KeyStore.Entry entry = keyStore.getEntry(alias, null);
            if (entry instanceof KeyStore.PrivateKeyEntry) {
                // The public key is taken from the entry's certificate and cached in the static
                // field like the private key.
                publicKey = ((KeyStore.PrivateKeyEntry) entry).getCertificate().getPublicKey();
                RsaSigner.publicKey = publicKey;
                return publicKey;
            }
        } catch (Exception e) {
            e.printStackTrace();
            StringBuilder message = new StringBuilder(StringTable.get(18778)).append(e.getMessage());
            RootChecker.logError(StringTable.get(18779), message.toString());
        }
        return null;
    }
}
