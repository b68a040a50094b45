/*
 * The outer class holds no fields and only encloses DataBean, which holds one entry.
 */
package com.galtenex.mobile.android.cds.smf.entity;

public class BannerListResultBean {

    /**
     * One entry with an id, a sort number, a url and two image strings, img and thumbnail; it is
     * static, so it is built without an outer instance.
     */
    public static class DataBean {
        private String id;
        /**
         * Boxed, so an entry without a sort value reads as null; nothing here orders entries by
         * it.
         */
        private Integer sort;
        private String url;
        private String img;
        private String thumbnail;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Integer getSort() {
            return sort;
        }

        public void setSort(Integer sort) {
            this.sort = sort;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }
    }
}
