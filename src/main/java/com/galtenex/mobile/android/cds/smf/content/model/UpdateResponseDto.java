/*
 * Response holder adding versionNum, url, mustUpdate and the text fields title, titleEN, msg and
 * msgEN to the inherited errCode and errMsg. The class picks no variant itself; choosing between
 * the plain and EN fields is left to the caller.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

public class UpdateResponseDto extends ResponseBasicDto {
    /**
     * Held as a String, so String.compareTo orders versions character by character: "1.10" sorts
     * before "1.9" because '1' is less than '9'.
     */
    private String versionNum;
    private String url;
    private Integer mustUpdate;
    private String title;
    private String titleEN;
    private String msg;
    private String msgEN;

    public String getVersionNum() {
        return versionNum;
    }

    public void setVersionNum(String versionNum) {
        this.versionNum = versionNum;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getMustUpdate() {
        return mustUpdate;
    }

    public void setMustUpdate(Integer mustUpdate) {
        this.mustUpdate = mustUpdate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleEN() {
        return titleEN;
    }

    public void setTitleEN(String titleEN) {
        this.titleEN = titleEN;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsgEN() {
        return msgEN;
    }

    public void setMsgEN(String msgEN) {
        this.msgEN = msgEN;
    }
}
