/*
 * Validates certificate chains by trying the platform's system-CA trust manager first and falling
 * back to a LibX509TrustManager that trusts the bundled certificate. Before either check, each
 * certificate in a non-null chain is logged and the leaf's validity period is tested; after a
 * successful check the auth type is logged. Delegates are looked up anew on every call, and the
 * fallback builds a new LibX509TrustManager from CustomersApplication.mContext each time it is
 * needed.
 */
package com.galtenex.mobile.android.cds.smf.network;

import android.util.Log;

import strings.StringTable;

import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;

import java.math.BigInteger;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Use to check the certificate
 * 
 *
 */
public class LibX509TrustManagerOld implements X509TrustManager {

	public static final String TAG = null;

	static {
		StringTable.initClass(LibX509TrustManagerOld.class, 1164);
	}

	/**
	 * Inspection client certificate information
	 * 
	 * @throws CertificateException
	 */
	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		// A null chain skips logging and the validity test and goes straight to the delegates,
		// which decide how to treat it.
		if (chain != null) {
			for (int i = 0; i < chain.length; i++) {
				print(chain[i]);
			}
			try {
				chain[0].checkValidity();
			} catch (Exception e) {
				throw new CertificateException(StringTable.get(6429));
			}
		}
		try {
			// Only a CertificateException from the platform check triggers the fallback; if the
			// bundled check also fails, its exception propagates and the log line below is not
			// reached.
			platformTrustManager().checkClientTrusted(chain, authType);
		} catch (CertificateException e) {
			bundledTrustManager().checkClientTrusted(chain, authType);
		}
		String string5 = StringTable.get(6430) + authType + StringTable.get(6431);
		Log.d(StringTable.get(6432), string5);
	}

	/**
	 * Inspection server certificate information
	 * 
	 * @throws CertificateException
	 */
	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		if (chain != null) {
			for (int i = 0; i < chain.length; i++) {
				print(chain[i]);
			}
			try {
				chain[0].checkValidity();
			} catch (Exception e) {
				throw new CertificateException(StringTable.get(6433));	
			}
		}
		try {
			platformTrustManager().checkServerTrusted(chain, authType);
		} catch (CertificateException e) {
			bundledTrustManager().checkServerTrusted(chain, authType);
		}
		String string4 = StringTable.get(6434) + authType + StringTable.get(6435);
		Log.d(StringTable.get(6436), string4);

	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		Log.d(StringTable.get(6437), StringTable.get(6438));
		// An empty array advertises no preferred issuers to the peer.
		return new X509Certificate[0];
	}

	private static X509TrustManager platformTrustManager() throws CertificateException {
		try {
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null key store makes the factory use the platform's default system trust anchors.
			tmf.init((KeyStore) null);
			for (TrustManager tm : tmf.getTrustManagers()) {
				if (tm instanceof X509TrustManager) {
					return (X509TrustManager) tm;
				}
			}
		} catch (Exception e) {
			throw new CertificateException(e);
		}
		// Factory errors and the absence of an X509 delegate both surface as CertificateException,
		// which the check methods treat as a failed platform check and answer with the bundled
		// fallback.
		throw new CertificateException();
	}

	private static X509TrustManager bundledTrustManager() throws CertificateException {
		try {
			return new LibX509TrustManager(CustomersApplication.mContext);
		} catch (Exception e) {
			throw new CertificateException(e);
		}
	}

	/**
	 * Print information
	 * 
	 * @param cert
	 */
	private void print(X509Certificate cert) {
		int version = cert.getVersion();
		String sigAlgName = cert.getSigAlgName();
		String type = cert.getType();
		String algorithm = cert.getPublicKey().getAlgorithm();
		BigInteger serial = cert.getSerialNumber();
		String issuerDN = cert.getIssuerDN().getName();
		String info = StringTable.get(6422) + version + StringTable.get(6423)
				+ sigAlgName + StringTable.get(6424) + type + StringTable.get(6425) + algorithm
				+ StringTable.get(6426) + serial + StringTable.get(6427) + issuerDN;
		Log.d(StringTable.get(6428), info);
	}
}
