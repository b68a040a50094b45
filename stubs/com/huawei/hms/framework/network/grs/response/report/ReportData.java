package com.huawei.hms.framework.network.grs.response.report;

import com.huawei.hms.framework.common.hianalytics.HianalyticsBaseData;

/** Stand-in for the GRS SDK's analytics event of a query. */
public class ReportData extends HianalyticsBaseData {
}
