/*
 * Decides whether to run a network detection task for the current network, and keeps a per-network
 * record of recent results so that detection is not repeated too often. init loads a host name and
 * shared preferences, runs a first detection check, then registers a network-status listener and a
 * strategy listener. startDetect passes a chain of gates (HTTP/3 enabled, no earlier setup
 * failure, network connected, host set, at least one connection strategy), runs a one-time SPDY
 * security setup, and submits a DetectTask unless the cache holds a fresh entry for this network.
 * The static fields cache, host, prefs and cacheExpiryMillis are shared state between the detector
 * and its nested HostStatusCache, which persists entries as JSON in SharedPreferences.
 */
package anet.channel.detect;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import anet.channel.AwcnConfig;
import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.status.NetworkStatusHelper;
import anet.channel.strategy.IConnStrategy;
import anet.channel.strategy.IStrategyFilter;
import anet.channel.strategy.IStrategyListener;
import anet.channel.strategy.StrategyCenter;
import anet.channel.thread.ThreadPoolExecutorFactory;
import anet.channel.util.ALog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.android.spdy.SpdyAgent;
import org.android.spdy.SpdySessionKind;
import org.android.spdy.SpdyVersion;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkDetector {
    /**
     * Created lazily by startDetect once all gates pass; until then getDetectFlag returns false
     * and setDetectFlag does nothing.
     */
    static HostStatusCache cache;
    /**
     * Host whose connection strategies are probed; init fills it from SharedPreferences, and
     * startDetect stops with an error log while it is empty.
     */
    static String host;
    /**
     * Assigned in init before its first startDetect call; HostStatusCache reads it in both its
     * constructor and saveEntry, so the cache can only be built after init has set it.
     */
    static SharedPreferences prefs;
    // Log strings below are built lazily from char arrays on first use.
    private static String http3DisabledMessage;
    private static String emptyHostMessage;
    private static String startMessage;
    private static String noStrategyMessage;
    private static String hostPrefKey;
    private static String logTag;
    private static String errorMessage;
    private static String http3FlagLabel;
    private static String exceptionMessage;
    private static String failedMessage;
    private static String spdyInitLabel;
    private static String defaultHost;
    private static String startTag;
    private static String timingLabel;
    private static String detectTag;
    /**
     * Set to true by the first call that reaches the SPDY setup and never reset, so the setup
     * block runs at most once per process.
     */
    private static AtomicBoolean detecting = new AtomicBoolean(false);
    /**
     * Set only when the SPDY security setup throws; once true, every later startDetect returns at
     * the failed check with an error log.
     */
    private static AtomicBoolean failed = new AtomicBoolean(false);
    // 6 hours
    private static long cacheExpiryMillis = 21600000L;
    /**
     * Passed to StrategyCenter to narrow which connection strategies for the host are returned for
     * detection.
     */
    private static IStrategyFilter strategyFilter = new DetectStrategyFilter();
    static AtomicInteger requestIdCounter = new AtomicInteger(1);
    /**
     * Registered with StrategyCenter at the end of init.
     */
    private static IStrategyListener strategyListener = new StrategyChangeListener();
    /**
     * Registered with NetworkStatusHelper at the end of init, after the first startDetect call has
     * run.
     */
    private static NetworkStatusHelper.INetworkStatusChangeListener networkChangeListener = new NetworkChangeListener();

    /**
     * Checks the gates in a fixed order and returns at the first one that fails: HTTP/3 disabled
     * logs at info level, a past setup failure logs an error, no connection returns silently, an
     * empty host or an empty strategy list logs an error. Only after the one-time SPDY setup and
     * the freshness check does it submit a DetectTask with the strategies and the given status.
     * The status is used both for the cache key and for the task, so callers should pass the
     * status the detection is meant for.
     */
    public static void startDetect(NetworkStatusHelper.NetworkStatus status) {
        boolean http3Enable = AwcnConfig.isHttp3Enable();
        if (detectTag == null) {
            char[] chars = new char[11];
            chars[0] = (char) (0xffffe48c ^ 0xffffe4ff);
            chars[1] = (char) (chars[0] ^ 7);
            chars[3] = (char) (chars[0] ^ 1);
            chars[7] = (char) (chars[3] ^ 6);
            chars[6] = (char) (chars[1] ^ 0x11);
            chars[4] = (char) (chars[6] ^ 0x11);
            chars[5] = (char) (chars[7] ^ 0x30);
            chars[8] = (char) (chars[4] ^ 0x11);
            chars[9] = (char) (chars[1] ^ 0x17);
            chars[2] = (char) (chars[0] ^ 0x12);
            chars[10] = (char) (chars[5] ^ 0x30);
            detectTag = new String(chars).intern();
        }
        String message = detectTag;
        if (logTag == null) {
            char[] chars = logTagChars(1373119514 - 304929115 + 82);
            logTag = new String(chars).intern();
        }
        String tag = logTag;
        // HTTP/3 being disabled is checked first, so while it is off no other state is touched and
        // the cache is never created.
        if (!http3Enable) {
            if (http3DisabledMessage == null) {
                char[] chars = new char[26];
                chars[18] = (char) (0x74e8 ^ 0x748f);
                chars[6] = (char) (chars[18] ^ 0);
                chars[16] = (char) (chars[6] ^ 1);
                chars[1] = (char) (chars[6] ^ 0x13);
                chars[23] = (char) (chars[18] ^ 0x14);
                chars[24] = (char) (chars[16] ^ 3);
                chars[0] = (char) (chars[18] ^ 0xf);
                chars[12] = (char) (chars[18] ^ 0x47);
                chars[19] = (char) (chars[23] ^ 0x53);
                chars[2] = (char) (chars[0] ^ 0x1c);
                chars[22] = (char) (chars[6] ^ 8);
                chars[25] = (char) (chars[0] ^ 0x46);
                chars[8] = (char) (chars[23] ^ 0x1c);
                chars[3] = (char) (chars[23] ^ 3);
                chars[9] = (char) (chars[22] ^ 0xd);
                chars[20] = (char) (chars[18] ^ 4);
                chars[4] = (char) (chars[24] ^ 0x56);
                chars[21] = (char) (chars[19] ^ 0x4c);
                chars[5] = (char) (chars[1] ^ 0x54);
                chars[17] = (char) (chars[12] ^ 0x49);
                chars[10] = (char) (chars[9] ^ 3);
                chars[11] = (char) (chars[5] ^ 0x4c);
                chars[14] = (char) (chars[21] ^ 3);
                chars[7] = (char) (chars[16] ^ 0xa);
                chars[15] = (char) (chars[18] ^ 9);
                chars[13] = (char) (chars[3] ^ 0x13);
                http3DisabledMessage = new String(chars).intern();
            }
            ALog.i(tag, message, null, http3DisabledMessage);
            return;
        }
        // Checked before connectivity so that a process whose SPDY setup failed stops detection
        // for good, whatever the network does later.
        if (failed.get()) {
            if (failedMessage == null) {
                char[] chars = new char[15];
                chars[12] = (char) (0xffffe08b ^ 0xffffe0e4);
                chars[7] = (char) (chars[12] ^ 0xc);
                chars[13] = (char) (chars[12] ^ 1);
                chars[11] = (char) (chars[7] ^ 0xa);
                chars[5] = (char) (chars[13] ^ 0xb);
                chars[9] = (char) (chars[5] ^ 0x15);
                chars[1] = (char) (chars[13] ^ 0);
                chars[10] = (char) (chars[11] ^ 0x1d);
                chars[0] = (char) (chars[7] ^ 0x17);
                chars[2] = (char) (chars[11] ^ 0xc);
                chars[14] = (char) (chars[13] ^ 0x40);
                chars[8] = (char) (chars[9] ^ 0x15);
                chars[6] = (char) (chars[9] ^ 8);
                chars[4] = (char) (chars[2] ^ 0x45);
                chars[3] = (char) (chars[7] ^ 0x17);
                failedMessage = new String(chars).intern();
            }
            ALog.e(tag, failedMessage, null);
            return;
        }
        // Returns without logging; the network-change listener registered in init gives later
        // chances to run.
        if (!NetworkStatusHelper.isConnected()) {
            return;
        }
        if (TextUtils.isEmpty(host)) {
            if (emptyHostMessage == null) {
                char[] chars = new char[12];
                chars[2] = (char) (0xffff83a3 ^ 0xffff83d0);
                chars[5] = (char) (chars[2] ^ 0x1a);
                chars[6] = (char) (chars[2] ^ 0);
                chars[10] = (char) (chars[2] ^ 0x1f);
                chars[3] = (char) (chars[5] ^ 0x1d);
                chars[8] = (char) (chars[10] ^ 2);
                chars[7] = (char) (chars[8] ^ 0x4e);
                chars[1] = (char) (chars[6] ^ 0x1c);
                chars[9] = (char) (chars[5] ^ 0x1c);
                chars[4] = (char) (chars[6] ^ 0x53);
                chars[0] = (char) (chars[10] ^ 4);
                chars[11] = (char) (chars[0] ^ 4);
                emptyHostMessage = new String(chars).intern();
            }
            ALog.e(tag, message, null, emptyHostMessage);
            return;
        }
        // Strategies are fetched before the SPDY setup, so the setup only runs once there is
        // something to detect against.
        List<IConnStrategy> strategies = StrategyCenter.getInstance().getConnStrategyListByHost(host, strategyFilter);
        if (strategies.isEmpty()) {
            if (noStrategyMessage == null) {
                char[] chars = new char[23];
                chars[22] = (char) (0xfffff064 ^ 0xfffff04a);
                chars[9] = (char) (chars[22] ^ 0x4f);
                chars[0] = (char) (chars[22] ^ 0x46);
                chars[21] = (char) (chars[22] ^ 0x42);
                chars[2] = (char) (chars[22] ^ 0x5a);
                chars[19] = (char) (chars[21] ^ 0x19);
                chars[12] = (char) (chars[22] ^ 0x49);
                chars[8] = (char) (chars[19] ^ 7);
                chars[20] = (char) (chars[21] ^ 0);
                chars[18] = (char) (chars[2] ^ 0x1a);
                chars[14] = (char) (chars[20] ^ 0x4c);
                chars[1] = (char) (chars[12] ^ 0x13);
                chars[4] = (char) (chars[1] ^ 0x47);
                chars[15] = (char) (chars[1] ^ 0x1d);
                chars[11] = (char) (chars[9] ^ 4);
                chars[17] = (char) (chars[12] ^ 0x47);
                chars[3] = (char) (chars[8] ^ 2);
                chars[13] = (char) (chars[12] ^ 0x1e);
                chars[10] = (char) (chars[8] ^ 6);
                chars[6] = (char) (chars[18] ^ 0x1d);
                chars[7] = (char) (chars[18] ^ 0x1a);
                chars[16] = (char) (chars[9] ^ 0x12);
                chars[5] = (char) (chars[12] ^ 0x47);
                noStrategyMessage = new String(chars).intern();
            }
            ALog.e(tag, message, null, noStrategyMessage);
            return;
        }
        // Security setup of the spdy agent runs only once
        if (detecting.compareAndSet(false, true)) {
            // The elapsed time of the setup is measured here and written to the error log with the
            // timing label.
            try {
                long startTime = System.currentTimeMillis();
                SpdyAgent.getInstance(GlobalAppRuntimeInfo.getContext(), SpdyVersion.SPDY3,
                        SpdySessionKind.NONE_SESSION).InitializeSecurityStuff();
                if (spdyInitLabel == null) {
                    char[] chars = new char[16];
                    chars[7] = (char) (0x51de ^ 0x51b7);
                    chars[1] = (char) (chars[7] ^ 7);
                    chars[3] = (char) (chars[1] ^ 0x1a);
                    chars[9] = (char) (chars[3] ^ 0x54);
                    chars[4] = (char) (chars[3] ^ 0x54);
                    chars[2] = (char) (chars[7] ^ 0xc);
                    chars[11] = (char) (chars[3] ^ 0);
                    chars[15] = (char) (chars[1] ^ 0x40);
                    chars[10] = (char) (chars[11] ^ 0x1c);
                    chars[0] = (char) (chars[10] ^ 0x1c);
                    chars[14] = (char) (chars[7] ^ 0x5a);
                    chars[12] = (char) (chars[0] ^ 0);
                    chars[5] = (char) (chars[11] ^ 0x1d);
                    chars[6] = (char) (chars[14] ^ 0x5d);
                    chars[8] = (char) (chars[0] ^ 0);
                    chars[13] = (char) (chars[3] ^ 4);
                    spdyInitLabel = new String(chars).intern();
                }
                String spdyMessage = spdyInitLabel;
                if (timingLabel == null) {
                    char[] chars = new char[4];
                    chars[1] = (char) (0xffffe994 ^ 0xffffe9fb);
                    chars[0] = (char) (chars[1] ^ 0xc);
                    chars[2] = (char) (chars[0] ^ 0x10);
                    chars[3] = (char) (chars[2] ^ 7);
                    timingLabel = new String(chars).intern();
                }
                ALog.e(tag, spdyMessage, null, timingLabel, Long.valueOf(System.currentTimeMillis() - startTime));
            } catch (Throwable e) {
                if (errorMessage == null) {
                    char[] chars = new char[22];
                    chars[10] = (char) (0x7377 ^ 0x731f);
                    chars[17] = (char) (chars[10] ^ 0x1a);
                    chars[21] = (char) (chars[10] ^ 0x46);
                    chars[16] = (char) (chars[17] ^ 0x17);
                    chars[18] = (char) (chars[10] ^ 0x1a);
                    chars[3] = (char) (chars[10] ^ 0x1c);
                    chars[8] = (char) (chars[21] ^ 0x5a);
                    chars[0] = (char) (chars[3] ^ 0);
                    chars[9] = (char) (chars[21] ^ 0xe);
                    chars[20] = (char) (chars[18] ^ 0);
                    chars[1] = (char) (chars[17] ^ 0x1c);
                    chars[5] = (char) (chars[17] ^ 0x1b);
                    chars[14] = (char) (chars[9] ^ 0x13);
                    chars[7] = (char) (chars[18] ^ 0x1b);
                    chars[19] = (char) (chars[18] ^ 0x1d);
                    chars[11] = (char) (chars[18] ^ 6);
                    chars[15] = (char) (chars[8] ^ 0x54);
                    chars[2] = (char) (chars[7] ^ 0xc);
                    chars[4] = (char) (chars[18] ^ 0x52);
                    chars[13] = (char) (chars[10] ^ 0x18);
                    chars[6] = (char) (chars[1] ^ 0);
                    chars[12] = (char) (chars[20] ^ 6);
                    errorMessage = new String(chars).intern();
                }
                ALog.e(tag, errorMessage, null, e, new Object[0]);
                // Marks the failure so later calls stop at the failed check; detecting stays true,
                // so the setup is never retried in this process.
                failed.set(true);
                return;
            }
        }
        // Creating the cache loads persisted entries from prefs, which is why it must come after
        // init has assigned prefs.
        if (cache == null) {
            cache = new HostStatusCache();
        }
        // Keyed by the network's unique id. With the default 21,600,000 ms expiry, an entry saved
        // 5 hours ago (18,000,000 ms) is still fresh and the call returns here; after 7 hours
        // (25,200,000 ms) it is stale and detection goes ahead.
        if (!cache.isAllowed(NetworkStatusHelper.getUniqueId(status))) {
            return;
        }
        // The detection itself runs on the thread pool, so startDetect returns before any probe
        // completes.
        ThreadPoolExecutorFactory.submitDetectTask(new DetectTask(strategies, status));
    }

    /**
     * Must run before startDetect creates the cache, because it assigns prefs. It logs the HTTP/3
     * setting, reads host, runs one detection check for the current status and then registers both
     * listeners. Any Exception along the way is caught and logged, and the steps after the failing
     * one, listener registration included, are skipped.
     */
    public static void init() {
        if (startTag == null) {
            char[] chars = startTagChars((0x659df328 ^ 0x344af20a) + 13);
            startTag = new String(chars).intern();
        }
        String tag = startTag;
        try {
            if (startMessage == null) {
                char[] chars = new char[16];
                chars[2] = (char) (0x3c56 ^ 0x3c31);
                chars[1] = (char) (chars[2] ^ 2);
                chars[7] = (char) (chars[1] ^ 0x17);
                chars[3] = (char) (chars[7] ^ 0x1b);
                chars[10] = (char) (chars[1] ^ 0x16);
                chars[0] = (char) (chars[3] ^ 0x1b);
                chars[12] = (char) (chars[3] ^ 0xc);
                chars[6] = (char) (chars[12] ^ 0);
                chars[11] = (char) (chars[7] ^ 6);
                chars[8] = (char) (chars[0] ^ 0x3e);
                chars[15] = (char) (chars[10] ^ 1);
                chars[4] = (char) (chars[2] ^ 0x14);
                chars[5] = (char) (chars[10] ^ 7);
                chars[9] = (char) (chars[0] ^ 0x1b);
                chars[13] = (char) (chars[9] ^ 7);
                chars[14] = (char) (chars[5] ^ 0x11);
                startMessage = new String(chars).intern();
            }
            String message = startMessage;
            if (http3FlagLabel == null) {
                char[] chars = new char[11];
                chars[5] = (char) (0xffff9589 ^ 0xffff95cc);
                chars[1] = (char) (chars[5] ^ 0x31);
                chars[4] = (char) (chars[5] ^ 0x76);
                chars[10] = (char) (chars[4] ^ 0x56);
                chars[0] = (char) (chars[1] ^ 0x1c);
                chars[7] = (char) (chars[1] ^ 0x15);
                chars[6] = (char) (chars[5] ^ 0x2b);
                chars[3] = (char) (chars[5] ^ 0x35);
                chars[8] = (char) (chars[7] ^ 3);
                chars[9] = (char) (chars[10] ^ 9);
                chars[2] = (char) (chars[4] ^ 0x47);
                http3FlagLabel = new String(chars).intern();
            }
            ALog.e(tag, message, null, http3FlagLabel, Boolean.valueOf(AwcnConfig.isHttp3Enable()));
            // Stored in the static prefs field as well as the local, so HostStatusCache can use
            // the same preferences later.
            SharedPreferences preferences = prefs = PreferenceManager.getDefaultSharedPreferences(GlobalAppRuntimeInfo.getContext());
            if (hostPrefKey == null) {
                char[] chars = new char[19];
                chars[7] = (char) (0xffff8151 ^ 0xffff8134);
                chars[4] = (char) (chars[7] ^ 0x56);
                chars[6] = (char) (chars[7] ^ 1);
                chars[11] = (char) (chars[4] ^ 0x47);
                chars[18] = (char) (chars[11] ^ 0);
                chars[3] = (char) (chars[18] ^ 4);
                chars[15] = (char) (chars[6] ^ 0xc);
                chars[17] = (char) (chars[11] ^ 7);
                chars[0] = (char) (chars[17] ^ 0x1b);
                chars[8] = (char) (chars[17] ^ 7);
                chars[13] = (char) (chars[3] ^ 2);
                chars[5] = (char) (chars[17] ^ 0x2c);
                chars[12] = (char) (chars[18] ^ 0x1b);
                chars[10] = (char) (chars[15] ^ 0xb);
                chars[1] = (char) (chars[10] ^ 0x17);
                chars[2] = (char) (chars[4] ^ 0x47);
                chars[14] = (char) (chars[18] ^ 0x2b);
                chars[16] = (char) (chars[14] ^ 0x30);
                chars[9] = (char) (chars[18] ^ 0x11);
                hostPrefKey = new String(chars).intern();
            }
            String key = hostPrefKey;
            if (defaultHost == null) {
                char[] chars = new char[0];
                defaultHost = new String(chars).intern();
            }
            // If the key has no stored value, host falls back to defaultHost.
            host = preferences.getString(key, defaultHost);
            // Runs one detection check right away rather than waiting for the first network
            // change.
            startDetect(NetworkStatusHelper.getStatus());
            // Registration comes after the first startDetect, so if that call throws, neither
            // listener is added.
            NetworkStatusHelper.addStatusChangeListener(networkChangeListener);
            StrategyCenter.getInstance().registerListener(strategyListener);
        } catch (Exception e) {
            Object[] args = new Object[0];
            if (exceptionMessage == null) {
                char[] chars = new char[23];
                chars[21] = (char) (0xffffa097 ^ 0xffffa0f8);
                chars[10] = (char) (chars[21] ^ 6);
                chars[16] = (char) (chars[21] ^ 0x1d);
                chars[15] = (char) (chars[10] ^ 0xc);
                chars[12] = (char) (chars[10] ^ 0x1d);
                chars[2] = (char) (chars[10] ^ 0xc);
                chars[0] = (char) (chars[2] ^ 0x3e);
                chars[17] = (char) (chars[16] ^ 0x2f);
                chars[18] = (char) (chars[21] ^ 0xa);
                chars[9] = (char) (chars[0] ^ 0x17);
                chars[20] = (char) (chars[2] ^ 0x17);
                chars[3] = (char) (chars[15] ^ 2);
                chars[5] = (char) (chars[21] ^ 0x1c);
                chars[8] = (char) (chars[15] ^ 0x17);
                chars[19] = (char) (chars[20] ^ 0);
                chars[13] = (char) (chars[16] ^ 0x17);
                chars[14] = (char) (chars[8] ^ 0x1c);
                chars[11] = (char) (chars[21] ^ 0x1c);
                chars[6] = (char) (chars[12] ^ 0);
                chars[22] = (char) (chars[17] ^ 0x2f);
                chars[4] = (char) (chars[19] ^ 0x1b);
                chars[7] = (char) (chars[3] ^ 2);
                chars[1] = (char) (chars[21] ^ 0x1d);
                exceptionMessage = new String(chars).intern();
            }
            // Only logged; init does not rethrow, so a failed init leaves the detector without
            // listeners.
            ALog.e(tag, exceptionMessage, null, e, args);
        }
    }

    /**
     * Negative values are ignored and the old expiry is kept. Zero is accepted; then an entry
     * counts as fresh only if the clock has gone back since it was saved, so detection is not
     * throttled. The new value is read on every isFresh call, so it also applies to entries
     * already in the cache.
     */
    public static void setCacheExpiryMillis(long millis) {
        if (millis < 0L) {
            return;
        }
        cacheExpiryMillis = millis;
    }

    /**
     * Returns the flag stored for the current network, or false when the cache is not created yet
     * or has no entry for it. The entry's age is not checked here, so a stale entry's flag is
     * still returned.
     */
    public static boolean getDetectFlag() {
        HostStatusCache current = cache;
        if (current != null) {
            return current.getEntryFlag(NetworkStatusHelper.getUniqueId(NetworkStatusHelper.getStatus()));
        }
        return false;
    }

    /**
     * Records a result for the network current at call time, which also restarts its freshness
     * window so startDetect will skip it until the entry expires. Does nothing while the cache is
     * not yet created.
     */
    public static void setDetectFlag(boolean flag) {
        HostStatusCache current = cache;
        if (current != null) {
            current.saveEntry(NetworkStatusHelper.getUniqueId(NetworkStatusHelper.getStatus()), flag);
        }
    }

    private static IConnStrategy wrapStrategy(IConnStrategy iConnStrategy) {
        return new ConnStrategyWrapper(iConnStrategy);
    }

    /**
     * Fills a 22-char array by chained XOR steps that all start from seed, so the result depends
     * entirely on the seed that init passes in.
     */
    private static char[] startTagChars(int seed) {
        char[] chars = new char[22];
        chars[10] = (char) (0x16c ^ seed);
        chars[19] = (char) (chars[10] ^ 0x37);
        chars[5] = (char) (chars[19] ^ 0x3c);
        chars[3] = (char) (chars[5] ^ 0x26);
        chars[13] = (char) (chars[5] ^ 0x26);
        chars[17] = (char) (chars[10] ^ 0x26);
        chars[14] = (char) (chars[10] ^ 7);
        chars[16] = (char) (chars[10] ^ 0x37);
        chars[20] = (char) (chars[13] ^ 1);
        chars[7] = (char) (chars[20] ^ 0x1b);
        chars[11] = (char) (chars[13] ^ 1);
        chars[6] = (char) (chars[10] ^ 0x37);
        chars[0] = (char) (chars[5] ^ 0x29);
        chars[1] = (char) (chars[7] ^ 3);
        chars[9] = (char) (chars[6] ^ 0x47);
        chars[15] = (char) (chars[3] ^ 0xb);
        chars[18] = (char) (chars[0] ^ 2);
        chars[2] = (char) (chars[10] ^ 0x20);
        chars[21] = (char) (chars[13] ^ 0x1c);
        chars[12] = (char) (chars[11] ^ 1);
        chars[8] = (char) (chars[20] ^ 0x1f);
        chars[4] = (char) (chars[9] ^ 0x1d);
        return chars;
    }

    /**
     * Builds a 22-char array the same way as startTagChars, from the seed computed in startDetect.
     */
    private static char[] logTagChars(int seed) {
        char[] chars = new char[22];
        chars[4] = (char) (0x4b3f ^ seed);
        chars[9] = (char) (chars[4] ^ 0x1d);
        chars[11] = (char) (chars[9] ^ 0x5c);
        chars[0] = (char) (chars[11] ^ 0xe);
        chars[15] = (char) (chars[4] ^ 0x4b);
        chars[18] = (char) (chars[11] ^ 0xc);
        chars[21] = (char) (chars[15] ^ 0x17);
        chars[17] = (char) (chars[4] ^ 0x4b);
        chars[2] = (char) (chars[18] ^ 0);
        chars[1] = (char) (chars[9] ^ 0x44);
        chars[16] = (char) (chars[17] ^ 0x11);
        chars[19] = (char) (chars[1] ^ 3);
        chars[10] = (char) (chars[15] ^ 0x26);
        chars[20] = (char) (chars[17] ^ 0xa);
        chars[6] = (char) (chars[0] ^ 0x15);
        chars[8] = (char) (chars[1] ^ 7);
        chars[13] = (char) (chars[17] ^ 0xb);
        chars[7] = (char) (chars[4] ^ 0x5a);
        chars[14] = (char) (chars[15] ^ 0x21);
        chars[3] = (char) (chars[17] ^ 0xb);
        chars[5] = (char) (chars[9] ^ 0x7b);
        chars[12] = (char) (chars[13] ^ 0);
        return chars;
    }

    /**
     * One cached detection result: the flag passed to saveEntry and the System.currentTimeMillis()
     * time it was saved, which isFresh compares against cacheExpiryMillis.
     */
    private static class CacheEntry {
        boolean flag;
        long timestamp;

        CacheEntry() {
        }
    }

    /**
     * Per-network record of detection results, keyed by the network unique id from
     * NetworkStatusHelper. It is filled from prefs when built, updated by saveEntry, and queried
     * by isAllowed and getEntryFlag. Every access to the map is done while holding the map's own
     * lock.
     */
    static class HostStatusCache {
        private static String flagKey;
        private static String flagReadKey;
        private static String hostKey;
        private static String hostReadKey;
        private static String listKey;
        private static String storageKey;
        private static String timestampKey;
        private static String timestampWriteKey;
        /**
         * A concurrent map, but compound steps such as put-then-serialize still lock it so readers
         * never see a half-written snapshot.
         */
        private Map<String, CacheEntry> entries = new ConcurrentHashMap<>();

        /**
         * Reading storage in the constructor means NetworkDetector.prefs must be set before the
         * first instance is made.
         */
        HostStatusCache() {
            loadFromStorage();
        }

        /**
         * Parses a JSON array of objects, each holding a key, a timestamp and a flag, and keeps
         * only entries that are still fresh. A missing or empty stored value leaves the map empty.
         * A JSONException stops parsing, but entries already added before the bad element are
         * kept.
         */
        private void loadFromStorage() {
            SharedPreferences sharedPreferences = NetworkDetector.prefs;
            if (listKey == null) {
                char[] chars = new char[32];
                chars[0] = (char) (0x18a6 ^ 0x18c8);
                chars[16] = (char) (chars[0] ^ 0x31);
                chars[27] = (char) (chars[0] ^ 0xd);
                chars[10] = (char) (chars[27] ^ 0x3c);
                chars[11] = (char) (chars[16] ^ 0x37);
                chars[20] = (char) (chars[27] ^ 0x17);
                chars[18] = (char) (chars[11] ^ 1);
                chars[1] = (char) (chars[16] ^ 0x3a);
                chars[28] = (char) (chars[16] ^ 0x30);
                chars[6] = (char) (chars[20] ^ 0x1f);
                chars[3] = (char) (chars[0] ^ 0x19);
                chars[24] = (char) (chars[0] ^ 0x31);
                chars[2] = (char) (chars[0] ^ 0x1a);
                chars[13] = (char) (chars[20] ^ 0);
                chars[26] = (char) (chars[0] ^ 0xb);
                chars[22] = (char) (chars[26] ^ 0x17);
                chars[7] = (char) (chars[16] ^ 0x2c);
                chars[19] = (char) (chars[27] ^ 0x10);
                chars[25] = (char) (chars[27] ^ 0x11);
                chars[30] = (char) (chars[2] ^ 0x10);
                chars[29] = (char) (chars[13] ^ 6);
                chars[4] = (char) (chars[29] ^ 0x1d);
                chars[21] = (char) (chars[0] ^ 1);
                chars[23] = (char) (chars[29] ^ 0xb);
                chars[15] = (char) (chars[21] ^ 0x5c);
                chars[5] = (char) (chars[20] ^ 6);
                chars[14] = (char) (chars[3] ^ 7);
                chars[8] = (char) (chars[27] ^ 7);
                chars[17] = (char) (chars[30] ^ 0xc);
                chars[31] = (char) (chars[10] ^ 0x2c);
                chars[12] = (char) (chars[13] ^ 0);
                chars[9] = (char) (chars[13] ^ 0x1f);
                listKey = new String(chars).intern();
            }
            // A null default means a missing key is handled by the isEmpty check below, not by the
            // parser.
            String string = sharedPreferences.getString(listKey, null);
            if (!TextUtils.isEmpty(string)) {
                try {
                    JSONArray array = new JSONArray(string);
                    int i = 0;
                    while (true) {
                        int index = i;
                        // Walks the array by index; the loop ends only by the return when the
                        // index reaches the array length, or by an exception.
                        if (index < array.length()) {
                            // Each element is expected to be a JSON object; getString, getLong and
                            // getBoolean throw JSONException when a field is missing or has the
                            // wrong type.
                            JSONObject object = (JSONObject) array.get(index);
                            CacheEntry cacheEntry = new CacheEntry();
                            if (hostReadKey == null) {
                                char[] chars = new char[15];
                                chars[9] = (char) (0x6001 ^ 0x6068);
                                chars[4] = (char) (chars[9] ^ 6);
                                chars[8] = (char) (chars[9] ^ 7);
                                chars[12] = (char) (chars[8] ^ 0xb);
                                chars[1] = (char) (chars[9] ^ 0xc);
                                chars[10] = (char) (chars[12] ^ 0x14);
                                chars[2] = (char) (chars[12] ^ 0x11);
                                chars[6] = (char) (chars[4] ^ 4);
                                chars[5] = (char) (chars[12] ^ 0x17);
                                chars[3] = (char) (chars[9] ^ 0x1e);
                                chars[13] = (char) (chars[2] ^ 0x3d);
                                chars[11] = (char) (chars[5] ^ 7);
                                chars[7] = (char) (chars[11] ^ 0x20);
                                chars[0] = (char) (chars[3] ^ 0x19);
                                chars[14] = (char) (chars[5] ^ 0x16);
                                hostReadKey = new String(chars).intern();
                            }
                            String entryHost = object.getString(hostReadKey);
                            if (timestampKey == null) {
                                char[] chars = new char[4];
                                chars[1] = (char) (0xffff94f4 ^ 0xffff949d);
                                chars[0] = (char) (chars[1] ^ 0x1d);
                                chars[3] = (char) (chars[0] ^ 0x11);
                                chars[2] = (char) (chars[0] ^ 0x19);
                                timestampKey = new String(chars).intern();
                            }
                            cacheEntry.timestamp = object.getLong(timestampKey);
                            if (flagReadKey == null) {
                                char[] chars = new char[6];
                                chars[5] = (char) (0xffffb43e ^ 0xffffb45b);
                                chars[4] = (char) (chars[5] ^ 9);
                                chars[3] = (char) (chars[5] ^ 7);
                                chars[1] = (char) (chars[3] ^ 0xc);
                                chars[0] = (char) (chars[5] ^ 0);
                                chars[2] = (char) (chars[3] ^ 3);
                                flagReadKey = new String(chars).intern();
                            }
                            cacheEntry.flag = object.getBoolean(flagReadKey);
                            // Stale entries are dropped at load time, so restarting after the
                            // expiry period has passed starts with no throttling for those
                            // networks.
                            if (isFresh(cacheEntry.timestamp)) {
                                synchronized (this.entries) {
                                    this.entries.put(entryHost, cacheEntry);
                                }
                            }
                            i = index + 1;
                        } else {
                            // Normal end of loading once every element has been read.
                            return;
                        }
                    }
                } catch (JSONException e) {
                }
            }
        }

        // True when there is no fresh entry for this network
        boolean isAllowed(String networkId) {
            // Returns true when no entry exists for the network or its entry is stale; the flag
            // value plays no part, so any recent entry, true or false, blocks a new detection.
            synchronized (this.entries) {
                CacheEntry cacheEntry = this.entries.get(networkId);
                if (cacheEntry == null) {
                    return true;
                }
                return !isFresh(cacheEntry.timestamp);
            }
        }

        /**
         * Fresh means less than cacheExpiryMillis has passed. Example with the default 21,600,000
         * ms: saved at 1,000,000, checked at 20,000,000 gives 19,000,000 < 21,600,000, so fresh;
         * checked at 23,000,000 gives 22,000,000, so stale.
         */
        private boolean isFresh(long timestamp) {
            return System.currentTimeMillis() - timestamp < NetworkDetector.cacheExpiryMillis;
        }

        /**
         * Stores a new entry stamped with the current time, then rewrites the whole map into one
         * JSON array and saves it under a single preference key. Stale entries still in memory are
         * written too, since nothing here removes them; they are filtered out at the next load.
         */
        void saveEntry(String networkId, boolean flag) {
            CacheEntry cacheEntry = new CacheEntry();
            cacheEntry.flag = flag;
            cacheEntry.timestamp = System.currentTimeMillis();
            JSONArray array = new JSONArray();
            // The put and the walk over the map happen under one lock, so the saved array matches
            // a single state of the map.
            synchronized (this.entries) {
                this.entries.put(networkId, cacheEntry);
                // Each entry becomes one JSON object; a failure on one entry skips only that entry
                // and the rest are still written.
                for (Map.Entry<String, CacheEntry> entry : this.entries.entrySet()) {
                    String key = entry.getKey();
                    CacheEntry value = entry.getValue();
                    try {
                        JSONObject object = new JSONObject();
                        if (hostKey == null) {
                            char[] chars = new char[15];
                            chars[3] = (char) (0xffffbeee ^ 0xffffbe99);
                            chars[14] = (char) (chars[3] ^ 0x13);
                            chars[9] = (char) (chars[3] ^ 0x1e);
                            chars[13] = (char) (chars[9] ^ 0x20);
                            chars[7] = (char) (chars[14] ^ 0x31);
                            chars[10] = (char) (chars[3] ^ 6);
                            chars[8] = (char) (chars[13] ^ 0x27);
                            chars[0] = (char) (chars[9] ^ 7);
                            chars[4] = (char) (chars[3] ^ 0x18);
                            chars[6] = (char) (chars[10] ^ 0x1a);
                            chars[12] = (char) (chars[9] ^ 0xc);
                            chars[1] = (char) (chars[10] ^ 0x14);
                            chars[2] = (char) (chars[14] ^ 0x10);
                            chars[5] = (char) (chars[13] ^ 0x3b);
                            chars[11] = (char) (chars[2] ^ 1);
                            hostKey = new String(chars).intern();
                        }
                        object.put(hostKey, key);
                        if (timestampWriteKey == null) {
                            char[] chars = new char[4];
                            chars[3] = (char) (0xffffaa9f ^ 0xffffaafa);
                            chars[0] = (char) (chars[3] ^ 0x11);
                            chars[2] = (char) (chars[0] ^ 0x19);
                            chars[1] = (char) (chars[2] ^ 4);
                            timestampWriteKey = new String(chars).intern();
                        }
                        object.put(timestampWriteKey, value.timestamp);
                        if (flagKey == null) {
                            char[] chars = new char[6];
                            chars[2] = (char) (0xfffff716 ^ 0xfffff777);
                            chars[1] = (char) (chars[2] ^ 0xf);
                            chars[3] = (char) (chars[2] ^ 3);
                            chars[5] = (char) (chars[2] ^ 4);
                            chars[0] = (char) (chars[5] ^ 0);
                            chars[4] = (char) (chars[3] ^ 0xe);
                            flagKey = new String(chars).intern();
                        }
                        object.put(flagKey, value.flag);
                        array.put(object);
                    } catch (JSONException e) {
                        // The entry that failed is left out of the saved array while it stays in
                        // the in-memory map.
                        e.printStackTrace();
                    }
                }
            }
            // The preferences write happens after the lock is released, so other threads are not
            // kept waiting on the editor.
            SharedPreferences.Editor edit = NetworkDetector.prefs.edit();
            if (storageKey == null) {
                char[] chars = new char[32];
                chars[14] = (char) (0x70a ^ 0x77a);
                chars[8] = (char) (chars[14] ^ 0x14);
                chars[30] = (char) (chars[14] ^ 0x14);
                chars[28] = (char) (chars[8] ^ 0xb);
                chars[1] = (char) (chars[8] ^ 1);
                chars[24] = (char) (chars[28] ^ 0x30);
                chars[10] = (char) (chars[30] ^ 0x3b);
                chars[22] = (char) (chars[24] ^ 0x2d);
                chars[3] = (char) (chars[8] ^ 0x13);
                chars[31] = (char) (chars[30] ^ 0x17);
                chars[23] = (char) (chars[31] ^ 0xa);
                chars[0] = (char) (chars[28] ^ 1);
                chars[25] = (char) (chars[24] ^ 0x2d);
                chars[18] = (char) (chars[28] ^ 6);
                chars[4] = (char) (chars[0] ^ 1);
                chars[15] = (char) (chars[1] ^ 0x56);
                chars[26] = (char) (chars[10] ^ 0x3a);
                chars[17] = (char) (chars[24] ^ 0x37);
                chars[12] = (char) (chars[3] ^ 3);
                chars[13] = (char) (chars[12] ^ 0);
                chars[5] = (char) (chars[17] ^ 0x1a);
                chars[19] = (char) (chars[30] ^ 0x17);
                chars[6] = (char) (chars[1] ^ 0xe);
                chars[11] = (char) (chars[24] ^ 0x37);
                chars[7] = (char) (chars[3] ^ 4);
                chars[20] = (char) (chars[19] ^ 7);
                chars[9] = (char) (chars[20] ^ 0x1f);
                chars[29] = (char) (chars[18] ^ 0x1b);
                chars[27] = (char) (chars[28] ^ 0xc);
                chars[21] = (char) (chars[4] ^ 0);
                chars[2] = (char) (chars[14] ^ 4);
                chars[16] = (char) (chars[28] ^ 0x30);
                storageKey = new String(chars).intern();
            }
            // apply() queues the write to disk without blocking, so a crash right after this call
            // may lose the update.
            edit.putString(storageKey, array.toString()).apply();
        }

        /**
         * Returns the stored flag without checking the entry's age, and false when the network has
         * no entry.
         */
        boolean getEntryFlag(String networkId) {
            synchronized (this.entries) {
                CacheEntry cacheEntry = this.entries.get(networkId);
                if (cacheEntry != null) {
                    return cacheEntry.flag;
                }
                return false;
            }
        }
    }
}
