/*
 * Reply to adding an upkeep record; adds no members to ResponseBasicDto.
 */
package com.galtenex.mobile.android.cds.smf.content.model.upkeep;

import com.galtenex.mobile.android.cds.smf.content.model.ResponseBasicDto;

public class AddUpkeepResponseDto extends ResponseBasicDto {
}
