/*
 * Sends the results of a group of GRS requests as one analytics event on the report executor. One
 * record becomes the main entry: the first with HTTP 200 or 304, otherwise the last one. Each
 * other record is turned into a JSON object in the caller's array, and that array is attached as a
 * single string. buildReportMap flattens a response into ordered key/value pairs of error code,
 * error name, host and three time values.
 */
package com.huawei.hms.framework.network.grs.response;

import strings.StringTable;

import android.content.Context;

import com.huawei.hms.framework.common.ExceptionCode;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.StringUtils;
import com.huawei.hms.framework.common.hianalytics.HianalyticsBaseData;
import com.huawei.hms.framework.common.hianalytics.HianalyticsHelper;
import com.huawei.hms.framework.common.hianalytics.LinkedHashMapPack;
import com.huawei.hms.framework.network.grs.response.report.ReportData;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 数据上报工具类.
 *
 */
public class GrsReporter {
    /**
     * 数据上报.
     *
     * @param recordList         请求结果列表
     * @param time               上报的时间数据
     * @param jsonArray          存放其余请求结果的 jsonArray
     * @param context            上下文
     */
    public static void reportResults(final ArrayList<GrsResponse> recordList, final long time,
        final JSONArray jsonArray, final Context context) {
        // Reporting is skipped for a null context, a null or empty list, or when the helper
        // reports that no-seed reporting is disabled.
        if (context == null || recordList == null || recordList.size() <= 0 || !HianalyticsHelper.getInstance()
            .isEnableReportNoSeed(context)) {
            return;
        }
        // The work runs later on the executor and changes both recordList and jsonArray, so
        // callers should not reuse them meanwhile; jsonArray is read unconditionally and must not
        // be null.
        HianalyticsHelper.getInstance().getReportExecutor().submit(new Runnable() {
            @Override
            public void run() {
                HianalyticsBaseData hianalyticsData = new ReportData();
                hianalyticsData.put(StringTable.get(3481), time);
                boolean isfound = false;
                for (GrsResponse data : recordList) {
                    // Example: for [503, 200, IOException] the 200 record becomes the main entry,
                    // and the 503 and IOException records go into jsonArray. The removal is
                    // followed straight by break, so iteration never continues over the changed
                    // list.
                    if (data.isOk() || data.isNotModified()) {
                        hianalyticsData.put(buildReportMap(data));
                        recordList.remove(data);
                        isfound = true;
                        break;
                    }

                }
                // With no success record, as in [503, IOException], the last element (the
                // IOException record) becomes the main entry.
                if (!isfound && recordList.size() > 0) {
                    GrsResponse data = recordList.get(recordList.size() - 1);
                    hianalyticsData.put(buildReportMap(data));
                    recordList.remove(data);
                }
                if (recordList.size() > 0) {
                    for (GrsResponse data : recordList) {
                        JSONObject reportData = new JSONObject(buildReportMap(data));
                        jsonArray.put(reportData);
                    }

                }
                // The array may already hold entries supplied by the caller, so it is attached
                // even when recordList is now empty.
                if (jsonArray.length() > 0) {
                    String errorInfo = jsonArray.toString();
                    hianalyticsData.put(StringTable.get(3482), errorInfo);
                }
                JSONObject jsonObject = new JSONObject(hianalyticsData.get());
                Logger.d(StringTable.get(3483), StringTable.get(3484), jsonObject);
                HianalyticsHelper.getInstance().onEvent(hianalyticsData.get(), StringTable.get(3485));
            }
        });
    }


    private static LinkedHashMap<String, String> buildReportMap(GrsResponse entity) {
        LinkedHashMapPack pack = new LinkedHashMapPack();
        String errorNameKey = StringTable.get(3946);
        String errorCodeKey = StringTable.get(3947);
        // For a failed request the code is mapped from the exception and its message is anonymized
        // before reporting. Otherwise the HTTP status goes under the code key and the body's error
        // code under the name key, which is 9001 when the body gave none.
        if (entity.getException() != null) {
            int errorCode = ExceptionCode.getErrorCodeFromException(entity.getException());
            pack.put(errorCodeKey, errorCode);
            pack.put(errorNameKey, entity.getException().getClass().getSimpleName());
            String message = StringUtils.anonymizeMessage(entity.getException().getMessage());
            pack.put(StringTable.get(3948), message);
        } else {
            pack.put(errorCodeKey, entity.getResponseCode());
            pack.put(errorNameKey, entity.getErrorCode());
        }
        try {
            // An unparseable URL only drops the host entry; the remaining fields are still
            // reported.
            pack.put(StringTable.get(3949), new URL(entity.getUrl()).getHost());
        } catch (MalformedURLException e) {
            Logger.w(StringTable.get(3950), StringTable.get(3951), e);
        }
        // As set by GrsQueryTask, these three values are the wall-clock start, the wall-clock end
        // and the elapsed milliseconds, whatever the local names suggest.
        long connectCost = entity.getConnectTime();
        pack.put(StringTable.get(3952), connectCost);
        long requestTime = entity.getRequestTime();
        pack.put(StringTable.get(3953), requestTime);
        long responseTime = entity.getTotalTime();
        pack.put(StringTable.get(3954), responseTime);
        return pack.getAll();
    }
}
