/*
 * Reports the device's network connection to the logging code in two ways. getNetworkType and
 * isConnected query ConnectivityManager on demand, using the context from AppContext. They fall
 * back to a fixed cached string, or to true, when a step is unavailable or throws. Alternatively,
 * registerNetworkReceiver subscribes one static receiver whose broadcasts hand a shared
 * NetworkStateUpdater, carrying the broadcast's context, to TaskScheduler. The updater writes into
 * the static networkState array that getNetworkState returns. Each string field is built when
 * first needed while still null, interned and reused afterwards.
 */
package com.alibaba.mtl.log.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.alibaba.mtl.log.AppContext;

/**
 * Holds only static fields and static methods plus two nested classes, so all state is
 * process-wide and shared by every caller.
 */
public class NetworkUtils2 {
    /**
     * Created once in the static initializer and used by both registerNetworkReceiver and
     * unregisterNetworkReceiver, so unregistering removes the same instance that was registered.
     */
    private static NetworkUtils2.NetworkChangeReceiver receiver;
    /**
     * One shared updater; each broadcast re-points its context through setContext before queuing
     * it.
     */
    private static NetworkUtils2.NetworkStateUpdater stateUpdater;
    private static String unknownNetworkType;
    /**
     * Two-slot array assigned only in the static initializer; afterwards NetworkStateUpdater.run
     * mutates its slots in place, and getNetworkState hands out this same array.
     */
    private static String[] networkState;
    private static String requiredPermission;
    /**
     * connectivityServiceAlias and connectivityServiceName are filled by separate builders in
     * getNetworkType and isConnected, so editing one method's lookup does not affect the other.
     */
    private static String connectivityServiceAlias;
    private static String connectivityServiceName;
    private static String typeWifi;
    private static String type2G;
    private static String type3G;
    private static String type4G;
    private static String typeUnknownMobile;
    private static String connectivityChangeAction;
    private static String defaultNetworkState;

    // All strings below are assembled lazily from XOR-encoded characters and cached.
    public static String getNetworkType() {
        // The context comes from AppContext rather than a parameter, so until AppContext holds a
        // context this method returns the cached unknownNetworkType string.
        Context context = AppContext.getContext();
        if (unknownNetworkType == null) {
            char[] chars = new char[7];
            chars[6] = (char) (0x4759 ^ 0x4737);
            chars[3] = (char) (chars[6] ^ 0);
            chars[2] = (char) (chars[3] ^ 5);
            chars[4] = (char) (chars[2] ^ 4);
            chars[1] = (char) (chars[6] ^ 0);
            chars[5] = (char) (chars[4] ^ 0x18);
            chars[0] = (char) (chars[3] ^ 0x3b);
            unknownNetworkType = (new String(chars)).intern();
        }
        // Every path that cannot name a type returns this same string: no context, permission not
        // granted, no active network, a disconnected network, a type other than 0 or 1, or any
        // Throwable.
        String fallback = unknownNetworkType;
        if (context == null) {
            return fallback;
        } else {
            try {
                PackageManager packageManager = context.getPackageManager();
                if (requiredPermission == null) {
                    char[] chars = permissionChars((0x41ea2741 ^ 0x73d93ca7) - 41);
                    requiredPermission = (new String(chars)).intern();
                }

                // checkPermission returns PackageManager.PERMISSION_GRANTED, which is 0, only when
                // the app holds the permission; any other result returns here without touching
                // ConnectivityManager.
                if (packageManager.checkPermission(requiredPermission, context.getPackageName()) != 0) {
                    return fallback;
                } else {
                    if (connectivityServiceAlias == null) {
                        char[] chars = new char[12];
                        chars[9] = (char) (0x151e ^ 0x1577);
                        chars[8] = (char) (chars[9] ^ 0x1f);
                        chars[5] = (char) (chars[9] ^ 0xa);
                        chars[7] = (char) (chars[5] ^ 0xa);
                        chars[4] = (char) (chars[7] ^ 0xc);
                        chars[1] = (char) (chars[7] ^ 6);
                        chars[6] = (char) (chars[7] ^ 0x1d);
                        chars[10] = (char) (chars[6] ^ 0);
                        chars[3] = (char) (chars[7] ^ 7);
                        chars[0] = (char) (chars[4] ^ 6);
                        chars[2] = (char) (chars[0] ^ 0xd);
                        chars[11] = (char) (chars[10] ^ 0xd);
                        connectivityServiceAlias = (new String(chars)).intern();
                    }

                    // The cast result is dereferenced without a null check; if getSystemService
                    // returns null, the NullPointerException is caught below and turned into the
                    // fallback.
                    NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(connectivityServiceAlias)).getActiveNetworkInfo();
                    if (activeNetworkInfo == null) {
                        return fallback;
                    } else {
                        if (activeNetworkInfo.isConnected()) {
                            // Type 1 is ConnectivityManager.TYPE_WIFI; such connections return the
                            // cached typeWifi string without looking at the subtype.
                            if (activeNetworkInfo.getType() == 1) {
                                if (typeWifi == null) {
                                    char[] chars = new char[4];
                                    chars[3] = (char) (0xffff8a77 ^ 0xffff8a1e);
                                    chars[2] = (char) (chars[3] ^ 0xf);
                                    chars[0] = (char) (chars[2] ^ 0x11);
                                    chars[1] = (char) (chars[2] ^ 0xf);
                                    typeWifi = (new String(chars)).intern();
                                }
                                return typeWifi;
                            }

                            // Type 0 is ConnectivityManager.TYPE_MOBILE; only here does the
                            // subtype matter, and getMobileType maps it to one of four cached
                            // strings.
                            if (activeNetworkInfo.getType() == 0) {
                                return getMobileType(activeNetworkInfo.getSubtype());
                            }
                        }

                        // Reached when the network is not connected or its type is neither 0 nor
                        // 1, for example a mobile network that is still connecting.
                        return fallback;
                    }
                }
            } catch (Throwable ignored) {
                // Catching Throwable also covers runtime exceptions such as a ClassCastException,
                // so every return of this method is a non-null string.
                return fallback;
            }
        }
    }

    /**
     * Returns false only when a ConnectivityManager is obtained and its active network is missing
     * or not connected. Without a context, without the service, or after any Exception it falls
     * through to true, so an unknown state counts as connected.
     */
    public static boolean isConnected() {
        Context context = AppContext.getContext();
        if (context != null) {
            try {
                if (connectivityServiceName == null) {
                    char[] chars = new char[12];
                    chars[8] = (char) (0x2e8e ^ 0x2ef8);
                    chars[7] = (char) (chars[8] ^ 0x1f);
                    chars[4] = (char) (chars[7] ^ 0xc);
                    chars[0] = (char) (chars[7] ^ 0xa);
                    chars[6] = (char) (chars[4] ^ 0x11);
                    chars[1] = (char) (chars[0] ^ 0xc);
                    chars[5] = (char) (chars[6] ^ 0x17);
                    chars[11] = (char) (chars[0] ^ 0x1a);
                    chars[10] = (char) (chars[0] ^ 0x17);
                    chars[2] = (char) (chars[7] ^ 7);
                    chars[3] = (char) (chars[2] ^ 0);
                    chars[9] = (char) (chars[5] ^ 0xa);
                    connectivityServiceName = (new String(chars)).intern();
                }

                // Unlike getNetworkType, this path tests the manager for null and does no
                // permission check first; any exception raised while querying also ends in true.
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(connectivityServiceName);
                if (connectivityManager != null) {
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    return activeNetworkInfo != null ? activeNetworkInfo.isConnected() : false;
                }
            } catch (Exception ignored) {
            }
        }

        return true;
    }

    /**
     * Maps a NetworkInfo subtype, which uses the TelephonyManager network-type codes, into four
     * groups. Each group returns a string built once and cached in its own field. For example,
     * subtype 13 returns type4G, subtype 3 returns type3G and subtype 0 returns typeUnknownMobile.
     */
    private static String getMobileType(int subtype) {
        switch (subtype) {
            // Codes 1, 2, 4, 7 and 11 are GPRS, EDGE, CDMA, 1xRTT and iDEN in TelephonyManager,
            // and they share type2G.
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
                if (type2G == null) {
                    char[] chars = new char[2];
                    chars[1] = (char) (0xffffa487 ^ 0xffffa4c0);
                    chars[0] = (char) (chars[1] ^ 0x75);
                    type2G = (new String(chars)).intern();
                }
                return type2G;
            // Codes 3, 5, 6, 8, 9, 10, 12, 14 and 15 are UMTS, the three EVDO revisions, HSDPA,
            // HSUPA, HSPA, EHRPD and HSPAP, and they share type3G.
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
                if (type3G == null) {
                    char[] chars = new char[2];
                    chars[0] = (char) (0x231c ^ 0x232f);
                    chars[1] = (char) (chars[0] ^ 0x74);
                    type3G = (new String(chars)).intern();
                }
                return type3G;
            // Only code 13, TelephonyManager's LTE, returns type4G.
            case 13:
                if (type4G == null) {
                    char[] chars = new char[2];
                    chars[1] = (char) (0xffffd3cd ^ 0xffffd38a);
                    chars[0] = (char) (chars[1] ^ 0x73);
                    type4G = (new String(chars)).intern();
                }
                return type4G;
            // Any other code, including 0 for an unknown subtype and any value above 15, returns
            // typeUnknownMobile.
            default:
                if (typeUnknownMobile == null) {
                    char[] chars = new char[7];
                    chars[5] = (char) (0xffffea7d ^ 0xffffea0a);
                    chars[3] = (char) (chars[5] ^ 0x19);
                    chars[4] = (char) (chars[3] ^ 1);
                    chars[1] = (char) (chars[5] ^ 0x19);
                    chars[6] = (char) (chars[1] ^ 0);
                    chars[2] = (char) (chars[4] ^ 4);
                    chars[0] = (char) (chars[4] ^ 0x3a);
                    typeUnknownMobile = (new String(chars)).intern();
                }
                return typeUnknownMobile;
        }
    }

    /**
     * Returns the live shared array, not a copy. Both slots hold the default string from the
     * static initializer until NetworkStateUpdater overwrites them, and a caller writing into the
     * returned array changes what every later caller sees.
     */
    public static String[] getNetworkState(Context context) {
        return networkState;
    }

    /**
     * Subscribes the static receiver for the single action built below and ignores a null context.
     * Once registered, each matching broadcast queues a NetworkStateUpdater run, which is the only
     * shown code that updates networkState.
     */
    public static void registerNetworkReceiver(Context context) {
        if (context != null) {
            IntentFilter filter = new IntentFilter();
            if (connectivityChangeAction == null) {
                char[] chars = actionChars(950558047 - 457221650 + 46);
                connectivityChangeAction = (new String(chars)).intern();
            }

            String action = connectivityChangeAction;
            filter.addAction(action);
            // The same static receiver is passed on every call, which lets
            // unregisterNetworkReceiver remove it given only a context.
            context.registerReceiver(receiver, filter);
        }
    }

    public static void unregisterNetworkReceiver(Context context) {
        if (context != null) {
            NetworkUtils2.NetworkChangeReceiver currentReceiver = receiver;
            // receiver is assigned in the static initializer and never reassigned, so this test
            // passes whenever the class has initialized.
            if (currentReceiver != null) {
                context.unregisterReceiver(currentReceiver);
            }
        }
    }

    /**
     * Fills a 36-char array by chained XOR. Slot 27 comes from the seed, and every other slot is
     * derived from a slot filled earlier. The seed therefore fixes every character, and the
     * statements must keep each source slot assigned before it is read, since an unfilled slot
     * reads as zero.
     */
    private static char[] actionChars(int seed) {
        char[] chars = new char[36];
        // The seed is the evaluated expression passed in by registerNetworkReceiver; only the low
        // 16 bits of the XOR survive the cast to char.
        chars[27] = (char) (0xffffb72f ^ seed);
        chars[19] = (char) (chars[27] ^ 0x1a);
        chars[22] = (char) (chars[27] ^ 0x17);
        chars[17] = (char) (chars[19] ^ 0xd);
        chars[14] = (char) (chars[22] ^ 0x2d);
        chars[24] = (char) (chars[19] ^ 7);
        chars[9] = (char) (chars[27] ^ 0x31);
        chars[25] = (char) (chars[22] ^ 0x15);
        chars[7] = (char) (chars[14] ^ 0x40);
        chars[4] = (char) (chars[24] ^ 0x26);
        chars[8] = (char) (chars[4] ^ 1);
        chars[20] = (char) (chars[7] ^ 0x60);
        chars[23] = (char) (chars[27] ^ 0);
        chars[29] = (char) (chars[23] ^ 0xb);
        chars[13] = (char) (chars[7] ^ 0x41);
        chars[28] = (char) (chars[9] ^ 0x3c);
        chars[26] = (char) (chars[19] ^ 7);
        chars[11] = (char) (chars[23] ^ 0x7a);
        chars[30] = (char) (chars[28] ^ 0x1a);
        chars[3] = (char) (chars[25] ^ 0x24);
        chars[31] = (char) (chars[11] ^ 0x66);
        chars[33] = (char) (chars[29] ^ 0x11);
        chars[2] = (char) (chars[8] ^ 0xa);
        chars[32] = (char) (chars[20] ^ 0xf);
        chars[5] = (char) (chars[20] ^ 0x27);
        chars[34] = (char) (chars[4] ^ 0x28);
        chars[12] = (char) (chars[3] ^ 0x11);
        chars[15] = (char) (chars[22] ^ 0x2d);
        chars[10] = (char) (chars[19] ^ 0x3a);
        chars[21] = (char) (chars[24] ^ 0xc);
        chars[16] = (char) (chars[17] ^ 0x6d);
        chars[0] = (char) (chars[10] ^ 0x15);
        chars[35] = (char) (chars[11] ^ 0x6b);
        chars[18] = (char) (chars[3] ^ 0x3d);
        chars[1] = (char) (chars[10] ^ 0x1a);
        chars[6] = (char) (chars[24] ^ 0x2d);
        return chars;
    }

    /**
     * Uses the same chained-XOR scheme for 39 chars rooted at slot 24. It is reached only from
     * getNetworkType, because inside NetworkStateUpdater that class's own permissionChars shadows
     * this one.
     */
    private static char[] permissionChars(int seed) {
        char[] chars = new char[39];
        chars[24] = (char) (0x1bee ^ seed);
        chars[13] = (char) (chars[24] ^ 0x20);
        chars[35] = (char) (chars[13] ^ 0x27);
        chars[34] = (char) (chars[13] ^ 0x20);
        chars[18] = (char) (chars[34] ^ 0x7d);
        chars[38] = (char) (chars[24] ^ 0x16);
        chars[19] = (char) (chars[24] ^ 0x12);
        chars[20] = (char) (chars[18] ^ 0x6d);
        chars[33] = (char) (chars[20] ^ 0x1c);
        chars[29] = (char) (chars[24] ^ 4);
        chars[7] = (char) (chars[13] ^ 0x5d);
        chars[26] = (char) (chars[18] ^ 0x60);
        chars[12] = (char) (chars[20] ^ 0x2a);
        chars[14] = (char) (chars[13] ^ 0);
        chars[9] = (char) (chars[35] ^ 0x31);
        chars[2] = (char) (chars[24] ^ 0x37);
        chars[23] = (char) (chars[33] ^ 0xc);
        chars[36] = (char) (chars[35] ^ 0x15);
        chars[1] = (char) (chars[20] ^ 0x2d);
        chars[10] = (char) (chars[2] ^ 0x16);
        chars[32] = (char) (chars[38] ^ 0xe);
        chars[28] = (char) (chars[13] ^ 0x27);
        chars[15] = (char) (chars[10] ^ 0x1b);
        chars[21] = (char) (chars[12] ^ 0x2a);
        chars[4] = (char) (chars[26] ^ 0x21);
        chars[31] = (char) (chars[23] ^ 1);
        chars[8] = (char) (chars[14] ^ 3);
        chars[37] = (char) (chars[23] ^ 7);
        chars[0] = (char) (chars[31] ^ 0x33);
        chars[30] = (char) (chars[15] ^ 0x26);
        chars[5] = (char) (chars[19] ^ 0x28);
        chars[6] = (char) (chars[5] ^ 0xd);
        chars[17] = (char) (chars[29] ^ 0x39);
        chars[11] = (char) (chars[8] ^ 0x1d);
        chars[27] = (char) (chars[37] ^ 0x11);
        chars[16] = (char) (chars[29] ^ 0x38);
        chars[3] = (char) (chars[29] ^ 0x25);
        chars[25] = (char) (chars[32] ^ 0x14);
        chars[22] = (char) (chars[15] ^ 0x2c);
        return chars;
    }

    static {
        // Runs once when the class is first used; defaultNetworkState has no initializer and is
        // still null at this point, so the string is always built here.
        String[] initialState = new String[2];
        if (defaultNetworkState == null) {
            char[] chars = new char[7];
            chars[6] = (char) (0x5e46 ^ 0x5e28);
            chars[5] = (char) (chars[6] ^ 0x19);
            chars[4] = (char) (chars[6] ^ 1);
            chars[0] = (char) (chars[6] ^ 0x3b);
            chars[1] = (char) (chars[4] ^ 1);
            chars[3] = (char) (chars[1] ^ 0);
            chars[2] = (char) (chars[6] ^ 5);
            defaultNetworkState = (new String(chars)).intern();
        }

        // Both slots start with the same string, so slot 1 has a defined value even when later
        // updates touch only slot 0, as the Wi-Fi and fallback paths of run do.
        initialState[0] = defaultNetworkState;
        initialState[1] = defaultNetworkState;
        networkState = initialState;
        // Receiver and updater exist before any static method can run, so registerNetworkReceiver
        // never registers a null receiver and onReceive never finds a null updater.
        receiver = new NetworkUtils2.NetworkChangeReceiver();
        stateUpdater = new NetworkUtils2.NetworkStateUpdater();
    }

    // Refreshes the shared network state array: [0] is the connection type, [1] the mobile subtype name.
    private static class NetworkStateUpdater implements Runnable {
        /**
         * Starts null, so run returns without changes until setContext has supplied a context.
         */
        private Context context;
        /**
         * These static strings belong to the nested class; requiredPermission here shadows the
         * outer field of the same name, so each class builds and caches its own copy.
         */
        private static String unknownType;
        private static String requiredPermission;
        private static String wifiType;
        private static String mobileType;
        private static String connectivityService;

        private NetworkStateUpdater() {
        }

        /**
         * Returns this so that a single expression can set the context and hand the updater to
         * TaskScheduler, as NetworkChangeReceiver does.
         */
        public NetworkStateUpdater setContext(Context context) {
            this.context = context;
            return this;
        }

        /**
         * Writes the current connection into NetworkUtils2.networkState in place. Without a
         * context, or if the permission lookup throws, nothing changes. Without the permission or
         * a ConnectivityManager it writes the fallback into slot 0. When connected it writes
         * wifiType for type 1, or mobileType plus getSubtypeName for type 0.
         */
        @Override
        public void run() {
            Context currentContext = this.context;
            if (currentContext == null) {
                return;
            }
            int permissionResult;
            try {
                PackageManager packageManager = currentContext.getPackageManager();
                if (requiredPermission == null) {
                    // This unqualified call resolves to the nested class's own permissionChars,
                    // not NetworkUtils2.permissionChars, because Java looks the method name up in
                    // the innermost enclosing class first.
                    char[] chars = permissionChars(1087337800 - 573869896 - 47);
                    requiredPermission = (new String(chars)).intern();
                }
                // Only the lookup is inside this try; a failure returns early, so permissionResult
                // is always assigned before it is tested below.
                permissionResult = packageManager.checkPermission(requiredPermission, this.context.getPackageName());
            } catch (Exception ignored) {
                return;
            }

            if (unknownType == null) {
                char[] chars = new char[7];
                chars[0] = (char) (0x9b4 ^ 0x9e1);
                chars[5] = (char) (chars[0] ^ 0x22);
                chars[3] = (char) (chars[5] ^ 0x19);
                chars[2] = (char) (chars[5] ^ 0x1c);
                chars[1] = (char) (chars[3] ^ 0);
                chars[6] = (char) (chars[0] ^ 0x3b);
                chars[4] = (char) (chars[5] ^ 0x18);
                unknownType = (new String(chars)).intern();
            }

            String fallback = unknownType;
            try {
                // Non-zero means the permission is not granted; only slot 0 is overwritten, so
                // whatever slot 1 held stays.
                if (permissionResult != 0) {
                    NetworkUtils2.networkState[0] = fallback;
                    return;
                }

                Context serviceContext = this.context;
                if (connectivityService == null) {
                    char[] chars = new char[12];
                    chars[6] = (char) (0xffffc815 ^ 0xffffc861);
                    chars[1] = (char) (chars[6] ^ 0x1b);
                    chars[2] = (char) (chars[1] ^ 1);
                    chars[7] = (char) (chars[1] ^ 6);
                    chars[3] = (char) (chars[6] ^ 0x1a);
                    chars[5] = (char) (chars[1] ^ 0xc);
                    chars[0] = (char) (chars[3] ^ 0xd);
                    chars[10] = (char) (chars[6] ^ 0);
                    chars[4] = (char) (chars[5] ^ 6);
                    chars[8] = (char) (chars[1] ^ 0x19);
                    chars[11] = (char) (chars[0] ^ 0x1a);
                    chars[9] = (char) (chars[7] ^ 0);
                    connectivityService = (new String(chars)).intern();
                }

                ConnectivityManager connectivityManager = (ConnectivityManager) serviceContext.getSystemService(connectivityService);
                // Unlike getNetworkType, a null manager is handled explicitly rather than through
                // a caught exception.
                if (connectivityManager == null) {
                    NetworkUtils2.networkState[0] = fallback;
                    return;
                }

                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                // A null or disconnected network writes nothing, so both slots keep their previous
                // values, as do connected types other than 0 and 1.
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                    // Type 1 is ConnectivityManager.TYPE_WIFI; only slot 0 changes.
                    if (1 == activeNetworkInfo.getType()) {
                        String[] state = NetworkUtils2.networkState;
                        if (wifiType == null) {
                            char[] chars = new char[5];
                            chars[3] = (char) (0xffffafd4 ^ 0xffffaf92);
                            chars[2] = (char) (chars[3] ^ 0x6b);
                            chars[1] = (char) (chars[2] ^ 0x44);
                            chars[0] = (char) (chars[1] ^ 0x3e);
                            chars[4] = (char) (chars[1] ^ 0);
                            wifiType = (new String(chars)).intern();
                        }

                        state[0] = wifiType;
                    } else if (activeNetworkInfo.getType() == 0) {
                        // On the mobile path, slot 1 receives the platform's own subtype name from
                        // getSubtypeName rather than the grouping that getMobileType applies, so
                        // the two public routes report mobile detail differently.
                        String[] state = NetworkUtils2.networkState;
                        if (mobileType == null) {
                            char[] chars = new char[5];
                            chars[3] = (char) (0x6dd ^ 0x6ee);
                            chars[4] = (char) (chars[3] ^ 0x74);
                            chars[0] = (char) (chars[4] ^ 0x75);
                            chars[2] = (char) (chars[4] ^ 0x68);
                            chars[1] = (char) (chars[2] ^ 0x68);
                            mobileType = (new String(chars)).intern();
                        }

                        state[0] = mobileType;
                        NetworkUtils2.networkState[1] = activeNetworkInfo.getSubtypeName();
                    }
                }
            } catch (Exception ignored) {
            }
        }

        /**
         * Instance builder with the same chained-XOR layout over 39 slots, but rooted at slot 0
         * and using its own constants. Its output does not depend on the outer builder.
         */
        private char[] permissionChars(int seed) {
            char[] chars = new char[39];
            chars[0] = (char) (0xffffe5b0 ^ seed);
            chars[33] = (char) (chars[0] ^ 0x3e);
            chars[4] = (char) (chars[0] ^ 0xe);
            chars[12] = (char) (chars[33] ^ 0x36);
            chars[1] = (char) (chars[33] ^ 0x31);
            chars[37] = (char) (chars[1] ^ 0x3a);
            chars[32] = (char) (chars[33] ^ 0x14);
            chars[31] = (char) (chars[37] ^ 6);
            chars[13] = (char) (chars[0] ^ 0x12);
            chars[17] = (char) (chars[33] ^ 0x31);
            chars[19] = (char) (chars[1] ^ 0x2f);
            chars[27] = (char) (chars[12] ^ 0x2c);
            chars[28] = (char) (chars[17] ^ 0x3a);
            chars[38] = (char) (chars[27] ^ 0);
            chars[16] = (char) (chars[13] ^ 0x1c);
            chars[5] = (char) (chars[28] ^ 0x3d);
            chars[30] = (char) (chars[28] ^ 0x1b);
            chars[11] = (char) (chars[19] ^ 0x2c);
            chars[23] = (char) (chars[5] ^ 0x3a);
            chars[25] = (char) (chars[11] ^ 0x32);
            chars[29] = (char) (chars[0] ^ 0x36);
            chars[10] = (char) (chars[27] ^ 0x37);
            chars[18] = (char) (chars[38] ^ 0x6b);
            chars[2] = (char) (chars[30] ^ 0x2b);
            chars[20] = (char) (chars[18] ^ 0x6d);
            chars[15] = (char) (chars[20] ^ 0x2a);
            chars[24] = (char) (chars[29] ^ 4);
            chars[35] = (char) (chars[24] ^ 7);
            chars[6] = (char) (chars[29] ^ 0x33);
            chars[9] = (char) (chars[35] ^ 0x31);
            chars[36] = (char) (chars[27] ^ 4);
            chars[26] = (char) (chars[33] ^ 0x11);
            chars[3] = (char) (chars[13] ^ 1);
            chars[8] = (char) (chars[35] ^ 0x24);
            chars[22] = (char) (chars[28] ^ 0x11);
            chars[34] = (char) (chars[18] ^ 0x7d);
            chars[21] = (char) (chars[5] ^ 0x2a);
            chars[7] = (char) (chars[30] ^ 0x61);
            chars[14] = (char) (chars[36] ^ 0x32);
            return chars;
        }
    }

    /**
     * Registered for the action built in registerNetworkReceiver; it does no network query itself
     * and only queues the shared updater.
     */
    private static class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // setContext runs before execute, so the queued updater reads this broadcast's
            // context; the same updater instance is reused for every broadcast.
            TaskScheduler.getInstance().execute(NetworkUtils2.stateUpdater.setContext(context));
        }
    }
}
