/*
 * Asks for one upkeep record by its Integer id plus a locale. The id has the same type as
 * GetUpkeepListResponseDto.Item's id.
 */
package com.galtenex.mobile.android.cds.smf.content.model.upkeep;

public class GetUpkeepInfoRequestDto {
    private Integer id;
    private String locale;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
}
