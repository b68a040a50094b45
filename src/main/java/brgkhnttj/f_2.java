package brgkhnttj;

import strings.StringTable;

/** The hidden-string table under the name this package's callers use. */
public class f_2 {

    public static String a(int index) {
        return StringTable.get(index);
    }

    public static void a(Class<?> type, int index) {
        StringTable.load(type, index);
    }
}
