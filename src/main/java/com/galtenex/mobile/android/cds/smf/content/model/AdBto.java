/*
 * Holds one ad entry as nullable bean properties: a local id beside a server id, a title, an
 * address and a picture string, optional raw image bytes, a sort value, a status and two time
 * values.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

public class AdBto {
    private Integer id;
    private Integer serverId;
    private String title;
    private String url;
    private String pic;
    /**
     * The setter stores the array passed in, not a copy, so changing that array later changes what
     * the getter returns.
     */
    private byte[] blobPhoto;
    /**
     * Boxed Integer and Long fields let an unset value stay null rather than 0, so callers must
     * check before unboxing.
     */
    private Integer sort;
    private Integer status;
    private Long createTime;
    private Long modifyDate;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getServerId() {
        return serverId;
    }

    public void setServerId(Integer serverId) {
        this.serverId = serverId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public byte[] getBlobPhoto() {
        return blobPhoto;
    }

    public void setBlobPhoto(byte[] blobPhoto) {
        this.blobPhoto = blobPhoto;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(Long modifyDate) {
        this.modifyDate = modifyDate;
    }
}
