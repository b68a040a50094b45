/*
 * Makes the encoded-response base of the same simple name in another package available here,
 * adding nothing.
 */
package com.galtenex.mobile.android.cds.gmp.content.model;

public class ResponseBasicEncodeDto extends com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto {
}
