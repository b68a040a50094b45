/*
 * Adds no fields to ResponseBasicDto; only the type name differs.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

public class AuthUaidByAuthCodeResponseDto extends ResponseBasicDto {
}
