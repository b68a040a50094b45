package protection;

/**
 * Stand-in for the app-protection shell's integrity guard. It reports what an ordinary,
 * unmodified install gives, under which the app's own set-up runs.
 */
public final class SecurityGuard {

    private SecurityGuard() {}

    public static void init() {
    }

    public static boolean isValid() {
        return false;
    }
}
