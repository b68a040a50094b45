/*
 * Describes one skin by name, code, filename and an Integer status. It extends no class, so unlike
 * the response DTOs it has no ResponseBasicDto members.
 */
package com.galtenex.mobile.android.cds.smf.content.skin;

public class SkinBto {
    private String name;
    private String code;
    /**
     * filename is only a string; no file is opened or checked here.
     */
    private String filename;
    private Integer status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
