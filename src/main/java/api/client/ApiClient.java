/*
 * Asks the service for a session's record on a worker thread and hands the parsed TradeRecord, or
 * the failure, to the most recent callback. The request is built from the params, token, session
 * id and company codes that SessionManager holds. Only IOException leads to another attempt; Gson
 * parses the answer into the record. reportResult posts a code's outcome on a thread of its own
 * and does not wait. The URL is static and shared by every instance, so setUrl must run before
 * either call.
 */
package api.client;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import decode.RequestCallback;
import decode.RequestInfo;

import errors.ConnectException;
import errors.FormatException;
import errors.NetworkException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Asks the verification service, at the address the app sets, for the record of a session's
 * code, on a thread of its own; a service out of reach ends in NetworkException.
 */
public class ApiClient extends AbstractApiClient {
    private static String url;
    private RequestInfo asked;
    /**
     * Marked volatile so the worker thread sees a callback set after it started; the answer goes
     * to whichever callback was set last.
     */
    private volatile RequestCallback callback;

    public static void setUrl(String address) {
        url = address;
    }

    @Override
    public void setListener(final RequestInfo session, RequestCallback callback) {
        this.callback = callback;
        // The check compares references, so a repeated call with the same object only swaps the
        // callback. A different RequestInfo with equal contents still starts a new request.
        if (session == asked) {
            return;
        }
        asked = session;
        new Thread(new Runnable() {
            @Override
            public void run() {
                ask(session);
            }
        }).start();
    }

    private void ask(RequestInfo session) {
        Exception failure = null;
        // There is always at least one attempt, even when retryLimit is zero or negative. With
        // retryLimit 3, three IOExceptions mean three posts and then onError with the last
        // NetworkException.
        for (int attempt = 0; attempt < Math.max(1, retryLimit); attempt++) {
            String answer;
            try {
                answer = post(url, request(session).toString());
            } catch (IOException e) {
                failure = new NetworkException(e);
                continue;
            } catch (Exception e) {
                failure = e;
                break;
            }
            TradeRecord record;
            try {
                record = new Gson().fromJson(answer, TradeRecord.class);
            } catch (JsonParseException e) {
                failure = new FormatException(null, e.getMessage());
                break;
            }
            // The callback runs on this worker thread, not on the UI thread.
            callback.onSuccess(record);
            return;
        }
        // Every pass of the loop either returns or sets failure, so failure is never null here.
        callback.onError(failure);
    }

    private JSONObject request(RequestInfo session) throws JSONException {
        // Starts from a copy of params. The fixed keys put after it overwrite any param of the
        // same name, and org.json drops a key whose value is null, so a null token leaves out
        // "token".
        JSONObject request = new JSONObject(params);
        request.put("code", session.getCode());
        request.put("reference", session.getReference());
        request.put("serial", session.getSerialNumber());
        request.put("status", session.getStatus());
        request.put("first", session.isFirst());
        request.put("token", token);
        request.put("session", sessionId);
        request.put("include", includeCompanies);
        request.put("companies", new JSONArray(companyCodes));
        return request;
    }

    @Override
    public void reportResult(final String code, final String result, final String reference) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The report carries only the code, result and reference, with no params or
                    // token. Any failure is swallowed.
                    post(url, new JSONObject().put("code", code).put("result", result).put("reference", reference).toString());
                } catch (Exception e) {
                    // the report is not repeated
                }
            }
        }).start();
    }
}
