package net.sqlcipher;

/** Stand-in for SQLCipher's Cursor: an Android cursor over the rows of a query. */
public interface Cursor extends android.database.Cursor {
}
