/*
 * Provides a single shared X509 trust manager that writes a debug log entry on every trust check
 * and, for server certificates, defers the real decision to the platform's default trust managers.
 * `getTrustManagers` lazily creates one array holding one instance, and every caller gets that
 * same array. The four server-check methods end in the two-argument `checkServerTrusted`, which
 * builds a `TrustManagerFactory` from the default key store and requires every manager it yields
 * to accept the chain. Client checks log, and only the socket variant inspects the chain,
 * rejecting an empty chain or auth type and testing the leaf certificate's validity period. All
 * log text, tags and error messages live in static fields that are built on first use from
 * character arithmetic and then reused.
 */
package com.alibaba.mtl.log.network;

import java.net.Socket;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedTrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Extends `X509ExtendedTrustManager` rather than implementing only `X509TrustManager`, so the JSSE
 * stack can call the socket and engine overloads directly. Those overloads are where handshake
 * code usually lands, and here they log and then reuse the plain two-argument checks.
 */
class LoggingTrustManager extends X509ExtendedTrustManager {
    /**
     * Holds the one array handed out by `getTrustManagers`. It stays null until the first call,
     * and after that it is never reassigned, so each caller receives the identical array and the
     * identical single trust manager inside it.
     */
    private static TrustManager[] class_TrustManagers = null;

    /**
     * These static strings are caches. Each is null until the method that needs it first runs, and
     * it is then filled from a fixed char computation and interned. Because the computation is
     * deterministic, two threads racing past the null check build equal content. `intern` maps
     * that content to one canonical instance, so a race costs only repeated work.
     */
    private static String serverTrustMessage;
    private static String serverTrustTag;
    private static String clientEngineMessage;
    private static String clientTrustMessage;
    private static String serverSocketTag;
    private static String clientInputError;
    private static String certificateValidityError;
    private static String clientSocketTag;
    private static String serverEngineMessage;
    private static String trustFactoryAlgorithm;
    private static String serverEngineTag;
    private static String clientEngineTag;
    private static String clientSocketMessage;
    private static String serverSocketMessage;
    private static String nullCertificateError;
    private static String clientTrustTag;

    /**
     * Synchronized on the class so that concurrent first calls cannot create two arrays. Without
     * the lock, two callers could end up holding different instances, even though the field keeps
     * only one of them.
     */
    static synchronized TrustManager[] getTrustManagers() {
        // The first call creates the manager, and later calls skip straight to the return. Nothing
        // resets the field, so the instance lives as long as the class does.
        if (class_TrustManagers == null) {
            class_TrustManagers = new TrustManager[]{
                    new com.alibaba.mtl.log.network.LoggingTrustManager()
            };
        }
        return class_TrustManagers;
    }

    /**
     * The plain client check does only one thing here: it builds the tag and message strings once
     * and passes them to `DebugLogger`. It never reads `chain` or `authType`, and it never throws.
     */
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

        // This is the lazy-build pattern repeated throughout the class. One seed char comes from
        // an XOR of two constants, each remaining slot is derived from an earlier one, and the
        // result is interned. The order of the assignments matters, because each line reads a slot
        // that an earlier line filled.
        if (clientTrustTag == null) {
            char[] chars = new char[19];
            chars[5] = (char) (56366 ^ 56429);
            chars[11] = (char) (chars[5] ^ 23);
            chars[12] = (char) (chars[11] ^ 38);
            chars[2] = (char) (chars[5] ^ 38);
            chars[7] = (char) (chars[11] ^ 61);
            chars[6] = (char) (chars[7] ^ 5);
            chars[15] = (char) (chars[12] ^ 6);
            chars[0] = (char) (chars[12] ^ 17);
            chars[4] = (char) (chars[11] ^ 63);
            chars[9] = (char) (chars[7] ^ 7);
            chars[18] = (char) (chars[15] ^ 69);
            chars[14] = (char) (chars[18] ^ 66);
            chars[10] = (char) (chars[4] ^ 31);
            chars[13] = (char) (chars[18] ^ 68);
            chars[17] = (char) (chars[13] ^ 17);
            chars[16] = (char) (chars[11] ^ 49);
            chars[1] = (char) (chars[12] ^ 26);
            chars[3] = (char) (chars[2] ^ 6);
            chars[8] = (char) (chars[3] ^ 6);
            clientTrustTag = new String(chars).intern();
        }
        // The tag is wrapped as the single element of the argument array handed to the logger. It
        // is created before the message is built, so the tag exists even on the first call.
        Object[] args = new Object[]{clientTrustTag};
        if (clientTrustMessage == null) {
            char[] chars = new char[20];
            chars[11] = (char) (40199 ^ 40308);
            chars[7] = (char) (chars[11] ^ 23);
            chars[15] = (char) (chars[7] ^ 10);
            chars[13] = (char) (chars[7] ^ 41);
            chars[3] = (char) (chars[11] ^ 11);
            chars[12] = (char) (chars[13] ^ 57);
            chars[9] = (char) (chars[13] ^ 63);
            chars[2] = (char) (chars[15] ^ 43);
            chars[10] = (char) (chars[11] ^ 6);
            chars[0] = (char) (chars[3] ^ 45);
            chars[4] = (char) (chars[10] ^ 1);
            chars[1] = (char) (chars[15] ^ 26);
            chars[19] = (char) (chars[15] ^ 28);
            chars[17] = (char) (chars[0] ^ 50);
            chars[6] = (char) (chars[17] ^ 9);
            chars[5] = (char) (chars[1] ^ 17);
            chars[8] = (char) (chars[11] ^ 39);
            chars[14] = (char) (chars[3] ^ 25);
            chars[16] = (char) (chars[19] ^ 19);
            chars[18] = (char) (chars[0] ^ 48);
            clientTrustMessage = new String(chars).intern();
        }
        // The cast to `Object[]` makes the array pass as the varargs array itself, not as one
        // nested element. Each check method in this class logs this way, with its own tag and
        // message pair.
        DebugLogger.log(clientTrustMessage, (Object[]) args);
    }

    /**
     * This is the central server check, and the socket and engine overloads call it too. It logs
     * first, then validates a non-empty chain with every default platform trust manager. A missing
     * chain is rejected with an unchecked exception rather than a `CertificateException`.
     */
    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {

        if (serverTrustTag == null) {
            char[] chars = new char[19];
            chars[5] = (char) (34073 ^ 34122);
            chars[7] = (char) (chars[5] ^ 33);
            chars[3] = (char) (chars[5] ^ 48);
            chars[0] = (char) (chars[3] ^ 0);
            chars[18] = (char) (chars[5] ^ 98);
            chars[12] = (char) (chars[0] ^ 17);
            chars[2] = (char) (chars[0] ^ 6);
            chars[14] = (char) (chars[2] ^ 22);
            chars[4] = (char) (chars[14] ^ 24);
            chars[8] = (char) (chars[5] ^ 37);
            chars[6] = (char) (chars[0] ^ 6);
            chars[15] = (char) (chars[4] ^ 31);
            chars[1] = (char) (chars[7] ^ 26);
            chars[17] = (char) (chars[7] ^ 22);
            chars[10] = (char) (chars[7] ^ 0);
            chars[9] = (char) (chars[12] ^ 23);
            chars[11] = (char) (chars[7] ^ 38);
            chars[13] = (char) (chars[2] ^ 16);
            chars[16] = (char) (chars[14] ^ 22);
            serverTrustTag = new String(chars).intern();
        }
        Object[] args = new Object[]{serverTrustTag};
        if (serverTrustMessage == null) {
            char[] chars = new char[20];
            chars[5] = (char) (41796 ^ 41761);
            chars[8] = (char) (chars[5] ^ 49);
            chars[11] = (char) (chars[8] ^ 39);
            chars[0] = (char) (chars[8] ^ 1);
            chars[14] = (char) (chars[8] ^ 53);
            chars[17] = (char) (chars[0] ^ 50);
            chars[7] = (char) (chars[5] ^ 1);
            chars[6] = (char) (chars[5] ^ 11);
            chars[16] = (char) (chars[11] ^ 18);
            chars[2] = (char) (chars[14] ^ 36);
            chars[1] = (char) (chars[8] ^ 32);
            chars[3] = (char) (chars[5] ^ 29);
            chars[9] = (char) (chars[0] ^ 39);
            chars[15] = (char) (chars[1] ^ 26);
            chars[4] = (char) (chars[0] ^ 33);
            chars[10] = (char) (chars[16] ^ 20);
            chars[19] = (char) (chars[11] ^ 1);
            chars[18] = (char) (chars[16] ^ 4);
            chars[12] = (char) (chars[8] ^ 32);
            chars[13] = (char) (chars[10] ^ 56);
            serverTrustMessage = new String(chars).intern();
        }
        // Logging happens before any validation, so an entry is written even for calls that go on
        // to throw.
        DebugLogger.log(serverTrustMessage, (Object[]) args);
        // A null chain and a zero-length chain are treated the same way: both go to the else
        // branch and raise `IllegalArgumentException`. Only a chain with at least one certificate
        // reaches the factory.
        if (chain != null && chain.length > 0) {
            TrustManagerFactory trustManagerFactory = null;
            try {

                // Builds the algorithm name passed to `TrustManagerFactory.getInstance`. It is
                // cached like the log strings, so later checks skip the rebuild.
                if (trustFactoryAlgorithm == null) {
                    char[] chars = new char[4];
                    chars[0] = (char) (30866 ^ 30922);
                    chars[1] = (char) (chars[0] ^ 109);
                    chars[2] = (char) (chars[0] ^ 104);
                    chars[3] = (char) (chars[1] ^ 12);
                    trustFactoryAlgorithm = new String(chars).intern();
                }
                // A new factory is created on every server check rather than cached. Each call
                // therefore reflects the current default trust store, at the cost of repeating the
                // setup.
                trustManagerFactory = TrustManagerFactory.getInstance(trustFactoryAlgorithm);

                // Passing a null `KeyStore` to `init` makes the JSSE factory load the platform's
                // default trust material. The cast picks the `KeyStore` overload over the
                // `ManagerFactoryParameters` one, which would otherwise make the call ambiguous.
                trustManagerFactory.init((KeyStore) null);
            } catch (NoSuchAlgorithmException e) {
                // Setup failures are wrapped in `CertificateException` with the original as the
                // cause. Callers see them in the same way as a rejected certificate and can abort
                // the handshake.
                throw new CertificateException(e);
            } catch (KeyStoreException e) {
                throw new CertificateException(e);
            }

            // The factory cannot be null here once `getInstance` has returned, since a failure
            // would already have thrown. The null check on `getTrustManagers` guards the loop, and
            // if it is null no validation runs and the method returns normally.
            if (trustManagerFactory != null && trustManagerFactory.getTrustManagers() != null) {
                TrustManager[] managers = trustManagerFactory.getTrustManagers();
                TrustManager[] managerArray = managers;
                // The array is fetched twice and aliased, but `length` and `managerArray` refer to
                // the same array, so the loop bound and the element reads agree.
                int length = managers.length;

                // Every manager must accept the chain. The first one that throws
                // `CertificateException` ends the loop, and the exception propagates to the
                // caller. Each element is cast to `X509TrustManager`, so a manager of another kind
                // would fail with `ClassCastException`. A zero-length array means nothing is
                // checked.
                for (int index = 0; index < length; ++index) {
                    TrustManager manager = managerArray[index];

                    ((X509TrustManager) manager).checkServerTrusted(chain, authType);
                }
            }

        } else {

            // Builds the error text used only when the chain is missing or empty. It is built at
            // most once and reused afterwards.
            if (nullCertificateError == null) {
                char[] chars = new char[49];
                chars[16] = (char) (37121 ^ 37220);
                chars[38] = (char) (chars[16] ^ 23);
                chars[44] = (char) (chars[38] ^ 82);
                chars[42] = (char) (chars[44] ^ 73);
                chars[25] = (char) (chars[42] ^ 12);
                chars[20] = (char) (chars[44] ^ 120);
                chars[43] = (char) (chars[16] ^ 22);
                chars[21] = (char) (chars[16] ^ 80);
                chars[9] = (char) (chars[44] ^ 69);
                chars[30] = (char) (chars[20] ^ 49);
                chars[12] = (char) (chars[20] ^ 42);
                chars[4] = (char) (chars[20] ^ 51);
                chars[7] = (char) (chars[12] ^ 0);
                chars[13] = (char) (chars[42] ^ 28);
                chars[32] = (char) (chars[30] ^ 8);
                chars[3] = (char) (chars[43] ^ 16);
                chars[31] = (char) (chars[30] ^ 10);
                chars[22] = (char) (chars[38] ^ 66);
                chars[36] = (char) (chars[30] ^ 8);
                chars[46] = (char) (chars[30] ^ 28);
                chars[1] = (char) (chars[16] ^ 13);
                chars[5] = (char) (chars[21] ^ 102);
                chars[11] = (char) (chars[3] ^ 55);
                chars[15] = (char) (chars[42] ^ 29);
                chars[14] = (char) (chars[3] ^ 16);
                chars[35] = (char) (chars[9] ^ 69);
                chars[28] = (char) (chars[5] ^ 58);
                chars[27] = (char) (chars[16] ^ 17);
                chars[0] = (char) (chars[16] ^ 6);
                chars[45] = (char) (chars[5] ^ 61);
                chars[24] = (char) (chars[22] ^ 115);
                chars[33] = (char) (chars[36] ^ 21);
                chars[23] = (char) (chars[14] ^ 74);
                chars[37] = (char) (chars[14] ^ 1);
                chars[10] = (char) (chars[22] ^ 66);
                chars[34] = (char) (chars[38] ^ 23);
                chars[2] = (char) (chars[4] ^ 14);
                chars[29] = (char) (chars[44] ^ 70);
                chars[6] = (char) (chars[43] ^ 22);
                chars[47] = (char) (chars[46] ^ 25);
                chars[19] = (char) (chars[12] ^ 82);
                chars[8] = (char) (chars[46] ^ 3);
                chars[40] = (char) (chars[6] ^ 28);
                chars[18] = (char) (chars[6] ^ 95);
                chars[48] = (char) (chars[5] ^ 63);
                chars[41] = (char) (chars[35] ^ 0);
                chars[26] = (char) (chars[25] ^ 23);
                chars[39] = (char) (chars[16] ^ 4);
                chars[17] = (char) (chars[12] ^ 22);
                nullCertificateError = new String(chars).intern();
            }
            // Thrown as `IllegalArgumentException`, which is unchecked. Code that catches only
            // `CertificateException` around this call will not see it.
            throw new IllegalArgumentException(nullCertificateError);
        }
    }

    /**
     * A new zero-length array is returned on each call, so no issuer list is advertised. Callers
     * may modify the returned array without affecting this object.
     */
    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }

    /**
     * The socket-aware client check logs its own tag and message, then applies input rules and a
     * date check. It never consults the platform trust managers. The `socket` argument is not
     * used.
     */
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType, Socket socket) throws CertificateException {

        if (clientSocketTag == null) {
            char[] chars = new char[19];
            chars[5] = (char) (38484 ^ 38423);
            chars[13] = (char) (chars[5] ^ 54);
            chars[18] = (char) (chars[5] ^ 113);
            chars[12] = (char) (chars[18] ^ 64);
            chars[9] = (char) (chars[13] ^ 27);
            chars[15] = (char) (chars[13] ^ 1);
            chars[0] = (char) (chars[15] ^ 23);
            chars[4] = (char) (chars[12] ^ 25);
            chars[11] = (char) (chars[0] ^ 55);
            chars[16] = (char) (chars[12] ^ 23);
            chars[14] = (char) (chars[11] ^ 39);
            chars[17] = (char) (chars[5] ^ 39);
            chars[3] = (char) (chars[0] ^ 0);
            chars[8] = (char) (chars[4] ^ 14);
            chars[7] = (char) (chars[13] ^ 28);
            chars[6] = (char) (chars[16] ^ 9);
            chars[10] = (char) (chars[12] ^ 6);
            chars[2] = (char) (chars[16] ^ 0);
            chars[1] = (char) (chars[6] ^ 4);
            clientSocketTag = new String(chars).intern();
        }
        Object[] args = new Object[]{clientSocketTag};
        if (clientSocketMessage == null) {
            char[] chars = new char[20];
            chars[16] = (char) (25295 ^ 25262);
            chars[3] = (char) (chars[16] ^ 25);
            chars[19] = (char) (chars[3] ^ 10);
            chars[14] = (char) (chars[3] ^ 25);
            chars[0] = (char) (chars[16] ^ 52);
            chars[6] = (char) (chars[19] ^ 28);
            chars[18] = (char) (chars[6] ^ 11);
            chars[9] = (char) (chars[18] ^ 23);
            chars[12] = (char) (chars[6] ^ 26);
            chars[1] = (char) (chars[9] ^ 6);
            chars[10] = (char) (chars[1] ^ 1);
            chars[8] = (char) (chars[1] ^ 32);
            chars[7] = (char) (chars[9] ^ 22);
            chars[15] = (char) (chars[7] ^ 10);
            chars[17] = (char) (chars[8] ^ 51);
            chars[4] = (char) (chars[17] ^ 19);
            chars[13] = (char) (chars[6] ^ 35);
            chars[5] = (char) (chars[15] ^ 11);
            chars[11] = (char) (chars[18] ^ 22);
            chars[2] = (char) (chars[7] ^ 33);
            clientSocketMessage = new String(chars).intern();
        }
        DebugLogger.log(clientSocketMessage, (Object[]) args);

        // Builds the text for both input-rule failures below. It is prepared before the checks
        // run, so it is ready whichever branch throws.
        if (clientInputError == null) {
            char[] chars = new char[21];
            chars[19] = (char) (48987 ^ 48958);
            chars[12] = (char) (chars[19] ^ 69);
            chars[3] = (char) (chars[12] ^ 65);
            chars[6] = (char) (chars[19] ^ 17);
            chars[10] = (char) (chars[6] ^ 29);
            chars[1] = (char) (chars[19] ^ 4);
            chars[16] = (char) (chars[10] ^ 73);
            chars[18] = (char) (chars[3] ^ 18);
            chars[4] = (char) (chars[19] ^ 8);
            chars[9] = (char) (chars[10] ^ 73);
            chars[0] = (char) (chars[16] ^ 80);
            chars[11] = (char) (chars[0] ^ 3);
            chars[2] = (char) (chars[1] ^ 19);
            chars[14] = (char) (chars[2] ^ 29);
            chars[5] = (char) (chars[10] ^ 12);
            chars[7] = (char) (chars[4] ^ 8);
            chars[20] = (char) (chars[6] ^ 16);
            chars[13] = (char) (chars[5] ^ 11);
            chars[17] = (char) (chars[1] ^ 20);
            chars[8] = (char) (chars[7] ^ 23);
            chars[15] = (char) (chars[1] ^ 21);
            clientInputError = new String(chars).intern();
        }
        // A single message is shared by the empty-chain and empty-auth-type cases, so the thrown
        // exception alone does not say which input was wrong.
        String authError = clientInputError;
        // The chain must contain at least one certificate. Null and zero-length are both rejected
        // with `IllegalArgumentException` at the outer else branch.
        if (chain != null && chain.length != 0) {
            // `authType` must also be non-null and non-empty. For example, the empty string `""`
            // fails the length test and goes to the inner else branch.
            if (authType != null && authType.length() != 0) {
                try {

                    // Only the first certificate in the chain is examined, and only its validity
                    // period against the current time. `checkValidity` throws if that time falls
                    // before `notBefore` or after `notAfter`. The remaining certificates are not
                    // looked at.
                    chain[0].checkValidity();
                } catch (Exception e) {

                    // This message is used only when `checkValidity` fails. The catch handles
                    // every `Exception`, not just the two date-related ones.
                    if (certificateValidityError == null) {
                        char[] chars = new char[33];
                        chars[7] = (char) (64896 ^ 64995);
                        chars[6] = (char) (chars[7] ^ 10);
                        chars[29] = (char) (chars[7] ^ 23);
                        chars[24] = (char) (chars[29] ^ 84);
                        chars[31] = (char) (chars[29] ^ 16);
                        chars[26] = (char) (chars[7] ^ 17);
                        chars[5] = (char) (chars[24] ^ 70);
                        chars[0] = (char) (chars[29] ^ 55);
                        chars[32] = (char) (chars[31] ^ 74);
                        chars[17] = (char) (chars[6] ^ 8);
                        chars[25] = (char) (chars[29] ^ 0);
                        chars[27] = (char) (chars[7] ^ 22);
                        chars[30] = (char) (chars[24] ^ 69);
                        chars[3] = (char) (chars[7] ^ 23);
                        chars[2] = (char) (chars[7] ^ 17);
                        chars[11] = (char) (chars[17] ^ 65);
                        chars[22] = (char) (chars[32] ^ 65);
                        chars[20] = (char) (chars[22] ^ 11);
                        chars[10] = (char) (chars[30] ^ 0);
                        chars[4] = (char) (chars[25] ^ 29);
                        chars[9] = (char) (chars[32] ^ 90);
                        chars[21] = (char) (chars[31] ^ 68);
                        chars[16] = (char) (chars[9] ^ 2);
                        chars[18] = (char) (chars[6] ^ 5);
                        chars[19] = (char) (chars[29] ^ 29);
                        chars[12] = (char) (chars[32] ^ 64);
                        chars[15] = (char) (chars[10] ^ 69);
                        chars[8] = (char) (chars[11] ^ 65);
                        chars[13] = (char) (chars[9] ^ 27);
                        chars[28] = (char) (chars[29] ^ 7);
                        chars[23] = (char) (chars[6] ^ 27);
                        chars[1] = (char) (chars[8] ^ 4);
                        chars[14] = (char) (chars[15] ^ 84);
                        certificateValidityError = new String(chars).intern();
                    }
                    String certError = certificateValidityError;
                    // The new exception carries only the fixed message. The caught exception is
                    // not attached as a cause, so the exact reason, such as expired versus not yet
                    // valid, is not passed on.
                    throw new CertificateException(certError);
                }
            } else {

                // This is reached when the chain is present but `authType` is null or empty.
                throw new IllegalArgumentException(authError);
            }
        } else {

            // This is reached when the chain is null or has no elements, before `authType` is
            // looked at.
            throw new IllegalArgumentException(authError);
        }
    }

    /**
     * The socket-aware server check logs its own tag, then runs the full two-argument server
     * check. That check logs again, so each socket-based server check produces two log entries.
     * The `socket` argument does not affect the result.
     */
    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType, Socket socket) throws CertificateException {

        if (serverSocketTag == null) {
            char[] chars = new char[19];
            chars[4] = (char) (8445 ^ 8342);
            chars[15] = (char) (chars[4] ^ 31);
            chars[6] = (char) (chars[4] ^ 14);
            chars[8] = (char) (chars[6] ^ 19);
            chars[2] = (char) (chars[6] ^ 0);
            chars[13] = (char) (chars[2] ^ 16);
            chars[9] = (char) (chars[15] ^ 17);
            chars[18] = (char) (chars[2] ^ 87);
            chars[7] = (char) (chars[4] ^ 25);
            chars[17] = (char) (chars[2] ^ 1);
            chars[14] = (char) (chars[18] ^ 65);
            chars[16] = (char) (chars[17] ^ 1);
            chars[12] = (char) (chars[15] ^ 6);
            chars[11] = (char) (chars[2] ^ 49);
            chars[3] = (char) (chars[17] ^ 7);
            chars[0] = (char) (chars[12] ^ 17);
            chars[5] = (char) (chars[11] ^ 7);
            chars[10] = (char) (chars[9] ^ 23);
            chars[1] = (char) (chars[8] ^ 30);
            serverSocketTag = new String(chars).intern();
        }
        Object[] args = new Object[]{serverSocketTag};
        if (serverSocketMessage == null) {
            char[] chars = new char[20];
            chars[4] = (char) (57520 ^ 57540);
            chars[18] = (char) (chars[4] ^ 17);
            chars[5] = (char) (chars[18] ^ 0);
            chars[7] = (char) (chars[5] ^ 1);
            chars[3] = (char) (chars[18] ^ 29);
            chars[17] = (char) (chars[3] ^ 31);
            chars[0] = (char) (chars[5] ^ 48);
            chars[13] = (char) (chars[7] ^ 41);
            chars[15] = (char) (chars[5] ^ 11);
            chars[1] = (char) (chars[13] ^ 57);
            chars[2] = (char) (chars[3] ^ 61);
            chars[9] = (char) (chars[18] ^ 23);
            chars[16] = (char) (chars[15] ^ 15);
            chars[14] = (char) (chars[2] ^ 36);
            chars[19] = (char) (chars[5] ^ 23);
            chars[6] = (char) (chars[0] ^ 59);
            chars[12] = (char) (chars[17] ^ 19);
            chars[8] = (char) (chars[5] ^ 49);
            chars[10] = (char) (chars[12] ^ 1);
            chars[11] = (char) (chars[19] ^ 1);
            serverSocketMessage = new String(chars).intern();
        }
        // The log call comes before delegation, so this entry appears even when the chain is later
        // rejected.
        DebugLogger.log(serverSocketMessage, (Object[]) args);
        // Validate the server chain against the platform trust store.
        checkServerTrusted(chain, authType);
    }

    /**
     * The engine-aware client check only builds its tag and message once and logs them. It ignores
     * the chain, the auth type and the engine, and it never throws.
     */
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType, SSLEngine engine)
            throws CertificateException {

        if (clientEngineTag == null) {
            char[] chars = new char[19];
            chars[2] = (char) (37174 ^ 37203);
            chars[13] = (char) (chars[2] ^ 16);
            chars[12] = (char) (chars[2] ^ 23);
            chars[11] = (char) (chars[12] ^ 38);
            chars[6] = (char) (chars[2] ^ 9);
            chars[7] = (char) (chars[11] ^ 61);
            chars[1] = (char) (chars[7] ^ 1);
            chars[8] = (char) (chars[13] ^ 16);
            chars[0] = (char) (chars[13] ^ 22);
            chars[10] = (char) (chars[7] ^ 29);
            chars[9] = (char) (chars[13] ^ 27);
            chars[15] = (char) (chars[1] ^ 28);
            chars[5] = (char) (chars[12] ^ 49);
            chars[17] = (char) (chars[6] ^ 8);
            chars[16] = (char) (chars[1] ^ 13);
            chars[3] = (char) (chars[0] ^ 0);
            chars[18] = (char) (chars[6] ^ 95);
            chars[4] = (char) (chars[5] ^ 40);
            chars[14] = (char) (chars[3] ^ 16);
            clientEngineTag = new String(chars).intern();
        }
        Object[] args = new Object[]{clientEngineTag};
        if (clientEngineMessage == null) {
            char[] chars = new char[20];
            chars[7] = (char) (31635 ^ 31735);
            chars[19] = (char) (chars[7] ^ 22);
            chars[16] = (char) (chars[7] ^ 5);
            chars[15] = (char) (chars[19] ^ 28);
            chars[10] = (char) (chars[19] ^ 7);
            chars[1] = (char) (chars[10] ^ 1);
            chars[6] = (char) (chars[10] ^ 27);
            chars[2] = (char) (chars[16] ^ 36);
            chars[18] = (char) (chars[10] ^ 16);
            chars[5] = (char) (chars[10] ^ 16);
            chars[4] = (char) (chars[10] ^ 1);
            chars[0] = (char) (chars[2] ^ 16);
            chars[9] = (char) (chars[4] ^ 6);
            chars[3] = (char) (chars[0] ^ 45);
            chars[17] = (char) (chars[2] ^ 34);
            chars[12] = (char) (chars[1] ^ 0);
            chars[8] = (char) (chars[15] ^ 58);
            chars[13] = (char) (chars[12] ^ 57);
            chars[14] = (char) (chars[0] ^ 52);
            chars[11] = (char) (chars[15] ^ 29);
            clientEngineMessage = new String(chars).intern();
        }
        // This is the last step of the method, so it returns normally right after logging.
        DebugLogger.log(clientEngineMessage, (Object[]) args);
    }

    /**
     * Mirrors the socket-aware server check. It logs its own tag and message, then hands off to
     * the two-argument server check, which logs again and does the actual validation. The `engine`
     * argument is not used.
     */
    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType, SSLEngine engine)
            throws CertificateException {

        if (serverEngineTag == null) {
            char[] chars = new char[19];
            chars[10] = (char) (27252 ^ 27142);
            chars[11] = (char) (chars[10] ^ 38);
            chars[9] = (char) (chars[10] ^ 23);
            chars[3] = (char) (chars[10] ^ 17);
            chars[12] = (char) (chars[11] ^ 38);
            chars[8] = (char) (chars[10] ^ 4);
            chars[6] = (char) (chars[10] ^ 23);
            chars[17] = (char) (chars[10] ^ 22);
            chars[5] = (char) (chars[10] ^ 33);
            chars[18] = (char) (chars[8] ^ 69);
            chars[1] = (char) (chars[18] ^ 91);
            chars[13] = (char) (chars[12] ^ 7);
            chars[0] = (char) (chars[3] ^ 0);
            chars[4] = (char) (chars[10] ^ 25);
            chars[7] = (char) (chars[17] ^ 22);
            chars[2] = (char) (chars[7] ^ 23);
            chars[15] = (char) (chars[17] ^ 16);
            chars[16] = (char) (chars[17] ^ 1);
            chars[14] = (char) (chars[7] ^ 1);
            serverEngineTag = new String(chars).intern();
        }
        Object[] args = new Object[]{serverEngineTag};
        if (serverEngineMessage == null) {
            char[] chars = new char[20];
            chars[5] = (char) (12420 ^ 12513);
            chars[3] = (char) (chars[5] ^ 29);
            chars[16] = (char) (chars[3] ^ 25);
            chars[18] = (char) (chars[5] ^ 0);
            chars[10] = (char) (chars[18] ^ 16);
            chars[2] = (char) (chars[18] ^ 32);
            chars[17] = (char) (chars[5] ^ 2);
            chars[13] = (char) (chars[5] ^ 40);
            chars[6] = (char) (chars[17] ^ 9);
            chars[4] = (char) (chars[2] ^ 49);
            chars[9] = (char) (chars[5] ^ 23);
            chars[19] = (char) (chars[18] ^ 23);
            chars[8] = (char) (chars[9] ^ 38);
            chars[11] = (char) (chars[2] ^ 54);
            chars[7] = (char) (chars[2] ^ 33);
            chars[15] = (char) (chars[3] ^ 22);
            chars[1] = (char) (chars[6] ^ 26);
            chars[0] = (char) (chars[11] ^ 38);
            chars[14] = (char) (chars[18] ^ 4);
            chars[12] = (char) (chars[17] ^ 19);
            serverEngineMessage = new String(chars).intern();
        }
        // Anything thrown by the delegated check, whether a `CertificateException` or an
        // `IllegalArgumentException` for an empty chain, passes straight through this method to
        // the engine's caller.
        DebugLogger.log(serverEngineMessage, (Object[]) args);
        // Validate the server chain against the platform trust store.
        checkServerTrusted(chain, authType);
    }
}
