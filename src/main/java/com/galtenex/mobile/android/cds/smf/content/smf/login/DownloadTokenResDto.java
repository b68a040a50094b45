/*
 * Adds nothing to ResponseBasicEncodeDto, so it carries only its data string.
 */
package com.galtenex.mobile.android.cds.smf.content.smf.login;

public class DownloadTokenResDto extends ResponseBasicEncodeDto {
}
