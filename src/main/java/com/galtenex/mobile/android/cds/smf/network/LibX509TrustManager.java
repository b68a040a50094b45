/*
 * Builds an X509TrustManager whose trust anchors come from one certificate bundled as a raw
 * resource. The constructor creates an empty key store, parses the certificate into it under a
 * fixed alias, and keeps the first X509TrustManager that the default TrustManagerFactory produces
 * for that store. The check methods then delegate to it, and server checks add a validity-period
 * test on the leaf certificate. The shared PreferenceHelper is built from
 * CustomersApplication.mContext when the class loads.
 */
package com.galtenex.mobile.android.cds.smf.network;

import android.content.Context;

import strings.StringTable;

import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.galtenex.scan.utils.PreferenceHelper;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Use to check the certificate
 * 
 *
 */
public class LibX509TrustManager implements X509TrustManager {

	public static final String TAG = null;
	public String[] fileArrays = {StringTable.get(15026),
								  StringTable.get(15027),
								  StringTable.get(15028),
								  StringTable.get(15029),
								  StringTable.get(15030),
								  StringTable.get(15031)} ;

	public final String tag = StringTable.get(15032);

	/**
	 * Set by the constructor and dereferenced by every check method; construction throws rather
	 * than leave it unset.
	 */
	X509TrustManager myX509TrustManager;

	static {
		StringTable.initClass(LibX509TrustManager.class, 570);
	}

	private static PreferenceHelper preferenceHelper = PreferenceHelper
			.getInstance(CustomersApplication.mContext);

	/**
	 * Builds a trust manager that trusts the bundled certificate
	 *
	 * @param context
	 * @throws Exception
	 */
	public LibX509TrustManager(Context context) throws Exception {
		KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
		// Loading with a null stream creates an empty key store, so the bundled certificate added
		// below is its only entry.
		ks.load(null, StringTable.get(15033).toCharArray());

		preferenceHelper
				.getSavedData(StringTable.get(15034), StringTable.get(15035));

		Certificate caCert = getCertificate(context, R.raw.tomcat);
		setkeyStore(ks, caCert, StringTable.get(15036));

		// Initialising the default-algorithm factory with this store makes trust rest on the
		// bundled certificate rather than on the system CA store.
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(ks);
		TrustManager tms[] = tmf.getTrustManagers();
		for (TrustManager tm : tms) {
			if (tm instanceof X509TrustManager) {
				myX509TrustManager = (X509TrustManager) tm;
				return;
			}
		}
		// Reached only when the factory yields no X509TrustManager, so no unusable instance is
		// returned.
		throw new Exception(StringTable.get(15037));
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

			certificateFactory = CertificateFactory.getInstance(StringTable.get(15039));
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
			// The finally block closes the resource stream whether or not parsing succeeds; a
			// parse failure propagates to the constructor.
			certificateFactory = CertificateFactory.getInstance(StringTable.get(15038));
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
		// Chain trust is checked first, so a chain not anchored in the bundled certificate throws
		// here; only then is the leaf's notBefore/notAfter window tested against the current time,
		// with any failure rethrown as a CertificateException.
		myX509TrustManager.checkServerTrusted(chain, authType);

		try {
			chain[0].checkValidity();
		} catch (Exception e) {
			throw new CertificateException(StringTable.get(15040));
		}
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		// Reports the delegate's accepted issuers, which come from the bundled certificate.
		return myX509TrustManager.getAcceptedIssuers();
	}
}
