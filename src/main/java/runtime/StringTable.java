package runtime;

/** The hidden-string table under the name this package's callers use. */
public class StringTable extends strings.StringTable {
}
