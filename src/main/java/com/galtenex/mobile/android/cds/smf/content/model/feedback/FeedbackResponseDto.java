/*
 * Response holder adding a feedbackNo String to the errCode and errMsg it inherits from
 * ResponseBasicDto in the parent package.
 */
package com.galtenex.mobile.android.cds.smf.content.model.feedback;

import com.galtenex.mobile.android.cds.smf.content.model.ResponseBasicDto;

public class FeedbackResponseDto extends ResponseBasicDto {
    private String feedbackNo;

    public String getFeedbackNo() {
        return feedbackNo;
    }

    public void setFeedbackNo(String feedbackNo) {
        this.feedbackNo = feedbackNo;
    }
}
