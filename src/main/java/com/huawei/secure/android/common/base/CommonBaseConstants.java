/*
 * Holds shared constants declared as null, false or 0; the static block hands this class to
 * StringTable.initFields when the class is first initialized.
 */
package com.huawei.secure.android.common.base;

import strings.StringTable;

public final class CommonBaseConstants {
    public static final boolean DEBUG_ENABLED = false;
    public static final String DEFAULT_VALUE = null;
    @Deprecated
    public static final String LEGACY_KEY = null;
    public static final String KEY_PREFIX = null;
    public static final String KEY_SUFFIX = null;
    public static final int VERSION_CODE = 0;
    public static final String LOG_TAG = null;

    static {
        StringTable.initFields(CommonBaseConstants.class, 29);
    }
}
