package com.galtenex.mobile.android.cds.smf.utils;

/**
 * The same data wipe as {@link ClearDataUtil}, under the name DecodingUtil calls.
 */
public class ClearData extends ClearDataUtil {
}
