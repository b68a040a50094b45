/*
 * Response carrying messageList, a list of Message entries that each hold only a tableImg string.
 * messageList starts null, and getMessageList hands back the stored list itself rather than a
 * copy.
 */
package com.galtenex.mobile.android.cds.smf.content.model.push;

import com.galtenex.mobile.android.cds.smf.content.model.ResponseBasicDto;
import java.util.List;

public class GetPushInfoListResponseDto extends ResponseBasicDto {
    private List<Message> messageList;

    public List<Message> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<Message> messageList) {
        this.messageList = messageList;
    }

    public static class Message {
        private String tableImg;

        public String getTableImg() {
            return tableImg;
        }

        public void setTableImg(String tableImg) {
            this.tableImg = tableImg;
        }
    }
}
