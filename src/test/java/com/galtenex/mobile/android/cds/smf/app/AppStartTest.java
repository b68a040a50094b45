/*
 * Checks two things the application object sets up when it is created: push registration and the
 * crash handler. RuntimeEnvironment.getApplication returns the app Robolectric created before the
 * test. Draining the main looper lets callbacks posted during its onCreate run. The crash test
 * puts a recording handler in place, runs the crash handler's init again and restores the original
 * default handler in finally.
 */
package com.galtenex.mobile.android.cds.smf.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import protection.StringTable;

/** What CustomersApplication sets up at start: push registration (job 1), the crash log (job 2). */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void theDeviceRegistersForPushAtStart() {
        RuntimeEnvironment.getApplication();
        ShadowLooper.idleMainLooper();
        // A device id is present only once registration has completed.
        assertNotNull(PushServiceFactory.getCloudPushService().getDeviceId());
        // The app's register callback took its success branch, not its failure branch.
        assertFalse(ShadowLog.getLogsForTag(StringTable.get(23401)).isEmpty());
        assertTrue(ShadowLog.getLogsForTag(StringTable.get(23400)).isEmpty());
    }

    @Test
    public void aCrashIsWrittenToTheLocalLogAndHandedOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowLooper.idleMainLooper();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // The app's onCreate left its CrashExceptionHandler installed as the process-wide default.
        assertTrue(before instanceof CrashExceptionHandler);
        List<Throwable> handedOn = new ArrayList<>();
        try {
            // The recorder is installed before init runs again, so the handler that init captures,
            // and passes crashes on to, is the recorder.
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
            CrashExceptionHandler.getInstance().init(app);
            IllegalStateException crash = new IllegalStateException("disk full");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

            // The crash reached the previous handler unchanged, as the same object.
            assertSame(crash, handedOn.get(0));
            // The log's name is built from hidden strings: it is found by its content.
            try (Stream<Path> files = Files.walk(app.getDataDir().toPath())) {
                assertTrue(files.filter(Files::isRegularFile).anyMatch(f -> read(f.toFile())
                        .contains(crash.toString())));
            }
        } finally {
            // The original handler is restored even if an assertion fails, so later tests in the
            // same process keep the app's handler.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    /**
     * Returns "" for any file it cannot read, so one unreadable file does not stop the search
     * through the data directory.
     */
    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()));
        } catch (Exception e) {
            return "";
        }
    }
}
