/*
 * Holds a userName, pic, uploadStatus and lastSyncTime; the first three are Strings and
 * lastSyncTime is a Long, all null until set.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

public class UserBto {
    private String userName;
    private String pic;
    /**
     * Text, not a number, unlike the Integer status fields in ProductPicBto and TokenBto.
     */
    private String uploadStatus;
    private Long lastSyncTime;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(String uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public Long getLastSyncTime() {
        return lastSyncTime;
    }

    public void setLastSyncTime(Long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }
}
