/*
 * Recommendation response that adds two Integer counts, totals and totalPage, and a detail list to
 * ResponseBasicDto. Each Detail entry holds an Integer id plus title, pic and url strings. Detail
 * is a static nested class, so its entries can be built without a RecommendResponseDto instance.
 */
package com.galtenex.mobile.android.cds.smf.content.model.prod;

import com.galtenex.mobile.android.cds.smf.content.model.ResponseBasicDto;
import java.util.List;

public class RecommendResponseDto extends ResponseBasicDto {
    /**
     * Both counts are boxed and null until set, so unboxing them without a check can throw.
     */
    private Integer totals;
    private Integer totalPage;
    private List<Detail> detail;

    public Integer getTotals() {
        return totals;
    }

    public void setTotals(Integer totals) {
        this.totals = totals;
    }

    public Integer getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(Integer totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * Returns the live list reference, which is null until setDetail runs. Iterating it without a
     * null check can throw.
     */
    public List<Detail> getDetail() {
        return detail;
    }

    public void setDetail(List<Detail> detail) {
        this.detail = detail;
    }

    public static class Detail {
        private Integer id;
        private String title;
        private String pic;
        private String url;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
