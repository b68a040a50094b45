/*
 * Holds one page of results on top of ResponseBasicDto's fields: a total count beside a list of
 * FakeDto entries. FakeDto describes one entry with an id, a title, a picture string, a name, a
 * numeric type, a lot string, a production time, the manufacturer, an incident description, and
 * exposure and creation times, all nullable.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

import java.util.List;

public class FakeResponseDto extends ResponseBasicDto {
    /**
     * Kept apart from detail, whose size counts only the entries this object holds.
     */
    private Integer totals;
    /**
     * Null until set, so check it before iterating.
     */
    private List<FakeDto> detail;

    public Integer getTotals() {
        return totals;
    }

    public void setTotals(Integer totals) {
        this.totals = totals;
    }

    public List<FakeDto> getDetail() {
        return detail;
    }

    public void setDetail(List<FakeDto> detail) {
        this.detail = detail;
    }

    /**
     * Static nested, so an instance can be built without an enclosing FakeResponseDto, as a mapper
     * filling the list has to.
     */
    public static class FakeDto {
        private Integer id;
        private String title;
        private String pic;
        private String fakeName;
        private Integer fakeType;
        private String fakeLot;
        /**
         * The Long time fields are boxed and may be null; this class does not fix their unit.
         */
        private Long fakeProdDate;
        private String manufacturer;
        private String incidentDesc;
        private Long exposureDate;
        private Long createDate;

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

        public String getFakeName() {
            return fakeName;
        }

        public void setFakeName(String fakeName) {
            this.fakeName = fakeName;
        }

        public Integer getFakeType() {
            return fakeType;
        }

        public void setFakeType(Integer fakeType) {
            this.fakeType = fakeType;
        }

        public String getFakeLot() {
            return fakeLot;
        }

        public void setFakeLot(String fakeLot) {
            this.fakeLot = fakeLot;
        }

        public Long getFakeProdDate() {
            return fakeProdDate;
        }

        public void setFakeProdDate(Long fakeProdDate) {
            this.fakeProdDate = fakeProdDate;
        }

        public String getManufacturer() {
            return manufacturer;
        }

        public void setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
        }

        public String getIncidentDesc() {
            return incidentDesc;
        }

        public void setIncidentDesc(String incidentDesc) {
            this.incidentDesc = incidentDesc;
        }

        public Long getExposureDate() {
            return exposureDate;
        }

        public void setExposureDate(Long exposureDate) {
            this.exposureDate = exposureDate;
        }

        public Long getCreateDate() {
            return createDate;
        }

        public void setCreateDate(Long createDate) {
            this.createDate = createDate;
        }
    }
}
