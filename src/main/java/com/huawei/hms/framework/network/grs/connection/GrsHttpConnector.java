/*
 * Builds HTTPS connections for GRS requests and writes their bodies. createConnection opens the
 * URL and continues only when the connection is HTTPS. It then installs the socket factory and
 * hostname verifier from GrsSslConfig, sets 10-second timeouts, enables output, turns off caching
 * and adds one header built by GrsRequestHeaders. writeBody later sends a string body on that
 * connection. Callers must check for null, which createConnection returns for an empty url or a
 * non-HTTPS connection.
 */
package com.huawei.hms.framework.network.grs.connection;

import android.content.Context;
import android.text.TextUtils;

import strings.StringTable;

import com.huawei.hms.framework.common.IoUtils;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.util.GrsRequestHeaders;
import com.huawei.hms.framework.network.grs.ssl.GrsSslConfig;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

public class GrsHttpConnector {
    public static HttpsURLConnection createConnection(String url, Context context, String headerParam) throws IOException {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        URLConnection openConnection = new URL(url).openConnection();
        String tag = StringTable.get(1440);
        if (openConnection instanceof HttpsURLConnection) {
            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) openConnection;
            // An IllegalArgumentException here is only logged, and the connection is still
            // configured and returned with whichever of the two settings didn't throw.
            try {
                httpsURLConnection.setSSLSocketFactory(GrsSslConfig.createSslSocketFactory(context));
                httpsURLConnection.setHostnameVerifier(GrsSslConfig.getHostnameVerifier());
            } catch (IllegalArgumentException e) {
                Logger.w(tag, StringTable.get(1441));
            }
            httpsURLConnection.setConnectTimeout(10000);
            httpsURLConnection.setReadTimeout(10000);
            // Needed so that writeBody can call getOutputStream on this connection.
            httpsURLConnection.setDoOutput(true);
            httpsURLConnection.setUseCaches(false);
            String headerValue = GrsRequestHeaders.buildHeaderValue(context, StringTable.get(1442), headerParam);
            StringBuilder stringBuilder = new StringBuilder(StringTable.get(1443));
            stringBuilder.append(headerValue);
            Logger.d(tag, stringBuilder.toString());
            httpsURLConnection.setRequestProperty(StringTable.get(1444), headerValue);
            return httpsURLConnection;
        }
        Logger.w(tag, StringTable.get(1445));
        return null;
    }

    public static void writeBody(HttpsURLConnection httpsURLConnection, String body) throws IOException {
        String tag = StringTable.get(1446);
        String message;
        // The body is checked before the connection, so when both are null only the null-body
        // message is logged; neither null case throws.
        if (body == null) {
            message = StringTable.get(1447);
        } else if (httpsURLConnection != null) {
            OutputStream outputStream = null;
            // The stream is closed in finally even when write or flush throws, and the IOException
            // still reaches the caller.
            try {
                outputStream = httpsURLConnection.getOutputStream();
                outputStream.write(body.getBytes(StringTable.get(1449)));
                outputStream.flush();
            } finally {
                IoUtils.closeSecure(outputStream);
            }
            return;
        } else {
            message = StringTable.get(1448);
        }
        Logger.i(tag, message);
    }
}
