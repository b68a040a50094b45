package android.support.v4.app;

import android.app.Activity;

/**
 * Compile-time stand-in for the support library's FragmentActivity, which Glide 3.7.0's
 * with(...) overloads name; the app itself uses androidx.
 */
public class FragmentActivity extends Activity {
}
