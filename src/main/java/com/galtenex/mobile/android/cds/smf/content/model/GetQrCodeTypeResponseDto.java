/*
 * Response holder that adds type, isCard and cardUrl to the errCode and errMsg inherited from
 * ResponseBasicDto; all five start null.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

public class GetQrCodeTypeResponseDto extends ResponseBasicDto {
    private Integer type;
    /**
     * An Integer rather than a boolean, so callers compare its value themselves and must handle
     * null before unboxing.
     */
    private Integer isCard;
    private String cardUrl;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getIsCard() {
        return isCard;
    }

    public void setIsCard(Integer isCard) {
        this.isCard = isCard;
    }

    public String getCardUrl() {
        return cardUrl;
    }

    public void setCardUrl(String cardUrl) {
        this.cardUrl = cardUrl;
    }
}
