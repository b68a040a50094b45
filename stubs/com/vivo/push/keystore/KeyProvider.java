package com.vivo.push.keystore;

/** Stand-in for the vivo push SDK's provider of the key-store key used for local encryption. */
public interface KeyProvider {
}
