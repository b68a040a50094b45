/*
 * Holds an id together with a publicFile string as a plain bean with no base class; both fields
 * start null.
 */
package com.galtenex.mobile.android.cds.smf.content.smf.portal;

public class PKDto {
    private String id;
    private String publicFile;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPublicFile() {
        return publicFile;
    }

    public void setPublicFile(String publicFile) {
        this.publicFile = publicFile;
    }
}
