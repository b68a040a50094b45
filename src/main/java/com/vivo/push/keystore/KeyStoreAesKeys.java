/*
 * Obtains a 256-bit symmetric secret key from a platform KeyStore. The key is generated with a
 * KeyGenParameterSpec when its alias is absent and loaded from the stored entry otherwise. The
 * constructor opens the store, then fetches the key and caches it in secretKey. Every failure is
 * printed and logged through RootChecker, then turned into null or false rather than thrown.
 */
package com.vivo.push.keystore;

import android.security.keystore.KeyGenParameterSpec;

import strings.StringTable;

import com.vivo.push.util.RootChecker;

import java.security.KeyStore;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public final class KeyStoreAesKeys implements KeyProvider {

    private SecretKey secretKey;
    private KeyStore keyStore;
    
    public KeyStoreAesKeys() {
        initKeyStore();
        // The return value is dropped; the call matters because it fills the secretKey field.
        getOrCreateKey();
    }
    
    private void initKeyStore() {
        try {
            keyStore = KeyStore.getInstance(StringTable.get(19135));
            keyStore.load(null);
        } catch (Exception e) {
            e.printStackTrace();
            StringBuilder message = new StringBuilder(StringTable.get(19136)).append(e.getMessage());
            RootChecker.logError(StringTable.get(19137), message.toString());
        }
    }
    
    private SecretKey getOrCreateKey() {
        SecretKey secretKey;
        try {
            // A cached key skips the store entirely.
            secretKey = this.secretKey;
            if (secretKey != null) {
                return secretKey;
            }
            // containsKeyAlias returns false on any store error, which leads to generating a new
            // key rather than loading one.
            if (!containsKeyAlias()) {
                KeyGenerator instance = KeyGenerator.getInstance(StringTable.get(19138), StringTable.get(19139));
                // purposes 3 = encrypt | decrypt
                instance.init(new KeyGenParameterSpec.Builder(StringTable.get(19140), 3)
                        .setBlockModes(StringTable.get(19141))
                        .setEncryptionPaddings(StringTable.get(19142))
                        .setKeySize(256)
                        .build());
                this.secretKey = instance.generateKey();
            } else {
                this.secretKey = loadKey();
            }
            return this.secretKey;
        } catch (Exception e) {
            e.printStackTrace();
            StringBuilder message = new StringBuilder(StringTable.get(19143)).append(e.getMessage());
            RootChecker.logError(StringTable.get(19144), message.toString());
            // On failure the field is left as it was and null is returned.
            secretKey = null;
            return secretKey;
        }
    }
    
    private boolean containsKeyAlias() {
        try {
            // The store is reopened if the constructor's attempt failed; if it is still unusable,
            // containsAlias throws and the catch turns that into false.
            if (keyStore == null) {
                initKeyStore();
            }
            return keyStore.containsAlias(StringTable.get(19145));
        } catch (Exception e) {
            e.printStackTrace();
            StringBuilder message = new StringBuilder(StringTable.get(19146)).append(e.getMessage());
            RootChecker.logError(StringTable.get(19147), message.toString());
            return false;
        }
    }

    private SecretKey loadKey() {
        try {
            // getEntry returns null for a missing alias and the cast passes null through, so
            // getSecretKey throws and the catch returns null; an entry of another type fails the
            // cast the same way.
            return ((KeyStore.SecretKeyEntry) keyStore.getEntry(StringTable.get(19148), null)).getSecretKey();
        } catch (Exception e) {
            e.printStackTrace();
            StringBuilder message = new StringBuilder(StringTable.get(19149)).append(e.getMessage());
            RootChecker.logError(StringTable.get(19150), message.toString());
            return null;
        }
    }
}
