/*
 * Runs one HTTPS request on the calling thread and wraps the outcome in a GrsResponse. That
 * response is parsed from the status, headers and body, or built from the IOException that stopped
 * the request. Two clocks are used: elapsedRealtime measures the duration, and currentTimeMillis
 * gives the start and end timestamps stored on the response. After either outcome the response
 * gets its URL, method status and timestamps, goes to the callback if one is set, and is returned.
 */
package com.huawei.hms.framework.network.grs.response;

import strings.StringTable;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.huawei.hms.framework.common.IoUtils;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.connection.GrsHttpConnector;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

/**
 * grs查询任务.
 *
 */
public class GrsQueryTask extends BaseRequestTask implements Callable<GrsResponse> {
    private static final String TAG = null;

    static {
        StringTable.load(GrsQueryTask.class, 1047);
    }

    public GrsQueryTask(String url, int requestMethod, GrsCallback callback, Context context, String serviceName,
            GrsBaseInfo baseInfo) {
        super(url, requestMethod, callback, context, serviceName, baseInfo, null);
    }

    @Override
    public GrsResponse call() {
        HttpsURLConnection connection = null;
        byte[] body = null;
        // startExecTime is monotonic and only used for differences; startTime and currentTime are
        // wall-clock values, so the reporter can log them as timestamps.
        long startExecTime = 0;
        long startTime = 0;
        long currentTime = 0;

        String disconnectThrowableMsg = StringTable.get(3912);
        String disconnectRuntimeMsg = StringTable.get(3913);

        Logger.i(TAG, StringTable.get(3914));
        try {
            // task execute time.
            startExecTime = SystemClock.elapsedRealtime();
            startTime = System.currentTimeMillis();
            connection = GrsHttpConnector.createConnection(getUrl(), getContext(), getServiceName());
            // When no connection can be created the task returns null without calling the
            // callback, so callers must handle a null result.
            if (connection == null) {
                Logger.w(TAG, StringTable.get(3915));
                return null;
            }

            connection.setRequestMethod(StringTable.get(3916));
            String tagHeaderKey = StringTable.get(3918);
            // The header value comes from the callback's request tag; a missing callback or an
            // empty tag falls back to fixed strings, so the header always carries a value.
            String requestTag = getCallback() == null ? StringTable.get(3917) : getCallback().getRequestTag();
            if (TextUtils.isEmpty(requestTag)) {
                requestTag = StringTable.get(3919);
            }

            connection.setRequestProperty(tagHeaderKey, requestTag);
            connection.connect();
            int sc = connection.getResponseCode();
            // Only a 200 body is read. For any other status, body stays null and is replaced by an
            // empty array below, because the GrsResponse constructor wraps the array.
            if (sc == HttpURLConnection.HTTP_OK) {
                InputStream is = null;
                try {
                    is = connection.getInputStream();
                    body = IoUtils.toByteArray(is);
                } finally {
                    IoUtils.closeSecure(is);
                }
            }


            Map<String, List<String>> headers = connection.getHeaderFields();
            connection.disconnect();
            long endExecTime = SystemClock.elapsedRealtime();

            currentTime = System.currentTimeMillis();
            long totalTime = endExecTime - startExecTime;

            // body is also possible to be empty
            if (body == null) {
                body = new byte[0];
            }
            response = new GrsResponse(sc, headers, body, totalTime);
        } catch (IOException e) {
            long IOExceptionTime = SystemClock.elapsedRealtime();
            currentTime = System.currentTimeMillis();

            Logger.w(TAG, StringTable.get(3920), e);
            // On IOException the duration runs from the start until the failure, and the response
            // keeps HTTP code 0, so isOk and the other code checks are all false.
            response = new GrsResponse(e, IOExceptionTime - startExecTime);
        } finally {
            // The finally block disconnects on both the success and the exception path; errors
            // from disconnect are only logged, so they cannot replace the response being built.
            if (null !=connection) {
                try {
                    connection.disconnect();
                } catch (RuntimeException e) {
                    Logger.w(TAG, disconnectRuntimeMsg);
                } catch (Throwable throwable) {
                    Logger.w(TAG, disconnectThrowableMsg);
                }
            }
        }
        // These setters run after construction, so the header and body parsing inside GrsResponse
        // never sees the URL or the timestamps.
        response.setUrl(getUrl());
        response.onStatus(getRequestMethod());
        response.setConnectTime(startTime);
        response.setRequestTime(currentTime);
        if (getCallback() != null) {
            getCallback().onResponse(response);

        }
        return response;
    }
}
