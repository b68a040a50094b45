/*
 * Adds no members; it has exactly the fields of UaidBasicV2RequestDto, the same as
 * RibbonUaidByAccreditCodeRequestDto.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

public class RibbonUaidByAuthCodeRequestDto extends UaidBasicV2RequestDto {
}
