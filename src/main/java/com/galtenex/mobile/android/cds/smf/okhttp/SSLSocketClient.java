/*
 * Builds the TLS pieces for an HTTPS client. getSSLSocketFactory returns a socket factory whose
 * trust manager first defers to the platform's default trust store and then checks the leaf
 * certificate's validity dates. getHostnameVerifier returns a verifier that requires both a
 * host-name allow test and the platform's standard name match. Both methods are static and keep no
 * state between calls.
 */
package com.galtenex.mobile.android.cds.smf.okhttp;

import android.util.Log;

import strings.StringTable;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SSLSocketClient {
    public static SSLSocketFactory getSSLSocketFactory() {
        try {
            SSLContext sslContext = SSLContext.getInstance(StringTable.get(20030));
            // A null key-manager array means no client certificate is offered. Any failure in the
            // protocol lookup or in init reaches the caller as an unchecked RuntimeException
            // wrapping the cause.
            sslContext.init(null, getTrustManager(), new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static TrustManager[] getTrustManager() {
        // Only one trust manager is built; the array form is what SSLContext.init takes.
        final TrustManager[] trustManagers = new TrustManager[] { new X509TrustManager() {

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                // The issuer list is empty; acceptance of a server is decided in
                // checkServerTrusted.
                return new X509Certificate[] {};
            }

            @Override
            public void checkClientTrusted(X509Certificate[] chain,
                                            String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain,
                                            String authType) throws CertificateException {
                try {
                    // The chain has to lead to a CA trusted by the platform
                    getDefaultTrustManager().checkServerTrusted(chain, authType);
                    // This runs only after the platform check passes and tests the leaf
                    // certificate at index 0 against the current time.
                    chain[0].checkValidity();
                } catch (Exception e) {
                    // A failure from either check is replaced by one CertificateException carrying
                    // a table message, and the original cause is not attached.
                    throw new CertificateException(StringTable.get(8191));
                }
            }
        } };

        return trustManagers;
    }

    private static X509TrustManager getDefaultTrustManager() throws Exception {
        // A new factory is built on every server check, so the default store is read per
        // handshake. Initialising with a null KeyStore selects the system's default CA
        // certificates.
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        // If this is thrown during a handshake, the catch in checkServerTrusted turns it into a
        // CertificateException.
        throw new IllegalStateException("No default X509TrustManager");
    }

    public static HostnameVerifier getHostnameVerifier() {
        HostnameVerifier hostnameVerifier = new HostnameVerifier() {

            @Override
            public boolean verify(String hostname, SSLSession session) {
                // Logs the requested host and the session's peer host before deciding. The allow
                // test below lowercases the name and looks for either table entry anywhere in it,
                // so the case of the incoming host does not matter.
                String message = new StringBuilder(StringTable.get(8332)).append(hostname).append(StringTable.get(8333)).append(session.getPeerHost())
                        .append(StringTable.get(8334)).toString();
                Log.d(StringTable.get(8335), message);
                // Only allowed hosts, and the certificate has to match the host name
                return (hostname.toLowerCase()
                        .contains(StringTable.get(8336)) || hostname.toLowerCase()
                        .contains(StringTable.get(8337)))
                        && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };
        return hostnameVerifier;
    }

}
