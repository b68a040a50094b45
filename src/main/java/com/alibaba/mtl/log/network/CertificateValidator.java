/*
 * Implements an X509 trust manager that accepts any client certificate. For servers, it rejects
 * empty input, checks the leaf certificate's validity dates and then defers to the platform's
 * default X509 trust manager. A single shared instance is handed out through a lazily filled
 * static array. Error messages are built on first need and kept in static fields for reuse. Any
 * failure in the server check surfaces as one CertificateException carrying the same cached
 * message.
 */
package com.alibaba.mtl.log.network;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class CertificateValidator implements X509TrustManager {

  /**
   * Filled once by getTrustManagers; that method is synchronized, so concurrent first calls still
   * create only one validator.
   */
  private static TrustManager[] trustManagers;
  private static String illegalArgumentMessage;
  private static String certificateErrorMessage;

  /**
   * Returns the same one-element array on every call, ready to pass wherever a TrustManager array
   * is expected.
   */
  static synchronized TrustManager[] getTrustManagers() {
    if (trustManagers == null) {
      trustManagers = new TrustManager[]{new CertificateValidator()};
    }

    return trustManagers;
  }

  @Override
  public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    // Client certificates are not checked.
  }


  @Override
  public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {

    // Builds the argument-error message once by XOR-ing constants into a 21-char array, then
    // interns and caches it so later calls skip the work.
    if (illegalArgumentMessage == null) {
      char[] chars = new char[21];
      chars[4] = (char) (0xffffe976 ^ 0xffffe91b);
      chars[18] = (char) (chars[4] ^ 0x1e);
      chars[16] = (char) (chars[4] ^ 0x4d);
      chars[14] = (char) (chars[16] ^ 0x4f);
      chars[3] = (char) (chars[18] ^ 0x12);
      chars[12] = (char) (chars[18] ^ 0x53);
      chars[19] = (char) (chars[3] ^ 4);
      chars[6] = (char) (chars[4] ^ 0x19);
      chars[15] = (char) (chars[3] ^ 0x15);
      chars[20] = (char) (chars[4] ^ 9);
      chars[7] = (char) (chars[4] ^ 8);
      chars[8] = (char) (chars[4] ^ 0x1f);
      chars[10] = (char) (chars[6] ^ 0x1d);
      chars[1] = (char) (chars[8] ^ 0x13);
      chars[5] = (char) (chars[18] ^ 0x16);
      chars[0] = (char) (chars[14] ^ 0x1f);
      chars[2] = (char) (chars[1] ^ 0x13);
      chars[9] = (char) (chars[14] ^ 0x4f);
      chars[11] = (char) (chars[14] ^ 0x1c);
      chars[13] = (char) (chars[12] ^ 0x4e);
      chars[17] = (char) (chars[12] ^ 0x55);
      illegalArgumentMessage = new String(chars).intern();
    }

    // A null or empty chain, or a null or empty auth type, fails before any certificate work with
    // IllegalArgumentException rather than CertificateException.
    if (chain == null || chain.length == 0) {
      throw new IllegalArgumentException(illegalArgumentMessage);
    }

    if (authType == null || authType.length() == 0) {
      throw new IllegalArgumentException(illegalArgumentMessage);
    }

    try {
      // Only the first (leaf) certificate's dates are checked here; the rest of the chain is left
      // to the default trust manager.
      chain[0].checkValidity();
      systemTrustManager().checkServerTrusted(chain, authType);
    } catch (Exception e) {
      if (certificateErrorMessage == null) {
        char[] chars = new char[33];
        chars[22] = (char) (0x331e ^ 0x3371);
        chars[26] = (char) (chars[22] ^ 0x1d);
        chars[28] = (char) (chars[22] ^ 0x1c);
        chars[30] = (char) (chars[26] ^ 0x17);
        chars[5] = (char) (chars[22] ^ 9);
        chars[14] = (char) (chars[30] ^ 0x11);
        chars[15] = (char) (chars[14] ^ 0x54);
        chars[16] = (char) (chars[30] ^ 0x13);
        chars[3] = (char) (chars[16] ^ 2);
        chars[32] = (char) (chars[3] ^ 0x5a);
        chars[10] = (char) (chars[15] ^ 0x45);
        chars[18] = (char) (chars[10] ^ 9);
        chars[24] = (char) (chars[16] ^ 0x56);
        chars[27] = (char) (chars[24] ^ 0x55);
        chars[6] = (char) (chars[10] ^ 0xc);
        chars[23] = (char) (chars[22] ^ 0x1d);
        chars[8] = (char) (chars[14] ^ 0x15);
        chars[29] = (char) (chars[8] ^ 0x15);
        chars[13] = (char) (chars[18] ^ 3);
        chars[25] = (char) (chars[15] ^ 0x54);
        chars[12] = (char) (chars[13] ^ 1);
        chars[9] = (char) (chars[13] ^ 0x1b);
        chars[4] = (char) (chars[8] ^ 8);
        chars[1] = (char) (chars[15] ^ 0x45);
        chars[31] = (char) (chars[3] ^ 0x10);
        chars[7] = (char) (chars[4] ^ 0xa);
        chars[17] = (char) (chars[9] ^ 0x15);
        chars[21] = (char) (chars[15] ^ 0);
        chars[11] = (char) (chars[4] ^ 0x49);
        chars[2] = (char) (chars[7] ^ 0x11);
        chars[20] = (char) (chars[13] ^ 0xb);
        chars[19] = (char) (chars[7] ^ 0xa);
        chars[0] = (char) (chars[17] ^ 0x22);
        certificateErrorMessage = new String(chars).intern();
      }
      throw new CertificateException(certificateErrorMessage);
    }
  }

  // The platform's default trust manager, used to verify the server chain.
  private static X509TrustManager systemTrustManager() throws GeneralSecurityException {
    // A fresh factory is built on each call; initializing it with a null KeyStore makes it use the
    // platform's default trusted certificates.
    TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    factory.init((KeyStore) null);
    for (TrustManager manager : factory.getTrustManagers()) {
      if (manager instanceof X509TrustManager) {
        return (X509TrustManager) manager;
      }
    }
    // Reached only if the factory offers no X509 trust manager; the caller's catch turns this into
    // the cached certificate message.
    throw new CertificateException();
  }

  @Override
  public X509Certificate[] getAcceptedIssuers() {
    // An empty array advertises no accepted issuers.
    return new X509Certificate[0];
  }
}
