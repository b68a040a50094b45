package com.vivo.push.keystore;

import java.security.PublicKey;

/** Stand-in for the vivo push SDK's signer interface: sign, verify, and the own public key. */
public interface Signer {
    String sign(String input);

    boolean verify(byte[] data, PublicKey publicKey, byte[] signature);

    PublicKey getPublicKey();
}
