/*
 * Installs a process-wide handler for uncaught exceptions that writes each crash's exception text
 * and stack frames through FileOperate.writelog. It then passes the crash to the default handler
 * that was present before, or, if there was none, pauses and kills the process. getInstance
 * returns a lazily created single instance, and init installs it, recording the context and the
 * previous handler. init also moves crash text left in shared preferences into the log file under
 * mLogDir. saveCrashInfoToFile is a second write path that formats the version code, timestamp and
 * full cause chain into that same file, falling back to preferences when the file can't be
 * created.
 */
package com.galtenex.mobile.android.cds.smf.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.text.format.DateFormat;
import android.util.Log;

import protection.StringTable;

import com.galtenex.mobile.android.cds.smf.utils.FileOperate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashExceptionHandler implements Thread.UncaughtExceptionHandler {

    public static final boolean DEBUG = false;

    private static final long MAX_LOG_FILE_SIZE = 0L;
    /**
     * The full log path is always mLogDir followed directly by mLogFileName, with no separator
     * added between them, so the directory string has to end with its own separator.
     */
    private String mLogDir = StringTable.get(11202);
    private String mLogFileName = StringTable.get(11203);

    private static final String KEY_CRASH_EXCEPTION = null;
    private static final String CRASH_EXCEPTION_PREFERENCE = null;

    private static String TAG;
    private Context mContext;

    private static CrashExceptionHandler INSTANCE;
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private String mLogServerUrl = null;

    /**
     * Gates saveToPreference; it starts false, and while it is false the preference fallback
     * writes nothing.
     */
    private boolean mbSavePreference = false;

    static {
        // Runs at class initialization, so the table is loaded before any instance field
        // initializer calls StringTable.get.
        StringTable.load(CrashExceptionHandler.class, 369);
    }

    private CrashExceptionHandler() {
    }

    /**
     * Creates the instance on the first call and returns that same object on later calls; the log
     * line is written on every call.
     */
    public static CrashExceptionHandler getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CrashExceptionHandler();
        }
        Log.d(TAG, StringTable.get(11207));
        return INSTANCE;
    }

    /**
     * Order matters: the previous default handler is read before this object replaces it, so
     * uncaughtException can chain to it. After installing, any crash text stored in preferences is
     * moved into the log file.
     */
    public void init(Context context) {
        Log.d(TAG, StringTable.get(11217));
        mContext = context;
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);

        checkHistoryException();
    }

    /**
     * A non-null directory gets the table suffix appended unless it already ends with it, which
     * keeps the mLogDir + mLogFileName join a single path. A null saveDir leaves mLogDir null.
     */
    public void init(Context context, String saveDir, String renderUrl) {
        mLogDir = saveDir;
        if (saveDir != null) {
            String dirSuffix = StringTable.get(11218);
            if (!mLogDir.endsWith(dirSuffix))
                mLogDir += dirSuffix;
        }

        mLogServerUrl = renderUrl;
        init(context);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.d(TAG, StringTable.get(11219));
        StackTraceElement[] stackTrace = ex.getStackTrace();
        String separator = StringTable.get(11220);
        // The report opens with the separator, then the exception's toString, then one frame per
        // stack element, each followed by the separator. For an exception with 2 frames that is 1
        // + 1 + 2 = 4 separators. Causes are not walked here, unlike in saveCrashInfoToFile.
        StringBuilder errorReport = new StringBuilder(separator);
        String exceptionType = ex.toString();
        errorReport.append(exceptionType).append(separator);
        if (stackTrace != null) {
            for (int i = 0; i < stackTrace.length; i++) {
                errorReport.append(stackTrace[i].toString())
                        .append(separator);
            }
        }
        // The formatted current time is prefixed directly onto the report. mContext is the context
        // from init, or null if init never ran.
        FileOperate.writelog(mContext, formatDate.format(new java.util.Date().getTime())+ errorReport.toString());

        // Chaining to the previous handler lets the platform's normal crash handling run. Without
        // one, the process is killed after a 3000 ms sleep, and System.exit(10) follows the kill.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                Thread.sleep(3000); // sleep
            } catch (InterruptedException e1) {
            }
            Process.killProcess(Process.myPid());
            System.exit(10);
        }
    }

    /**
     * Returns true in every case; a null throwable returns at once, and otherwise the crash is
     * saved and sendCrashReportsToServer is called.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return true;
        }
        final String msg = ex.getLocalizedMessage();
        String sentFile = saveCrashInfoToFile(ex);
        sendCrashReportsToServer(ex);
        return true;
    }

    /**
     * Prints the exception's trace and then each cause's trace in turn into one string, and reads
     * the app's version code, which stays -1 if the package lookup fails. Returns the combined log
     * path when the file branch completes, including the case where creating the file failed and
     * the text went to preferences. Returns null when the directory can't be made or any exception
     * is thrown.
     */
    private String saveCrashInfoToFile(Throwable ex) {
        Writer info = new StringWriter();
        PrintWriter printWriter = new PrintWriter(info);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        String exceptionInfo = info.toString();
        printWriter.close();
        int versionCode = -1;
        PackageManager pm = mContext.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                versionCode = pi.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String crashFilePath = null;
        try {
            long timestamp = System.currentTimeMillis();

            File dir = new File(mLogDir);
            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    saveToPreference(versionCode, timestamp, exceptionInfo);
                    return null;
                }
            } else {
                // A plain file sitting at the directory path is deleted, and a directory is made
                // in its place.
                if (!dir.isDirectory()) {
                    dir.delete();
                    dir.mkdirs();
                }
            }
            File file = new File(mLogDir + mLogFileName);
            if (!file.exists()) {
                if (!file.createNewFile()) {
                    saveToPreference(versionCode, timestamp, exceptionInfo);
                } else {
                    appendLog(file, versionCode, timestamp, exceptionInfo);
                }
            } else {
                appendLog(file, versionCode, timestamp, exceptionInfo);
            }
            crashFilePath = mLogDir + mLogFileName;

        } catch (Exception e) {
        }
        return crashFilePath;
    }

    /**
     * Appends the new entry to the text already stored under the preference key, starting from the
     * table default when nothing is stored, so repeated failures accumulate in one string.
     */
    private void saveToPreference(int versionCode, long timestamp, String exceptionInfo) {
        if (!mbSavePreference) {
            return;
        }
        SharedPreferences preference = mContext.getSharedPreferences(StringTable.get(11214), 0);
        if (preference == null) {
            return;
        }

        String strLog = getLogString(versionCode, timestamp, exceptionInfo);

        SharedPreferences.Editor editor = preference.edit();
        String def = StringTable.get(11215);
        String preferenceKey = StringTable.get(11216);
        String strCrashLog = preference.getString(preferenceKey, def);
        strCrashLog += strLog;
        editor.putString(preferenceKey, strCrashLog);
        editor.commit();
    }

    /**
     * Returns before removing the key if the directory or file can't be created, so the stored
     * text stays for the next init. An absent or empty value skips all file work. Once appendLog
     * has been called, the key is removed and committed.
     */
    private void checkHistoryException() {
        String preferenceKey = StringTable.get(11205);

        try {
            SharedPreferences preference = mContext.getSharedPreferences(
                    StringTable.get(11206), 0);
            if (preference == null) {
                return;
            }
            String strExceptionLog = preference.getString(preferenceKey, null);
            if (strExceptionLog != null) {
                if (strExceptionLog.length() > 0) {
                    File dir = new File(mLogDir);
                    if (!dir.exists()) {
                        if (!dir.mkdirs()) {
                            return;
                        }
                    } else {
                        if (!dir.isDirectory()) {
                            dir.delete();
                            dir.mkdirs();
                        }
                    }
                    File file = new File(mLogDir + mLogFileName);
                    if (!file.exists()) {
                        if (!file.createNewFile()) {
                            return;
                        }
                    }
                    appendLog(file, strExceptionLog);

                    SharedPreferences.Editor editor = preference.edit();
                    editor.remove(preferenceKey);
                    editor.commit();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void appendLog(File file, int versionCode, long timestamp, String exceptionInfo) {
        appendLog(file, getLogString(versionCode, timestamp, exceptionInfo));
    }

    /**
     * Builds one entry from five parts in order: a table header, a timestamp line formatted with a
     * table pattern, a version-code line, the exception text and a table trailer.
     */
    private String getLogString(int versionCode, long timestamp, String exceptionInfo) {
        StringBuilder log = new StringBuilder(StringTable.get(11208));
        String lineEnd = StringTable.get(11211);
        log.append(new StringBuilder(StringTable.get(11209)).append(
                DateFormat.format(StringTable.get(11210), timestamp)).append(lineEnd)
                .toString());
        log.append(new StringBuilder(StringTable.get(11212)).append(versionCode).append(lineEnd).toString());
        log.append(exceptionInfo).append(StringTable.get(11213));
        return log.toString();
    }

    /**
     * Created once per instance with a table pattern, and used by uncaughtException to prefix each
     * report.
     */
    SimpleDateFormat formatDate = new SimpleDateFormat(StringTable.get(11204));

    /**
     * Appends normally, but once the file has grown past 1048576 bytes (1 MiB) it is truncated
     * first. For example, a 1.2 MiB file is replaced by just this entry. The writer's close is
     * placed inside a finally so the stream still closes if that close throws. Any failure is
     * printed and swallowed.
     */
    private void appendLog(File file, String strLog) {
        try {
            long fileLength = file.length();
            boolean bAppend = true;
            if (fileLength > 1048576L) {

                bAppend = false;
            }

            FileOutputStream fos = new FileOutputStream(file, bAppend);
            OutputStreamWriter osw = new OutputStreamWriter(fos);
            try {
                osw.write(strLog);
                osw.flush();
                fos.flush();
            } finally {
                try {
                    osw.close();
                } finally {
                    fos.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty hook that sends nothing.
     */
    private void sendCrashReportsToServer(Throwable ex) {
    }
}
