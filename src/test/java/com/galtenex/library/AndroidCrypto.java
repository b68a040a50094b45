/*
 * Swaps the JCA provider list for a test class. install saves the current list and puts a fresh
 * BouncyCastle provider first, and restore removes every provider and adds back the saved ones in
 * order. install must run before restore, which reads the saved array.
 */
package com.galtenex.library;

import java.security.Provider;
import java.security.Security;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

/** Puts BouncyCastle, Android's provider, first for a test class, and restores the list after. */
public final class AndroidCrypto {

    private static Provider[] saved;

    private AndroidCrypto() {}

    public static void install() {
        saved = Security.getProviders();
        // Removing any registered BouncyCastle first avoids a duplicate name, which
        // insertProviderAt would refuse.
        Security.removeProvider(BouncyCastleProvider.PROVIDER_NAME);
        Security.insertProviderAt(new BouncyCastleProvider(), 1);
    }

    public static void restore() {
        for (Provider provider : Security.getProviders()) {
            Security.removeProvider(provider.getName());
        }
        for (Provider provider : saved) {
            Security.addProvider(provider);
        }
    }
}
