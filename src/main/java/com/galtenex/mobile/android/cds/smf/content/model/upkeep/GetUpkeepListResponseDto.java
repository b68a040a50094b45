/*
 * Upkeep list response holding Item entries. Each entry has an Integer id, prodName, img, a data
 * string and an Integer day. The list starts as an empty ArrayList, so a response with no rows
 * reads as empty rather than null, unless setList(null) was called.
 */
package com.galtenex.mobile.android.cds.smf.content.model.upkeep;

import com.galtenex.mobile.android.cds.smf.content.model.ResponseBasicDto;
import java.util.ArrayList;
import java.util.List;

public class GetUpkeepListResponseDto extends ResponseBasicDto {
    /**
     * getList returns this same list object, so callers that append to it grow the response in
     * place.
     */
    private List<Item> list = new ArrayList<>();

    public List<Item> getList() {
        return list;
    }

    public void setList(List<Item> list) {
        this.list = list;
    }

    public static class Item {
        private Integer id;
        private String prodName;
        private String img;
        /**
         * data is kept as an unparsed String.
         */
        private String data;
        /**
         * day is boxed, so a missing value reads as null, not 0.
         */
        private Integer day;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getProdName() {
            return prodName;
        }

        public void setProdName(String prodName) {
            this.prodName = prodName;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public Integer getDay() {
            return day;
        }

        public void setDay(Integer day) {
            this.day = day;
        }
    }
}
