package com.huawei.hms.framework.network.grs.response.task;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.response.GrsResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the GRS SDK's query of one parameter set, run through the existing
 * response.GrsQueryTask. The GRS server address comes with the vendor's server configuration,
 * absent here, so the query has no address and gives no answer. Failed answers are its errors.
 */
public class GrsQueryTask extends com.huawei.hms.framework.network.grs.response.GrsQueryTask {
    private final List<GrsResponse> errors = new ArrayList<>();

    public GrsQueryTask(GrsBaseInfo baseInfo, Context context) {
        super(null, 0, null, context, null, baseInfo);
    }

    @Override
    public GrsResponse call() {
        GrsResponse answer = super.call();
        if (answer != null && !answer.isOk() && !answer.isNotModified()) {
            errors.add(answer);
        }
        return answer;
    }

    public List<GrsResponse> getErrors() {
        return errors;
    }
}
