/*
 * Sends form, image, text-file and feedback uploads to a server and builds HTTP clients for them,
 * writing multipart bodies by hand. The openUrl overloads choose a request shape from the method
 * string and fill an in-memory buffer through the private part writers, a parameter part first and
 * then the file or bitmap part. They execute the request on a client from HttpUtil, and a 200
 * response body becomes the returned text, while most other outcomes return a default string. The
 * uploadFile methods skip the buffer and stream their parts straight into an HttpURLConnection.
 * Every literal comes from StringTable, which the static initializer loads before any method runs,
 * and the shared preferenceHelper supplies the session value, the network version and the port.
 */
package com.galtenex.mobile.android.cds.smf.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import strings.StringTable;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.smf.content.model.feedback.FeedbackDto;
import com.galtenex.mobile.android.cds.smf.content.model.feedback.FeedbackResponseDto;
import com.galtenex.mobile.android.cds.smf.network.HttpUtil;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;
import com.galtenex.scan.utils.PreferenceHelper;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class Utility {
    /**
     * One helper instance serves every static method here; it is read for the session header
     * value, the network-version setting and the port number, and it is created once in the static
     * block.
     */
    private static PreferenceHelper preferenceHelper;
    public static final String MP_BOUNDARY = null;
    public static final String BOUNDARY = null;
    public static final String END_MP_BOUNDARY = null;
    public static final String MULTIPART_FORM_DATA = null;
    public static final String HTTPMETHOD_GET = null;
    public static final String HTTPMETHOD_POST = null;
    public static final String HTTPMETHOD_DELETE = null;
    private static final int SET_CONNECTION_TIMEOUT = 0;
    private static final int SET_SOCKET_TIMEOUT = 0;

    static {
        // The table must be loaded before any StringTable.get call, and every method in this class
        // relies on it; running this in the static initializer guarantees the load happens before
        // the first static method executes.
        StringTable.load(Utility.class, 72);
        // This depends on CustomersApplication.mContext already being set when Utility is first
        // touched, because the helper is built from it only once and never rebuilt.
        preferenceHelper = PreferenceHelper.getInstance(CustomersApplication.mContext);
    }

    /**
     * Builds a multipart POST from one parameter and a bitmap, sends it, and returns the response
     * body on status 200, otherwise the not-logged-in default read from the table. An IOException
     * while building or sending is swallowed and also yields that default. The client's connection
     * manager is shut down in the finally block, so a client obtained here is never reused.
     */
    public static String openUrl(Context context, String url, String method, String params, Bitmap bitmap) throws Exception {
        String session = StringTable.get(3720);
        String notLoginSession = StringTable.get(3721);
        // The result starts as the same default value that is used when no session has been saved,
        // so every failure path returns that string.
        String rs = notLoginSession;
        HttpPost request = null;
        HttpClient client = null;

        try {
            client = HttpUtil.getHttpClient(context);
            // A request is built only when the method matches this one table entry.
            if (method.equals(StringTable.get(3722))) {
                request = new HttpPost(url);
                ByteArrayOutputStream baos = new ByteArrayOutputStream(51200);
                // Order matters: the parameter part must go into the buffer before the image part,
                // because imageContentToUpload writes the closing trailer.
                paramToUpload(baos, params);
                request.setHeader(StringTable.get(3723), StringTable.get(3724));
                // The saved session value is read from preferences under the same key that is used
                // as the header name, falling back to the not-logged-in default.
                request.addHeader(session, preferenceHelper.getSavedData(session, notLoginSession));
                request.addHeader(StringTable.get(3725), AndroidUtil.getLanguage(CustomersApplication.mContext));
                // This compresses the bitmap straight into the buffer, so a null bitmap makes the
                // compress call throw, and that throw is not an IOException, so it leaves this
                // method.
                imageContentToUpload(baos, bitmap);
                byte[] data = baos.toByteArray();
                baos.close();
                ByteArrayEntity formEntity = new ByteArrayEntity(data);
                request.setEntity(formEntity);
            }

            // Runs synchronously on the calling thread and blocks until the response arrives or a
            // timeout fires.
            HttpResponse response = client.execute(request);
            // Only an exact 200 reads the body; any other status leaves rs at its default.
            if (response.getStatusLine().getStatusCode() == 200) {
                rs = convertStreamToString(response.getEntity().getContent());
            }
        } catch (IOException ignored) {
        } finally {
            if (client != null) {
                // Shutting down here closes every pooled connection of this client, so the body
                // has to be fully read into rs before this point, which convertStreamToString
                // does.
                client.getConnectionManager().shutdown();
            }
        }

        return rs;
    }

    /**
     * Dispatches on the method string. A GET appends the encoded parameter to the URL. The
     * image-post branch sends at once and returns text taken from a response header. Three other
     * branches build a POST or a DELETE that is executed below. Any path that fails with an
     * IOException returns the not-logged-in default.
     */
    public static String openUrl(Context context, String url, String method, String paramches, String fileUrl) throws Exception {
        String session = StringTable.get(3726);
        String notloginString = StringTable.get(3727);
        String rs = notloginString;
        HttpClient client;
        HttpUriRequest request;

        try {
            client = HttpUtil.getHttpClient(context);
            // The method string is compared against each table entry in turn, and the first match
            // decides the branch; a string that matches none falls to the final else.
            if (method.equals(StringTable.get(3728))) {
                // The query is the URL, a separator from the table and encodeUrl's key/value pair;
                // a null parameter makes encodeUrl return its own table value.
                String getUrl = url + StringTable.get(3729) + encodeUrl(paramches);
                request = new HttpGet(getUrl);
            } else {
                // These header names and values are shared by all POST branches below: one content
                // type is for multipart bodies with a file, the other is for URL-encoded forms.
                boolean imagePost = method.equals(StringTable.get(3730));
                String encode = StringTable.get(3731);
                String mine = StringTable.get(3732);
                String formMine = StringTable.get(3733);
                String contentType = StringTable.get(3734);
                if (imagePost) {
                    HttpPost post = new HttpPost(url);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream(51200);
                    // With a file path, a parameter part and an image part are written; with an
                    // empty or null path, the body is just the encoded form parameter in the
                    // table's charset.
                    if (!TextUtils.isEmpty(fileUrl)) {
                        paramToUploadByImg(baos, StringTable.get(3735));
                        post.setHeader(contentType, mine);
                        // Here paramches is reused as the name written into the image part's
                        // header.
                        imageContentToUpload(baos, BitmapFactory.decodeFile(fileUrl), paramches);
                    } else {
                        post.setHeader(contentType, formMine);
                        baos.write(encodeParameters(paramches).getBytes(encode));
                    }

                    byte[] data = baos.toByteArray();
                    baos.close();
                    ByteArrayEntity formEntity = new ByteArrayEntity(data);
                    post.setEntity(formEntity);
                    // This branch executes on its own and returns early, so its result never comes
                    // from the body-reading code below.
                    HttpResponse response = client.execute(post);
                    Header resultHeader = response.getFirstHeader(StringTable.get(3736));
                    // The whole header, name included, is split on a table separator, and the text
                    // after the first separator is the result. For example, a header that renders
                    // as two pieces A and B returns B trimmed. With no such header, or only one
                    // piece, rs keeps its default.
                    String[] headerParts = resultHeader == null ? new String[0] : resultHeader.toString().split(StringTable.get(3737));
                    if (headerParts.length > 1) {
                        rs = headerParts[1].trim();
                    }

                    return rs;
                }

                // Same shape as the image branch, but it adds the session and language headers and
                // returns the response body, not a header value.
                if (method.equals(StringTable.get(3738))) {
                    HttpPost post = new HttpPost(url);
                    request = post;
                    ByteArrayOutputStream baos1 = new ByteArrayOutputStream(51200);
                    if (!TextUtils.isEmpty(fileUrl)) {
                        paramToUpload(baos1, paramches);
                        post.setHeader(contentType, mine);
                        post.addHeader(session, preferenceHelper.getSavedData(session, notloginString));
                        post.addHeader(StringTable.get(3739), AndroidUtil.getLanguage(CustomersApplication.mContext));
                        // BitmapFactory.decodeFile returns null for a file it cannot decode, so
                        // the image writer then throws from compress.
                        imageContentToUpload(baos1, BitmapFactory.decodeFile(fileUrl));
                    } else {
                        post.setHeader(contentType, formMine);
                        baos1.write(encodeParameters(paramches).getBytes(encode));
                    }

                    byte[] data = baos1.toByteArray();
                    baos1.close();
                    ByteArrayEntity formEntity = new ByteArrayEntity(data);
                    post.setEntity(formEntity);
                } else if (method.equals(StringTable.get(3740))) {
                    request = new HttpDelete(url);
                } else if (method.equals(StringTable.get(3741))) {
                    HttpPost post = new HttpPost(url);
                    request = post;
                    ByteArrayOutputStream baos2 = new ByteArrayOutputStream(51200);
                    if (!TextUtils.isEmpty(fileUrl)) {
                        // In this branch the parameter passes through a hash before it is written,
                        // and the file bytes are copied raw instead of being decoded as an image.
                        paramToUploadByTxt(baos2, paramches);
                        post.setHeader(contentType, mine);
                        txtContentToUpload(baos2, fileUrl, paramches);
                    } else {
                        post.setHeader(contentType, formMine);
                        baos2.write(encodeParameters(paramches).getBytes(encode));
                    }

                    byte[] data = baos2.toByteArray();
                    baos2.close();
                    ByteArrayEntity formEntity = new ByteArrayEntity(data);
                    post.setEntity(formEntity);
                } else {
                    // A method string matching no branch leaves request null before execution.
                    request = null;
                }
            }
        } catch (IOException e) {
            // Returning here skips the execution block, so a buffer or file failure never reaches
            // the network.
            return rs;
        }

        try {
            // Reading the body fully here matters because the response stream is not closed by any
            // other path in this method.
            HttpResponse response = client.execute(request);
            if (response.getStatusLine().getStatusCode() == 200) {
                rs = convertStreamToString(response.getEntity().getContent());
            }
        } catch (IOException ignored) {
        }

        return rs;
    }

    /**
     * Reads the stream line by line in the table's charset and appends a table-defined separator
     * after every line, including the last one. The line breaks the reader strips are replaced by
     * that separator. On a read error it returns whatever text was collected so far, and it always
     * closes the input stream.
     */
    private static String convertStreamToString(InputStream is) {
        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, StringTable.get(3691)), 8192);
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line + StringTable.get(3692));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Builds an Apache HttpClient whose HTTPS scheme trusts a single certificate chosen from a
     * saved network-version preference. Both schemes listen on the port held in preferences. When
     * Wi-Fi is off, a proxy host read from a content provider is applied. Any exception during
     * setup, such as a non-numeric saved port making parseInt throw, returns a plain
     * DefaultHttpClient with no custom settings.
     */
    public static HttpClient getNewHttpClient(Context context) {
        String port = StringTable.get(3700);
        String stringPort = StringTable.get(3701);
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // The key store is loaded with a null stream, so it starts empty and then holds only
            // the one certificate entry added below.
            trustStore.load(null, StringTable.get(3702).toCharArray());
            String networkVersionV = preferenceHelper.getSavedData(StringTable.get(3703), StringTable.get(3704));
            int rawID = R.raw.tomcat;

            // The certificate source is decided by HttpUtil.setHttps from the saved network
            // version, which falls back to a table default when nothing has been saved.
            Certificate ca = HttpUtil.getCertificate(context, HttpUtil.setHttps(networkVersionV));
            trustStore.setCertificateEntry(StringTable.get(3705), ca);
            // The custom factory is given the same one-entry store, so server chains are checked
            // against that certificate only.
            SSLSocketFactory sf = new MySSLSocketFactory(trustStore);
            // With the strict verifier, the host name has to match the certificate's names,
            // including for wildcards.
            sf.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
            HttpParams httpParameters = new BasicHttpParams();
            // The 10000 ms values are set on the same params object that is changed again below,
            // so they stay in effect only until those later calls.
            HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
            HttpConnectionParams.setSoTimeout(httpParameters, 10000);
            HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(httpParameters, StringTable.get(3706));
            SchemeRegistry localValue = new SchemeRegistry();
            // The plain and secure schemes both read the same preference key, so they share one
            // port number; a missing value falls back to the table default.
            localValue.register(new Scheme(StringTable.get(3707), PlainSocketFactory.getSocketFactory(), Integer.parseInt(preferenceHelper.getSavedData(stringPort, port))));
            localValue.register(new Scheme(StringTable.get(3708), sf, Integer.parseInt(preferenceHelper.getSavedData(stringPort, port))));
            // The connection manager keeps a reference to httpParameters, so the later timeout
            // changes on that object still apply.
            ClientConnectionManager cm = new ThreadSafeClientConnManager(httpParameters, localValue);
            // The values in effect when the client is built are 50000 ms for connecting and 200000
            // ms for socket reads.
            HttpConnectionParams.setConnectionTimeout(httpParameters, 50000);
            HttpConnectionParams.setSoTimeout(httpParameters, 200000);
            DefaultHttpClient client = new DefaultHttpClient(cm, httpParameters);
            WifiManager wifi = (WifiManager) context.getSystemService(StringTable.get(3709));
            // A proxy is looked up only when Wi-Fi is disabled; on Wi-Fi the client connects
            // directly.
            if (!wifi.isWifiEnabled()) {
                String url = StringTable.get(3710);
                Uri uri = Uri.parse(url);
                // The provider URI and the column name both come from the table; a null cursor or
                // an empty result leaves the client without a proxy.
                Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    String proxyStr = cursor.getString(cursor.getColumnIndex(StringTable.get(3711)));
                    if (proxyStr != null && proxyStr.trim().length() > 0) {
                        // The proxy port is fixed at 80, whatever the provider row holds; only the
                        // host comes from the cursor.
                        HttpHost proxy = new HttpHost(proxyStr, 80);
                        client.getParams().setParameter(StringTable.get(3712), proxy);
                    }
                }

                if (cursor != null) {
                    cursor.close();
                }
            }

            return client;
        } catch (Exception e) {
            // Every setup failure ends here, so callers get a usable client either way and cannot
            // tell which one they received.
            return new DefaultHttpClient();
        }
    }

    /**
     * Reads the whole response entity into a string. It unwraps gzip when the encoding header
     * contains the table token, compared in lower case. IllegalStateException and IOException are
     * both wrapped into a plain Exception.
     */
    private static String read(HttpResponse response) throws Exception {
        HttpEntity entity = response.getEntity();
        String output;
        try {
            InputStream input = entity.getContent();
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            Header header = response.getFirstHeader(StringTable.get(3761));
            // The match is a substring test on the lower-cased header value, so a list of
            // encodings that contains the token also triggers decompression.
            if (header != null && header.getValue().toLowerCase().indexOf(StringTable.get(3762)) > -1) {
                input = new GZIPInputStream(input);
            }

            byte[] sbuf = new byte[512];

            int readBytes;
            // The body is copied 512 bytes at a time until the stream ends.
            while ((readBytes = input.read(sbuf)) != -1) {
                content.write(sbuf, 0, readBytes);
            }

            // The bytes are decoded with the platform's default charset, not with any charset
            // named in the response.
            output = new String(content.toByteArray());
            return output;
        } catch (IllegalStateException e) {
            throw new Exception(e);
        } catch (IOException e) {
            throw new Exception(e);
        }
    }

    /**
     * Writes one form-data part, made of a header and the value, into the stream unless the value
     * equals a table sentinel, in which case nothing is written. Its text is encoded with the
     * platform default charset. IOException from the stream is wrapped into Exception.
     */
    private static void paramToUpload(OutputStream baos, String paramValue) throws Exception {
        // The equals call is made on the table string, so a null paramValue does not throw here;
        // it gets appended to the builder as the text "null".
        if (!StringTable.get(3742).equals(paramValue)) {
            StringBuilder sb = new StringBuilder(10);
            sb.setLength(0);
            sb.append(StringTable.get(3743));
            String end = StringTable.get(3744);
            sb.append(end);
            sb.append(StringTable.get(3745)).append(StringTable.get(3746)).append(StringTable.get(3747));
            sb.append(paramValue).append(end);

            byte[] res;
            // getBytes with no argument uses the platform default charset, which may differ from
            // the charset used for encoded form bodies.
            res = sb.toString().getBytes();

            try {
                baos.write(res);
            } catch (IOException e) {
                throw new Exception(e);
            }
        }

    }

    /**
     * Same layout as paramToUpload, but with its own table entries for the part header, which
     * precede the image part in the image-post branch.
     */
    private static void paramToUploadByImg(OutputStream baos, String paramValue) throws Exception {
        if (!StringTable.get(3748).equals(paramValue)) {
            StringBuilder sb = new StringBuilder(10);
            sb.setLength(0);
            sb.append(StringTable.get(3749));
            String end = StringTable.get(3750);
            sb.append(end);
            sb.append(StringTable.get(3751)).append(StringTable.get(3752)).append(StringTable.get(3753));
            sb.append(paramValue).append(end);

            byte[] res;
            res = sb.toString().getBytes();

            try {
                baos.write(res);
            } catch (IOException e) {
                throw new Exception(e);
            }
        }

    }

    /**
     * Turns one value into a single URL-encoded key=value pair, with the key taken from the table
     * and both sides encoded in the table charset. Null input returns the table default as it is.
     * Input equal to that default returns an empty string. If the charset name is unsupported, the
     * exception is swallowed and the result is empty.
     */
    public static String encodeParameters(String paramValue) {
        String encodeType = StringTable.get(3693);
        String defaultValue = StringTable.get(3694);
        if (paramValue == null) {
            return defaultValue;
        } else {
            StringBuilder buf = new StringBuilder();
            // An input equal to the default value produces an empty body instead of an encoded
            // pair.
            if (!defaultValue.equals(paramValue)) {
                try {
                    // Key and value are encoded separately so the joining character between them
                    // stays literal.
                    buf.append(URLEncoder.encode(StringTable.get(3695), encodeType)).append(StringTable.get(3696)).append(URLEncoder.encode(paramValue, encodeType));
                } catch (UnsupportedEncodingException ignored) {
                }
            }

            return buf.toString();
        }
    }

    /**
     * Builds the query part for GET requests. It uses the one-argument URLEncoder.encode, which
     * always encodes in the platform default charset, while encodeParameters uses the charset
     * named in the table.
     */
    public static String encodeUrl(String paramValue) {
        if (paramValue == null) {
            return StringTable.get(3697);
        } else {
            String value = StringTable.get(3698);
            // Both key and value are percent-encoded, so spaces become '+' and reserved characters
            // in the value cannot break the query.
            String parameter = URLEncoder.encode(value) + StringTable.get(3699) + URLEncoder.encode(paramValue);
            parameter = "" + parameter;
            return parameter;
        }
    }

    /**
     * Writes an image part made of a table prelude, the bitmap as PNG and two table trailers, the
     * last of which ends the multipart body. PNG is lossless, so Android ignores the quality
     * argument of 75. IOException is wrapped, and any other throwable, including one from a null
     * bitmap, is rethrown unchanged.
     */
    private static void imageContentToUpload(OutputStream baos, Bitmap bitmap) throws Exception {
        byte[] res = StringTable.get(3713).getBytes();

        try {
            baos.write(res);
            // compress writes straight into the given stream, so the encoded image sits between
            // the prelude and the trailers with no extra copy.
            bitmap.compress(Bitmap.CompressFormat.PNG, 75, baos);
            res = StringTable.get(3714).getBytes();
            baos.write(res);
            res = StringTable.get(3715).getBytes();
            baos.write(res);
        } catch (IOException e) {
            throw new Exception(e);
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Same as the two-argument form, except the part header is built around urlName, which the
     * image-post branch passes as the request's parameter string.
     */
    private static void imageContentToUpload(OutputStream baos, Bitmap bitmap, String urlName) throws Exception {
        StringBuilder builder = new StringBuilder(StringTable.get(3716));
        builder.append(urlName).append(StringTable.get(3717));
        byte[] res = builder.toString().getBytes();

        try {
            baos.write(res);
            bitmap.compress(Bitmap.CompressFormat.PNG, 75, baos);
            res = StringTable.get(3718).getBytes();
            baos.write(res);
            res = StringTable.get(3719).getBytes();
            baos.write(res);
        } catch (IOException e) {
            throw new Exception(e);
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Copies a file byte for byte into a part whose header carries urlName, then writes the two
     * table trailers. A missing file raises FileNotFoundException, which is an IOException and is
     * wrapped into Exception. The input stream is closed in the finally block even when the copy
     * fails.
     */
    private static void txtContentToUpload(OutputStream baos, String path, String urlName) throws Exception {
        StringBuilder builder = new StringBuilder(StringTable.get(3766));
        builder.append(urlName).append(StringTable.get(3767));
        byte[] res = builder.toString().getBytes();

        try {
            baos.write(res);
            FileInputStream in = new FileInputStream(path);
            int buf_length = 1024;
            byte[] buf = new byte[buf_length];
            int bytes_read = 0;

            try {
                // The file is read in 1024-byte chunks, and only the bytes actually read in each
                // pass are written.
                while ((bytes_read = in.read(buf)) != -1) {
                    baos.write(buf, 0, bytes_read);
                }
            } finally {
                in.close();
            }

            res = StringTable.get(3768).getBytes();
            baos.write(res);
            res = StringTable.get(3769).getBytes();
            baos.write(res);
        } catch (IOException e) {
            throw new Exception(e);
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Before writing, the value is prefixed with a table string and run through
     * DecodingUtil.MD5Encrypt, so the part carries that result, not the raw parameter. The
     * sentinel check is made on the result.
     */
    private static void paramToUploadByTxt(OutputStream baos, String paramValue) throws Exception {
        StringBuilder builder = new StringBuilder(StringTable.get(3754));
        builder.append(paramValue);
        paramValue = DecodingUtil.MD5Encrypt(builder.toString());
        // If the result equals the table sentinel, no parameter part is written and the body
        // starts with the file part.
        if (!StringTable.get(3755).equals(paramValue)) {
            StringBuilder sb = new StringBuilder(10);
            sb.setLength(0);
            sb.append(StringTable.get(3756));
            String end = StringTable.get(3757);
            sb.append(end);
            sb.append(StringTable.get(3758)).append(StringTable.get(3759)).append(StringTable.get(3760));
            sb.append(paramValue).append(end);
            byte[] res = sb.toString().getBytes();

            try {
                baos.write(res);
            } catch (IOException e) {
                throw new Exception(e);
            }
        }

    }

    /**
     * Sets one header on the request, whose value is a JVM system property followed by a table
     * suffix.
     */
    public static void setHeader(String url, HttpUriRequest request, Map<String, String> map, String version) throws Exception {
        // System.getProperties().getProperty returns null for an unset key, and the concatenation
        // then starts with the text "null".
        String userAgent = System.getProperties().getProperty(StringTable.get(3763)) + StringTable.get(3764);
        request.setHeader(StringTable.get(3765), userAgent);
    }

    /**
     * Uploads one file as a multipart POST through HttpURLConnection. It writes a part header
     * naming the field, copies the file in 1024-byte chunks, writes the closing boundary, and
     * reads the whole response. It returns true once the response has been read and false if any
     * exception occurs. The connection is always disconnected in the finally block.
     */
    public static boolean uploadFile(String strurl, String fileurl, String field) {
        String fieldSuffix = StringTable.get(3798);
        String fieldPrefix = StringTable.get(3799);
        String end = StringTable.get(3800);
        String twoHyphens = StringTable.get(3801);
        String boundary = StringTable.get(3802);
        boolean flag = false;
        HttpURLConnection conn = null;

        try {
            URL url = new URL(strurl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod(StringTable.get(3803));
            conn.setRequestProperty(StringTable.get(3804), StringTable.get(3805));
            conn.setRequestProperty(StringTable.get(3806), StringTable.get(3807));
            conn.setRequestProperty(StringTable.get(3808), StringTable.get(3809));

            // Calling getOutputStream opens the connection, so every request property has to be
            // set before this line.
            DataOutputStream ds = new DataOutputStream(conn.getOutputStream());
            // writeBytes keeps only the low eight bits of each char, so non-Latin-1 characters in
            // the field name would be altered on the wire.
            ds.writeBytes(StringTable.get(3810));
            ds.writeBytes(fieldPrefix + field + fieldSuffix);
            ds.writeBytes(end);
            FileInputStream fStream = new FileInputStream(fileurl);
            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];

            int length;
            try {
                while ((length = fStream.read(buffer)) != -1) {
                    ds.write(buffer, 0, length);
                }
            } finally {
                fStream.close();
            }

            ds.writeBytes(end);
            ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
            ds.flush();
            // getInputStream sends the request and throws for an error status, which makes the
            // method return false.
            InputStream is = conn.getInputStream();
            int ca = 0;
            StringBuffer b = new StringBuffer();
            while ((ca = is.read()) != -1) {
                b.append((char) ca);
            }

            is.close();
            ds.close();
            // True means only that the request went through and the response was read; the body's
            // content is never checked.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return flag;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Posts a feedback form as multipart under a random boundary, with fixed text fields followed
     * by optional files, and always returns a FeedbackResponseDto serialized to JSON. The DTO
     * starts at error code -1 with the localized failure message. A 200 response overwrites the
     * DTO from three response headers. Anything else, or a malformed URL, IOException or
     * NumberFormatException, returns the failure default.
     */
    public static String uploadFile(Context context, String[] filePath, String requestURL, FeedbackDto feedbackDto) {
        String errCode = StringTable.get(3770);
        String suffix = StringTable.get(3771);
        String twoHyphens = StringTable.get(3772);
        String PREFIX = StringTable.get(3773);
        FeedbackResponseDto feedbackResponseDto = new FeedbackResponseDto();
        feedbackResponseDto.setErrCode(-1);
        feedbackResponseDto.setErrMsg(context.getString(R.string.feedback_fail));
        // A new UUID boundary on each call keeps the separator from appearing by chance inside the
        // uploaded file bytes.
        String BOUNDARY = UUID.randomUUID().toString();
        String LINE_END = StringTable.get(3774);
        String Content_Type_Multipart_Formdata = StringTable.get(3775);
        File file = null;
        HttpURLConnection connection = null;

        try {
            URL url = new URL(requestURL);
            connection = (HttpURLConnection) url.openConnection();
            // Both timeouts are 100000000 ms, roughly 27.8 hours, so in practice a stalled server
            // blocks the calling thread for about that long.
            connection.setReadTimeout(100000000);
            connection.setConnectTimeout(100000000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod(StringTable.get(3776));
            connection.setRequestProperty(StringTable.get(3777), Content_Type_Multipart_Formdata);
            connection.setRequestProperty(StringTable.get(3778), StringTable.get(3779));
            connection.setRequestProperty(StringTable.get(3780), Content_Type_Multipart_Formdata);
            // The boundary is sent in a request header as a table prefix plus the UUID, and it
            // must match the boundary lines written into the body.
            connection.setRequestProperty(StringTable.get(3781), PREFIX + BOUNDARY);
            OutputStream outputSteam = connection.getOutputStream();
            DataOutputStream dos = new DataOutputStream(outputSteam);
            // the buffer is cleared after each write, so each write holds one boundary line
            StringBuffer sb = new StringBuffer(twoHyphens);

            sb.append(BOUNDARY);
            sb.append(LINE_END);
            dos.write(sb.toString().getBytes());
            sb.setLength(0);

            // Together with the write above, the body begins with two consecutive boundary lines
            // before the first field header.
            sb.append(twoHyphens);
            sb.append(BOUNDARY);
            sb.append(LINE_END);
            dos.write(sb.toString().getBytes());
            sb.setLength(0);
            dos.writeBytes(StringTable.get(3782));
            dos.writeBytes(LINE_END);
            // User name, contact way and description are written with getBytes in the default
            // charset, which preserves non-Latin text; the other fields go through writeBytes,
            // which keeps only each char's low byte.
            dos.write(feedbackDto.getUserName().getBytes());
            dos.writeBytes(LINE_END);
            sb.append(twoHyphens);
            sb.append(BOUNDARY);
            sb.append(LINE_END);
            dos.write(sb.toString().getBytes());
            sb.setLength(0);
            dos.writeBytes(StringTable.get(3783));
            dos.writeBytes(LINE_END);
            // getContactType, getType and getDescribe are joined to a table suffix, which turns
            // them into strings before they are written.
            dos.writeBytes(feedbackDto.getContactType() + suffix);
            dos.writeBytes(LINE_END);
            sb.append(twoHyphens);
            sb.append(BOUNDARY);
            sb.append(LINE_END);
            dos.write(sb.toString().getBytes());
            sb.setLength(0);
            dos.writeBytes(StringTable.get(3784));
            dos.writeBytes(LINE_END);
            dos.write(feedbackDto.getContactWay().getBytes());
            dos.writeBytes(LINE_END);
            sb.append(twoHyphens);
            sb.append(BOUNDARY);
            sb.append(LINE_END);
            dos.write(sb.toString().getBytes());
            sb.setLength(0);
            dos.writeBytes(StringTable.get(3785));
            dos.writeBytes(LINE_END);
            dos.writeBytes(feedbackDto.getUaid());
            dos.writeBytes(LINE_END);
            sb.append(twoHyphens);
            sb.append(BOUNDARY);
            sb.append(LINE_END);
            dos.write(sb.toString().getBytes());
            sb.setLength(0);
            dos.writeBytes(StringTable.get(3786));
            dos.writeBytes(LINE_END);
            dos.writeBytes(feedbackDto.getType() + suffix);
            dos.writeBytes(LINE_END);
            sb.append(twoHyphens);
            sb.append(BOUNDARY);
            sb.append(LINE_END);
            dos.write(sb.toString().getBytes());
            sb.setLength(0);
            dos.writeBytes(StringTable.get(3787));
            dos.writeBytes(LINE_END);
            dos.write((feedbackDto.getDescribe() + suffix).getBytes());
            dos.writeBytes(LINE_END);
            sb.append(twoHyphens);
            sb.append(BOUNDARY);
            sb.append(LINE_END);
            dos.write(sb.toString().getBytes());
            sb.setLength(0);
            dos.writeBytes(StringTable.get(3788));
            dos.writeBytes(LINE_END);
            dos.writeBytes(feedbackDto.getLocale());
            dos.writeBytes(LINE_END);
            // A null array sends only the text fields; an empty array does the same.
            if (filePath != null) {
                for (int i = 0; i < filePath.length; ++i) {
                    int type = feedbackDto.getType();
                    String contentType = StringTable.get(3789);
                    // Only for feedback type 1 does the last file get the fixed header from the
                    // table. Every other file gets a numbered header. For example, with three
                    // files and type 1, files 0 and 1 are numbered 1 and 2 and file 2 gets the
                    // fixed header; with type 2 they are numbered 1, 2 and 3.
                    if (type != 1 || i != filePath.length - 1) {
                        file = new File(filePath[i]);
                        StringBuffer partHeader = new StringBuffer();
                        partHeader.append(twoHyphens);
                        partHeader.append(BOUNDARY);
                        partHeader.append(LINE_END);
                        String disposition = StringTable.get(3791);
                        int index = i + 1;
                        // The same one-based index is inserted into two places in the disposition
                        // line, between the table fragments.
                        partHeader.append(disposition + index + StringTable.get(3792) + index + StringTable.get(3793) + LINE_END);
                        partHeader.append(contentType + Content_Type_Multipart_Formdata + LINE_END);
                        partHeader.append(LINE_END);
                        dos.write(partHeader.toString().getBytes());
                        InputStream is = new FileInputStream(file);
                        byte[] bytes = new byte[8192];
                        int len = 0;

                        try {
                            while ((len = is.read(bytes)) != -1) {
                                dos.write(bytes, 0, len);
                            }
                        } finally {
                            is.close();
                        }
                        // Each file part ends with a line break so that the next boundary line
                        // starts on its own line.
                        dos.write(LINE_END.getBytes());
                    } else {
                        file = new File(filePath[i]);
                        StringBuffer partHeader = new StringBuffer();
                        partHeader.append(twoHyphens);
                        partHeader.append(BOUNDARY);
                        partHeader.append(LINE_END);
                        // This fixed disposition line comes from the table and carries no index.
                        partHeader.append(StringTable.get(3790) + LINE_END);
                        partHeader.append(contentType + Content_Type_Multipart_Formdata + LINE_END);
                        partHeader.append(LINE_END);
                        dos.write(partHeader.toString().getBytes());
                        InputStream is = new FileInputStream(file);
                        byte[] bytes = new byte[8192];
                        int len = 0;

                        try {
                            while ((len = is.read(bytes)) != -1) {
                                dos.write(bytes, 0, len);
                            }
                        } finally {
                            is.close();
                        }
                        dos.write(LINE_END.getBytes());
                    }
                }
            }

            // The closing boundary has two hyphen strings, one before and one after, which marks
            // the end of the multipart body.
            byte[] footer = (twoHyphens + BOUNDARY + twoHyphens + LINE_END).getBytes();
            dos.write(footer);
            dos.flush();
            dos.close();
            // getResponseCode makes the request complete and returns its status; any code other
            // than 200 falls through to the default JSON.
            int res = connection.getResponseCode();
            Log.e(StringTable.get(3794), StringTable.get(3795) + res);
            // On 200, the message and number are copied first, so if parseInt then fails on a
            // missing or non-numeric error-code header, the JSON keeps code -1 but carries the
            // header's message, which may be null.
            if (res == 200) {
                String err_code = connection.getHeaderField(errCode);
                String err_msg = connection.getHeaderField(StringTable.get(3796));
                String feedbackNo = connection.getHeaderField(StringTable.get(3797));
                feedbackResponseDto.setErrMsg(err_msg);
                feedbackResponseDto.setErrCode(Integer.parseInt(err_code));
                feedbackResponseDto.setFeedbackNo(feedbackNo);
                Log.d(errCode, err_code + suffix);
                return JSON.toJSONString(feedbackResponseDto);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return JSON.toJSONString(feedbackResponseDto);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return JSON.toJSONString(feedbackResponseDto);
    }

    /**
     * An SSL socket factory built on a trust store, which also holds its own SSLContext
     * initialized with a trust manager that wraps the store's default one.
     */
    public static class MySSLSocketFactory extends SSLSocketFactory {
        /**
         * The protocol name comes from the table, and this field initializer runs before the
         * constructor body that initializes the context.
         */
        SSLContext sslContext = SSLContext.getInstance(StringTable.get(15245));

        public MySSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
            // The superclass receives the same store, so its own trust checks use that store too.
            super(truststore);
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(truststore);
            // Only the first trust manager from the factory is kept; the cast assumes it is an
            // X509TrustManager, which is the usual case for the default algorithm.
            final X509TrustManager storeTrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            X509TrustManager x509TrustManager = new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    try {
                        chain[0].checkValidity();
                        storeTrustManager.checkServerTrusted(chain, authType);
                    } catch (Exception e) {
                        throw new CertificateException(StringTable.get(21699));
                    }
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return null;
                }
            };
            // Passing null key managers means no client certificate is offered, and null
            // randomness lets the platform choose its default source.
            this.sslContext.init(null, new TrustManager[]{x509TrustManager}, null);
        }
    }
}
