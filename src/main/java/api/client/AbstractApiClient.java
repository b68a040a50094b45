/*
 * Sends one POST of a JSON body to a URL and returns the answer as text. The headers are the
 * extras that SessionManager holds, so setExtras has to run before post for them to be sent. The
 * finally block disconnects the connection whether post returns or throws.
 */
package api.client;

import android.util.Log;

import api.SessionManager;

import errors.ConnectException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Posts JSON to the verification service with the session's headers (extras).
 */
public abstract class AbstractApiClient extends SessionManager {
    /**
     * When true, post writes the URL with its body, and then the answer, to the Android log under
     * the tag ApiClient.
     */
    private boolean debug;

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * The answer's body; an HTTP error status throws ConnectException with that status.
     */
    protected String post(String url, String body) throws IOException, ConnectException {
        if (debug) {
            Log.d("ApiClient", url + " " + body);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // Each extra becomes a header through String.valueOf, so a null key or value is sent
            // as the text null. Extras are set after Content-Type, so an extra of that name
            // replaces it.
            for (Map.Entry<Object, Object> header : extras.entrySet()) {
                connection.setRequestProperty(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
            int status = connection.getResponseCode();
            // Integer division keeps only the hundreds digit. For example, 204 gives 2 and passes,
            // while 302 gives 3 and throws ConnectException with "302" and the status message.
            if (status / 100 != 2) {
                throw new ConnectException(String.valueOf(status), connection.getResponseMessage());
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // Copies the body in chunks of up to 4096 bytes until read reports the end of the
                // stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    answer.write(buffer, 0, n);
                }
            }
            if (debug) {
                Log.d("ApiClient", answer.toString("UTF-8"));
            }
            // The bytes are decoded as UTF-8 whatever charset the answer declares.
            return answer.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
