/*
 * Adds a list of strings, data, to the fields of ResBasicDto; the setter keeps the caller's own
 * list, not a copy.
 */
package com.galtenex.mobile.android.cds.smf.entity;

import com.galtenex.mobile.android.cds.smf.content.model.ResBasicDto;
import java.util.List;

public class PhontRequestBean extends ResBasicDto {
    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
