package strings;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The app's table of hidden strings. Its data is not part of the project, so an entry is
 * given as its own index, as text; the class-taking calls fill a class's static fields.
 */
public class StringTable {

    /** The package of the R class that aapt writes for the app's resources. */
    static final String RESOURCE_PACKAGE = "com.galtenex.mobile.android.cds.res";

    protected StringTable() {}

    public static String get(int index) {
        return String.valueOf(index);
    }

    public static String getString(int index) {
        return get(index);
    }

    public static String lookup(int index) {
        return get(index);
    }

    public static String decode(int index) {
        return get(index);
    }

    public static void register(Class<?> type, int index) {
        fill(type, index);
    }

    public static void init(Class<?> type, int index) {
        fill(type, index);
    }

    public static void initFields(Class<?> type, int index) {
        fill(type, index);
    }

    public static void initStaticFields(Class<?> type, int index) {
        fill(type, index);
    }

    public static void initClass(Class<?> type, int index) {
        fill(type, index);
    }

    public static void load(Class<?> type, int index) {
        fill(type, index);
    }

    public static void loadFields(Class<?> type, int index) {
        fill(type, index);
    }

    public static void loadStaticFields(Class<?> type, int index) {
        fill(type, index);
    }

    /**
     * An R inner class gets the ids aapt gave the resources of its type and names; any other
     * class gets, in each non-final static String field, the entry at index plus the field's place.
     */
    static void fill(Class<?> type, int index) {
        Class<?> outer = type.getDeclaringClass();
        if (outer != null && outer.getSimpleName().equals("R")) {
            fillResourceIds(type);
            return;
        }
        Field[] fields = type.getDeclaredFields();
        for (int place = 0; place < fields.length; place++) {
            Field field = fields[place];
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)
                    && field.getType() == String.class) {
                set(field, get(index + place));
            }
        }
    }

    private static void fillResourceIds(Class<?> type) {
        Class<?> ids;
        try {
            ids = Class.forName(RESOURCE_PACKAGE + ".R$" + type.getSimpleName(), true,
                    type.getClassLoader());
        } catch (ClassNotFoundException e) {
            return;
        }
        for (Field field : type.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (!Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)
                    || field.getType() != int.class) {
                continue;
            }
            try {
                set(field, ids.getField(field.getName()).getInt(null));
            } catch (NoSuchFieldException | IllegalAccessException e) {
                // no resource of that name: the field keeps 0
            }
        }
    }

    private static void set(Field field, Object value) {
        try {
            field.setAccessible(true);
            field.set(null, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
