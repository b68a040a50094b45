/*
 * Request holding only a clientName, the counterpart of GetClientIdByNameResponseDto.
 */
package com.galtenex.mobile.android.cds.smf.content.model.oauth;

public class GetClientIdByNameRequestDto {
    private String clientName;

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }
}
