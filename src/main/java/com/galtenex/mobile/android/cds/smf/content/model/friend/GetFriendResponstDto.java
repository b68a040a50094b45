/*
 * Friend list response that adds a rows list of Item entries to ResponseBasicDto, each entry an
 * Integer id with name and img strings. rows stays null until setRows is called.
 */
package com.galtenex.mobile.android.cds.smf.content.model.friend;

import com.galtenex.mobile.android.cds.smf.content.model.ResponseBasicDto;
import java.util.List;

public class GetFriendResponstDto extends ResponseBasicDto {
    private List<Item> rows;

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this DTO.
     */
    public List<Item> getRows() {
        return rows;
    }

    public void setRows(List<Item> rows) {
        this.rows = rows;
    }

    public static class Item {
        private Integer id;
        private String name;
        private String img;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
