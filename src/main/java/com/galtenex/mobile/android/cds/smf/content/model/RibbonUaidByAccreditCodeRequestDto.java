/*
 * Adds no members; all its request fields come from UaidBasicV2RequestDto.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

public class RibbonUaidByAccreditCodeRequestDto extends UaidBasicV2RequestDto {
}
