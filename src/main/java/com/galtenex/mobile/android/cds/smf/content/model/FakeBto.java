/*
 * Extends FakeResponseDto.FakeDto with a status field and adds a constructor that copies another
 * FakeDto field by field through its getters and setters.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

public class FakeBto extends FakeResponseDto.FakeDto {
    private Integer status;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public FakeBto() {

    }
    /**
     * Status is not copied and stays null, and a null argument throws NullPointerException at the
     * first getter.
     */
    public FakeBto(FakeResponseDto.FakeDto fakeBto) {
        this.setCreateDate(fakeBto.getCreateDate());
        this.setExposureDate(fakeBto.getExposureDate());
        this.setFakeLot(fakeBto.getFakeLot());
        this.setFakeName(fakeBto.getFakeName());
        this.setFakeProdDate(fakeBto.getFakeProdDate());
        this.setFakeType(fakeBto.getFakeType());
        this.setId(fakeBto.getId());
        this.setIncidentDesc(fakeBto.getIncidentDesc());
        this.setManufacturer(fakeBto.getManufacturer());
        this.setPic(fakeBto.getPic());
        this.setTitle(fakeBto.getTitle());
    }
}
