/*
 * Holds encryption constants declared as null, false or 0; the static block passes this class to
 * StringTable.initFields when the class is first initialized.
 */
package com.huawei.secure.android.common.encrypt;

import strings.StringTable;

public final class EncryptConstants {
    public static final boolean DEBUG_ENABLED = false;
    public static final String DEFAULT_VALUE = null;
    @Deprecated
    public static final String LEGACY_KEY = null;
    public static final String KEY_PREFIX = null;
    public static final String KEY_SUFFIX = null;
    public static final int IV_LENGTH = 0;
    public static final String CIPHER_TAG = null;

    static {
        StringTable.initFields(EncryptConstants.class, 627);
    }
}
