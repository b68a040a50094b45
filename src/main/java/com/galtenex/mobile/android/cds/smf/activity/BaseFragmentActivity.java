/*
 * Base activity that, on creation, loads the saved user name from preferences, points
 * FileUtils.SDPATH at the app's internal files directory and watches for home and screen-off
 * events through a HomeWatcher. Each watcher callback logs and raises the static
 * Base1Activity.isStartLogin flag. onResume consumes that flag by calling
 * ActivityUtils.startLoginResume and then clearing it, so returning to the activity after such an
 * event runs that step once. The watcher lives from onCreate or onStart until onStop or onDestroy.
 * On API 26 the window's translucent or floating state is checked through reflection, and if it is
 * set the requested orientation is cleared.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import strings.StringTable;

import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.scan.utils.PreferenceHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@SuppressLint("Registered")
public class BaseFragmentActivity extends FragmentActivity {

    protected BaseFragmentActivity mContext;
    public Activity mActivity;
    public static String TAG;

    protected String username = StringTable.get(2807);

    PreferenceHelper preferenceHelper = null;

    public Handler tmpHandler = null;


    protected HomeWatcher mHomeWatcher = null;

    static {
        // Assigns the static fields of this class (such as TAG) from the string table
        StringTable.initStaticFields(BaseFragmentActivity.class, 1156);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On API 26, clear the requested orientation of translucent or floating activities
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isTranslucentOrFloating()) {
                // Runs before super.onCreate because on that release the platform's
                // Activity.onCreate throws when a translucent or floating activity requests a
                // fixed orientation.
                boolean result = fixOrientation();
                // The logged text ends with fixOrientation's result, showing whether the
                // reflective write succeeded.
                String stringBuilder = StringTable.get(2812) + result;
                Log.i(StringTable.get(2813), stringBuilder);
            }
        }

        super.onCreate(savedInstanceState);
        mContext = this;

        preferenceHelper = PreferenceHelper.getInstance(this);
        username = preferenceHelper.getSavedData(StringTable.get(2814), StringTable.get(2815));

        // SDPATH is static, so every instance created resets it to this same internal path.
        FileUtils.SDPATH = getApplicationContext().getFilesDir().getAbsolutePath();

        mActivity = this;

        // Built on the main thread during onCreate, so the no-argument Handler posts to the main
        // looper.
        tmpHandler = new Handler();

        // onCreate and onStart each create a watcher only when none exists; the first onStart
        // after onCreate skips, and each onStart after onStop builds a fresh one.
        if (mHomeWatcher == null) {
            mHomeWatcher = new HomeWatcher(this);
            mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
                @Override
                public void onHomePressed() {
                    AndroidUtility.writeLog(
                            StringTable.get(21854),
                            StringTable.get(21855));

                    // Only a flag is set here; the login step waits for the next onResume that
                    // checks it.
                    Base1Activity.isStartLogin = true;
                }

                @Override
                public void onHomeLongPressed() {
                    AndroidUtility.writeLog(
                            StringTable.get(21852),
                            StringTable.get(21853));

                    Base1Activity.isStartLogin = true;

                }

                @Override
                public void onScreenOff() {

                    AndroidUtility.writeLog(
                            StringTable.get(21856),
                            StringTable.get(21857));

                    Base1Activity.isStartLogin = true;
                }
            });
            mHomeWatcher.startWatch();
        }

    }


    @SuppressLint("NewApi")
    @Override
    protected void onDestroy() {

        // Handles teardown when onStop has not already released the watcher; nulling it makes a
        // repeat call do nothing.
        if (mHomeWatcher != null) {
            mHomeWatcher.stopWatch();
            mHomeWatcher = null;
        }
        super.onDestroy();
    }

    protected void onResume() {
        super.onResume();
        setSkin();
        // The flag is static, so a watcher in one instance can raise it and whichever instance
        // resumes next consumes it; clearing it stops the step from repeating.
        if (Base1Activity.isStartLogin) {
            ActivityUtils.startLoginResume(this, preferenceHelper);
            Base1Activity.isStartLogin = false;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        AndroidUtility.writeLog(TAG, StringTable.get(2816));

        if (mHomeWatcher == null) {
            mHomeWatcher = new HomeWatcher(this);
            mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
                @Override
                public void onHomePressed() {
                    AndroidUtility.writeLog(
                            StringTable.get(21839),
                            StringTable.get(21840));

                    Base1Activity.isStartLogin = true;
                }

                @Override
                public void onHomeLongPressed() {

                    AndroidUtility.writeLog(
                            StringTable.get(21837),
                            StringTable.get(21838));

                    Base1Activity.isStartLogin = true;
                }

                @Override
                public void onScreenOff() {


                    AndroidUtility.writeLog(
                            StringTable.get(21841),
                            StringTable.get(21842));

                    Base1Activity.isStartLogin = true;

                }
            });
            mHomeWatcher.startWatch();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        if (mHomeWatcher != null) {
            mHomeWatcher.stopWatch();
            mHomeWatcher = null;
        }

        AndroidUtility.writeLog(TAG, StringTable.get(2817));
    }

    public void setSkin() {

    }

    /**
     * Reads via reflection whether the window style is translucent or floating.
     */
    @TargetApi(26)
    private boolean isTranslucentOrFloating() {
        // Starts false, so any reflective failure counts as neither translucent nor floating and
        // leaves the orientation untouched.
        boolean isTranslucentOrFloating = false;
        TypedArray ta = null;
        try {
            int[] styleableRes = (int[]) Class.forName(StringTable.get(2809)).getField(StringTable.get(2810)).get(null);
            ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod(StringTable.get(2811), TypedArray.class);
            m.setAccessible(true);
            // A null receiver means the ActivityInfo method found above is static; it reads the
            // styled attributes and returns the boolean.
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // ta is still null if the lookup failed before obtainStyledAttributes, so only an
            // obtained array is recycled.
            if (ta != null) {
                ta.recycle();
            }
        }
        return isTranslucentOrFloating;
    }

    private boolean fixOrientation() {
        try {
            Field field = Activity.class.getDeclaredField(StringTable.get(2808));
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            // -1 is ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, which drops the fixed orientation
            // request.
            o.screenOrientation = -1;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
