/*
 * Lazily creates one process-wide instance holding an RsaSigner and a KeyStoreAesKeys, both set up
 * in the constructor. Double-checked locking on the volatile field ensures only one instance is
 * constructed.
 */
package com.vivo.push.keystore;

import android.content.Context;

import com.vivo.push.util.ContextDelegate;

public class CryptoManager {
	private static volatile CryptoManager instance = null;
	private Context context;
	private Signer signer = null;
	private KeyProvider keyProvider = null;

	public static CryptoManager getInstance(Context context) {
		if (instance == null) {
			synchronized (CryptoManager.class) {
				// A null context before the first creation leaves instance null, so null is
				// returned; once created, later context arguments are ignored.
				if (context != null && instance == null) {
					instance = new CryptoManager(context);
				}
			}
		}

		return instance;
	}

	private CryptoManager(Context context) {
		if (this.signer == null) {
			this.context = ContextDelegate.getContext(context.getApplicationContext());
			this.signer = new RsaSigner(this.context);
		}

		if (this.keyProvider == null) {
			this.keyProvider = new KeyStoreAesKeys();
		}

	}

	public final Signer getSigner() {
		return this.signer;
	}

}
