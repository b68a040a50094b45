/*
 * Friend add-or-delete response that adds nothing to ResponseBasicDto.
 */
package com.galtenex.mobile.android.cds.smf.content.model.friend;

import com.galtenex.mobile.android.cds.smf.content.model.ResponseBasicDto;

public class AddOrDelFriendResponstDto extends ResponseBasicDto {
}
