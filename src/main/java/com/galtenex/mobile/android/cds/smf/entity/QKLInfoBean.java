/*
 * Is the result type of Api.GetQKLInfo. It adds a list of DataBean entries to ResBasicDto, and
 * each entry holds a bctxnId, a bctxnidName, an owner, an ownerSince string and a userPortrait
 * string. The list is stored as given, so it is null, not empty, until set.
 */
package com.galtenex.mobile.android.cds.smf.entity;

import com.galtenex.mobile.android.cds.smf.content.model.ResBasicDto;
import java.util.List;

public class QKLInfoBean extends ResBasicDto {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static, so entries can be built on their own without an outer QKLInfoBean.
     */
    public static class DataBean {
        private String bctxnId;
        private String bctxnidName;
        private String owner;
        /**
         * Kept as a plain string; no date or time parsing happens here.
         */
        private String ownerSince;
        private String userPortrait;

        public String getBctxnId() {
            return bctxnId;
        }

        public void setBctxnId(String bctxnId) {
            this.bctxnId = bctxnId;
        }

        public String getBctxnidName() {
            return bctxnidName;
        }

        public void setBctxnidName(String bctxnidName) {
            this.bctxnidName = bctxnidName;
        }

        public String getOwner() {
            return owner;
        }

        public void setOwner(String owner) {
            this.owner = owner;
        }

        public String getOwnerSince() {
            return ownerSince;
        }

        public void setOwnerSince(String ownerSince) {
            this.ownerSince = ownerSince;
        }

        public String getUserPortrait() {
            return userPortrait;
        }

        public void setUserPortrait(String userPortrait) {
            this.userPortrait = userPortrait;
        }
    }
}
