/*
 * Holds a list of id strings on top of RequestBacisDto; the setter keeps the caller's own list,
 * not a copy.
 */
package com.galtenex.mobile.android.cds.smf.content.smf.uaid;

import com.galtenex.mobile.android.cds.smf.content.smf.login.RequestBacisDto;
import java.util.List;

public class HistoryDelReqDto extends RequestBacisDto {
    private List<String> ids;

    public List<String> getIds() {
        return ids;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }
}
