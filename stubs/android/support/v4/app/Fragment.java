package android.support.v4.app;

/**
 * Compile-time stand-in for the support library's Fragment, which Glide 3.7.0's with(...)
 * overloads name; the app itself uses androidx.
 */
public class Fragment {
}
