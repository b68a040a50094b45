/*
 * Adapts the network layer's Cache interface to a file cache obtained from the AVFS cache manager,
 * so that get, put, remove and clear store Entry objects there. A static initializer probes once
 * for a library class by name. If that class is absent, the shared flag available turns false and
 * every operation returns at once, with get yielding null. Otherwise each call looks up the module
 * cache through getAvfsCache, passes the caller's key through StringUtils.md5ToHex, and forwards
 * to the file cache, logging any exception instead of throwing it. Log tags, log messages and
 * module names are built from char arrays when first needed and then kept in static fields.
 */
package anet.channel.avfs;

import anet.channel.util.ALog;
import anet.channel.util.StringUtils;

import anetwork.channel.cache.Cache;

import com.taobao.alivfssdk.cache.AVFSCache;
import com.taobao.alivfssdk.cache.AVFSCacheConfig;
import com.taobao.alivfssdk.cache.AVFSCacheManager;
import com.taobao.alivfssdk.cache.IAVFSCache;

public class AvfsCache implements Cache {

    /**
     * Log tags and messages for each operation stay null until that operation first fails; they
     * are then built once and reused by every later failure.
     */
    private static String      clearTag;
    private static String      putTag;
    private static String      removeMessage;
    private static String      getMessage;
    /**
     * Module name that configure passes to cacheForModule. It is built on the first configure call
     * that gets past the available check.
     */
    private static String      configModule;
    private static String      clearMessage;
    private static String      removeTag;
    private static String      getTag;
    private static String      putMessage;
    /**
     * Module name that getAvfsCache resolves on every operation. It is built separately from
     * configModule, so configure tunes the module getAvfsCache reads only if both strings are
     * equal.
     */
    private static String      fileCacheModule;
    /**
     * Class name that the static initializer passes to Class.forName; decodeClassName builds it
     * from 43 characters.
     */
    private static String      className;
    /**
     * These callbacks are created only after the probe succeeds. They are held as Object and cast
     * to the matching IAVFSCache callback type at each use, inside the caller's try block, so a
     * ClassCastException is logged rather than thrown.
     */
    private static Object      setCallback;
    private static Object      removeCallback;
    private static Object      clearCallback;
    /**
     * Set to false only on the initializer's ClassNotFoundException path. Each public method
     * checks it first, so after a failed probe no operation reaches AVFSCacheManager.
     */
    private static boolean     available = true;
    private static String      initTag;
    private static String      initMessage;

    // The AVFS SDK is optional; without it every cache operation is a no-op.
    static {
        // Class.forName runs before the callbacks are constructed. If the class is missing, the
        // callbacks stay null and available is already false before any instance method can run.
        try {
            if (className == null) {
                // The argument is a constant expression. decodeClassName XORs it with a fixed
                // value to get its first character and derives every other character from that
                // one.
                char[] cs = decodeClassName(1895297303 - 1319647194 + 108);
                className = new String(cs).intern();
            }
            Class.forName(className);
            setCallback = new StatLogger();
            removeCallback = new StatConfig();
            clearCallback = new ClearCallback();
        } catch (ClassNotFoundException e) {
            available = false;
            if (initTag == null) {
                char[] cs = decodeInitTag(40 - 271161630 ^ 0xb724a0a2);
                initTag = new String(cs).intern();
            }
            if (initMessage == null) {
                // The array holds fourteen characters. cs[11] is seeded from a constant, and every
                // other slot is XORed from a slot already filled, so the order of these
                // assignments matters.
                char[] cs = new char[14];
                cs[11] = (char) (0x43e0 ^ 0x4384);
                cs[12] = (char) (cs[11] ^ 0xf);
                cs[2] = (char) (cs[12] ^ 0x4b);
                cs[4] = (char) (cs[11] ^ 8);
                cs[3] = (char) (cs[2] ^ 0x41);
                cs[1] = (char) (cs[12] ^ 4);
                cs[8] = (char) (cs[1] ^ 0x1c);
                cs[5] = (char) (cs[2] ^ 0x49);
                cs[6] = (char) (cs[1] ^ 0x19);
                cs[13] = (char) (cs[12] ^ 0x4a);
                cs[7] = (char) (cs[3] ^ 7);
                cs[10] = (char) (cs[4] ^ 0x1f);
                cs[0] = (char) (cs[13] ^ 0x4f);
                cs[9] = (char) (cs[1] ^ 0x4f);
                initMessage = new String(cs).intern();
            }
            // Logged as a warning with a null third argument and an empty argument array. The
            // class stays usable, but every operation does nothing.
            ALog.w(initTag, initMessage, null, new Object[0]);
        }
    }

    /**
     * Applies module limits through moduleConfig: limitSize is 5 * 1024 * 1024 = 5242880 and
     * fileMemMaxSize is 1024 * 1024 = 1048576. No other method calls configure, so these limits
     * take effect only once a caller invokes it, and nothing changes when cacheForModule returns
     * null. Unlike the other operations it has no try block, so its exceptions reach the caller.
     */
    public void configure() {

        if (!available)
                return;

        AVFSCacheManager fileManager = AVFSCacheManager.getInstance();
        if (configModule == null) {
            char[] cs = decodeConfigModule(1033733492 - 549820224 - 103);
            configModule = new String(cs).intern();
        }
        AVFSCache moduleCache = fileManager.cacheForModule(configModule);
        if (moduleCache != null) {
            AVFSCacheConfig moudleConfig = new AVFSCacheConfig();
            moudleConfig.limitSize = 5 * 1024 * 1024;
            moudleConfig.fileMemMaxSize = 1024 * 1024;
            moduleCache.moduleConfig(moudleConfig);
        }

    }


    /**
     * Returns the object stored under the transformed key, cast to Entry. It yields null when the
     * library is missing, when getAvfsCache returns null, or when any exception is caught.
     */
    @Override
    public Entry get(String key) {
        if (!available)
                return null;

        try {
            IAVFSCache fileCache = getAvfsCache();
            if (fileCache != null) {
                // put and remove apply the same StringUtils.md5ToHex step, so an entry written by
                // put("a", e) is found only by get("a"). If the stored object is not an Entry, the
                // cast throws ClassCastException, which the catch below logs before null is
                // returned.
                return (Entry) fileCache.objectForKey(StringUtils.md5ToHex(key));
            }
        } catch (Exception e) {
            // The tag and message are built on the first failure of get only.
            if (getTag == null) {
                char[] cs = decodeGetTag(-49 - 103423426 ^ 0xdfc69b62);
                getTag = new String(cs).intern();
            }
            if (getMessage == null) {
                // The array holds sixteen characters, seeded at cs[9]; each later slot reads a
                // slot assigned before it.
                char[] cs = new char[16];
                cs[9] = (char) (0x4ccf ^ 0x4cef);
                cs[5] = (char) (cs[9] ^ 0x41);
                cs[1] = (char) (cs[9] ^ 0x45);
                cs[2] = (char) (cs[5] ^ 0x15);
                cs[15] = (char) (cs[1] ^ 1);
                cs[0] = (char) (cs[9] ^ 0x47);
                cs[8] = (char) (cs[5] ^ 4);
                cs[11] = (char) (cs[9] ^ 0x41);
                cs[7] = (char) (cs[8] ^ 0xd);
                cs[14] = (char) (cs[7] ^ 0xd);
                cs[12] = (char) (cs[5] ^ 8);
                cs[6] = (char) (cs[9] ^ 0x43);
                cs[10] = (char) (cs[2] ^ 0x12);
                cs[4] = (char) (cs[1] ^ 6);
                cs[13] = (char) (cs[12] ^ 5);
                cs[3] = (char) (cs[8] ^ 0x45);
                getMessage = new String(cs).intern();
            }
            ALog.e(getTag, getMessage, null, e, new Object[0]);
        }
        return null;
    }


    /**
     * Stores entry under the transformed key and hands setCallback to the file cache. Failures are
     * logged, not thrown, so a caller cannot tell from this method whether the write happened.
     */
    @Override
    public void put(String key, Entry entry) {
        if (!available)
                return;

        try {
            IAVFSCache fileCache = getAvfsCache();
            if (fileCache != null) {
                // setCallback is non-null whenever available is true, because both are settled in
                // the static initializer.
                fileCache.setObjectForKey(StringUtils.md5ToHex(key), entry,
                    (IAVFSCache.OnObjectSetCallback) setCallback);
            }
        } catch (Exception e) {
            if (putTag == null) {
                char[] cs = decodePutTag((0xd1024a8 ^ 0x53f0f11b) + 66);
                putTag = new String(cs).intern();
            }
            if (putMessage == null) {
                char[] cs = new char[16];
                cs[12] = (char) (0xffffb70b ^ 0xffffb762);
                cs[3] = (char) (cs[12] ^ 0x49);
                cs[0] = (char) (cs[3] ^ 0x50);
                cs[14] = (char) (cs[12] ^ 0xc);
                cs[2] = (char) (cs[14] ^ 0x11);
                cs[4] = (char) (cs[0] ^ 0x13);
                cs[6] = (char) (cs[0] ^ 0x13);
                cs[10] = (char) (cs[2] ^ 0x12);
                cs[9] = (char) (cs[12] ^ 0x49);
                cs[8] = (char) (cs[4] ^ 6);
                cs[5] = (char) (cs[10] ^ 7);
                cs[15] = (char) (cs[9] ^ 0x44);
                cs[11] = (char) (cs[2] ^ 0x15);
                cs[13] = (char) (cs[6] ^ 0xf);
                cs[1] = (char) (cs[0] ^ 5);
                cs[7] = (char) (cs[0] ^ 0x18);
                putMessage = new String(cs).intern();
            }
            ALog.e(putTag, putMessage, null, e, new Object[0]);
        }
    }


    /**
     * Deletes the object under the same md5ToHex-transformed key that put used and passes
     * removeCallback. A key that was never stored is still forwarded to removeObjectForKey.
     */
    @Override
    public void remove(String key) {
        if (!available)
                return;

        try {
            IAVFSCache fileCache = getAvfsCache();
            if (fileCache != null) {
                fileCache.removeObjectForKey(StringUtils.md5ToHex(key), (IAVFSCache.OnObjectRemoveCallback) removeCallback);
            }
        } catch (Exception e) {
            if (removeTag == null) {
                char[] cs = decodeRemoveTag((0x177bd4a2 ^ 0x26721965) - 18);
                removeTag = new String(cs).intern();
            }
            if (removeMessage == null) {
                // The array holds nineteen characters, seeded at cs[9], and is filled in
                // dependency order like the other messages.
                char[] cs = new char[19];
                cs[9] = (char) (0xffffcda7 ^ 0xffffcdc4);
                cs[6] = (char) (cs[9] ^ 0x43);
                cs[12] = (char) (cs[9] ^ 0x43);
                cs[8] = (char) (cs[12] ^ 0x41);
                cs[3] = (char) (cs[8] ^ 0xe);
                cs[0] = (char) (cs[9] ^ 0x11);
                cs[11] = (char) (cs[8] ^ 4);
                cs[15] = (char) (cs[9] ^ 0xa);
                cs[17] = (char) (cs[6] ^ 0x45);
                cs[5] = (char) (cs[12] ^ 0x45);
                cs[7] = (char) (cs[17] ^ 6);
                cs[13] = (char) (cs[0] ^ 0x14);
                cs[2] = (char) (cs[0] ^ 0x1f);
                cs[18] = (char) (cs[5] ^ 1);
                cs[10] = (char) (cs[15] ^ 1);
                cs[16] = (char) (cs[7] ^ 0xf);
                cs[1] = (char) (cs[0] ^ 0x17);
                cs[14] = (char) (cs[18] ^ 5);
                cs[4] = (char) (cs[15] ^ 0x1f);
                removeMessage = new String(cs).intern();
            }
            ALog.e(removeTag, removeMessage, null, e, new Object[0]);
        }
    }


    /**
     * Asks the file cache to remove all of its objects, passing clearCallback. As with the other
     * operations, a missing module cache makes this a silent no-op.
     */
    @Override
    public void clear() {
        if (!available)
                return;

        try {
            IAVFSCache fileCache = getAvfsCache();
            if (fileCache != null) {
                fileCache.removeAllObject((IAVFSCache.OnAllObjectRemoveCallback) clearCallback);
            }
        } catch (Exception e) {
            if (clearTag == null) {
                char[] cs = decodeClearTag(961209936 - 680887871 - 44);
                clearTag = new String(cs).intern();
            }
            if (clearMessage == null) {
                // The array holds eighteen characters, seeded at cs[2]; each later slot reads a
                // slot filled before it.
                char[] cs = new char[18];
                cs[2] = (char) (0x1621 ^ 0x1644);
                cs[14] = (char) (cs[2] ^ 0xc);
                cs[4] = (char) (cs[2] ^ 0x17);
                cs[13] = (char) (cs[2] ^ 4);
                cs[5] = (char) (cs[2] ^ 0x45);
                cs[10] = (char) (cs[13] ^ 4);
                cs[0] = (char) (cs[13] ^ 2);
                cs[7] = (char) (cs[0] ^ 2);
                cs[8] = (char) (cs[2] ^ 6);
                cs[12] = (char) (cs[7] ^ 7);
                cs[1] = (char) (cs[13] ^ 0xd);
                cs[15] = (char) (cs[4] ^ 0x1e);
                cs[17] = (char) (cs[0] ^ 7);
                cs[6] = (char) (cs[15] ^ 0xf);
                cs[11] = (char) (cs[15] ^ 0x4c);
                cs[3] = (char) (cs[8] ^ 2);
                cs[16] = (char) (cs[12] ^ 3);
                cs[9] = (char) (cs[1] ^ 4);
                clearMessage = new String(cs).intern();
            }
            ALog.e(clearTag, clearMessage, null, e, new Object[0]);
        }
    }


    /**
     * Resolves the file cache on every call instead of keeping it in a field, so each operation
     * sees whatever the manager currently returns for the module. It returns null when
     * cacheForModule does, and every caller treats that null as a no-op.
     */
    private IAVFSCache getAvfsCache() {
        AVFSCacheManager fileManager = AVFSCacheManager.getInstance();

        // The module name is built once here and reused by every later lookup.
        if (fileCacheModule == null) {
            char[] cs = decodeFileModule((0x29a1f726 ^ 0x17c87e3b) + 4);
            fileCacheModule = new String(cs).intern();
        }

        AVFSCache moduleCache = fileManager.cacheForModule(fileCacheModule);

        if (moduleCache != null) {
            return moduleCache.getFileCache();
        }
        return null;
    }


    /**
     * Builds the 18-character initTag. The argument XORed with a fixed constant gives cs[1], and
     * each other slot is an already filled slot XORed with a small constant. The (char) cast keeps
     * only the low 16 bits of the int. The method is static because the static initializer calls
     * it.
     */
    private static char[] decodeInitTag(int i) {
        char[] cs = new char[18];
        cs[1] = (char) (0xffffc7c6 ^ i);
        cs[15] = (char) (cs[1] ^ 3);
        cs[14] = (char) (cs[15] ^ 0x24);
        cs[7] = (char) (cs[1] ^ 0x28);
        cs[8] = (char) (cs[15] ^ 0x3e);
        cs[0] = (char) (cs[14] ^ 0x28);
        cs[4] = (char) (cs[14] ^ 0x67);
        cs[11] = (char) (cs[1] ^ 0xd);
        cs[17] = (char) (cs[1] ^ 2);
        cs[2] = (char) (cs[8] ^ 0x36);
        cs[3] = (char) (cs[14] ^ 0x3d);
        cs[9] = (char) (cs[1] ^ 0x2d);
        cs[12] = (char) (cs[14] ^ 0x21);
        cs[16] = (char) (cs[7] ^ 0x36);
        cs[5] = (char) (cs[2] ^ 0x24);
        cs[13] = (char) (cs[8] ^ 0x36);
        cs[10] = (char) (cs[8] ^ 0x32);
        cs[6] = (char) (cs[10] ^ 0x37);
        return cs;
    }

    /**
     * Builds the 18-character putTag from a seed in cs[1]. Each later slot is derived from one
     * assigned earlier, so reordering these lines would read unset zero characters.
     */
    private char[] decodePutTag(int i) {
        char[] cs = new char[18];
        cs[1] = (char) (0xffffd59b ^ i);
        cs[5] = (char) (cs[1] ^ 0x2f);
        cs[13] = (char) (cs[1] ^ 0xb);
        cs[11] = (char) (cs[1] ^ 0xd);
        cs[16] = (char) (cs[1] ^ 0x1e);
        cs[8] = (char) (cs[5] ^ 0x12);
        cs[6] = (char) (cs[13] ^ 0x33);
        cs[15] = (char) (cs[11] ^ 0xe);
        cs[3] = (char) (cs[6] ^ 0x22);
        cs[12] = (char) (cs[3] ^ 0x1c);
        cs[2] = (char) (cs[3] ^ 0x11);
        cs[9] = (char) (cs[3] ^ 0x37);
        cs[7] = (char) (cs[5] ^ 7);
        cs[4] = (char) (cs[15] ^ 0x43);
        cs[10] = (char) (cs[7] ^ 0x27);
        cs[0] = (char) (cs[13] ^ 4);
        cs[14] = (char) (cs[8] ^ 0x1a);
        cs[17] = (char) (cs[10] ^ 0xd);
        return cs;
    }

    /**
     * Builds the 20-character configModule name. cs[3] is the seed, and the rest follow by XOR
     * from slots already set.
     */
    private char[] decodeConfigModule(int i) {
        char[] cs = new char[20];
        cs[3] = (char) (0xffffedba ^ i);
        cs[8] = (char) (cs[3] ^ 0x13);
        cs[7] = (char) (cs[3] ^ 4);
        cs[5] = (char) (cs[3] ^ 5);
        cs[1] = (char) (cs[3] ^ 0x12);
        cs[9] = (char) (cs[7] ^ 0x18);
        cs[11] = (char) (cs[1] ^ 0xd);
        cs[0] = (char) (cs[3] ^ 0x19);
        cs[17] = (char) (cs[0] ^ 0xd);
        cs[10] = (char) (cs[5] ^ 0x5c);
        cs[18] = (char) (cs[8] ^ 0xc);
        cs[2] = (char) (cs[18] ^ 0x1c);
        cs[15] = (char) (cs[18] ^ 0xb);
        cs[6] = (char) (cs[10] ^ 0x45);
        cs[12] = (char) (cs[6] ^ 0x1f);
        cs[13] = (char) (cs[9] ^ 0x1f);
        cs[16] = (char) (cs[13] ^ 0x15);
        cs[19] = (char) (cs[18] ^ 0xd);
        cs[4] = (char) (cs[10] ^ 0x41);
        cs[14] = (char) (cs[16] ^ 0x11);
        return cs;
    }

    /**
     * Builds the 18-character removeTag, seeded at cs[1] and filled in dependency order.
     */
    private char[] decodeRemoveTag(int i) {
        char[] cs = new char[18];
        cs[1] = (char) (0xffffcddb ^ i);
        cs[4] = (char) (cs[1] ^ 0x40);
        cs[12] = (char) (cs[4] ^ 0x46);
        cs[11] = (char) (cs[1] ^ 0xd);
        cs[8] = (char) (cs[1] ^ 0x3d);
        cs[5] = (char) (cs[8] ^ 0x12);
        cs[10] = (char) (cs[1] ^ 0xf);
        cs[14] = (char) (cs[10] ^ 0x28);
        cs[3] = (char) (cs[5] ^ 0x35);
        cs[15] = (char) (cs[12] ^ 5);
        cs[0] = (char) (cs[8] ^ 0x32);
        cs[6] = (char) (cs[12] ^ 0x3e);
        cs[2] = (char) (cs[1] ^ 0xb);
        cs[7] = (char) (cs[6] ^ 0x10);
        cs[13] = (char) (cs[5] ^ 0x24);
        cs[17] = (char) (cs[14] ^ 0x25);
        cs[9] = (char) (cs[11] ^ 0x20);
        cs[16] = (char) (cs[5] ^ 0x31);
        return cs;
    }

    /**
     * Builds the 18-character clearTag. cs[5] is seeded from 0x5fa4 XORed with the argument, and
     * every other slot derives from it.
     */
    private char[] decodeClearTag(int i) {
        char[] cs = new char[18];
        cs[5] = (char) (0x5fa4 ^ i);
        cs[4] = (char) (cs[5] ^ 0x6f);
        cs[9] = (char) (cs[5] ^ 2);
        cs[11] = (char) (cs[5] ^ 0x22);
        cs[3] = (char) (cs[4] ^ 0x5a);
        cs[14] = (char) (cs[5] ^ 8);
        cs[12] = (char) (cs[11] ^ 0xb);
        cs[13] = (char) (cs[3] ^ 0x11);
        cs[17] = (char) (cs[5] ^ 0x2d);
        cs[10] = (char) (cs[4] ^ 0x4f);
        cs[8] = (char) (cs[17] ^ 0x3f);
        cs[7] = (char) (cs[13] ^ 0x23);
        cs[2] = (char) (cs[3] ^ 0x11);
        cs[16] = (char) (cs[11] ^ 0x13);
        cs[6] = (char) (cs[3] ^ 0x22);
        cs[0] = (char) (cs[14] ^ 0x28);
        cs[15] = (char) (cs[5] ^ 0x2c);
        cs[1] = (char) (cs[11] ^ 0xd);
        return cs;
    }

    /**
     * Builds the 20-character fileCacheModule name that getAvfsCache looks up. cs[5] is the seed,
     * and all other slots are XORed from slots filled before them.
     */
    private char[] decodeFileModule(int i) {
        char[] cs = new char[20];
        cs[5] = (char) (0xffff8953 ^ i);
        cs[16] = (char) (cs[5] ^ 0x13);
        cs[4] = (char) (cs[16] ^ 0xe);
        cs[3] = (char) (cs[5] ^ 5);
        cs[13] = (char) (cs[5] ^ 6);
        cs[19] = (char) (cs[5] ^ 0x17);
        cs[6] = (char) (cs[3] ^ 0x1c);
        cs[9] = (char) (cs[13] ^ 0x1f);
        cs[10] = (char) (cs[5] ^ 0x5c);
        cs[12] = (char) (cs[16] ^ 0x15);
        cs[15] = (char) (cs[6] ^ 8);
        cs[18] = (char) (cs[6] ^ 3);
        cs[14] = (char) (cs[16] ^ 0x11);
        cs[1] = (char) (cs[13] ^ 0x11);
        cs[17] = (char) (cs[5] ^ 0x11);
        cs[2] = (char) (cs[17] ^ 0x17);
        cs[11] = (char) (cs[2] ^ 0x1c);
        cs[0] = (char) (cs[4] ^ 1);
        cs[7] = (char) (cs[6] ^ 0x18);
        cs[8] = (char) (cs[11] ^ 0xc);
        return cs;
    }

    /**
     * Builds the 18-character getTag, seeded at cs[11] and filled in dependency order.
     */
    private char[] decodeGetTag(int i) {
        char[] cs = new char[18];
        cs[11] = (char) (0x790c ^ i);
        cs[14] = (char) (cs[11] ^ 0x2a);
        cs[2] = (char) (cs[11] ^ 6);
        cs[15] = (char) (cs[14] ^ 0x24);
        cs[8] = (char) (cs[15] ^ 0x3e);
        cs[17] = (char) (cs[2] ^ 9);
        cs[3] = (char) (cs[2] ^ 0x11);
        cs[1] = (char) (cs[11] ^ 0xd);
        cs[16] = (char) (cs[3] ^ 4);
        cs[9] = (char) (cs[3] ^ 0x37);
        cs[6] = (char) (cs[16] ^ 0x26);
        cs[10] = (char) (cs[6] ^ 0x37);
        cs[4] = (char) (cs[14] ^ 0x67);
        cs[12] = (char) (cs[2] ^ 0xd);
        cs[5] = (char) (cs[1] ^ 0x2f);
        cs[13] = (char) (cs[12] ^ 0xd);
        cs[7] = (char) (cs[13] ^ 0x23);
        cs[0] = (char) (cs[4] ^ 0x4f);
        return cs;
    }

    /**
     * Builds the 43-character class name for the static initializer's probe. The method is static
     * because it runs before any instance exists. cs[19] is seeded from the argument, and the XOR
     * with 0 at cs[17] and cs[32] copies a slot unchanged.
     */
    private static char[] decodeClassName(int i) {
        char[] cs = new char[43];
        cs[19] = (char) (0xffffb9c2 ^ i);
        cs[16] = (char) (cs[19] ^ 0x18);
        cs[4] = (char) (cs[19] ^ 0x1f);
        cs[18] = (char) (cs[4] ^ 0x10);
        cs[38] = (char) (cs[16] ^ 0x1d);
        cs[0] = (char) (cs[18] ^ 7);
        cs[6] = (char) (cs[38] ^ 1);
        cs[15] = (char) (cs[16] ^ 0x15);
        cs[9] = (char) (cs[38] ^ 1);
        cs[11] = (char) (cs[38] ^ 0xf);
        cs[30] = (char) (cs[4] ^ 0x27);
        cs[22] = (char) (cs[9] ^ 0xe);
        cs[12] = (char) (cs[18] ^ 8);
        cs[27] = (char) (cs[9] ^ 0x2e);
        cs[17] = (char) (cs[16] ^ 0);
        cs[21] = (char) (cs[18] ^ 7);
        cs[35] = (char) (cs[4] ^ 0x11);
        cs[8] = (char) (cs[18] ^ 5);
        cs[29] = (char) (cs[21] ^ 0x25);
        cs[7] = (char) (cs[19] ^ 9);
        cs[3] = (char) (cs[4] ^ 0x5a);
        cs[34] = (char) (cs[27] ^ 0x29);
        cs[2] = (char) (cs[38] ^ 3);
        cs[20] = (char) (cs[9] ^ 0x41);
        cs[39] = (char) (cs[9] ^ 0xe);
        cs[42] = (char) (cs[20] ^ 0x5c);
        cs[37] = (char) (cs[19] ^ 0xa);
        cs[28] = (char) (cs[35] ^ 0x33);
        cs[5] = (char) (cs[7] ^ 3);
        cs[25] = (char) (cs[29] ^ 0x23);
        cs[41] = (char) (cs[0] ^ 6);
        cs[31] = (char) (cs[11] ^ 0x22);
        cs[10] = (char) (cs[5] ^ 0x4f);
        cs[33] = (char) (cs[34] ^ 0xb);
        cs[13] = (char) (cs[21] ^ 0xa);
        cs[1] = (char) (cs[28] ^ 0x39);
        cs[36] = (char) (cs[25] ^ 0x28);
        cs[24] = (char) (cs[21] ^ 0xb);
        cs[23] = (char) (cs[41] ^ 6);
        cs[40] = (char) (cs[31] ^ 0x24);
        cs[32] = (char) (cs[22] ^ 0);
        cs[26] = (char) (cs[23] ^ 0x4d);
        cs[14] = (char) (cs[11] ^ 0x17);
        return cs;
    }

}
