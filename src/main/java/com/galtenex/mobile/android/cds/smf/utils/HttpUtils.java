/*
 * Builds Retrofit clients for the Api interface on OkHttp, with 60-second timeouts and an
 * interceptor that adds headers and logs each exchange. The static block loads the string table
 * and gets a preference helper from the application context before any request runs. getInstance
 * builds one shared instance whose constructor fills the static api field. The getApi overloads
 * ignore that field and build a fresh Retrofit and client on every call, using either
 * Contans.GetUrl() or the URL passed in.
 */
package com.galtenex.mobile.android.cds.smf.utils;

import android.content.Context;
import android.util.Log;

import strings.StringTable;

import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.scan.utils.PreferenceHelper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpUtils {

    private static HttpUtils instance;
    private static PreferenceHelper preferenceHelper;

    public static String HTTPS;

    static {
        // The table must be loaded before the interceptor calls StringTable.get, and
        // CustomersApplication.mContext must already be set when this class is first used.
        StringTable.load(HttpUtils.class, 886);
        preferenceHelper = PreferenceHelper.getInstance(CustomersApplication.mContext);
    }

    public static HttpUtils getInstance(Context ct, String baseUrl) {
        // Only the first call constructs; later calls return that instance whatever context or
        // base URL they pass.
        if (instance == null) {
            instance = new HttpUtils(ct, baseUrl);
        }
        return instance;
    }

    private static Context context;

    private HttpUtils(Context ct, String baseUrl) {
        api = new Retrofit.Builder().baseUrl(baseUrl).client(getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create()).build().create(Api.class);
        context = ct;
    }

    private static Api api;

    public static Api getApi() {
        String url = Contans.GetUrl();
        return getApi(url);
    }

    /**
     * Every call builds a new OkHttpClient as well, so no connection pool is shared between Api
     * objects from this method.
     */
    public static Api getApi(String url) {
        return new Retrofit.Builder().baseUrl(url).client(getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create()).build().create(Api.class);
    }

    private static OkHttpClient getOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new LoggingInterceptor());
        builder.connectTimeout(60, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);// 设置写的超时时间
        builder.readTimeout(60, TimeUnit.SECONDS);// 设置读取超时时间
        return builder.build();
    }

    public static class LoggingInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // The header name is the same table entry as the preference key, so whatever is saved
            // under that key is sent under that name, with entry 28007 as the default.
            String _url = preferenceHelper.getSavedData(StringTable.get(28008), StringTable.get(28007));
            Request newRequest = chain.request().newBuilder().addHeader(StringTable.get(28008), _url)
                    .addHeader(StringTable.get(28009), AndroidUtil.getLanguage(CustomersApplication.mContext)).build();
            Log.i(StringTable.get(28010), _url);
            // Elapsed nanoseconds are divided by 1e6 to log milliseconds, so 250,000,000 ns is
            // logged as 250.0.
            long t1 = System.nanoTime();
            Log.v(StringTable.get(28012), String.format(StringTable.get(28011),
                    newRequest.url(), chain.connection(), newRequest.headers()));
            Response response = chain.proceed(newRequest);
            long t2 = System.nanoTime();
            // peekBody copies at most 1,048,576 bytes without consuming the body, so the caller
            // can still read the full response; only the log is cut short.
            ResponseBody body = response.peekBody(1024 * 1024);
            Log.v(StringTable.get(28012), String.format(StringTable.get(28013),
                    response.request().url(), body.string(), (t2 - t1) / 1e6d,
                    response.headers()));
            return response;
        }
    }
}
