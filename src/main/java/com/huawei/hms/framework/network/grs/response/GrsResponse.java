/*
 * Holds the outcome of one GRS HTTP request and derives cache and service data from it at
 * construction. The response-code constructor flattens the headers and reads expiry, service name
 * and retry delay from them for codes 200, 304 and 503. It then parses the JSON body into a
 * status, service info or error code. The exception constructor stores only the exception and the
 * duration. URL and timestamps are set afterwards by the caller through public setters, and status
 * ends as 1, 0, 2 or -1.
 */
package com.huawei.hms.framework.network.grs.response;

import strings.StringTable;

import android.text.TextUtils;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.StringUtils;

import java.nio.ByteBuffer;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装GRS网络访问结果的实体类.
 *
 */
public class GrsResponse {

    private static final String TAG = null;

    static {
        StringTable.load(GrsResponse.class, 938);
    }

    /**
     * 服务分组名称.
     */
    private String serviceName;

    /**
     * 响应状态.
     */
    private int status = 2;


    /**
     * HTTP响应码.
     */
    private int responseCode = 0;

    /**
     * HTTP 响应消息正文.
     */
    private byte[] body;

    /**
     * HTTP响应消息头.
     */
    private Map<String, List<String>> headers;

    /**
     * HTTP 请求耗时
     */
    private long totalTime;

    /**
     * HTTP 请求开始时间
     */
    private long connectTime;

    /**
     * HTTP 请求结束时间
     */
    private long requestTime;
    /**
     * HTTP 当前请求url
     */
    private String url;
    /**
     * 网络访问失败时的失败原因描述信息.
     */
    private Exception exception;

    /**
     * 错误码.
     */

    private int errorCode = 9001;

    /**
     * 由HTTP头计算出的绝对过期时间
     */
    private String expireTime;
    /**
     * HTTP头中返回的相对过期时间
     */
    private long maxAge = 0;

    /**
     * 响应正文中解析出的JSON数据.
     */
    private String serviceInfo;

    /**
     * bs must not be null, and wrap followed by array() keeps a reference to the caller's array
     * rather than a copy. expireTime and serviceName both start as the same fixed string and keep
     * it unless the headers replace them.
     */
    public GrsResponse(int respCode, Map<String, List<String>> head, byte[] bs, long totalTime) {
        this.expireTime = StringTable.get(3986);
        this.serviceName = this.expireTime;
        this.responseCode = respCode;
        this.headers = head;
        this.body = ByteBuffer.wrap(bs).array();
        this.totalTime = totalTime;
        parseAll();
    }

    /**
     * Failure path: responseCode stays 0, status 2 and errorCode 9001, and no header or body
     * parsing runs.
     */
    public GrsResponse(Exception exception, long totalTime) {
        this.expireTime = StringTable.get(3987);
        this.serviceName = this.expireTime;
        this.exception = exception;
        this.totalTime = totalTime;

    }

    private void parseServiceName(Map<String, String> headers) {
        String serviceNameKey = StringTable.get(3988);
        // The lookup is exact and case-sensitive, because flattenHeaders keeps header names as the
        // connection gave them; a present but empty value leaves serviceName unchanged.
        if (headers.containsKey(serviceNameKey)) {
            String  serviceName = headers.get(serviceNameKey);
            if (!TextUtils.isEmpty(serviceName)) {
                Logger.i(TAG, StringTable.get(3989));
                setServiceName(serviceName);
            } else {
                Logger.i(TAG, StringTable.get(3990));
            }
        } else {
            Logger.i(TAG, StringTable.get(3991));
        }
    }


    /**
     * 设置错误码.
     *
     * @param code 错误码.
     */
    private void setErrorCode(int code) {
        this.errorCode = code;
    }

    private void parseExpireHeaders(Map<String, String> headers) {

        long et = 0;
        String relativeExpireKey = StringTable.get(3992);
        String expireDateKey = StringTable.get(3996);
        // The relative header takes precedence: when it is present the absolute date header is
        // never checked, even if the relative value lacks the marker or fails to parse.
        if (headers.containsKey(relativeExpireKey)) {
            String relativeExpire = headers.get(relativeExpireKey);
            if (!TextUtils.isEmpty(relativeExpire)) {
                String secondsMarker = StringTable.get(3993);
                if (relativeExpire.contains(secondsMarker)) {
                    try {
                        // The number is read from 8 characters past the start of the marker to the
                        // end of the value, so any trailing text makes parsing fail and leaves et
                        // at 0.
                        String etCache = relativeExpire.substring(relativeExpire.indexOf(secondsMarker) + 8);
                        et = Long.parseLong(etCache);
                        Logger.v(TAG, StringTable.get(3994), et);
                    } catch (NumberFormatException e) {
                        Logger.w(TAG, StringTable.get(3995), e);
                    }
                }

            }
        } else if (headers.containsKey(expireDateKey)) {
            String expireDate = headers.get(expireDateKey);
            Logger.v(TAG, StringTable.get(3997), expireDate);

            DateFormat format = new SimpleDateFormat(StringTable.get(3998), Locale.ROOT);
            String referenceDateKey = StringTable.get(3999);
            String referenceDate = null;
            if (headers.containsKey(referenceDateKey)) {
                referenceDate = headers.get(referenceDateKey);
            }
            try {
                Date ed = format.parse(expireDate);
                // The absolute date is measured against the reference date header when present,
                // otherwise against the device clock; the millisecond difference is divided down
                // to whole seconds.
                Date od = TextUtils.isEmpty(referenceDate) ? new Date() : format.parse(referenceDate);
                et = (ed.getTime() - od.getTime()) / 1000;
            } catch (ParseException e) {
                Logger.w(TAG, StringTable.get(4000), e);
            }
        } else {
            Logger.i(TAG, StringTable.get(4001));
        }
        // An unset, negative or over-30-day (2592000 s) value falls back to one day (86400 s).
        // Example: et = 3600 gives 3600000 ms, and expireTime becomes that plus the current epoch
        // milliseconds, stored as a decimal string.
        if (et <= 0 || et > 2592000L) {
            et = 86400L;
        }
        long  expireMillis = et * 1000;
        Logger.i(TAG, StringTable.get(4002), expireMillis);
        setExpireTime(String.valueOf(expireMillis + System.currentTimeMillis()));
    }

    /**
     * 设置相应状态.
     *
     * @param status 相应状态.
     */
    private void setStatus(int status) {
        this.status = status;
    }

    /**
     * 设置相对过期时间.
     *
     * @param time 相对过期时间.
     */
    private void setMaxAge(long time) {
        this.maxAge = time;
    }

    /**
     * 设置绝对过期时间.
     *
     * @param time 绝对过期时间.
     */
    private void setExpireTime(String time) {
        this.expireTime = time;
    }

    private void parseMaxAge(Map<String, String> headers) {
        String retryHeader = StringTable.get(4003);
        long  retryDelaySeconds = 0;
        // A missing, empty or non-numeric value leaves the delay at 0; for example "120" becomes
        // 120000 ms in maxAge.
        if (headers.containsKey(retryHeader)) {
            String retryDelayString = headers.get(retryHeader);
            if (!TextUtils.isEmpty(retryDelayString)) {

                try {
                    retryDelaySeconds = Long.parseLong(retryDelayString);
                } catch (NumberFormatException e) {
                    Logger.w(TAG, StringTable.get(4004), e);
                }
            }
        }

        retryDelaySeconds *= 1000; // milliseconds
        Logger.v(TAG, StringTable.get(4005), retryDelaySeconds);
        setMaxAge(retryDelaySeconds);
    }

    private void handleServiceName(String serviceName){

    }
    private void handleServiceInfo(String serviceInfo){

    }


    /**
     * 设置服务信息.
     *
     * @param serviceInfo 服务信息.
     */
    private void setServiceInfo(String serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    /**
     * 解析http response body json中的常用字段.
     */
    private void parseBody() {
        String SERVICE_NAME_KEY = StringTable.get(4006);
        String SERVICE_INFO_KEY = StringTable.get(4007);
        String ERROR_CODE_KEY = StringTable.get(4008);
        // 第一个状态键不存在时使用的状态键
        String fallbackStatusKey = StringTable.get(4009);
        // 优先检查的状态键
        String primaryStatusKey = StringTable.get(4010);
        // 304 counts as status 1 without reading the body, and any other non-200 code gives 2;
        // only a 200 response reaches the JSON parsing.
        if (isNotModified()) {
            Logger.i(TAG, StringTable.get(4011));
            setStatus(1);
            return;
        } else if (!isOk()) {
            Logger.i(TAG, StringTable.get(4012));
            setStatus(2);
            return;
        }
        try {
            String respJson = StringUtils.byte2Str(body);
            JSONObject rootNode = new JSONObject(respJson);
            int status;
            // The primary key means success when it equals 1, the fallback key when it equals 0;
            // with neither key, status is -1.
            if (rootNode.has(primaryStatusKey)) {
                status = rootNode.getInt(primaryStatusKey) == 1 ? 1 : 2;
            } else if (rootNode.has(fallbackStatusKey)) {
                status = rootNode.getInt(fallbackStatusKey) == 0 ? 1 : 2;
            } else {
                Logger.e(TAG, StringTable.get(4013));
                status = -1;
            }

            String dataKey = StringTable.get(4014);
            // A data object turns any non-success status into 0. For example, a primary value of 0
            // with data present gives 0, not 2; a success (1) is never overridden.
            if (status != 1 && rootNode.has(dataKey)) {
                status = 0;
            }
            setStatus(status);
            String defaultValue = StringTable.get(4015);

            if (status == 1 || status == 0) {
                // For statuses 1 and 0 the data object is stored as its JSON text, or the default
                // string when absent.
                String data = rootNode.has(dataKey) ? rootNode.getJSONObject(dataKey).toString() : defaultValue;
                setServiceInfo(data);
                String serviceInfoString = rootNode.has(SERVICE_INFO_KEY) ? rootNode.getJSONObject(SERVICE_INFO_KEY).toString() : defaultValue;
                handleServiceInfo(serviceInfoString);
            } else {
                // For statuses 2 and -1 the body's error code is stored, defaulting to 9001 like
                // the field itself.
                int errorCode = rootNode.has(ERROR_CODE_KEY) ? rootNode.getInt(ERROR_CODE_KEY) : 9001;
                setErrorCode(errorCode);
                String serviceNameString = rootNode.has(SERVICE_NAME_KEY) ? rootNode.getString(SERVICE_NAME_KEY) : defaultValue;
                handleServiceName(serviceNameString);
            }
        } catch (JSONException e) {
            // Invalid JSON, a value of the wrong type or an empty body ends here. Status is forced
            // to 2, even if setStatus already ran above.
            Logger.w(TAG, StringTable.get(4016), StringUtils
                .anonymizeMessage(e.getMessage()));
            setStatus(2);
        }
    }

    /**
     * 解析httpp responsr header.
     */
    private void parseHeaders() {
        // Only 200, 304 and 503 read headers. For other codes, and for an empty header map below,
        // expireTime and serviceName keep their constructor values and maxAge stays 0.
        if (isOk() || isServiceUnavailable() || isNotModified()) {
            Map<String, String> headers = flattenHeaders();
            if ( headers.size() <= 0) {
                Logger.w(TAG, StringTable.get(4017));
                return;
            }
            // 200 and 304 supply expiry and service name, while 503 alone supplies maxAge.
            if (isOk() || isNotModified()) {
                parseExpireHeaders(headers);
                parseServiceName(headers);
            }
            if (isServiceUnavailable()) {
                parseMaxAge(headers);
            }
        }
    }

    private Map<String, String> flattenHeaders() {
        Map<String, String> flattenHeaders = new HashMap<String, String>(16);
        // Each header name maps to the last value in its list, so earlier values of a repeated
        // header are dropped; HashMap also accepts the null key that HttpURLConnection uses for
        // the status line.
        if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                String key = entry.getKey();
                List<String> values = entry.getValue();
               for (String value : values) {
                flattenHeaders.put(key, value);
               }
            }
        } else {
            Logger.v(TAG, StringTable.get(4019));
        }
        return flattenHeaders;
    }

    /**
     * The two steps are independent: header parsing reads headers and responseCode, and body
     * parsing reads body and responseCode.
     */
    private void parseAll() {
        parseHeaders();
        parseBody();
    }

    /**
     * Returns epoch milliseconds as a decimal string once expiry was computed, otherwise the fixed
     * string set in the constructor.
     */
    public String getExpireTime() {
        return expireTime;
    }

    public void onStatus(int suc) {
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public void setServiceName(String name) {
        this.serviceName = name;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setConnectTime(long connectTime) {
        this.connectTime = connectTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Exception getException() {
        return exception;
    }

    public String getServiceName() {
        return serviceName;
    }

    public int getStatus() {
        return status;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public long getConnectTime() {
        return connectTime;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public String getServiceInfo() {
        return serviceInfo;
    }

    /**
     * In milliseconds; it can only be nonzero for a 503 response.
     */
    public long getMaxAge() {
        return maxAge;
    }

    public String getUrl() {
        return url;
    }

    /**
     * These checks compare only the HTTP code, which is 0 for an exception-built response, so all
     * three are false in that case.
     */
    public boolean isNotModified() {
        return responseCode == 304;
    }

    public boolean isServiceUnavailable() {
        return responseCode == 503;
    }

    public boolean isOk() {
        return responseCode == 200;
    }
}
