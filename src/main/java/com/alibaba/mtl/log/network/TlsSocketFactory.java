/*
 * Wraps an existing socket in TLS for one fixed host given at construction. It uses Android's
 * SSLCertificateSocketFactory with a 10-second handshake timeout, a session cache tied to the
 * application context, and trust managers from LoggingTrustManager. Only the layering createSocket
 * overload does real work: it logs its arguments, builds and configures the SSL socket, completes
 * the handshake eagerly and returns it. It throws IOException if the host is empty or any step
 * fails. The other createSocket overloads return null, the cipher-suite queries return empty
 * arrays, and equality and hashing follow the stored host.
 */
package com.alibaba.mtl.log.network;

import android.content.Context;
import android.net.SSLCertificateSocketFactory;
import android.net.SSLSessionCache;
import android.text.TextUtils;

import com.alibaba.mtl.log.AppContext;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

class TlsSocketFactory extends SSLSocketFactory {

  /**
   * Static strings used as log keys and messages; each is built on first use inside createSocket
   * and reused afterwards.
   */
  private static String portKey;
  private static String hostKey;
  private static String hostPrefix;
  private static String emptyHostMessage;
  private static String factoryHostKey;
  private static String handshakeErrorPrefix;
  private static String logTag;
  private static String autoCloseKey;

  /**
   * Target of every connection this factory makes; it takes precedence over the host argument
   * passed to createSocket.
   */
  private String host;
  private Method cachedMethod = null;

  public TlsSocketFactory(String host) {
    this.host = host;
  }

  @Override
  public String[] getDefaultCipherSuites() {
    // Both cipher-suite queries report nothing; createSocket leaves the suites of the socket it
    // builds unchanged.
    return new String[0];
  }

  @Override
  public String[] getSupportedCipherSuites() {
    return new String[0];
  }

  @Override
  public Socket createSocket(Socket s, String host, int port, boolean autoclose) throws IOException {

    // Each key below is assembled once by XOR-ing constants into a char array, then interned and
    // cached, so repeated calls skip the work.
    if (autoCloseKey == null) {
      char[] chars = new char[9];
      chars[1] = (char) (0xffff9b05 ^ 0xffff9b70);
      chars[6] = (char) (chars[1] ^ 0x1a);
      chars[3] = (char) (chars[1] ^ 0x1a);
      chars[0] = (char) (chars[6] ^ 0xe);
      chars[2] = (char) (chars[6] ^ 0x1b);
      chars[7] = (char) (chars[3] ^ 0x1c);
      chars[4] = (char) (chars[1] ^ 0x36);
      chars[8] = (char) (chars[3] ^ 0xa);
      chars[5] = (char) (chars[8] ^ 9);
      autoCloseKey = new String(chars).intern();
    }
    if (factoryHostKey == null) {
      char[] chars = new char[7];
      chars[0] = (char) (0x5678 ^ 0x561a);
      chars[2] = (char) (chars[0] ^ 0x18);
      chars[4] = (char) (chars[2] ^ 0x15);
      chars[5] = (char) (chars[2] ^ 9);
      chars[6] = (char) (chars[0] ^ 0x16);
      chars[1] = (char) (chars[2] ^ 0x13);
      chars[3] = (char) (chars[2] ^ 0x32);
      factoryHostKey = new String(chars).intern();
    }
    if (hostKey == null) {
      char[] chars = new char[4];
      chars[2] = (char) (0xffff968f ^ 0xffff96fc);
      chars[1] = (char) (chars[2] ^ 0x1c);
      chars[0] = (char) (chars[1] ^ 7);
      chars[3] = (char) (chars[0] ^ 0x1c);
      hostKey = new String(chars).intern();
    }
    if (portKey == null) {
      char[] chars = new char[4];
      chars[1] = (char) (0xffffcb03 ^ 0xffffcb6c);
      chars[3] = (char) (chars[1] ^ 0x1b);
      chars[2] = (char) (chars[1] ^ 0x1d);
      chars[0] = (char) (chars[1] ^ 0x1f);
      portKey = new String(chars).intern();
    }
    // Alternates keys and values (stored host, host argument, port, autoclose flag) so they are
    // logged together as one entry.
    Object[] details = {factoryHostKey, this.host, hostKey, host, portKey, port, autoCloseKey, autoclose};
    if (logTag == null) {
      char[] chars = new char[18];
      chars[9] = (char) (0x61ea ^ 0x618f);
      chars[2] = (char) (chars[9] ^ 0x36);
      chars[17] = (char) (chars[9] ^ 0x1c);
      chars[0] = (char) (chars[2] ^ 6);
      chars[3] = (char) (chars[9] ^ 0x16);
      chars[15] = (char) (chars[17] ^ 0x16);
      chars[11] = (char) (chars[2] ^ 0x15);
      chars[5] = (char) (chars[3] ^ 0x20);
      chars[4] = (char) (chars[3] ^ 0x1f);
      chars[6] = (char) (chars[3] ^ 0x1c);
      chars[12] = (char) (chars[4] ^ 0xd);
      chars[16] = (char) (chars[5] ^ 0x21);
      chars[13] = (char) (chars[3] ^ 0x10);
      chars[14] = (char) (chars[5] ^ 0x27);
      chars[1] = (char) (chars[16] ^ 6);
      chars[7] = (char) (chars[5] ^ 0x30);
      chars[10] = (char) (chars[7] ^ 0x17);
      chars[8] = (char) (chars[14] ^ 0x1f);
      logTag = new String(chars).intern();
    }
    DebugLogger.log(logTag, details);

    // A null or empty stored host skips the TLS path entirely and falls through to the IOException
    // at the end.
    if (!TextUtils.isEmpty(this.host)) {

      if (hostPrefix == null) {
        char[] chars = new char[31];
        chars[15] = (char) (0xffffa4a8 ^ 0xffffa4dc);
        chars[30] = (char) (chars[15] ^ 0x54);
        chars[26] = (char) (chars[30] ^ 0x4f);
        chars[3] = (char) (chars[15] ^ 0);
        chars[29] = (char) (chars[3] ^ 0x4e);
        chars[16] = (char) (chars[26] ^ 0xa);
        chars[4] = (char) (chars[3] ^ 0x1b);
        chars[9] = (char) (chars[15] ^ 0x10);
        chars[24] = (char) (chars[3] ^ 0x54);
        chars[11] = (char) (chars[30] ^ 0x43);
        chars[12] = (char) (chars[9] ^ 0x16);
        chars[1] = (char) (chars[30] ^ 0x55);
        chars[23] = (char) (chars[9] ^ 0x4a);
        chars[6] = (char) (chars[15] ^ 0x1d);
        chars[0] = (char) (chars[12] ^ 0x11);
        chars[7] = (char) (chars[24] ^ 0x5a);
        chars[10] = (char) (chars[1] ^ 0x55);
        chars[21] = (char) (chars[4] ^ 0xa);
        chars[17] = (char) (chars[24] ^ 0x73);
        chars[13] = (char) (chars[12] ^ 0x17);
        chars[2] = (char) (chars[24] ^ 0x53);
        chars[19] = (char) (chars[6] ^ 0xa);
        chars[20] = (char) (chars[29] ^ 0x51);
        chars[28] = (char) (chars[24] ^ 0x54);
        chars[14] = (char) (chars[1] ^ 0x14);
        chars[5] = (char) (chars[23] ^ 0x43);
        chars[27] = (char) (chars[21] ^ 0x16);
        chars[22] = (char) (chars[30] ^ 0x54);
        chars[25] = (char) (chars[29] ^ 0x52);
        chars[8] = (char) (chars[21] ^ 0);
        chars[18] = (char) (chars[28] ^ 0x1b);
        hostPrefix = new String(chars).intern();
      }
      DebugLogger.log(logTag, new Object[]{hostPrefix + this.host});
      try {
        Context context = AppContext.getContext();
        // The first argument is the handshake timeout in milliseconds (10000 = 10 s); the session
        // cache lets later connections resume earlier sessions, and the cast is needed because
        // getDefault is typed as a plain SocketFactory.
        SSLCertificateSocketFactory processed = (SSLCertificateSocketFactory) SSLCertificateSocketFactory.getDefault(10000, new SSLSessionCache(context));

        // Trust decisions come from LoggingTrustManager, replacing the platform default for
        // sockets from this factory.
        processed.setTrustManagers(LoggingTrustManager.getTrustManagers());

        // Layers TLS over the given socket using this.host rather than the host argument, so
        // hostname checks and SNI target the stored host.
        SSLSocket sslSocket = (SSLSocket) processed.createSocket(s, this.host, port, autoclose);
        // Enables every protocol the socket supports rather than its default subset.
        sslSocket.setEnabledProtocols(sslSocket.getSupportedProtocols());
        processed.setUseSessionTickets(sslSocket, true);
        // Sets the SNI name to the stored host; it must happen before startHandshake, because the
        // name travels in the ClientHello.
        processed.setHostname(sslSocket, this.host);
        // The handshake runs here inside the try, so its failures are converted below instead of
        // surfacing on the first read or write.
        sslSocket.startHandshake();
        return sslSocket;
      } catch (Throwable throwable) {
        if (handshakeErrorPrefix == null) {
          char[] chars = new char[24];
          chars[12] = (char) (0x34c2 ^ 0x34e2);
          chars[3] = (char) (chars[12] ^ 0x41);
          chars[9] = (char) (chars[3] ^ 0xa);
          chars[7] = (char) (chars[3] ^ 0xe);
          chars[1] = (char) (chars[7] ^ 0x1d);
          chars[16] = (char) (chars[7] ^ 0xa);
          chars[22] = (char) (chars[12] ^ 0x1a);
          chars[4] = (char) (chars[12] ^ 0x54);
          chars[10] = (char) (chars[16] ^ 0);
          chars[0] = (char) (chars[10] ^ 6);
          chars[14] = (char) (chars[4] ^ 0xc);
          chars[11] = (char) (chars[22] ^ 0x4e);
          chars[21] = (char) (chars[1] ^ 0x1c);
          chars[2] = (char) (chars[4] ^ 0x11);
          chars[17] = (char) (chars[22] ^ 0x4a);
          chars[6] = (char) (chars[3] ^ 0x32);
          chars[5] = (char) (chars[3] ^ 4);
          chars[20] = (char) (chars[21] ^ 1);
          chars[15] = (char) (chars[7] ^ 0xc);
          chars[23] = (char) (chars[2] ^ 0x45);
          chars[13] = (char) (chars[6] ^ 0x36);
          chars[18] = (char) (chars[9] ^ 0x1f);
          chars[8] = (char) (chars[2] ^ 6);
          chars[19] = (char) (chars[1] ^ 0x1b);
          handshakeErrorPrefix = new String(chars).intern();
        }
        throw new IOException(handshakeErrorPrefix + throwable);
      }
    }

    // Reached only when the stored host is null or empty.
    if (emptyHostMessage == null) {
      char[] chars = new char[21];
      chars[17] = (char) (0x2e97 ^ 0x2edf);
      chars[8] = (char) (chars[17] ^ 0x2d);
      chars[19] = (char) (chars[17] ^ 0x3b);
      chars[2] = (char) (chars[8] ^ 0x2e);
      chars[10] = (char) (chars[19] ^ 3);
      chars[5] = (char) (chars[10] ^ 0x15);
      chars[11] = (char) (chars[8] ^ 0x11);
      chars[7] = (char) (chars[10] ^ 0x50);
      chars[20] = (char) (chars[17] ^ 0x3c);
      chars[0] = (char) (chars[8] ^ 0x36);
      chars[6] = (char) (chars[8] ^ 0x11);
      chars[14] = (char) (chars[17] ^ 0x2a);
      chars[3] = (char) (chars[10] ^ 0x50);
      chars[13] = (char) (chars[5] ^ 0x45);
      chars[9] = (char) (chars[5] ^ 8);
      chars[12] = (char) (chars[6] ^ 0xd);
      chars[18] = (char) (chars[2] ^ 0x24);
      chars[4] = (char) (chars[8] ^ 0x16);
      chars[1] = (char) (chars[4] ^ 0x37);
      chars[16] = (char) (chars[0] ^ 0x29);
      chars[15] = (char) (chars[4] ^ 0x1a);
      emptyHostMessage = new String(chars).intern();
    }
    throw new IOException(emptyHostMessage);
  }


  @Override
  public Socket createSocket() throws IOException {
    // The non-layering overloads return null instead of a socket, so only the layering overload
    // yields a usable connection.
    return null;
  }

  @Override
  public Socket createSocket(String host, int port) throws IOException {
    return null;
  }

  @Override
  public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
      throws IOException {
    return null;
  }

  @Override
  public Socket createSocket(InetAddress host, int port) throws IOException {
    return null;
  }

  @Override
  public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
      throws IOException {
    return null;
  }

  @Override
  public boolean equals(Object object) {
    // A factory with an empty host equals nothing, not even itself, so equals is reflexive only
    // for non-empty hosts.
    if (TextUtils.isEmpty(host)) {
      return false;
    }

    if (object instanceof TlsSocketFactory) {
      final String host = ((TlsSocketFactory) object).getHost();
      if (TextUtils.isEmpty(host)) {
        return false;
      }

      // Example: two factories built with the same non-empty host are equal, and hashCode below
      // gives both the same value.
      return this.host.equals(host);
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Consistent with equals: equal factories share a non-empty host and thus a hash, while a null
    // host hashes to 0.
    return host == null ? 0 : host.hashCode();
  }

  public String getHost() {
    return host;
  }
}
