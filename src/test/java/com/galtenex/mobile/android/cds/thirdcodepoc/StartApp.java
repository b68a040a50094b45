/*
 * Launches the app's entry activity under Robolectric with native graphics, then walks the
 * resulting view tree twice: once to print every visible non-empty text, once through draw() into
 * a single bitmap. If a dialog is showing, its texts are printed after the screen's and its window
 * is drawn centred on top before the bitmap is written out as a PNG.
 */
package com.galtenex.mobile.android.cds.thirdcodepoc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as Android does: the manifest's Application, then the activity of its
 * MAIN/LAUNCHER intent (or the one named by -Dstart.activity), prints the texts on the screen
 * and saves a picture of it as target/screen.png. Run: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The same launcher intent is used to find the activity and to start it. setPackage keeps
        // the query to the app's own package.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        String name = System.getProperty("start.activity", "");
        if (name.isEmpty()) {
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
            // found.get(0) throws IndexOutOfBoundsException when no launcher activity resolves,
            // and picks the first entry when several do.
            name = found.get(0).activityInfo.name;
        }
        System.out.println("Application: " + app.getClass().getName());
        System.out.println("Activity: " + name);
        // setClassName makes the intent explicit, so it names the activity that is built below.
        intent.setClassName(app, name);
        // asSubclass throws ClassCastException if the named class is not an Activity; setup()
        // drives the activity through create, start and resume until it is visible.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent)
                .setup().get();
        // Runs the tasks the activity posted to the main looper during start-up before the screen
        // is read.
        ShadowLooper.idleMainLooper();
        View screen = activity.getWindow().getDecorView().getRootView();
        printTexts(screen);
        // createBitmap rejects a width or height of 0, so an unmeasured screen still yields a 1x1
        // bitmap.
        Bitmap picture = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        screen.draw(canvas);
        // Only the most recently created dialog is checked; earlier ones are neither printed nor
        // drawn.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            System.out.println("Dialog:");
            printTexts(window);
            // Centres the dialog on the screen. For a 1080x1920 screen and an 800x400 dialog the
            // shift is (140, 760); a dialog wider than the screen gives a negative shift.
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f,
                    (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        // A relative path resolves against the working directory, and FileOutputStream throws if
        // the target directory does not exist.
        File out = new File("target/screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screen saved: " + out.getAbsolutePath());
    }

    /**
     * Depth-first walk that stops at any view that is not VISIBLE, so the children of an INVISIBLE
     * or GONE group are skipped as well.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
