/*
 * Describes one row by a code, a name, a value and an int type, plus a colour resource id.
 */
package com.galtenex.mobile.android.cds.smf.content.smf.uaid;

import com.galtenex.mobile.android.cds.thirdcodepoc.R;

/** One row of a detail screen; a row given no colour shows in the plain row colour. */
public class TxtList {
    private String code;
    private String name;
    private String value;
    /**
     * Left at 0 unless set; what each type means is decided by the code that reads it.
     */
    private int type;
    /**
     * This is an Android colour resource id, not a colour value, so it must go through a resource
     * lookup before it is drawn.
     */
    private int color = R.color.schaeffler_bg_gray;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
