/*
 * Makes the response base of the same simple name in another package available in this package,
 * adding nothing.
 */
package com.galtenex.mobile.android.cds.gmp.content.model;

public class ResponseBasicDto extends com.galtenex.mobile.android.cds.smf.content.model.ResponseBasicDto {
}
