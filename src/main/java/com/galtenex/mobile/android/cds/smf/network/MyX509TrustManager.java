/*
 * Supplies two trust policies. An instance trusts a certificate bundled as a raw resource, loaded
 * into an otherwise empty key store and checked by the platform's default trust manager built over
 * that store; server checks also test the leaf's validity period. createSSLContext installs the
 * nested TrustAnyTrustManager, which tries the system CA store first and falls back to a fresh
 * MyX509TrustManager, so a chain passes if either accepts it. The shared PreferenceHelper is built
 * from CustomersApplication.mContext when the class loads.
 */
package com.galtenex.mobile.android.cds.smf.network;

import android.content.Context;

import strings.StringTable;

import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.galtenex.scan.utils.PreferenceHelper;

import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class MyX509TrustManager implements X509TrustManager {

	public String[] fileArrays = {StringTable.get(13767), StringTable.get(13768),
			StringTable.get(13769), StringTable.get(13770),
			StringTable.get(13771), StringTable.get(13772)};

	public final String tag = StringTable.get(13773);

	/**
	 * Set once by the constructor and used by every check; the constructor throws rather than
	 * leave it null.
	 */
	X509TrustManager myX509TrustManager;

	private static PreferenceHelper preferenceHelper = PreferenceHelper
			.getInstance(CustomersApplication.mContext);

	public MyX509TrustManager(Context context) throws Exception {
		KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
		// A null input stream makes load create an empty store, so the bundled certificate becomes
		// its only trust anchor.
		ks.load(null, StringTable.get(13774).toCharArray());

		preferenceHelper
				.getSavedData(StringTable.get(13775), StringTable.get(13776));

		Certificate caCert = getCertificate(context, R.raw.tomcat);
		setkeyStore(ks, caCert, StringTable.get(13777));

		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// Initialising the default-algorithm factory with this store limits trust to the bundled
		// certificate instead of the system CAs.
		tmf.init(ks);
		TrustManager tms[] = tmf.getTrustManagers();
		for (TrustManager tm : tms) {
			if (tm instanceof X509TrustManager) {
				myX509TrustManager = (X509TrustManager) tm;
				return;
			}
		}
		// Reached only when the factory yields no X509TrustManager.
		throw new Exception(StringTable.get(13778));
	}

	/**
	 * Get the certificate information from an asset
	 * 
	 * @param context
	 * @param asset
	 * @return
	 * @throws Exception
	 */
	private Certificate getCertificate(Context context, String asset)
			throws Exception {
		CertificateFactory certificateFactory;
		Certificate caCert;
		InputStream caInput = null;
		try {
			// Get the certificate information
			caInput = context.getResources().getAssets().open(asset);

			certificateFactory = CertificateFactory.getInstance(StringTable.get(13781));
			// Parse the certificate from the input stream
			caCert = (Certificate) certificateFactory
					.generateCertificate(caInput);
		} catch (Exception e) {
			throw e;
		} finally {
			if (caInput != null) {
				caInput.close();
			}
		}
		return caCert;
	}

	private Certificate getCertificate(Context context, int id)
			throws Exception {
		CertificateFactory certificateFactory;
		Certificate caCert;
		InputStream caInput = null;
		try {
			// Get the certificate information
			caInput = context.getResources().openRawResource(id);
			// The finally block closes the raw resource stream on success and on failure; parse
			// errors propagate to the constructor.
			certificateFactory = CertificateFactory.getInstance(StringTable.get(13780));
			// Parse the certificate from the input stream
			caCert = (Certificate) certificateFactory
					.generateCertificate(caInput);
		} catch (Exception e) {
			throw e;
		} finally {
			if (caInput != null) {
				caInput.close();
			}
		}
		return caCert;
	}

	private void setkeyStore(KeyStore ks, Certificate caCert, String key)
			throws KeyStoreException {
		ks.setCertificateEntry(key, caCert);
	}

	/**
	 * Inspection client certificate information
	 * 
	 * @throws CertificateException
	 */
	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		myX509TrustManager.checkClientTrusted(chain, authType);
	}

	/**
	 * Inspection server certificate information
	 * 
	 * @throws CertificateException
	 */
	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		// Chain trust is checked first; the leaf's date validity is tested only if that passes,
		// and a failure there is rethrown as a CertificateException.
		myX509TrustManager.checkServerTrusted(chain, authType);

		try {
			chain[0].checkValidity();
		} catch (Exception e) {
			throw new CertificateException(StringTable.get(13782));
		}
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return myX509TrustManager.getAcceptedIssuers();
	}

	/**
	 * Combines the system trust store and the bundled certificate: a chain is accepted when either
	 * delegate accepts it.
	 */
	private static class TrustAnyTrustManager implements X509TrustManager {

		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {
			try {
				platformTrustManager().checkClientTrusted(chain, authType);
			} catch (CertificateException e) {
				// The fallback runs only on a CertificateException from the platform check; if it
				// also fails, its exception is what the caller sees.
				bundledTrustManager().checkClientTrusted(chain, authType);
			}
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {
			try {
				platformTrustManager().checkServerTrusted(chain, authType);
			} catch (CertificateException e) {
				bundledTrustManager().checkServerTrusted(chain, authType);
			}
			try {
				// Runs after whichever delegate accepted the chain, so an expired or not-yet-valid
				// leaf is still rejected.
				chain[0].checkValidity();
			} catch (Exception e) {
				throw new CertificateException(StringTable.get(15488));
			}
		}

		private static X509TrustManager platformTrustManager() throws CertificateException {
			try {
				TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				// A null key store selects the platform's default system trust anchors.
				tmf.init((KeyStore) null);
				for (TrustManager tm : tmf.getTrustManagers()) {
					if (tm instanceof X509TrustManager) {
						return (X509TrustManager) tm;
					}
				}
			} catch (Exception e) {
				throw new CertificateException(e);
			}
			// A factory failure and a missing X509 delegate both become CertificateException,
			// which the checks above answer with the bundled fallback.
			throw new CertificateException();
		}

		private static X509TrustManager bundledTrustManager() throws CertificateException {
			try {
				// Builds a new bundled-certificate manager on each fallback, using the
				// application-wide context.
				return new MyX509TrustManager(CustomersApplication.mContext);
			} catch (Exception e) {
				throw new CertificateException(e);
			}
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return new X509Certificate[] {};
		}
	}

	public static SSLContext createSSLContext() {
		SSLContext sslContext = null;

		try {
			// A failed protocol lookup or init is printed and null is returned, so callers must
			// handle a null context.
			sslContext = SSLContext.getInstance(StringTable.get(13779));
			sslContext.init(null, new TrustManager[] { new TrustAnyTrustManager() },
					new SecureRandom());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		}
		return sslContext;
	}
}
