/*
 * Collects table and column names for the encrypted database as constants in nested holder
 * classes, one class per table. Each nested class declares its fields as null, and a static
 * initializer passes the class and its own number to StringTable.initFields. Callers refer to
 * these names rather than writing literal identifiers.
 */
package com.galtenex.mobile.android.cds.smf.database;

import strings.StringTable;

public class SQLCipherMediaStore {

    /**
     * Holds a table name and four column names.
     */
    public static final class Table1 {

        /**
         * null is not a compile-time constant, so these fields are not inlined into callers;
         * reading any of them first initializes the class, which runs its static block.
         */
        public static final String TABLE_NAME = null;
        public static final String COLUMN1 = null;
        public static final String COLUMN2 = null;
        public static final String COLUMN3 = null;
        public static final String COLUMN4 = null;

        static {
            StringTable.initFields(Table1.class, 683);
        }
    }


    /**
     * Holds a table name and ten column names.
     */
    public static final class Table2 {
        public static final String TABLE_NAME = null;
        public static final String COLUMN1 = null;
        public static final String COLUMN2 = null;
        public static final String COLUMN3 = null;
        public static final String COLUMN4 = null;
        public static final String COLUMN5 = null;
        public static final String COLUMN6 = null;
        public static final String COLUMN7 = null;
        public static final String COLUMN8 = null;
        public static final String COLUMN9 = null;
        public static final String COLUMN10 = null;

        static {
            StringTable.initFields(Table2.class, 428);
        }
    }

    /**
     * Holds a table name and thirteen column names.
     */
    public static final class Table3 {
        public static final String TABLE_NAME = null;
        public static final String COLUMN1 = null;
        public static final String COLUMN2 = null;
        public static final String COLUMN3 = null;
        public static final String COLUMN4 = null;
        public static final String COLUMN5 = null;
        public static final String COLUMN6 = null;
        public static final String COLUMN7 = null;
        public static final String COLUMN8 = null;
        public static final String COLUMN9 = null;
        public static final String COLUMN10 = null;
        public static final String COLUMN11 = null;
        public static final String COLUMN12 = null;
        public static final String COLUMN13 = null;

        static {
            StringTable.initFields(Table3.class, 426);
        }
    }

    /**
     * Unlike the other holders, this class is not final and its column constants have descriptive
     * names. It holds a table name and twenty-two column names.
     */
    public static class Token {
        public static final String TABLE_NAME = null;
        public static final String ISBN = null;
        public static final String USER_ID = null;
        public static final String USER_PHOTO_TYPE = null;
        public static final String CARD_PIC_TYPE = null;
        public static final String APPNAME = null;
        public static final String TID = null;
        public static final String SN = null;
        public static final String SEED = null;
        public static final String COUNTER = null;
        public static final String OCRASEED = null;
        public static final String OCRASUITE = null;
        public static final String OCRASN = null;
        public static final String TIME = null;
        public static final String X = null;
        public static final String STATUS = null;
        public static final String OFFSET = null;
        public static final String TOKEN_TYPE = null;
        public static final String PASSWORD_LENGTH = null;
        public static final String EXPIREDTIME = null;
        public static final String PK_ID = null;
        public static final String COMPANY = null;
        public static final String RESERVED_FIELD = null;

        static {
            StringTable.initFields(Token.class, 162);
        }
    }

    /**
     * Holds a table name and six column names.
     */
    public static final class Table5 {
        public static final String TABLE_NAME = null;
        public static final String COLUMN1 = null;
        public static final String COLUMN2 = null;
        public static final String COLUMN3 = null;
        public static final String COLUMN4 = null;
        public static final String COLUMN5 = null;
        public static final String COLUMN6 = null;

        static {
            StringTable.initFields(Table5.class, 581);
        }
    }

    /**
     * Holds a table name and two column names.
     */
    public static final class ApiToken {
        public static final String TABLE_NAME = null;
        public static final String COLUMN1 = null;
        public static final String COLUMN2 = null;

        static {
            StringTable.initFields(ApiToken.class, 620);
        }
    }
}
