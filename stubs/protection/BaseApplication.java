package protection;

import android.app.Application;

/** Stand-in for the app-protection shell's application base: a plain Application. */
public class BaseApplication extends Application {
}
