/*
 * Supplies the TLS parts used by GrsHttpConnector: one shared StrictHostnameVerifier, and a new
 * socket factory on each call. Each factory's trust manager reads an asset chosen by the app
 * brand. Any I/O or crypto failure while building it becomes an AssertionError instead of a
 * checked exception.
 */
package com.huawei.hms.framework.network.grs.ssl;

import android.content.Context;

import strings.StringTable;

import com.huawei.hms.framework.network.grs.GrsApp;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactoryNew;
import com.huawei.secure.android.common.ssl.SecureX509TrustManager;
import com.huawei.secure.android.common.ssl.hostname.StrictHostnameVerifier;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public class GrsSslConfig {
    private static final HostnameVerifier hostnameVerifier = new StrictHostnameVerifier();

    public static HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    public static SSLSocketFactory createSslSocketFactory(Context context) {
        try {
            // The asset name is the brand from GrsApp followed by a fixed StringTable suffix; a
            // missing asset raises IOException.
            InputStream stream = context.getAssets().open(GrsApp.getInstance().getBrand(StringTable.get(7157)) + StringTable.get(7158));
            return new SecureSSLSocketFactoryNew(new SecureX509TrustManager(stream, StringTable.get(7159)));
        } catch (IOException | NoSuchAlgorithmException | KeyManagementException e) {
            throw new AssertionError(e);
        }
    }
}
