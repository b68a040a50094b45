/*
 * Names constant string keys for a time interval, an OTP length, and an OCRA token's suite, seed
 * and SN values.
 */
package com.galtenex.vccard.utils;

public class Parameters {

    public static final String TIME_INTERVAL = "timeInterval";
    public static final String OTP_LENGTH = "OTPLength";
    public static final String OCRA_TOKEN_SUITE = "OCRATokenSuite";
    public static final String OCRA_TOKEN_SEED = "OCRATokenSeed";
    public static final String OCRA_TOKEN_SN = "OCRATokenSN";
}
