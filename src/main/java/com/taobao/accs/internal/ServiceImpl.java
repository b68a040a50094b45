/*
 * Runs as the body of an Android Service, keeping the inherited map of AccsSession objects
 * started, pinged and supplied with messages. onCreate records startup statistics and runs channel
 * initializers. Each start command then goes through handleStartIntent, which either starts and
 * pings every session or hands a non-empty action to dispatchIntent. dispatchIntent re-reads the
 * network state, pings on two actions, and routes one action to handleRequestExtras, which maps an
 * integer command extra to a Message sent on one session. Text constants sit in lazily filled
 * static fields, currentId and startTime are the state these paths share, and onDestroy stops
 * every session and kills the process.
 */
package com.taobao.accs.internal;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.taobao.accs.ACCSManager;
import com.taobao.accs.AccsErrorCode;
import com.taobao.accs.IChannelInit;
import com.taobao.accs.client.AdapterGlobalClientInfo;
import com.taobao.accs.client.GlobalClientInfo;
import com.taobao.accs.data.Message;
import com.taobao.accs.data.MessageRouter;
import com.taobao.accs.net.AccsSession;
import com.taobao.accs.net.ChannelSession;
import com.taobao.accs.ut.monitor.UtRecord;
import com.taobao.accs.utl.ALog;
import com.taobao.accs.utl.AppMonitorAdapter;
import com.taobao.accs.utl.NetworkStatus;
import com.taobao.accs.utl.UTMini;
import com.taobao.accs.utl.UtilityImpl;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ServiceImpl extends BaseService {

    /**
     * Text constants used as log tags and messages, intent extra keys, action names and monitoring
     * labels. Each starts null, is filled and interned by the first method that needs it, and is
     * then reused for the rest of the process. Nothing is locked, but two threads racing to fill
     * one field build identical text, so either result may win.
     */
    private static String connectionLabel;
    private static String stateLabel;
    private static String dataKey;
    private static String actionSend;
    private static String tagKey;
    private static String keyLabel;
    private static String extraTarget;
    private static String ackFailLog;
    private static String sessionTag;
    private static String actionReceive;
    private static String separatorText;
    private static String monitorModule;
    private static String extraDataId;
    private static String extraSubKey;
    private static String intentLogMsg;
    private static String extraAppKey;
    private static String emptyMonitorTag;
    private static String levelLabel;
    private static String unhandledLog;
    private static String closeLog;
    private static String extraSecret;
    private static String extraIgnored;
    private static String serviceTag;
    private static String logTag;
    private static String secretLogTag;
    private static String extraReqType;
    private static String extraCallbackId;
    private static String startLogFormat;
    private static String extraCommand;
    private static String intentTag;
    private static String destroyLog;
    private static String extraServiceId;
    private static String stopLog;
    private static String extraActionKey;
    private static String extraDataKey;
    private static String startFormat;
    private static String extraValueLabel;
    private static String destroyTag;
    private static String forwardAction;
    private static String missingSessionLog;
    private static String urlPrefix;
    private static String latencyKey;
    private static String createTag;
    private static String commitArg;
    private static String startTag;
    private static String actionLogMsg;
    private static String actionRefresh;
    private static String debugMsg;
    private static String extraServiceName;
    private static String lastStopKey;
    private static String createLog;
    private static String monitorEventArg;
    private static String connectLog;
    private static String statModule;
    private static String handledSuffix;
    private static String requestKey;
    private static String statusTag;
    private static String intentInfoLog;
    private static String extraKeyLabel;
    private static String extraNoRetry;
    private static String lastTimeKey;
    private static String ackSuffix;
    private static String closeTag;
    private static String monitorCommand;
    private static String monitorPoint;
    private static String commitErrorLog;
    private static String heartbeatLog;
    private static String logPrefix;
    private static String statPoint;
    private static String extraFlag;
    private static String logTagAction;
    private static String routeLog;
    private static String actionRetry;
    private static String eventName;
    private static String eventNameBind;
    private static String warnTag;
    private static String actionConnect;
    private static String secretMissingLog;
    private static String extraData;
    private static String extraMessageId;
    /**
     * Filled only by the constructor and used only as the starting value of currentId.
     */
    private static String defaultId;
    private static String closeMsg;
    private static String actionPing;
    private static String appNameErrorLog;
    /**
     * Wall-clock milliseconds of the last reportStartup call. reportSessionTimes copies it into
     * each session's connect event.
     */
    private long startTime;
    /**
     * Network type last accepted by this instance. It holds defaultId after construction, then
     * UtilityImpl.getNetworkType at startup, and is then updated by the network branch of
     * dispatchIntent, which first logs it as the previous value.
     */
    private String currentId;
    /**
     * Set once in the constructor and cleared in onDestroy together with appContext.
     */
    private Service service;
    /**
     * Every UtilityImpl, GlobalClientInfo, getSession and Message call in this class receives this
     * application context, never the Service itself. It is null after onDestroy, so any helper
     * call made later would receive null.
     */
    private Context appContext;

    /**
     * Passes the Service to BaseService, fills defaultId on the first construction only, and
     * captures the application context. No session work happens here; that starts in onCreate and
     * handleStartIntent.
     */
    public ServiceImpl(Service service) {
        super(service);
        if (defaultId == null) {
            // Slot 3 comes from two constants and every other slot is an XOR of a slot already
            // set. Every inline lazily built field in this class follows this pattern.
            char[] cs = new char[7];
            cs[3] = (char) (0x4bb8 ^ 0x4bd6);
            cs[6] = (char) (cs[3] ^ 0);
            cs[4] = (char) (cs[3] ^ 1);
            cs[1] = (char) (cs[6] ^ 0);
            cs[0] = (char) (cs[3] ^ 0x1b);
            cs[5] = (char) (cs[3] ^ 0x19);
            cs[2] = (char) (cs[3] ^ 5);
            defaultId = new String(cs).intern();
        }
        // currentId holds this default only until reportStartup replaces it with the live network
        // type.
        this.currentId = defaultId;
        this.service = service;
        this.appContext = service.getApplicationContext();
    }

    @Override
    public void onCreate() {
        // Base class setup runs first, then reportStartup records statistics and runs channel
        // initializers. An exception from reportStartup is not caught and leaves onCreate.
        super.onCreate();
        reportStartup();
    }

    /**
     * Handles one start command and returns 1 or 2, the values of Service.START_STICKY and
     * Service.START_NOT_STICKY. A null intent takes the same path as an intent with no action:
     * every session is started and then pinged. Any Throwable is logged and swallowed, so the
     * method always returns whichever value ret held when the failure happened.
     */
    @Override
    public int handleStartIntent(Intent intent) {
        // The info-level check is made once and reused for the intent log below. The extras dump
        // further down needs the stricter debug level.
        boolean bPrintLog = ALog.isPrintLog(ALog.Level.I);
        // Both tags are built whether or not logging is enabled, because the error log at the
        // status check and the catch block below use them unconditionally.
        if (logTag == null) {
            char[] cs = new char[18];
            cs[15] = (char) (0xffffd495 ^ 0xffffd4f4);
            cs[16] = (char) (cs[15] ^ 0xf);
            cs[14] = (char) (cs[16] ^ 3);
            cs[11] = (char) (cs[14] ^ 0x2e);
            cs[6] = (char) (cs[15] ^ 0x32);
            cs[2] = (char) (cs[16] ^ 0x26);
            cs[13] = (char) (cs[14] ^ 0);
            cs[1] = (char) (cs[11] ^ 0x2d);
            cs[5] = (char) (cs[6] ^ 0x27);
            cs[8] = (char) (cs[11] ^ 0x22);
            cs[0] = (char) (cs[6] ^ 0x3c);
            cs[10] = (char) (cs[11] ^ 0x37);
            cs[12] = (char) (cs[13] ^ 2);
            cs[3] = (char) (cs[0] ^ 0);
            cs[7] = (char) (cs[10] ^ 0);
            cs[17] = (char) (cs[12] ^ 0xb);
            cs[9] = (char) (cs[16] ^ 0x1c);
            cs[4] = (char) (cs[1] ^ 0x1d);
            logTag = new String(cs).intern();
        }
        if (serviceTag == null) {
            char[] cs = new char[11];
            cs[0] = (char) (0x5b3 ^ 0x5e0);
            cs[7] = (char) (cs[0] ^ 0x1a);
            cs[2] = (char) (cs[7] ^ 0x3b);
            cs[6] = (char) (cs[2] ^ 0x17);
            cs[3] = (char) (cs[2] ^ 4);
            cs[9] = (char) (cs[7] ^ 0x39);
            cs[8] = (char) (cs[9] ^ 0x1d);
            cs[5] = (char) (cs[3] ^ 0x15);
            cs[1] = (char) (cs[9] ^ 0x15);
            cs[10] = (char) (cs[7] ^ 0x25);
            cs[4] = (char) (cs[7] ^ 0x20);
            serviceTag = new String(cs).intern();
        }
        if (bPrintLog) {
            if (intentInfoLog == null) {
                char[] cs = new char[6];
                cs[3] = (char) (0xfffff5b4 ^ 0xfffff5d1);
                cs[2] = (char) (cs[3] ^ 0x11);
                cs[5] = (char) (cs[2] ^ 0);
                cs[1] = (char) (cs[3] ^ 0xb);
                cs[0] = (char) (cs[5] ^ 0x1d);
                cs[4] = (char) (cs[1] ^ 0);
                intentInfoLog = new String(cs).intern();
            }
            // The whole intent is passed to the logger and may be null here.
            ALog.i(serviceTag, logTag, intentInfoLog, intent);
        }
        // Default mode 1. Only the network status check changes it, and a later exception leaves
        // whatever value it already holds.
        int ret = 1;

        try {
            // Logs every extra key with its value, one pair per call, only at debug level. A null
            // intent and an intent without extras are skipped.
            if (ALog.isPrintLog(ALog.Level.D) && intent != null) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    for (String key : extras.keySet()) {
                        if (extraKeyLabel == null) {
                            char[] cs = new char[3];
                            cs[1] = (char) (0x89c ^ 0x8f9);
                            cs[2] = (char) (cs[1] ^ 0x1c);
                            cs[0] = (char) (cs[2] ^ 0x12);
                            extraKeyLabel = new String(cs).intern();
                        }
                        if (extraValueLabel == null) {
                            char[] cs = new char[6];
                            cs[0] = (char) (0x6b8a ^ 0x6baa);
                            cs[1] = (char) (cs[0] ^ 0x56);
                            cs[3] = (char) (cs[1] ^ 0x1a);
                            cs[2] = (char) (cs[3] ^ 0xd);
                            cs[4] = (char) (cs[1] ^ 3);
                            cs[5] = (char) (cs[0] ^ 0x45);
                            extraValueLabel = new String(cs).intern();
                        }
                        ALog.d(serviceTag, logTag, extraKeyLabel, key, extraValueLabel, extras.get(key));
                    }
                }
            }

            // Any status above 3 switches the mode to 2 and commits one count labelled with
            // UtilityImpl.toStatusString(status). For example, status 5 gives ret 2 and a count
            // for toStatusString(5), while a status of 3 or less leaves ret at 1 and commits
            // nothing. The session handling below runs in both cases.
            int status = NetworkStatus.getStatus();
            if (status > 3) {
                ret = 2;
                if (commitErrorLog == null) {
                    char[] cs = new char[59];
                    cs[39] = (char) (0xffff955d ^ 0xffff9571);
                    cs[56] = (char) (cs[39] ^ 0x4d);
                    cs[31] = (char) (cs[39] ^ 0xc);
                    cs[23] = (char) (cs[31] ^ 0);
                    cs[22] = (char) (cs[23] ^ 0x44);
                    cs[47] = (char) (cs[56] ^ 0);
                    cs[7] = (char) (cs[47] ^ 0x15);
                    cs[41] = (char) (cs[39] ^ 0x48);
                    cs[8] = (char) (cs[41] ^ 5);
                    cs[46] = (char) (cs[23] ^ 0);
                    cs[3] = (char) (cs[22] ^ 0xb);
                    cs[54] = (char) (cs[23] ^ 0x53);
                    cs[50] = (char) (cs[46] ^ 0x4f);
                    cs[6] = (char) (cs[56] ^ 0x32);
                    cs[53] = (char) (cs[47] ^ 4);
                    cs[16] = (char) (cs[39] ^ 0x42);
                    cs[51] = (char) (cs[54] ^ 0x53);
                    cs[21] = (char) (cs[16] ^ 0xf);
                    cs[20] = (char) (cs[39] ^ 0x43);
                    cs[12] = (char) (cs[23] ^ 0x4f);
                    cs[14] = (char) (cs[22] ^ 9);
                    cs[25] = (char) (cs[16] ^ 0x21);
                    cs[27] = (char) (cs[23] ^ 0x46);
                    cs[43] = (char) (cs[54] ^ 0x1d);
                    cs[45] = (char) (cs[46] ^ 0x54);
                    cs[13] = (char) (cs[3] ^ 2);
                    cs[55] = (char) (cs[51] ^ 0x54);
                    cs[37] = (char) (cs[14] ^ 8);
                    cs[5] = (char) (cs[43] ^ 0x1a);
                    cs[40] = (char) (cs[43] ^ 0x4e);
                    cs[24] = (char) (cs[47] ^ 0x32);
                    cs[57] = (char) (cs[25] ^ 0x3d);
                    cs[36] = (char) (cs[22] ^ 9);
                    cs[26] = (char) (cs[12] ^ 0x4f);
                    cs[9] = (char) (cs[57] ^ 0);
                    cs[32] = (char) (cs[50] ^ 0x5b);
                    cs[33] = (char) (cs[40] ^ 0);
                    cs[44] = (char) (cs[32] ^ 0x13);
                    cs[49] = (char) (cs[33] ^ 0x54);
                    cs[18] = (char) (cs[5] ^ 0x54);
                    cs[29] = (char) (cs[27] ^ 0xf);
                    cs[1] = (char) (cs[43] ^ 0);
                    cs[28] = (char) (cs[37] ^ 4);
                    cs[0] = (char) (cs[43] ^ 1);
                    cs[58] = (char) (cs[23] ^ 0x54);
                    cs[2] = (char) (cs[27] ^ 0x2e);
                    cs[34] = (char) (cs[58] ^ 0);
                    cs[11] = (char) (cs[26] ^ 0x63);
                    cs[30] = (char) (cs[14] ^ 1);
                    cs[42] = (char) (cs[0] ^ 0);
                    cs[38] = (char) (cs[45] ^ 7);
                    cs[48] = (char) (cs[55] ^ 1);
                    cs[15] = (char) (cs[58] ^ 0x15);
                    cs[4] = (char) (cs[33] ^ 0x53);
                    cs[19] = (char) (cs[54] ^ 0x1f);
                    cs[52] = (char) (cs[8] ^ 0x13);
                    cs[17] = (char) (cs[51] ^ 0x44);
                    cs[35] = (char) (cs[57] ^ 0x1b);
                    cs[10] = (char) (cs[37] ^ 0x11);
                    commitErrorLog = new String(cs).intern();
                }
                ALog.e(serviceTag, commitErrorLog);
                if (monitorModule == null) {
                    char[] cs = new char[4];
                    cs[0] = (char) (0x208b ^ 0x20ea);
                    cs[2] = (char) (cs[0] ^ 2);
                    cs[1] = (char) (cs[2] ^ 0);
                    cs[3] = (char) (cs[2] ^ 0x10);
                    monitorModule = new String(cs).intern();
                }
                if (monitorPoint == null) {
                    char[] cs = new char[6];
                    cs[0] = (char) (0x3d6a ^ 0x3d19);
                    cs[3] = (char) (cs[0] ^ 0x12);
                    cs[2] = (char) (cs[0] ^ 0x15);
                    cs[4] = (char) (cs[2] ^ 0xf);
                    cs[5] = (char) (cs[0] ^ 0x1f);
                    cs[1] = (char) (cs[4] ^ 6);
                    monitorPoint = new String(cs).intern();
                }
                AppMonitorAdapter.commitCount(monitorModule, monitorPoint, UtilityImpl.toStatusString(status), 0.0);
            }

            // TextUtils.isEmpty treats null and "" alike, so a null intent, a missing action and
            // an empty action all take the first branch.
            String action = intent == null ? null : intent.getAction();
            if (TextUtils.isEmpty(action)) {
                // Sessions are started before they are pinged. The ping flags here are (false,
                // false), while the refresh and ping actions pass true as the first flag.
                checkSessions();
                updateSessionsState(false, false);
            } else {
                // A non-empty action goes to dispatchIntent, which runs checkSessions itself
                // before matching the action.
                dispatchIntent(intent, action);
            }
        } catch (Throwable e) {
            ALog.e(serviceTag, logTag, e, new Object[0]);
        } finally {
            // Counted in finally, so every call adds one, failed ones included. reportStartup adds
            // one more at creation, so a creation followed by one start command raises the counter
            // by 2.
            AdapterGlobalClientInfo.mStartServiceTimes.incrementAndGet();
        }
        return ret;
    }

    // Runs the configured IChannelInit classes; the names of all other classes are stored back.
    private void initChannels(Context context) {
        // The list may be null or empty. In that case no initializer runs and nothing is saved.
        List handlerList = UtilityImpl.getChannelInitClassNames(context);
        ArrayList otherClasses = new ArrayList<>();
        if (handlerList != null && handlerList.size() > 0) {
            for (int i = 0; i < handlerList.size(); i++) {
                try {
                    Class<IChannelInit> channelInitClass = IChannelInit.class;
                    // Each name is loaded and handled in its own try. A class that cannot be found
                    // or constructed is printed and skipped without stopping the rest, and its
                    // name is neither run nor saved.
                    Class handlerClass = Class.forName((String) handlerList.get(i));
                    // Only classes assignable to IChannelInit are instantiated, and only through a
                    // no-argument constructor. Every other loaded class goes to otherClasses.
                    if (channelInitClass.isAssignableFrom(handlerClass)) {
                        IChannelInit init = (IChannelInit) handlerClass.getDeclaredConstructor().newInstance();
                        // init has its own try, so a failing initializer is printed but its name
                        // still counts as handled and is not added to otherClasses.
                        try {
                            init.init(context);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        otherClasses.add(handlerList.get(i));
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        // saveClassNames is not called at all when no name is left over, for example when each
        // configured name was an IChannelInit class or failed to load.
        if (otherClasses.size() > 0) {
            UtilityImpl.saveClassNames(context, otherClasses);
        }
    }

    /**
     * Records one startup in a fixed order. It runs channel initializers, gets the
     * GlobalClientInfo instance, bumps the start counter, stamps startTime, captures the network
     * type into currentId, then commits two 66001 events, an optional lifetime count and a saved
     * timestamp. Nothing here catches exceptions, so a failure in any step skips all later ones
     * and propagates out of onCreate.
     */
    private void reportStartup() {
        Object[] noArgs = new Object[0];
        if (createTag == null) {
            char[] cs = new char[11];
            cs[10] = (char) (0xffff9299 ^ 0xffff92f5);
            cs[0] = (char) (cs[10] ^ 0x3f);
            cs[3] = (char) (cs[0] ^ 0x25);
            cs[7] = (char) (cs[10] ^ 0x25);
            cs[8] = (char) (cs[0] ^ 0x3e);
            cs[4] = (char) (cs[10] ^ 5);
            cs[2] = (char) (cs[4] ^ 0x1b);
            cs[5] = (char) (cs[10] ^ 0xf);
            cs[1] = (char) (cs[10] ^ 9);
            cs[9] = (char) (cs[7] ^ 0x39);
            cs[6] = (char) (cs[9] ^ 0x15);
            createTag = new String(cs).intern();
        }
        if (createLog == null) {
            char[] cs = new char[10];
            cs[1] = (char) (0x4f22 ^ 0x4f4c);
            cs[2] = (char) (cs[1] ^ 7);
            cs[9] = (char) (cs[2] ^ 0x1d);
            cs[8] = (char) (cs[1] ^ 0x1c);
            cs[3] = (char) (cs[8] ^ 6);
            cs[7] = (char) (cs[1] ^ 0xf);
            cs[6] = (char) (cs[7] ^ 0x15);
            cs[4] = (char) (cs[9] ^ 0x54);
            cs[0] = (char) (cs[9] ^ 0x1d);
            cs[5] = (char) (cs[0] ^ 0x1a);
            createLog = new String(cs).intern();
        }
        ALog.d(createTag, createLog, noArgs);
        initChannels(appContext);
        GlobalClientInfo.getInstance(appContext);
        // First increment of the shared start counter. handleStartIntent adds one per start
        // command after this.
        AdapterGlobalClientInfo.mStartServiceTimes.incrementAndGet();
        // Kept for reportSessionTimes, which stamps it onto each session's connect event when
        // command 201 arrives.
        startTime = System.currentTimeMillis();
        // Replaces defaultId, so the first network log in dispatchIntent shows the type seen at
        // startup as the previous value.
        currentId = UtilityImpl.getNetworkType(appContext);
        if (ALog.isPrintLog(ALog.Level.I)) {
            // The fixed 221 and the current counter are only logged at info level. They are not
            // part of the events committed below.
            Integer versionCode = 221;
            Integer startTimes = AdapterGlobalClientInfo.mStartServiceTimes.intValue();
            if (startTag == null) {
                char[] cs = new char[10];
                cs[1] = (char) (0xffffa864 ^ 0xffffa800);
                cs[0] = (char) (cs[1] ^ 0x17);
                cs[7] = (char) (cs[0] ^ 0x1a);
                cs[4] = (char) (cs[1] ^ 1);
                cs[9] = (char) (cs[1] ^ 0xa);
                cs[3] = (char) (cs[9] ^ 0x38);
                cs[5] = (char) (cs[9] ^ 0x1c);
                cs[8] = (char) (cs[1] ^ 0xb);
                cs[2] = (char) (cs[5] ^ 0x19);
                cs[6] = (char) (cs[7] ^ 0x1a);
                startTag = new String(cs).intern();
            }
            if (startLogFormat == null) {
                char[] cs = new char[9];
                cs[1] = (char) (0x5e5 ^ 0x597);
                cs[0] = (char) (cs[1] ^ 2);
                cs[4] = (char) (cs[0] ^ 0x23);
                cs[6] = (char) (cs[1] ^ 0x13);
                cs[2] = (char) (cs[4] ^ 0x3c);
                cs[3] = (char) (cs[4] ^ 0x30);
                cs[7] = (char) (cs[3] ^ 0x11);
                cs[5] = (char) (cs[6] ^ 0x15);
                cs[8] = (char) (cs[6] ^ 0x15);
                startLogFormat = new String(cs).intern();
            }
            Object[] startArgs = {startTag, versionCode, startLogFormat, startTimes};
            if (startFormat == null) {
                char[] cs = new char[4];
                cs[0] = (char) (0xffffc881 ^ 0xffffc8e8);
                cs[3] = (char) (cs[0] ^ 0x1d);
                cs[1] = (char) (cs[3] ^ 0x1a);
                cs[2] = (char) (cs[3] ^ 0x1d);
                startFormat = new String(cs).intern();
            }
            ALog.i(createTag, startFormat, startArgs);
        }
        UTMini startEvent = UTMini.getInstance();
        String clientInfo = UtilityImpl.getClientInfo();
        if (monitorEventArg == null) {
            char[] cs = new char[5];
            cs[4] = (char) (0xffffebdf ^ 0xffffeb86);
            cs[1] = (char) (cs[4] ^ 0xb);
            cs[3] = (char) (cs[4] ^ 1);
            cs[0] = (char) (cs[1] ^ 2);
            cs[2] = (char) (cs[0] ^ 0x1f);
            monitorEventArg = new String(cs).intern();
        }
        if (monitorCommand == null) {
            char[] cs = new char[5];
            cs[0] = (char) (0x65c3 ^ 0x6590);
            cs[3] = (char) (cs[0] ^ 1);
            cs[2] = (char) (cs[0] ^ 0x12);
            cs[4] = (char) (cs[3] ^ 6);
            cs[1] = (char) (cs[0] ^ 7);
            monitorCommand = new String(cs).intern();
        }
        // Event id 66001 is also used by the event at the end of this method and by the one in
        // dispatchIntent's network branch. Only the extra arguments differ.
        startEvent.commitEvent(66001, monitorCommand, clientInfo, monitorEventArg);
        // The value from UtilityImpl is logged at debug level and reported only when it exceeds
        // 20000.
        long lifetime = UtilityImpl.getLastLifetime(appContext);
        if (latencyKey == null) {
            char[] cs = new char[9];
            cs[0] = (char) (0x31f ^ 0x37e);
            cs[7] = (char) (cs[0] ^ 0xc);
            cs[5] = (char) (cs[7] ^ 0x39);
            cs[4] = (char) (cs[5] ^ 0x31);
            cs[8] = (char) (cs[5] ^ 0x31);
            cs[2] = (char) (cs[8] ^ 0xc);
            cs[6] = (char) (cs[7] ^ 4);
            cs[3] = (char) (cs[6] ^ 0x1f);
            cs[1] = (char) (cs[5] ^ 0x38);
            latencyKey = new String(cs).intern();
        }
        Object[] lifetimeArgs = {latencyKey, lifetime};
        if (heartbeatLog == null) {
            char[] cs = new char[19];
            cs[9] = (char) (0x2951 ^ 0x2934);
            cs[4] = (char) (cs[9] ^ 0);
            cs[3] = (char) (cs[4] ^ 0x36);
            cs[0] = (char) (cs[4] ^ 2);
            cs[5] = (char) (cs[9] ^ 0x17);
            cs[2] = (char) (cs[5] ^ 6);
            cs[15] = (char) (cs[5] ^ 0x26);
            cs[10] = (char) (cs[4] ^ 0x24);
            cs[16] = (char) (cs[2] ^ 0x1d);
            cs[8] = (char) (cs[5] ^ 0x11);
            cs[18] = (char) (cs[3] ^ 0x36);
            cs[7] = (char) (cs[18] ^ 0xc);
            cs[1] = (char) (cs[8] ^ 6);
            cs[6] = (char) (cs[18] ^ 0x13);
            cs[12] = (char) (cs[7] ^ 0);
            cs[14] = (char) (cs[9] ^ 0);
            cs[13] = (char) (cs[7] ^ 0x1f);
            cs[11] = (char) (cs[13] ^ 0x1a);
            cs[17] = (char) (cs[6] ^ 0x1b);
            heartbeatLog = new String(cs).intern();
        }
        ALog.d(createTag, heartbeatLog, lifetimeArgs);
        // The comparison is strict, so exactly 20000 is not reported.
        if (lifetime > 20000L) {
            // Long division happens before widening to double, so the fraction is dropped. For
            // example, 25999 becomes 25, then 25.0.
            double seconds = lifetime / 1000L;
            if (statModule == null) {
                char[] cs = new char[4];
                cs[0] = (char) (0xffff9eb8 ^ 0xffff9ed9);
                cs[1] = (char) (cs[0] ^ 2);
                cs[2] = (char) (cs[0] ^ 2);
                cs[3] = (char) (cs[1] ^ 0x10);
                statModule = new String(cs).intern();
            }
            if (statPoint == null) {
                char[] cs = new char[13];
                cs[6] = (char) (0xffffa4c5 ^ 0xffffa4a0);
                cs[11] = (char) (cs[6] ^ 0x13);
                cs[1] = (char) (cs[6] ^ 0);
                cs[7] = (char) (cs[6] ^ 0x3a);
                cs[8] = (char) (cs[1] ^ 4);
                cs[0] = (char) (cs[8] ^ 0x12);
                cs[4] = (char) (cs[0] ^ 0x1a);
                cs[5] = (char) (cs[7] ^ 0x3c);
                cs[10] = (char) (cs[6] ^ 0xc);
                cs[3] = (char) (cs[10] ^ 0x1f);
                cs[9] = (char) (cs[1] ^ 9);
                cs[12] = (char) (cs[8] ^ 4);
                cs[2] = (char) (cs[9] ^ 0x1e);
                statPoint = new String(cs).intern();
            }
            if (emptyMonitorTag == null) {
                char[] cs = new char[0];
                emptyMonitorTag = new String(cs).intern();
            }
            AppMonitorAdapter.commitCount(statModule, statPoint, emptyMonitorTag, seconds);
        }
        if (lastTimeKey == null) {
            char[] cs = new char[13];
            cs[2] = (char) (0xfffff860 ^ 0xfffff812);
            cs[10] = (char) (cs[2] ^ 0x13);
            cs[3] = (char) (cs[10] ^ 0x17);
            cs[4] = (char) (cs[2] ^ 0x1b);
            cs[12] = (char) (cs[2] ^ 6);
            cs[0] = (char) (cs[4] ^ 0x1a);
            cs[7] = (char) (cs[4] ^ 0x36);
            cs[5] = (char) (cs[3] ^ 0x15);
            cs[11] = (char) (cs[10] ^ 0x13);
            cs[9] = (char) (cs[0] ^ 7);
            cs[8] = (char) (cs[0] ^ 0);
            cs[1] = (char) (cs[9] ^ 0x11);
            cs[6] = (char) (cs[10] ^ 4);
            lastTimeKey = new String(cs).intern();
        }
        // Saves the current time under lastTimeKey. onDestroy saves its own time under a separate
        // key, lastStopKey.
        UtilityImpl.saveTime(appContext, lastTimeKey, System.currentTimeMillis());
        UTMini infoEvent = UTMini.getInstance();
        String eventInfo = UtilityImpl.getEventInfo(appContext);
        if (eventName == null) {
            char[] cs = new char[6];
            cs[5] = (char) (0xffffb476 ^ 0xffffb42f);
            cs[0] = (char) (cs[5] ^ 0x17);
            cs[4] = (char) (cs[0] ^ 8);
            cs[1] = (char) (cs[5] ^ 0x16);
            cs[2] = (char) (cs[5] ^ 0xd);
            cs[3] = (char) (cs[2] ^ 0x1d);
            eventName = new String(cs).intern();
        }
        // Second 66001 event, carrying UtilityImpl.getEventInfo for the application context
        // instead of client info.
        infoEvent.commitEvent(66001, eventName, eventInfo);
    }

    /**
     * Handles a non-empty action. It logs the action, runs checkSessions, then compares the action
     * with up to five constants in a fixed order and runs only the first match. actionReceive adds
     * nothing beyond checkSessions. actionSend re-reads the network. actionRefresh and actionPing
     * ping all sessions with the first flag true. actionRetry hands the intent to
     * handleRequestExtras. Anything else is ignored. Everything after the log runs inside one
     * Throwable catch.
     */
    private void dispatchIntent(Intent intent, String action) {
        if (logPrefix == null) {
            // Each helper XORs its own seed with this constant argument. The helper and the
            // expression at its call site must change together, or the resulting text changes.
            char[] cs = logPrefixChars(1723114586 - 459532553 + 70);
            logPrefix = new String(cs).intern();
        }
        if (extraActionKey == null) {
            char[] cs = extraActionKeyChars(449214625 + 276595880 + 103);
            extraActionKey = new String(cs).intern();
        }
        Object[] actionArgs = {extraActionKey, action};
        if (logTagAction == null) {
            // Subtraction binds tighter than ^, so this is (60 - 540940731) ^ 0x9e7c8d2b. The same
            // precedence applies to every mixed +, - and ^ argument in this class, all evaluated
            // in 32-bit int arithmetic.
            char[] cs = logTagActionChars(60 - 540940731 ^ 0x9e7c8d2b);
            logTagAction = new String(cs).intern();
        }
        if (actionLogMsg == null) {
            char[] cs = actionLogMsgChars((0x777bae57 ^ 0x5016e6c0) - 10);
            actionLogMsg = new String(cs).intern();
        }
        // actionLogMsg is built before the try so the catch block can reuse it as its message.
        ALog.d(logTagAction, actionLogMsg, actionArgs);

        try {
            // Sessions are started for every action, including actions that match no constant
            // below.
            checkSessions();
            if (actionReceive == null) {
                char[] cs = actionReceiveChars(-109 - 1411302532 ^ 0xc82024c1);
                actionReceive = new String(cs).intern();
            }
            // A match on actionReceive skips every branch below.
            if (!TextUtils.equals(action, actionReceive)) {
                if (actionSend == null) {
                    char[] cs = actionSendChars(194650770 - -385169088 - 88);
                    actionSend = new String(cs).intern();
                }
                if (TextUtils.equals(action, actionSend)) {
                    // Network type and connectivity are read once from the application context and
                    // used for the rest of this branch.
                    String networkType = UtilityImpl.getNetworkType(appContext);
                    boolean bStartGlobalClientinfo = UtilityImpl.isNetworkConnected(appContext);
                    // Logs the previous currentId, then separatorText, then the new network type,
                    // before either value changes.
                    StringBuilder builder = new StringBuilder(logPrefix).append(currentId);
                    if (separatorText == null) {
                        char[] cs = separatorTextChars(1564375767 - 73257983 - 23);
                        separatorText = new String(cs).intern();
                    }
                    ALog.i(logTagAction, builder.append(separatorText).append(networkType).toString());
                    // Only when connected: adopt the new type, reset every session, ping them with
                    // the first flag true, and commit a 66001 event carrying the type, client info
                    // and commitArg.
                    if (bStartGlobalClientinfo) {
                        currentId = networkType;
                        resetSessions();
                        updateSessionsState(true, false);
                        UTMini instance = UTMini.getInstance();
                        if (eventNameBind == null) {
                            char[] cs = eventNameBindChars(56 - 1366068905 ^ 0xfe162646);
                            eventNameBind = new String(cs).intern();
                        }
                        String clientInfo = UtilityImpl.getClientInfo();
                        if (commitArg == null) {
                            char[] cs = commitArgChars(1015196946 - 364008251 + 101);
                            commitArg = new String(cs).intern();
                        }
                        instance.commitEvent(66001, eventNameBind, networkType, clientInfo, commitArg);
                    }
                    if (actionConnect == null) {
                        char[] cs = actionConnectChars(28 - 871220248 ^ 0xc9e31b04);
                        actionConnect = new String(cs).intern();
                    }
                    // Checked independently of connectivity. A type equal to actionConnect resets
                    // the sessions and records the type even when not connected. When the
                    // connected block above also ran, the sessions are reset twice in one call.
                    if (networkType.equals(actionConnect)) {
                        resetSessions();
                        currentId = networkType;
                    }
                } else {
                    if (actionRefresh == null) {
                        char[] cs = actionRefreshChars(1224958154 - 569438740 + 5);
                        actionRefresh = new String(cs).intern();
                    }
                    // Refresh and ping both call updateSessionsState(true, false). Ping also
                    // writes a debug line first.
                    if (TextUtils.equals(action, actionRefresh)) {
                        updateSessionsState(true, false);
                    } else {
                        if (actionPing == null) {
                            char[] cs = actionPingChars(-121 - 1244878577 ^ 0xcdce4100);
                            actionPing = new String(cs).intern();
                        }
                        if (TextUtils.equals(action, actionPing)) {
                            if (debugMsg == null) {
                                char[] cs = debugMsgChars(-27 - 1665531581 ^ 0xfa12d8ea);
                                debugMsg = new String(cs).intern();
                            }
                            ALog.d(logTagAction, debugMsg);
                            updateSessionsState(true, false);
                        } else {
                            if (actionRetry == null) {
                                char[] cs = actionRetryChars(488355219 + 772790400 - 18);
                                actionRetry = new String(cs).intern();
                            }
                            // action is non-null here because dispatchIntent is only reached from
                            // handleStartIntent with a non-empty action, so equals cannot throw.
                            if (action.equals(actionRetry)) {
                                handleRequestExtras(intent);
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // Logged with the message built before the try and not rethrown. A throwing session
            // therefore does not change the caller's return value.
            ALog.e(logTagAction, actionLogMsg, e, new Object[0]);
        }
    }

    /**
     * Turns the extras of a retry intent into one Message. The integer command extra picks a
     * builder, dataId must be non-empty, and a session must be found for the serviceAction extra.
     * The result is sent with send(message, true). It is instead answered at once with SUCCESS
     * when the bind state shows the work already done, or with PARAMETER_ERROR when no message
     * could be built. Command 106 instead forwards the intent through MessageRouter.
     */
    private void handleRequestExtras(Intent intent) {
        if (urlPrefix == null) {
            char[] cs = urlPrefixChars(655568034 - 545792707 + 37);
            urlPrefix = new String(cs).intern();
        }
        if (extraCommand == null) {
            char[] cs = extraCommandChars(206837657 + 914845661 + 54);
            extraCommand = new String(cs).intern();
        }
        Object[] commandArgs = new Object[2];
        commandArgs[0] = extraCommand;
        // A missing command extra yields -1, which fails the command > 0 check below, so such an
        // intent produces only the log line.
        int command = intent.getIntExtra(extraCommand, -1);
        commandArgs[1] = command;
        if (intentTag == null) {
            char[] cs = intentTagChars(2077673836 - 45203996 + 33);
            intentTag = new String(cs).intern();
        }
        if (intentLogMsg == null) {
            char[] cs = intentLogMsgChars(-40 - 1242981439 ^ 0xe361e669);
            intentLogMsg = new String(cs).intern();
        }
        ALog.i(intentTag, intentLogMsg, commandArgs);
        if (extraDataKey == null) {
            char[] cs = extraDataKeyChars(192779799 + 1078108469 - 29);
            extraDataKey = new String(cs).intern();
        }
        // All string extras are read up front. Any of them may be null, and only dataId is checked
        // before use.
        String dataId = intent.getStringExtra(extraDataKey);
        if (extraAppKey == null) {
            char[] cs = extraAppKeyChars(852141598 - -522178984 - 10);
            extraAppKey = new String(cs).intern();
        }
        String appKey = intent.getStringExtra(extraAppKey);
        if (extraDataId == null) {
            char[] cs = extraDataIdChars(2060450447 - 1671576313 + 32);
            extraDataId = new String(cs).intern();
        }
        String tag = intent.getStringExtra(extraDataId);
        if (extraServiceId == null) {
            char[] cs = extraServiceIdChars(47 - 599594090 ^ 0xd6ad0d43);
            extraServiceId = new String(cs).intern();
        }
        String serviceId = intent.getStringExtra(extraServiceId);
        if (extraServiceName == null) {
            char[] cs = extraServiceNameChars((0x427f5679 ^ 0x65490081) - 69);
            extraServiceName = new String(cs).intern();
        }
        String serviceAction = intent.getStringExtra(extraServiceName);
        if (extraTarget == null) {
            char[] cs = extraTargetChars(1172676349 + 583522336 + 100);
            extraTarget = new String(cs).intern();
        }
        String reqType = intent.getStringExtra(extraTarget);
        if (extraFlag == null) {
            char[] cs = extraFlagChars(1879589483 + 93228498 - 76);
            extraFlag = new String(cs).intern();
        }
        intent.getStringExtra(extraFlag);
        if (extraIgnored == null) {
            char[] cs = extraIgnoredChars(2017302198 - 2002164065 - 110);
            extraIgnored = new String(cs).intern();
        }
        intent.getStringExtra(extraIgnored);
        // Command 201 broadcasts a control message to every session and commits their connect
        // events, then falls through. With a non-empty dataId it reaches the final else, builds no
        // message, and reports PARAMETER_ERROR through the found session.
        if (command == 201) {
            broadcastMessage(Message.buildControl(true, 0), true);
            reportSessionTimes();
        }

        // Both conditions are needed for any session work. With command 0 or -1, or an empty
        // dataId, the method ends after the 201 handling.
        if (command > 0 && !TextUtils.isEmpty(dataId)) {
            // Called with the third argument true. A null session leads to the missingSessionLog
            // error at the end, with no result callback.
            AccsSession session = getSession(appContext, serviceAction, true);
            if (session != null) {
                // The session is started before the message is built, so it is started even for
                // commands that end in the failure path.
                session.start();
                Message message;
                if (command == 1) {
                    // Command 1 requires dataId to equal this app's package name. Otherwise it
                    // logs and returns without any onResult call or send.
                    if (!dataId.equals(appContext.getPackageName())) {
                        if (appNameErrorLog == null) {
                            char[] cs = appNameErrorLogChars(-126 - 1945446249 ^ 0xffbc6658);
                            appNameErrorLog = new String(cs).intern();
                        }
                        ALog.e(intentTag, appNameErrorLog);
                        return;
                    }
                    if (extraSubKey == null) {
                        char[] cs = extraSubKeyChars((0x72e8fb46 ^ 0x795e686b) + 15);
                        extraSubKey = new String(cs).intern();
                    }
                    String data = intent.getStringExtra(extraSubKey);
                    if (extraMessageId == null) {
                        char[] cs = extraMessageIdChars((0x298064bd ^ 0x69748460) + 107);
                        extraMessageId = new String(cs).intern();
                    }
                    message = Message.buildBindApp(appContext, serviceAction, serviceId, data, dataId, reqType,
                            intent.getStringExtra(extraMessageId));
                    // session.target and the saved service id change before the bound check, so
                    // they are updated even when the request is answered without sending.
                    session.target = reqType;
                    UtilityImpl.saveServiceId(appContext, serviceId);
                    // When the session is already bound for dataId and the boolean extra is absent
                    // or false, the built message is answered with SUCCESS and nothing is sent.
                    // With the extra set to true, the message is sent anyway.
                    if (session.getBindState().hasBound(dataId)) {
                        if (extraNoRetry == null) {
                            char[] cs = extraNoRetryChars((0x6eae6758 ^ 0x53b52da6) + 107);
                            extraNoRetry = new String(cs).intern();
                        }
                        if (!intent.getBooleanExtra(extraNoRetry, false)) {
                            StringBuilder builder = new StringBuilder().append(dataId);
                            if (handledSuffix == null) {
                                char[] cs = handledSuffixChars(10 - 2052649715 ^ 0xa706e8e3);
                                handledSuffix = new String(cs).intern();
                            }
                            ALog.i(intentTag, builder.append(handledSuffix).toString());
                            session.onResult(message, AccsErrorCode.SUCCESS);
                            return;
                        }
                    }
                } else if (command == 2) {
                    // Command 2 always logs ackFailLog at error level. When the bind state reports
                    // dataId already unbound, it answers SUCCESS without sending. Each path builds
                    // its own unbind message.
                    if (ackFailLog == null) {
                        char[] cs = ackFailLogChars((0x52e1ea75 ^ 0x718be5a9) - 64);
                        ackFailLog = new String(cs).intern();
                    }
                    ALog.e(intentTag, ackFailLog);
                    if (session.getBindState().hasUnbound(dataId)) {
                        Message unbindMessage = Message.buildUnbindApp(session, dataId);
                        StringBuilder builder = new StringBuilder().append(dataId);
                        if (ackSuffix == null) {
                            char[] cs = ackSuffixChars(124 - 1196650381 ^ 0xdbedf952);
                            ackSuffix = new String(cs).intern();
                        }
                        ALog.i(intentTag, builder.append(ackSuffix).toString());
                        session.onResult(unbindMessage, AccsErrorCode.SUCCESS);
                        return;
                    }
                    message = Message.buildUnbindApp(session, dataId);
                } else if (command == 5) {
                    message = Message.buildBindUser(dataId, appKey);
                } else if (command == 6) {
                    message = Message.buildUnbindUser(dataId, appKey);
                } else if (command == 3) {
                    message = Message.buildBindService(dataId, tag);
                } else if (command == 4) {
                    message = Message.buildUnbindService(dataId);
                } else if (command == 100) {
                    if (dataKey == null) {
                        char[] cs = dataKeyChars(1220991765 + 889235723 + 72);
                        dataKey = new String(cs).intern();
                    }
                    // Command 100 needs a byte array payload. Without it, message stays null and
                    // the failure path runs.
                    byte[] data1 = intent.getByteArrayExtra(dataKey);
                    if (extraData == null) {
                        char[] cs = extraDataChars(771521995 - -779406710 - 33);
                        extraData = new String(cs).intern();
                    }
                    String msgId = intent.getStringExtra(extraData);
                    if (extraSecret == null) {
                        char[] cs = extraSecretChars((0x6908590d ^ 0x6550974f) + 44);
                        extraSecret = new String(cs).intern();
                    }
                    String secret = intent.getStringExtra(extraSecret);
                    if (extraCallbackId == null) {
                        char[] cs = extraCallbackIdChars(1062543033 + 514346734 + 37);
                        extraCallbackId = new String(cs).intern();
                    }
                    String callbackId = intent.getStringExtra(extraCallbackId);
                    if (tagKey == null) {
                        char[] cs = tagKeyChars(1076155734 - 38234630 + 97);
                        tagKey = new String(cs).intern();
                    }
                    String bizTag = intent.getStringExtra(tagKey);
                    Message.ReqType reqType2 = null;

                    // A missing extra leaves reqType2 null. A value of another Serializable type
                    // makes the cast throw, which is swallowed, so reqType2 is also null.
                    try {
                        if (extraReqType == null) {
                            char[] cs = extraReqTypeChars((0x3a5d6fda ^ 0x5f02301) - 87);
                            extraReqType = new String(cs).intern();
                        }
                        reqType2 = (Message.ReqType) intent.getSerializableExtra(extraReqType);
                    } catch (Exception e) {
                    }

                    if (data1 != null) {
                        URL url = null;

                        // The cast and URL parsing share one try. A session that is not a
                        // ChannelSession, or a prefix plus host that is not a valid URL, leaves
                        // url null, and the request is still built.
                        try {
                            url = new URL(new StringBuilder(urlPrefix).append(((ChannelSession) session).getHost()).toString());
                        } catch (Exception e) {
                        }

                        ACCSManager.AccsRequest request = new ACCSManager.AccsRequest(tag, appKey, data1, msgId,
                                secret, url, callbackId);
                        request.setTag(bizTag);
                        // The request type picks the builder. Null uses buildRequest, REQ uses
                        // buildTypedRequest with requestKey, and any other value yields no message
                        // and so PARAMETER_ERROR.
                        if (reqType2 == null) {
                            message = Message.buildRequest(session, appContext, dataId, request, false);
                        } else if (reqType2 == Message.ReqType.REQ) {
                            if (requestKey == null) {
                                char[] cs = requestKeyChars((0x570358c ^ 0x61950b44) + 0);
                                requestKey = new String(cs).intern();
                            }
                            message = Message.buildTypedRequest(session, appContext, dataId, requestKey, request, false);
                        } else {
                            message = null;
                        }
                    } else {
                        message = null;
                    }
                } else {
                    // Command 106 renames the intent's action, resets its command extra to -1 and
                    // routes it. If that intent comes back through handleRequestExtras, command -1
                    // stops it at the command > 0 check. No message is sent and no result is
                    // reported here.
                    if (command == 106) {
                        if (forwardAction == null) {
                            char[] cs = forwardActionChars(1489277125 - -430474666 + 39);
                            forwardAction = new String(cs).intern();
                        }
                        intent.setAction(forwardAction);
                        intent.putExtra(extraCommand, -1);
                        MessageRouter.route(appContext, intent);
                        return;
                    }

                    // Every other positive command, 201 included, builds nothing.
                    message = null;
                }

                if (message != null) {
                    if (routeLog == null) {
                        char[] cs = routeLogChars(42 - 691949331 ^ 0x9caefe4d);
                        routeLog = new String(cs).intern();
                    }
                    ALog.d(intentTag, routeLog);
                    // The monitor is notified before send, for messages that carry one.
                    if (message.getMonitor() != null) {
                        message.getMonitor().onSend();
                    }

                    // Second argument true, as in the 201 broadcast.
                    session.send(message, true);
                } else {
                    if (unhandledLog == null) {
                        char[] cs = unhandledLogChars(1010357460 - -832275427 + 116);
                        unhandledLog = new String(cs).intern();
                    }
                    ALog.e(intentTag, unhandledLog);
                    // Failure is reported through the same session, using a message built from
                    // dataId and command. For example, command 7 with a non-empty dataId ends here
                    // with PARAMETER_ERROR.
                    session.onResult(Message.buildFailed(dataId, command), AccsErrorCode.PARAMETER_ERROR);
                }
            } else {
                // The log arguments pair each key name with its value: the service-name key with
                // serviceAction, and the command key with command.
                Object[] missingArgs = {extraServiceName, serviceAction, extraCommand, command};
                if (missingSessionLog == null) {
                    char[] cs = missingSessionLogChars(96719259 - -1098988951 + 32);
                    missingSessionLog = new String(cs).intern();
                }
                ALog.e(intentTag, missingSessionLog, missingArgs);
            }
        }
    }

    /**
     * Logs at error level, saves the stop time, drops the Service and context references, stops
     * every session, and then kills the current process. Nothing after the kill runs, and every
     * static text cache in this class is lost with the process.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Object[] noArgs = new Object[0];
        if (destroyTag == null) {
            char[] cs = new char[11];
            cs[5] = (char) (0xfffffa46 ^ 0xfffffa25);
            cs[8] = (char) (cs[5] ^ 0xe);
            cs[4] = (char) (cs[5] ^ 0xa);
            cs[7] = (char) (cs[4] ^ 0x20);
            cs[10] = (char) (cs[8] ^ 1);
            cs[0] = (char) (cs[10] ^ 0x3f);
            cs[2] = (char) (cs[0] ^ 0x21);
            cs[9] = (char) (cs[0] ^ 0x23);
            cs[6] = (char) (cs[5] ^ 6);
            cs[1] = (char) (cs[10] ^ 9);
            cs[3] = (char) (cs[0] ^ 0x25);
            destroyTag = new String(cs).intern();
        }
        if (destroyLog == null) {
            char[] cs = new char[17];
            cs[6] = (char) (0x1e4d ^ 0x1e28);
            cs[16] = (char) (cs[6] ^ 0x1c);
            cs[15] = (char) (cs[16] ^ 0x16);
            cs[11] = (char) (cs[6] ^ 0);
            cs[7] = (char) (cs[11] ^ 0x45);
            cs[10] = (char) (cs[15] ^ 0x2b);
            cs[0] = (char) (cs[6] ^ 0x36);
            cs[14] = (char) (cs[6] ^ 0x17);
            cs[3] = (char) (cs[0] ^ 0x25);
            cs[12] = (char) (cs[16] ^ 0xa);
            cs[13] = (char) (cs[7] ^ 0x54);
            cs[9] = (char) (cs[15] ^ 1);
            cs[1] = (char) (cs[16] ^ 0x1c);
            cs[2] = (char) (cs[9] ^ 0x1c);
            cs[4] = (char) (cs[0] ^ 0x3a);
            cs[5] = (char) (cs[4] ^ 0xa);
            cs[8] = (char) (cs[12] ^ 0x1c);
            destroyLog = new String(cs).intern();
        }
        ALog.e(destroyTag, destroyLog, noArgs);
        if (lastStopKey == null) {
            char[] cs = new char[11];
            cs[3] = (char) (0x689c ^ 0x68ea);
            cs[6] = (char) (cs[3] ^ 0x13);
            cs[1] = (char) (cs[3] ^ 0x13);
            cs[8] = (char) (cs[1] ^ 0);
            cs[5] = (char) (cs[3] ^ 0x15);
            cs[0] = (char) (cs[5] ^ 0x10);
            cs[10] = (char) (cs[1] ^ 1);
            cs[2] = (char) (cs[3] ^ 4);
            cs[7] = (char) (cs[10] ^ 0x3b);
            cs[4] = (char) (cs[7] ^ 0x36);
            cs[9] = (char) (cs[7] ^ 0x31);
            lastStopKey = new String(cs).intern();
        }
        // Must run before appContext is cleared on the following statements, because it needs the
        // context.
        UtilityImpl.saveTime(appContext, lastStopKey, System.currentTimeMillis());
        this.service = null;
        this.appContext = null;
        // Sessions are stopped after the references are cleared. stop is called on each session
        // directly and is not given this context.
        stopSessions();
        // Process.killProcess on its own pid ends every component running in this process, not
        // only this service.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Starts each session in the inherited map while holding this object's lock. A null entry logs
     * its key and returns at once, so entries after it in iteration order are not started on that
     * call. A session that requires an app secret but has an empty one is logged and skipped. A
     * null or empty map produces only a warning.
     */
    private synchronized void checkSessions() {
        if (sessions != null && sessions.size() != 0) {
            for (Map.Entry<String, AccsSession> entry : sessions.entrySet()) {
                AccsSession session = entry.getValue();
                if (session == null) {
                    if (closeTag == null) {
                        char[] cs = new char[11];
                        cs[3] = (char) (0xffffd294 ^ 0xffffd2e2);
                        cs[4] = (char) (cs[3] ^ 0x1f);
                        cs[6] = (char) (cs[4] ^ 0xc);
                        cs[10] = (char) (cs[4] ^ 5);
                        cs[9] = (char) (cs[6] ^ 0x15);
                        cs[0] = (char) (cs[10] ^ 0x3f);
                        cs[8] = (char) (cs[4] ^ 4);
                        cs[2] = (char) (cs[4] ^ 0x1b);
                        cs[7] = (char) (cs[0] ^ 0x1a);
                        cs[5] = (char) (cs[3] ^ 0x15);
                        cs[1] = (char) (cs[2] ^ 0x17);
                        closeTag = new String(cs).intern();
                    }
                    if (closeMsg == null) {
                        char[] cs = new char[26];
                        cs[1] = (char) (0x7a47 ^ 0x7a35);
                        cs[24] = (char) (cs[1] ^ 0x1e);
                        cs[4] = (char) (cs[24] ^ 3);
                        cs[20] = (char) (cs[24] ^ 2);
                        cs[22] = (char) (cs[20] ^ 0);
                        cs[6] = (char) (cs[1] ^ 0x1c);
                        cs[0] = (char) (cs[22] ^ 0x1a);
                        cs[23] = (char) (cs[4] ^ 0x1a);
                        cs[3] = (char) (cs[6] ^ 0x2d);
                        cs[5] = (char) (cs[3] ^ 0x2d);
                        cs[15] = (char) (cs[20] ^ 0xb);
                        cs[12] = (char) (cs[15] ^ 0xa);
                        cs[21] = (char) (cs[1] ^ 0x52);
                        cs[16] = (char) (cs[6] ^ 0xd);
                        cs[9] = (char) (cs[16] ^ 0x17);
                        cs[17] = (char) (cs[6] ^ 0x1a);
                        cs[25] = (char) (cs[16] ^ 0xf);
                        cs[8] = (char) (cs[1] ^ 0x11);
                        cs[11] = (char) (cs[17] ^ 0x17);
                        cs[14] = (char) (cs[9] ^ 0x1a);
                        cs[13] = (char) (cs[5] ^ 0);
                        cs[2] = (char) (cs[22] ^ 0x17);
                        cs[19] = (char) (cs[6] ^ 1);
                        cs[7] = (char) (cs[1] ^ 0x17);
                        cs[18] = (char) (cs[16] ^ 0xa);
                        cs[10] = (char) (cs[9] ^ 0x54);
                        closeMsg = new String(cs).intern();
                    }
                    if (closeLog == null) {
                        char[] cs = new char[6];
                        cs[0] = (char) (0x5ac9 ^ 0x5aa8);
                        cs[4] = (char) (cs[0] ^ 4);
                        cs[3] = (char) (cs[0] ^ 0xa);
                        cs[5] = (char) (cs[4] ^ 0x1c);
                        cs[2] = (char) (cs[5] ^ 9);
                        cs[1] = (char) (cs[0] ^ 0x11);
                        closeLog = new String(cs).intern();
                    }
                    // The map key is logged so the null entry can be identified.
                    ALog.e(closeTag, closeMsg, closeLog, entry.getKey());
                    return;
                }
                if (sessionTag == null) {
                    char[] cs = new char[11];
                    cs[0] = (char) (0x2ab3 ^ 0x2ae0);
                    cs[9] = (char) (cs[0] ^ 0x23);
                    cs[7] = (char) (cs[9] ^ 0x39);
                    cs[6] = (char) (cs[7] ^ 0x2c);
                    cs[3] = (char) (cs[0] ^ 0x25);
                    cs[1] = (char) (cs[3] ^ 0x13);
                    cs[5] = (char) (cs[0] ^ 0x30);
                    cs[8] = (char) (cs[0] ^ 0x3e);
                    cs[2] = (char) (cs[3] ^ 4);
                    cs[4] = (char) (cs[8] ^ 4);
                    cs[10] = (char) (cs[6] ^ 9);
                    sessionTag = new String(cs).intern();
                }
                if (stateLabel == null) {
                    char[] cs = new char[10];
                    cs[0] = (char) (0xffff9b0d ^ 0xffff9b79);
                    cs[2] = (char) (cs[0] ^ 0xd);
                    cs[8] = (char) (cs[0] ^ 0x17);
                    cs[9] = (char) (cs[0] ^ 0);
                    cs[5] = (char) (cs[0] ^ 0x1a);
                    cs[4] = (char) (cs[0] ^ 0x1b);
                    cs[1] = (char) (cs[5] ^ 0x1c);
                    cs[6] = (char) (cs[4] ^ 1);
                    cs[3] = (char) (cs[6] ^ 0x2d);
                    cs[7] = (char) (cs[5] ^ 0xb);
                    stateLabel = new String(cs).intern();
                }
                if (levelLabel == null) {
                    char[] cs = new char[6];
                    cs[5] = (char) (0xffffdb13 ^ 0xffffdb6a);
                    cs[4] = (char) (cs[5] ^ 0x1c);
                    cs[3] = (char) (cs[4] ^ 0xe);
                    cs[2] = (char) (cs[4] ^ 0x15);
                    cs[0] = (char) (cs[4] ^ 4);
                    cs[1] = (char) (cs[4] ^ 0x15);
                    levelLabel = new String(cs).intern();
                }
                String sessionName = session.getName();
                if (keyLabel == null) {
                    char[] cs = new char[9];
                    cs[3] = (char) (0x331b ^ 0x337d);
                    cs[4] = (char) (cs[3] ^ 0xf);
                    cs[7] = (char) (cs[4] ^ 8);
                    cs[2] = (char) (cs[3] ^ 8);
                    cs[1] = (char) (cs[3] ^ 9);
                    cs[8] = (char) (cs[2] ^ 9);
                    cs[5] = (char) (cs[7] ^ 6);
                    cs[0] = (char) (cs[5] ^ 4);
                    cs[6] = (char) (cs[4] ^ 0x3d);
                    keyLabel = new String(cs).intern();
                }
                // Logs each session's name together with its map key before the secret check.
                ALog.i(sessionTag, stateLabel, levelLabel, sessionName, keyLabel, entry.getKey());
                // isEmpty covers both a null and an empty secret. Such sessions are never started
                // by this method.
                if (session.requiresAppSecret() && TextUtils.isEmpty(session.config.getAppSecret())) {
                    if (secretLogTag == null) {
                        char[] cs = new char[11];
                        cs[7] = (char) (0xffffff02 ^ 0xffffff4b);
                        cs[2] = (char) (cs[7] ^ 0x3b);
                        cs[5] = (char) (cs[2] ^ 0x11);
                        cs[10] = (char) (cs[7] ^ 0x25);
                        cs[9] = (char) (cs[7] ^ 0x39);
                        cs[4] = (char) (cs[9] ^ 0x19);
                        cs[8] = (char) (cs[5] ^ 0xe);
                        cs[3] = (char) (cs[7] ^ 0x3f);
                        cs[1] = (char) (cs[5] ^ 6);
                        cs[0] = (char) (cs[4] ^ 0x3a);
                        cs[6] = (char) (cs[9] ^ 0x15);
                        secretLogTag = new String(cs).intern();
                    }
                    if (secretMissingLog == null) {
                        char[] cs = new char[25];
                        cs[23] = (char) (0xffff8460 ^ 0xffff840c);
                        cs[13] = (char) (cs[23] ^ 0xf);
                        cs[6] = (char) (cs[23] ^ 2);
                        cs[5] = (char) (cs[13] ^ 0xd);
                        cs[8] = (char) (cs[6] ^ 0xd);
                        cs[20] = (char) (cs[8] ^ 0x43);
                        cs[0] = (char) (cs[20] ^ 0x54);
                        cs[19] = (char) (cs[5] ^ 0x1d);
                        cs[10] = (char) (cs[8] ^ 0x43);
                        cs[14] = (char) (cs[6] ^ 0x1c);
                        cs[24] = (char) (cs[19] ^ 0x1f);
                        cs[18] = (char) (cs[19] ^ 0x1a);
                        cs[1] = (char) (cs[20] ^ 0x52);
                        cs[4] = (char) (cs[10] ^ 0x4f);
                        cs[21] = (char) (cs[5] ^ 0);
                        cs[9] = (char) (cs[6] ^ 0x1a);
                        cs[11] = (char) (cs[20] ^ 0x53);
                        cs[3] = (char) (cs[20] ^ 0x63);
                        cs[12] = (char) (cs[6] ^ 0xb);
                        cs[7] = (char) (cs[12] ^ 0);
                        cs[22] = (char) (cs[6] ^ 0x1b);
                        cs[17] = (char) (cs[14] ^ 0x52);
                        cs[15] = (char) (cs[3] ^ 0x26);
                        cs[2] = (char) (cs[3] ^ 0x3a);
                        cs[16] = (char) (cs[4] ^ 0x1b);
                        secretMissingLog = new String(cs).intern();
                    }
                    ALog.e(secretLogTag, secretMissingLog);
                    continue;
                }
                // Reached only for non-null sessions that have a secret or do not require one.
                session.start();
            }
            // A non-empty map skips the warning below, even when every session in it was skipped.
            return;
        }
        if (warnTag == null) {
            char[] cs = new char[11];
            cs[4] = (char) (0x23cd ^ 0x23a4);
            cs[8] = (char) (cs[4] ^ 4);
            cs[9] = (char) (cs[8] ^ 0x1d);
            cs[6] = (char) (cs[8] ^ 8);
            cs[3] = (char) (cs[8] ^ 0x1b);
            cs[5] = (char) (cs[3] ^ 0x15);
            cs[0] = (char) (cs[9] ^ 0x23);
            cs[10] = (char) (cs[5] ^ 0xf);
            cs[2] = (char) (cs[10] ^ 0x1e);
            cs[1] = (char) (cs[9] ^ 0x15);
            cs[7] = (char) (cs[1] ^ 0x2c);
            warnTag = new String(cs).intern();
        }
        if (stopLog == null) {
            char[] cs = new char[25];
            cs[1] = (char) (0x466f ^ 0x461d);
            cs[21] = (char) (cs[1] ^ 0x1b);
            cs[7] = (char) (cs[21] ^ 0xc);
            cs[18] = (char) (cs[21] ^ 0xc);
            cs[2] = (char) (cs[18] ^ 0x1c);
            cs[3] = (char) (cs[21] ^ 0x2a);
            cs[23] = (char) (cs[7] ^ 0xb);
            cs[8] = (char) (cs[2] ^ 0x1a);
            cs[16] = (char) (cs[23] ^ 0);
            cs[9] = (char) (cs[2] ^ 0xd);
            cs[12] = (char) (cs[7] ^ 0xa);
            cs[24] = (char) (cs[16] ^ 0x1d);
            cs[13] = (char) (cs[23] ^ 0x4e);
            cs[11] = (char) (cs[12] ^ 1);
            cs[19] = (char) (cs[3] ^ 0x20);
            cs[0] = (char) (cs[13] ^ 0x54);
            cs[14] = (char) (cs[23] ^ 0xd);
            cs[5] = (char) (cs[8] ^ 0xd);
            cs[22] = (char) (cs[13] ^ 0x4f);
            cs[17] = (char) (cs[12] ^ 1);
            cs[4] = (char) (cs[21] ^ 6);
            cs[15] = (char) (cs[9] ^ 0x1b);
            cs[10] = (char) (cs[1] ^ 0x52);
            cs[20] = (char) (cs[7] ^ 0x11);
            cs[6] = (char) (cs[15] ^ 1);
            stopLog = new String(cs).intern();
        }
        ALog.w(warnTag, stopLog);
    }

    /**
     * Sends the same Message object to every session with the given execNow flag. Unlike
     * checkSessions, it applies no secret check. Only command 201 calls it, with execNow true.
     */
    private void broadcastMessage(Message msg, boolean execNow) {
        if (sessions != null && sessions.size() != 0) {
            for (Map.Entry<String, AccsSession> entry : sessions.entrySet()) {
                entry.getValue().send(msg, execNow);
            }
        }
    }

    /**
     * Pings every session with the two flags and then logs the session's name. The callers here
     * pass (false, false) for a start without an action and (true, false) for the connected
     * network path, refresh and ping, so the second flag is always false.
     */
    private void updateSessionsState(boolean refreshPing, boolean recontected) {
        if (sessions != null && sessions.size() != 0) {
            for (Map.Entry<String, AccsSession> entry : sessions.entrySet()) {
                AccsSession session = entry.getValue();
                session.ping(refreshPing, recontected);
                if (connectionLabel == null) {
                    char[] cs = new char[6];
                    cs[5] = (char) (0x73dd ^ 0x73a4);
                    cs[2] = (char) (cs[5] ^ 9);
                    cs[3] = (char) (cs[5] ^ 0x12);
                    cs[0] = (char) (cs[3] ^ 0xa);
                    cs[4] = (char) (cs[2] ^ 0x15);
                    cs[1] = (char) (cs[5] ^ 9);
                    connectionLabel = new String(cs).intern();
                }
                Object[] connectArgs = {connectionLabel, session.getName()};
                if (statusTag == null) {
                    char[] cs = new char[11];
                    cs[5] = (char) (0xffff8a90 ^ 0xffff8af3);
                    cs[7] = (char) (cs[5] ^ 0x2a);
                    cs[10] = (char) (cs[5] ^ 0xf);
                    cs[3] = (char) (cs[10] ^ 0x1a);
                    cs[0] = (char) (cs[10] ^ 0x3f);
                    cs[6] = (char) (cs[0] ^ 0x36);
                    cs[1] = (char) (cs[6] ^ 0);
                    cs[4] = (char) (cs[0] ^ 0x3a);
                    cs[2] = (char) (cs[6] ^ 0x17);
                    cs[8] = (char) (cs[5] ^ 0xe);
                    cs[9] = (char) (cs[2] ^ 2);
                    statusTag = new String(cs).intern();
                }
                if (connectLog == null) {
                    char[] cs = new char[15];
                    cs[4] = (char) (0x1dff ^ 0x1ddf);
                    cs[8] = (char) (cs[4] ^ 0x4e);
                    cs[10] = (char) (cs[4] ^ 0x43);
                    cs[0] = (char) (cs[4] ^ 0x50);
                    cs[3] = (char) (cs[4] ^ 0x47);
                    cs[1] = (char) (cs[10] ^ 0xa);
                    cs[5] = (char) (cs[8] ^ 0xd);
                    cs[9] = (char) (cs[4] ^ 0x45);
                    cs[12] = (char) (cs[4] ^ 0x49);
                    cs[6] = (char) (cs[1] ^ 6);
                    cs[11] = (char) (cs[12] ^ 0x1d);
                    cs[7] = (char) (cs[1] ^ 7);
                    cs[13] = (char) (cs[4] ^ 0x4f);
                    cs[2] = (char) (cs[6] ^ 1);
                    cs[14] = (char) (cs[9] ^ 0xb);
                    connectLog = new String(cs).intern();
                }
                ALog.i(statusTag, connectLog, connectArgs);
            }
        }
    }

    /**
     * Resets every session. Only the network branch of dispatchIntent calls it, once or twice per
     * call.
     */
    private void resetSessions() {
        if (sessions != null && sessions.size() != 0) {
            for (Map.Entry<String, AccsSession> entry : sessions.entrySet()) {
                entry.getValue().reset();
            }
        }
    }

    /**
     * Copies startTime into each session's connect event and commits it. Sessions without an event
     * are skipped. Only command 201 triggers this.
     */
    private void reportSessionTimes() {
        if (sessions != null && sessions.size() != 0) {
            for (Map.Entry<String, AccsSession> entry : sessions.entrySet()) {
                UtRecord connectEvent = entry.getValue().getConnectEvent();
                if (connectEvent != null) {
                    connectEvent.serviceStartTime = startTime;
                    connectEvent.commit();
                }
            }
        }
    }

    /**
     * Stops every session. Only onDestroy calls it, right before the process is killed.
     */
    private void stopSessions() {
        if (sessions != null && sessions.size() != 0) {
            for (Map.Entry<String, AccsSession> entry : sessions.entrySet()) {
                entry.getValue().stop();
            }
        }
    }

    /**
     * Returns one character, the low 16 bits of 0x5a0c XOR the argument. The (char) cast drops the
     * higher bits. Used for the last argument of the network event in dispatchIntent.
     */
    private static char[] commitArgChars(int i) {
        return new char[]{(char) (0x5a0c ^ i)};
    }

    /**
     * Builds the 14 characters of ackSuffix. cs[12] comes from the seed and the argument, and
     * every other slot is an XOR of a slot assigned earlier, so reordering the assignments would
     * read still-zero slots and change the text. The other helpers below are built the same way.
     */
    private char[] ackSuffixChars(int i) {
        char[] cs = new char[14];
        cs[12] = (char) (0x69d8 ^ i);
        cs[9] = (char) (cs[12] ^ 0xc);
        cs[6] = (char) (cs[12] ^ 0x30);
        cs[0] = (char) (cs[9] ^ 0x49);
        cs[4] = (char) (cs[6] ^ 0x25);
        cs[13] = (char) (cs[9] ^ 0xd);
        cs[10] = (char) (cs[9] ^ 7);
        cs[8] = (char) (cs[0] ^ 0x42);
        cs[1] = (char) (cs[12] ^ 0xc);
        cs[3] = (char) (cs[13] ^ 0x25);
        cs[11] = (char) (cs[6] ^ 0x31);
        cs[2] = (char) (cs[13] ^ 0x17);
        cs[7] = (char) (cs[10] ^ 0);
        cs[5] = (char) (cs[1] ^ 0x19);
        return cs;
    }

    /**
     * Builds the 13 characters of the error logged when handleRequestExtras finds no session,
     * seeded at cs[12].
     */
    private char[] missingSessionLogChars(int i) {
        char[] cs = new char[13];
        cs[12] = (char) (0xf3c ^ i);
        cs[3] = (char) (cs[12] ^ 0xd);
        cs[10] = (char) (cs[3] ^ 0xa);
        cs[7] = (char) (cs[3] ^ 6);
        cs[4] = (char) (cs[10] ^ 6);
        cs[5] = (char) (cs[7] ^ 0xb);
        cs[6] = (char) (cs[10] ^ 7);
        cs[11] = (char) (cs[3] ^ 0xc);
        cs[9] = (char) (cs[12] ^ 0x1a);
        cs[8] = (char) (cs[3] ^ 0);
        cs[0] = (char) (cs[6] ^ 0);
        cs[1] = (char) (cs[9] ^ 0x1b);
        cs[2] = (char) (cs[8] ^ 0x43);
        return cs;
    }

    /**
     * Builds the 36 characters of actionRefresh, seeded at cs[27]. It is static, like every helper
     * dispatchIntent uses, and none of these read instance state.
     */
    private static char[] actionRefreshChars(int i) {
        char[] cs = new char[36];
        cs[27] = (char) (0x6ef8 ^ i);
        cs[16] = (char) (cs[27] ^ 0x20);
        cs[33] = (char) (cs[16] ^ 0x37);
        cs[28] = (char) (cs[16] ^ 0x2c);
        cs[26] = (char) (cs[16] ^ 0x3c);
        cs[17] = (char) (cs[28] ^ 0x3b);
        cs[6] = (char) (cs[17] ^ 0x10);
        cs[30] = (char) (cs[6] ^ 0x34);
        cs[34] = (char) (cs[16] ^ 0x26);
        cs[1] = (char) (cs[17] ^ 0x1a);
        cs[22] = (char) (cs[34] ^ 7);
        cs[7] = (char) (cs[16] ^ 0x4d);
        cs[11] = (char) (cs[27] ^ 0x26);
        cs[13] = (char) (cs[27] ^ 0x37);
        cs[32] = (char) (cs[26] ^ 0x1a);
        cs[19] = (char) (cs[33] ^ 0x3b);
        cs[35] = (char) (cs[30] ^ 0x14);
        cs[12] = (char) (cs[16] ^ 0xd);
        cs[9] = (char) (cs[22] ^ 0x2c);
        cs[18] = (char) (cs[1] ^ 7);
        cs[8] = (char) (cs[33] ^ 0x3d);
        cs[24] = (char) (cs[17] ^ 0x3b);
        cs[31] = (char) (cs[24] ^ 3);
        cs[29] = (char) (cs[13] ^ 0x39);
        cs[2] = (char) (cs[1] ^ 0xa);
        cs[20] = (char) (cs[28] ^ 0x21);
        cs[15] = (char) (cs[26] ^ 0x3e);
        cs[10] = (char) (cs[16] ^ 0x17);
        cs[14] = (char) (cs[28] ^ 0x61);
        cs[4] = (char) (cs[2] ^ 0xb);
        cs[0] = (char) (cs[13] ^ 0x15);
        cs[23] = (char) (cs[17] ^ 0x3b);
        cs[25] = (char) (cs[6] ^ 0x30);
        cs[3] = (char) (cs[23] ^ 0x3d);
        cs[21] = (char) (cs[13] ^ 0x5a);
        cs[5] = (char) (cs[9] ^ 7);
        return cs;
    }

    /**
     * Builds the 15 characters logged when handleRequestExtras ends with no message, seeded at
     * cs[3].
     */
    private char[] unhandledLogChars(int i) {
        char[] cs = new char[15];
        cs[3] = (char) (0x5958 ^ i);
        cs[10] = (char) (cs[3] ^ 0x53);
        cs[7] = (char) (cs[10] ^ 0);
        cs[5] = (char) (cs[3] ^ 0x14);
        cs[4] = (char) (cs[10] ^ 0x41);
        cs[1] = (char) (cs[4] ^ 4);
        cs[13] = (char) (cs[1] ^ 9);
        cs[11] = (char) (cs[13] ^ 2);
        cs[12] = (char) (cs[13] ^ 0x19);
        cs[14] = (char) (cs[7] ^ 0x4c);
        cs[9] = (char) (cs[1] ^ 0x16);
        cs[0] = (char) (cs[12] ^ 0x18);
        cs[8] = (char) (cs[13] ^ 5);
        cs[2] = (char) (cs[1] ^ 0x16);
        cs[6] = (char) (cs[0] ^ 8);
        return cs;
    }

    /**
     * Builds the 36 characters of actionSend, the action that leads to the network branch, seeded
     * at cs[22].
     */
    private static char[] actionSendChars(int i) {
        char[] cs = new char[36];
        cs[22] = (char) (0x58b9 ^ i);
        cs[26] = (char) (cs[22] ^ 0xa);
        cs[9] = (char) (cs[26] ^ 0x2c);
        cs[24] = (char) (cs[26] ^ 0);
        cs[33] = (char) (cs[9] ^ 0x2b);
        cs[14] = (char) (cs[33] ^ 0x20);
        cs[29] = (char) (cs[22] ^ 0x1c);
        cs[10] = (char) (cs[24] ^ 0x3d);
        cs[23] = (char) (cs[14] ^ 0x3a);
        cs[27] = (char) (cs[24] ^ 0x1d);
        cs[2] = (char) (cs[23] ^ 0x30);
        cs[0] = (char) (cs[27] ^ 0x35);
        cs[13] = (char) (cs[24] ^ 0x26);
        cs[28] = (char) (cs[2] ^ 0x3d);
        cs[15] = (char) (cs[13] ^ 1);
        cs[1] = (char) (cs[29] ^ 0x31);
        cs[34] = (char) (cs[23] ^ 0x13);
        cs[20] = (char) (cs[1] ^ 0x20);
        cs[7] = (char) (cs[10] ^ 0x5a);
        cs[25] = (char) (cs[10] ^ 0x22);
        cs[17] = (char) (cs[29] ^ 0x1c);
        cs[19] = (char) (cs[28] ^ 0x17);
        cs[5] = (char) (cs[33] ^ 0x27);
        cs[8] = (char) (cs[24] ^ 0x27);
        cs[31] = (char) (cs[9] ^ 0x2d);
        cs[12] = (char) (cs[27] ^ 0x37);
        cs[16] = (char) (cs[7] ^ 0);
        cs[30] = (char) (cs[23] ^ 0x17);
        cs[18] = (char) (cs[22] ^ 0xc);
        cs[3] = (char) (cs[22] ^ 0x31);
        cs[11] = (char) (cs[5] ^ 0x47);
        cs[32] = (char) (cs[23] ^ 0x15);
        cs[35] = (char) (cs[22] ^ 6);
        cs[6] = (char) (cs[20] ^ 0x2a);
        cs[21] = (char) (cs[31] ^ 0xd);
        cs[4] = (char) (cs[9] ^ 0xa);
        return cs;
    }

    /**
     * Builds the 9-character key of the appKey extra read by handleRequestExtras, seeded at cs[2].
     */
    private char[] extraAppKeyChars(int i) {
        char[] cs = new char[9];
        cs[2] = (char) (0x77ce ^ i);
        cs[6] = (char) (cs[2] ^ 0x17);
        cs[0] = (char) (cs[2] ^ 1);
        cs[7] = (char) (cs[0] ^ 0x3a);
        cs[3] = (char) (cs[7] ^ 0x3f);
        cs[5] = (char) (cs[2] ^ 0x11);
        cs[1] = (char) (cs[3] ^ 0x13);
        cs[8] = (char) (cs[1] ^ 1);
        cs[4] = (char) (cs[8] ^ 0xd);
        return cs;
    }

    /**
     * Builds the 9-character key of the serializable request type extra read for command 100,
     * seeded at cs[0].
     */
    private char[] extraReqTypeChars(int i) {
        char[] cs = new char[9];
        cs[0] = (char) (0x4cf7 ^ i);
        cs[5] = (char) (cs[0] ^ 7);
        cs[6] = (char) (cs[0] ^ 0xa);
        cs[1] = (char) (cs[5] ^ 0x11);
        cs[8] = (char) (cs[5] ^ 0x11);
        cs[2] = (char) (cs[5] ^ 0x1a);
        cs[3] = (char) (cs[2] ^ 0xa);
        cs[4] = (char) (cs[2] ^ 0x31);
        cs[7] = (char) (cs[0] ^ 3);
        return cs;
    }

    /**
     * Builds the 4-character key of command 100's byte array payload. The seed is written as a
     * negative int, but the (char) casts keep only its low 16 bits.
     */
    private char[] dataKeyChars(int i) {
        char[] cs = new char[4];
        cs[0] = (char) (0xffff840c ^ i);
        cs[2] = (char) (cs[0] ^ 0x10);
        cs[1] = (char) (cs[2] ^ 0x15);
        cs[3] = (char) (cs[0] ^ 5);
        return cs;
    }

    /**
     * Builds the 6-character key of the serviceId extra, which is also saved for command 1, seeded
     * at cs[2].
     */
    private char[] extraServiceIdChars(int i) {
        char[] cs = new char[6];
        cs[2] = (char) (0xffffe6f6 ^ i);
        cs[3] = (char) (cs[2] ^ 0x3b);
        cs[5] = (char) (cs[3] ^ 0x32);
        cs[1] = (char) (cs[3] ^ 0x3b);
        cs[0] = (char) (cs[1] ^ 0x11);
        cs[4] = (char) (cs[0] ^ 4);
        return cs;
    }

    /**
     * Builds the 7 characters compared with the network type in dispatchIntent, seeded at cs[0].
     */
    private static char[] actionConnectChars(int i) {
        char[] cs = new char[7];
        cs[0] = (char) (0x2775 ^ i);
        cs[6] = (char) (cs[0] ^ 0x1b);
        cs[3] = (char) (cs[0] ^ 0x1b);
        cs[1] = (char) (cs[3] ^ 0);
        cs[4] = (char) (cs[6] ^ 1);
        cs[2] = (char) (cs[4] ^ 4);
        cs[5] = (char) (cs[0] ^ 2);
        return cs;
    }

    /**
     * Builds the 37-character action that command 106 puts on the intent before routing it, seeded
     * at cs[1].
     */
    private char[] forwardActionChars(int i) {
        char[] cs = new char[37];
        cs[1] = (char) (0x16f9 ^ i);
        cs[31] = (char) (cs[1] ^ 0x2a);
        cs[17] = (char) (cs[1] ^ 1);
        cs[14] = (char) (cs[17] ^ 0x1d);
        cs[25] = (char) (cs[31] ^ 0x31);
        cs[27] = (char) (cs[17] ^ 1);
        cs[6] = (char) (cs[17] ^ 1);
        cs[22] = (char) (cs[14] ^ 0x5d);
        cs[26] = (char) (cs[25] ^ 0x1d);
        cs[4] = (char) (cs[6] ^ 0x1b);
        cs[10] = (char) (cs[22] ^ 0);
        cs[29] = (char) (cs[27] ^ 0x41);
        cs[20] = (char) (cs[31] ^ 0x2b);
        cs[33] = (char) (cs[26] ^ 0x2c);
        cs[28] = (char) (cs[14] ^ 0x1d);
        cs[19] = (char) (cs[10] ^ 0x4b);
        cs[34] = (char) (cs[26] ^ 0x20);
        cs[30] = (char) (cs[29] ^ 0x7c);
        cs[5] = (char) (cs[17] ^ 0xf);
        cs[11] = (char) (cs[29] ^ 0x4f);
        cs[13] = (char) (cs[1] ^ 0xc);
        cs[7] = (char) (cs[1] ^ 0xd);
        cs[12] = (char) (cs[25] ^ 0x17);
        cs[32] = (char) (cs[19] ^ 0x26);
        cs[18] = (char) (cs[7] ^ 0x16);
        cs[15] = (char) (cs[34] ^ 0x67);
        cs[24] = (char) (cs[20] ^ 0xd);
        cs[9] = (char) (cs[11] ^ 0xe);
        cs[16] = (char) (cs[12] ^ 0xa);
        cs[0] = (char) (cs[16] ^ 0xa);
        cs[2] = (char) (cs[12] ^ 0xe);
        cs[23] = (char) (cs[5] ^ 0);
        cs[8] = (char) (cs[30] ^ 0x33);
        cs[35] = (char) (cs[23] ^ 0x37);
        cs[36] = (char) (cs[23] ^ 0x24);
        cs[3] = (char) (cs[12] ^ 0x4d);
        cs[21] = (char) (cs[32] ^ 0x37);
        return cs;
    }

    /**
     * Builds the 6-character label paired with the action in dispatchIntent's debug log, seeded at
     * cs[5].
     */
    private static char[] extraActionKeyChars(int i) {
        char[] cs = new char[6];
        cs[5] = (char) (0xfffffdde ^ i);
        cs[3] = (char) (cs[5] ^ 7);
        cs[1] = (char) (cs[3] ^ 0xa);
        cs[0] = (char) (cs[5] ^ 0xf);
        cs[2] = (char) (cs[1] ^ 0x17);
        cs[4] = (char) (cs[1] ^ 0xc);
        return cs;
    }

    /**
     * Builds the 11-character log tag used by every log call in handleRequestExtras, seeded at
     * cs[8].
     */
    private char[] intentTagChars(int i) {
        char[] cs = new char[11];
        cs[8] = (char) (0x71c ^ i);
        cs[7] = (char) (cs[8] ^ 0x24);
        cs[6] = (char) (cs[7] ^ 0x2c);
        cs[5] = (char) (cs[6] ^ 6);
        cs[9] = (char) (cs[6] ^ 0x15);
        cs[10] = (char) (cs[8] ^ 1);
        cs[0] = (char) (cs[10] ^ 0x3f);
        cs[4] = (char) (cs[6] ^ 0xc);
        cs[1] = (char) (cs[4] ^ 0xc);
        cs[3] = (char) (cs[7] ^ 0x3f);
        cs[2] = (char) (cs[4] ^ 0x1b);
        return cs;
    }

    /**
     * Builds the 11-character key of the dataId extra, which must be non-empty for any session
     * work, seeded at cs[2].
     */
    private char[] extraDataKeyChars(int i) {
        char[] cs = new char[11];
        cs[2] = (char) (0x374c ^ i);
        cs[0] = (char) (cs[2] ^ 0x13);
        cs[10] = (char) (cs[2] ^ 6);
        cs[4] = (char) (cs[10] ^ 4);
        cs[8] = (char) (cs[0] ^ 0x11);
        cs[6] = (char) (cs[0] ^ 0x15);
        cs[5] = (char) (cs[10] ^ 2);
        cs[3] = (char) (cs[8] ^ 0xa);
        cs[1] = (char) (cs[6] ^ 4);
        cs[7] = (char) (cs[0] ^ 0x3e);
        cs[9] = (char) (cs[2] ^ 0xe);
        return cs;
    }

    /**
     * Builds the 10-character key of the last extra passed to Message.buildBindApp for command 1,
     * seeded at cs[9].
     */
    private char[] extraMessageIdChars(int i) {
        char[] cs = new char[10];
        cs[9] = (char) (0xffffe126 ^ i);
        cs[5] = (char) (cs[9] ^ 0x1c);
        cs[2] = (char) (cs[5] ^ 2);
        cs[4] = (char) (cs[2] ^ 0x15);
        cs[6] = (char) (cs[4] ^ 0x16);
        cs[7] = (char) (cs[4] ^ 0xc);
        cs[1] = (char) (cs[2] ^ 0);
        cs[3] = (char) (cs[2] ^ 0x26);
        cs[0] = (char) (cs[1] ^ 0x11);
        cs[8] = (char) (cs[9] ^ 1);
        return cs;
    }

    /**
     * Builds the 6-character key of the secret extra read for command 100, seeded at cs[0].
     */
    private char[] extraSecretChars(int i) {
        char[] cs = new char[6];
        cs[0] = (char) (0xffffce1a ^ i);
        cs[4] = (char) (cs[0] ^ 0x11);
        cs[3] = (char) (cs[0] ^ 0x13);
        cs[2] = (char) (cs[3] ^ 0x15);
        cs[5] = (char) (cs[2] ^ 6);
        cs[1] = (char) (cs[0] ^ 0x15);
        return cs;
    }

    /**
     * Builds the 10-character key of the boolean extra that lets command 1 send even when already
     * bound, seeded at cs[8].
     */
    private char[] extraNoRetryChars(int i) {
        char[] cs = new char[10];
        cs[8] = (char) (0x4b07 ^ i);
        cs[5] = (char) (cs[8] ^ 0x31);
        cs[2] = (char) (cs[8] ^ 0x1b);
        cs[1] = (char) (cs[5] ^ 0x30);
        cs[9] = (char) (cs[8] ^ 0xa);
        cs[6] = (char) (cs[1] ^ 0xd);
        cs[4] = (char) (cs[9] ^ 1);
        cs[0] = (char) (cs[4] ^ 3);
        cs[7] = (char) (cs[4] ^ 0xc);
        cs[3] = (char) (cs[8] ^ 0xd);
        return cs;
    }

    /**
     * Builds the 12-character message shared by dispatchIntent's action log and its catch block,
     * seeded at cs[6].
     */
    private static char[] actionLogMsgChars(int i) {
        char[] cs = new char[12];
        cs[6] = (char) (0x48cc ^ i);
        cs[5] = (char) (cs[6] ^ 0x24);
        cs[1] = (char) (cs[5] ^ 4);
        cs[7] = (char) (cs[6] ^ 0x22);
        cs[8] = (char) (cs[5] ^ 0x11);
        cs[9] = (char) (cs[6] ^ 0x28);
        cs[4] = (char) (cs[5] ^ 9);
        cs[0] = (char) (cs[4] ^ 4);
        cs[11] = (char) (cs[7] ^ 0xd);
        cs[2] = (char) (cs[11] ^ 0);
        cs[3] = (char) (cs[7] ^ 7);
        cs[10] = (char) (cs[8] ^ 0x1b);
        return cs;
    }

    /**
     * Builds the 15-character prefix of the network log line, seeded at cs[5].
     */
    private static char[] logPrefixChars(int i) {
        char[] cs = new char[15];
        cs[5] = (char) (0xffffbbe5 ^ i);
        cs[6] = (char) (cs[5] ^ 0x19);
        cs[11] = (char) (cs[6] ^ 5);
        cs[8] = (char) (cs[6] ^ 8);
        cs[14] = (char) (cs[8] ^ 0x59);
        cs[13] = (char) (cs[6] ^ 0xe);
        cs[1] = (char) (cs[13] ^ 0);
        cs[7] = (char) (cs[11] ^ 0x4e);
        cs[0] = (char) (cs[5] ^ 0x1c);
        cs[2] = (char) (cs[14] ^ 0x4e);
        cs[10] = (char) (cs[11] ^ 0xf);
        cs[9] = (char) (cs[1] ^ 0xd);
        cs[12] = (char) (cs[5] ^ 0x15);
        cs[4] = (char) (cs[12] ^ 8);
        cs[3] = (char) (cs[7] ^ 0x57);
        return cs;
    }

    /**
     * Builds the 2-character argument that buildTypedRequest receives when the request type is
     * REQ, seeded at cs[1].
     */
    private char[] requestKeyChars(int i) {
        char[] cs = new char[2];
        cs[1] = (char) (0x3eb4 ^ i);
        cs[0] = (char) (cs[1] ^ 0x4e);
        return cs;
    }

    /**
     * Builds the 37 characters of actionReceive, whose match skips every branch of dispatchIntent,
     * seeded at cs[12].
     */
    private static char[] actionReceiveChars(int i) {
        char[] cs = new char[37];
        cs[12] = (char) (0x1fa0 ^ i);
        cs[3] = (char) (cs[12] ^ 0x1c);
        cs[32] = (char) (cs[12] ^ 0x23);
        cs[28] = (char) (cs[32] ^ 8);
        cs[13] = (char) (cs[28] ^ 0x31);
        cs[34] = (char) (cs[32] ^ 0x1b);
        cs[11] = (char) (cs[12] ^ 0xb);
        cs[14] = (char) (cs[3] ^ 0x5c);
        cs[24] = (char) (cs[14] ^ 0x6d);
        cs[1] = (char) (cs[3] ^ 0x1c);
        cs[30] = (char) (cs[11] ^ 0x37);
        cs[5] = (char) (cs[34] ^ 0x3f);
        cs[21] = (char) (cs[14] ^ 0);
        cs[7] = (char) (cs[12] ^ 0x40);
        cs[15] = (char) (cs[5] ^ 8);
        cs[20] = (char) (cs[7] ^ 0x40);
        cs[26] = (char) (cs[20] ^ 0x2f);
        cs[33] = (char) (cs[11] ^ 0x2a);
        cs[36] = (char) (cs[30] ^ 0x16);
        cs[22] = (char) (cs[13] ^ 0x24);
        cs[17] = (char) (cs[1] ^ 0x1a);
        cs[0] = (char) (cs[28] ^ 0x24);
        cs[16] = (char) (cs[26] ^ 0x22);
        cs[35] = (char) (cs[16] ^ 0x26);
        cs[29] = (char) (cs[26] ^ 0x1e);
        cs[31] = (char) (cs[11] ^ 0x20);
        cs[27] = (char) (cs[34] ^ 0x11);
        cs[9] = (char) (cs[17] ^ 0x1a);
        cs[2] = (char) (cs[1] ^ 0xa);
        cs[4] = (char) (cs[16] ^ 0xc);
        cs[25] = (char) (cs[27] ^ 0xc);
        cs[18] = (char) (cs[20] ^ 7);
        cs[10] = (char) (cs[5] ^ 0x1d);
        cs[19] = (char) (cs[35] ^ 0x2a);
        cs[6] = (char) (cs[17] ^ 0x10);
        cs[8] = (char) (cs[29] ^ 0x36);
        cs[23] = (char) (cs[18] ^ 0x28);
        return cs;
    }

    /**
     * Builds the 7-character key of the integer command extra. Command 106 also writes -1 back
     * under this key. Seeded at cs[0].
     */
    private char[] extraCommandChars(int i) {
        char[] cs = new char[7];
        cs[0] = (char) (0xffff87cf ^ i);
        cs[3] = (char) (cs[0] ^ 0xe);
        cs[5] = (char) (cs[3] ^ 3);
        cs[1] = (char) (cs[5] ^ 1);
        cs[6] = (char) (cs[3] ^ 9);
        cs[2] = (char) (cs[6] ^ 9);
        cs[4] = (char) (cs[1] ^ 0xe);
        return cs;
    }

    /**
     * Builds the 8-character prefix placed before the session host when command 100 forms its URL,
     * seeded at cs[0].
     */
    private char[] urlPrefixChars(int i) {
        char[] cs = new char[8];
        cs[0] = (char) (0xa6c ^ i);
        cs[3] = (char) (cs[0] ^ 0x18);
        cs[1] = (char) (cs[0] ^ 0x1c);
        cs[5] = (char) (cs[3] ^ 0x4a);
        cs[2] = (char) (cs[5] ^ 0x4e);
        cs[7] = (char) (cs[1] ^ 0x5b);
        cs[6] = (char) (cs[5] ^ 0x15);
        cs[4] = (char) (cs[5] ^ 0x49);
        return cs;
    }

    /**
     * Builds the 6-character key of the extra passed to request.setTag for command 100, seeded at
     * cs[3].
     */
    private char[] tagKeyChars(int i) {
        char[] cs = new char[6];
        cs[3] = (char) (0x6be5 ^ i);
        cs[1] = (char) (cs[3] ^ 0x2c);
        cs[5] = (char) (cs[1] ^ 0x1f);
        cs[4] = (char) (cs[5] ^ 6);
        cs[0] = (char) (cs[3] ^ 0x31);
        cs[2] = (char) (cs[4] ^ 0x15);
        return cs;
    }

    /**
     * Builds the 41-character debug message written on the ping action, seeded at cs[23].
     */
    private static char[] debugMsgChars(int i) {
        char[] cs = new char[41];
        cs[23] = (char) (0xffffd9a1 ^ i);
        cs[15] = (char) (cs[23] ^ 0xa);
        cs[37] = (char) (cs[15] ^ 0x3a);
        cs[13] = (char) (cs[37] ^ 0x37);
        cs[20] = (char) (cs[23] ^ 0x17);
        cs[8] = (char) (cs[20] ^ 0x1a);
        cs[39] = (char) (cs[15] ^ 0x27);
        cs[38] = (char) (cs[15] ^ 0x2c);
        cs[26] = (char) (cs[15] ^ 6);
        cs[3] = (char) (cs[37] ^ 0x3a);
        cs[33] = (char) (cs[23] ^ 0x3c);
        cs[14] = (char) (cs[23] ^ 0x4d);
        cs[18] = (char) (cs[20] ^ 0x11);
        cs[11] = (char) (cs[15] ^ 6);
        cs[5] = (char) (cs[14] ^ 0x40);
        cs[40] = (char) (cs[20] ^ 0x20);
        cs[27] = (char) (cs[26] ^ 1);
        cs[24] = (char) (cs[26] ^ 0x1b);
        cs[0] = (char) (cs[14] ^ 0x4f);
        cs[35] = (char) (cs[33] ^ 0xd);
        cs[34] = (char) (cs[18] ^ 0x35);
        cs[1] = (char) (cs[18] ^ 6);
        cs[36] = (char) (cs[37] ^ 0x16);
        cs[4] = (char) (cs[37] ^ 0x3c);
        cs[22] = (char) (cs[23] ^ 2);
        cs[17] = (char) (cs[33] ^ 0x2b);
        cs[30] = (char) (cs[26] ^ 0x3c);
        cs[32] = (char) (cs[39] ^ 0x1c);
        cs[21] = (char) (cs[22] ^ 0x4f);
        cs[28] = (char) (cs[13] ^ 0x4a);
        cs[9] = (char) (cs[8] ^ 0xa);
        cs[25] = (char) (cs[40] ^ 0x3d);
        cs[2] = (char) (cs[26] ^ 0x1b);
        cs[7] = (char) (cs[32] ^ 0x33);
        cs[12] = (char) (cs[7] ^ 8);
        cs[10] = (char) (cs[15] ^ 0x1b);
        cs[29] = (char) (cs[35] ^ 7);
        cs[19] = (char) (cs[8] ^ 0);
        cs[31] = (char) (cs[23] ^ 0x26);
        cs[6] = (char) (cs[35] ^ 0x72);
        cs[16] = (char) (cs[13] ^ 0xa);
        return cs;
    }

    /**
     * Builds the 9-character key of the extra that names the session to look up, seeded at cs[1].
     */
    private char[] extraServiceNameChars(int i) {
        char[] cs = new char[9];
        cs[1] = (char) (0x56dc ^ i);
        cs[8] = (char) (cs[1] ^ 8);
        cs[7] = (char) (cs[8] ^ 6);
        cs[0] = (char) (cs[8] ^ 4);
        cs[6] = (char) (cs[0] ^ 0x37);
        cs[5] = (char) (cs[1] ^ 8);
        cs[2] = (char) (cs[8] ^ 9);
        cs[3] = (char) (cs[0] ^ 5);
        cs[4] = (char) (cs[1] ^ 6);
        return cs;
    }

    /**
     * Builds the 10-character key of the data string passed to Message.buildBindApp for command 1,
     * seeded at cs[6].
     */
    private char[] extraSubKeyChars(int i) {
        char[] cs = new char[10];
        cs[6] = (char) (0xffff934e ^ i);
        cs[3] = (char) (cs[6] ^ 0x2d);
        cs[8] = (char) (cs[3] ^ 0x3a);
        cs[7] = (char) (cs[8] ^ 6);
        cs[1] = (char) (cs[7] ^ 0x13);
        cs[9] = (char) (cs[1] ^ 4);
        cs[0] = (char) (cs[7] ^ 2);
        cs[4] = (char) (cs[9] ^ 7);
        cs[2] = (char) (cs[8] ^ 0x15);
        cs[5] = (char) (cs[9] ^ 0x11);
        return cs;
    }

    /**
     * Builds the 37 characters of actionRetry, the only action that reaches handleRequestExtras,
     * seeded at cs[25].
     */
    private static char[] actionRetryChars(int i) {
        char[] cs = new char[37];
        cs[25] = (char) (0xffff8e75 ^ i);
        cs[22] = (char) (cs[25] ^ 0x5a);
        cs[35] = (char) (cs[25] ^ 0x3a);
        cs[32] = (char) (cs[25] ^ 0x39);
        cs[3] = (char) (cs[22] ^ 0);
        cs[20] = (char) (cs[25] ^ 0x1a);
        cs[10] = (char) (cs[22] ^ 0);
        cs[23] = (char) (cs[35] ^ 0x2f);
        cs[4] = (char) (cs[10] ^ 0x5a);
        cs[6] = (char) (cs[25] ^ 0x1b);
        cs[27] = (char) (cs[32] ^ 0x22);
        cs[29] = (char) (cs[35] ^ 0x60);
        cs[0] = (char) (cs[29] ^ 0x4d);
        cs[21] = (char) (cs[6] ^ 0x1b);
        cs[33] = (char) (cs[0] ^ 0x2e);
        cs[24] = (char) (cs[29] ^ 0x4d);
        cs[14] = (char) (cs[20] ^ 0x1d);
        cs[30] = (char) (cs[24] ^ 0x20);
        cs[8] = (char) (cs[29] ^ 0x4f);
        cs[7] = (char) (cs[14] ^ 0x11);
        cs[17] = (char) (cs[10] ^ 0x40);
        cs[26] = (char) (cs[27] ^ 6);
        cs[15] = (char) (cs[30] ^ 0x6d);
        cs[28] = (char) (cs[35] ^ 0x20);
        cs[2] = (char) (cs[32] ^ 0x20);
        cs[5] = (char) (cs[2] ^ 0xc);
        cs[9] = (char) (cs[27] ^ 0);
        cs[31] = (char) (cs[28] ^ 0x21);
        cs[34] = (char) (cs[33] ^ 0xc);
        cs[11] = (char) (cs[9] ^ 0xe);
        cs[18] = (char) (cs[5] ^ 0x15);
        cs[36] = (char) (cs[27] ^ 0x2b);
        cs[13] = (char) (cs[4] ^ 0x17);
        cs[1] = (char) (cs[7] ^ 0xd);
        cs[12] = (char) (cs[20] ^ 0xd);
        cs[19] = (char) (cs[9] ^ 0xa);
        cs[16] = (char) (cs[10] ^ 0x47);
        return cs;
    }

    /**
     * Builds the 11-character log tag used throughout dispatchIntent, seeded at cs[9].
     */
    private static char[] logTagActionChars(int i) {
        char[] cs = new char[11];
        cs[9] = (char) (0x6bda ^ i);
        cs[2] = (char) (cs[9] ^ 2);
        cs[8] = (char) (cs[9] ^ 0x1d);
        cs[0] = (char) (cs[8] ^ 0x3e);
        cs[5] = (char) (cs[8] ^ 0xe);
        cs[1] = (char) (cs[2] ^ 0x17);
        cs[6] = (char) (cs[9] ^ 0x15);
        cs[3] = (char) (cs[1] ^ 0x13);
        cs[4] = (char) (cs[2] ^ 0x1b);
        cs[10] = (char) (cs[8] ^ 1);
        cs[7] = (char) (cs[9] ^ 0x39);
        return cs;
    }

    /**
     * Builds the 16-character debug line written just before a message is sent, seeded at cs[13].
     */
    private char[] routeLogChars(int i) {
        char[] cs = new char[16];
        cs[13] = (char) (0x4f3b ^ i);
        cs[12] = (char) (cs[13] ^ 0x12);
        cs[10] = (char) (cs[12] ^ 0x16);
        cs[8] = (char) (cs[12] ^ 0x53);
        cs[9] = (char) (cs[13] ^ 0xc);
        cs[1] = (char) (cs[10] ^ 0x17);
        cs[7] = (char) (cs[8] ^ 0x44);
        cs[5] = (char) (cs[9] ^ 8);
        cs[6] = (char) (cs[1] ^ 0x1c);
        cs[2] = (char) (cs[9] ^ 0x14);
        cs[15] = (char) (cs[12] ^ 0x16);
        cs[4] = (char) (cs[9] ^ 0x1e);
        cs[3] = (char) (cs[12] ^ 0x53);
        cs[0] = (char) (cs[15] ^ 0x11);
        cs[11] = (char) (cs[15] ^ 0x16);
        cs[14] = (char) (cs[3] ^ 0x47);
        return cs;
    }

    /**
     * Builds the 31-character error logged when command 1 carries a dataId other than the package
     * name, seeded at cs[24].
     */
    private char[] appNameErrorLogChars(int i) {
        char[] cs = new char[31];
        cs[24] = (char) (0xffffbe26 ^ i);
        cs[7] = (char) (cs[24] ^ 8);
        cs[21] = (char) (cs[24] ^ 0x47);
        cs[29] = (char) (cs[21] ^ 0x4f);
        cs[30] = (char) (cs[7] ^ 0x1d);
        cs[4] = (char) (cs[29] ^ 3);
        cs[12] = (char) (cs[4] ^ 8);
        cs[20] = (char) (cs[24] ^ 0x17);
        cs[0] = (char) (cs[12] ^ 0xc);
        cs[8] = (char) (cs[7] ^ 2);
        cs[15] = (char) (cs[20] ^ 0x19);
        cs[22] = (char) (cs[30] ^ 2);
        cs[27] = (char) (cs[22] ^ 2);
        cs[18] = (char) (cs[8] ^ 0xc);
        cs[11] = (char) (cs[18] ^ 0xf);
        cs[16] = (char) (cs[12] ^ 0xa);
        cs[10] = (char) (cs[12] ^ 5);
        cs[14] = (char) (cs[20] ^ 0x12);
        cs[3] = (char) (cs[22] ^ 0x14);
        cs[13] = (char) (cs[12] ^ 0x44);
        cs[2] = (char) (cs[30] ^ 0x1c);
        cs[26] = (char) (cs[13] ^ 0x45);
        cs[9] = (char) (cs[13] ^ 0x4d);
        cs[25] = (char) (cs[20] ^ 0x50);
        cs[19] = (char) (cs[9] ^ 0x1d);
        cs[5] = (char) (cs[20] ^ 0x15);
        cs[28] = (char) (cs[14] ^ 0x10);
        cs[23] = (char) (cs[29] ^ 4);
        cs[17] = (char) (cs[11] ^ 0xa);
        cs[6] = (char) (cs[2] ^ 0x2d);
        cs[1] = (char) (cs[24] ^ 6);
        return cs;
    }

    /**
     * Builds the 37-character error that command 2 always logs, seeded at cs[26].
     */
    private char[] ackFailLogChars(int i) {
        char[] cs = new char[37];
        cs[26] = (char) (0xfc3 ^ i);
        cs[5] = (char) (cs[26] ^ 0x2b);
        cs[30] = (char) (cs[26] ^ 0x16);
        cs[21] = (char) (cs[26] ^ 0x12);
        cs[2] = (char) (cs[26] ^ 0x17);
        cs[31] = (char) (cs[30] ^ 7);
        cs[12] = (char) (cs[21] ^ 0x22);
        cs[20] = (char) (cs[26] ^ 0x10);
        cs[32] = (char) (cs[2] ^ 0xc);
        cs[28] = (char) (cs[31] ^ 0);
        cs[27] = (char) (cs[20] ^ 0x1a);
        cs[1] = (char) (cs[20] ^ 0x21);
        cs[14] = (char) (cs[2] ^ 0x25);
        cs[19] = (char) (cs[1] ^ 0x2d);
        cs[15] = (char) (cs[28] ^ 0x2f);
        cs[35] = (char) (cs[27] ^ 5);
        cs[10] = (char) (cs[14] ^ 0x19);
        cs[22] = (char) (cs[14] ^ 0x20);
        cs[16] = (char) (cs[35] ^ 0x3e);
        cs[11] = (char) (cs[31] ^ 0xd);
        cs[36] = (char) (cs[12] ^ 0x3f);
        cs[4] = (char) (cs[27] ^ 0x26);
        cs[6] = (char) (cs[30] ^ 0x1a);
        cs[29] = (char) (cs[22] ^ 0xf);
        cs[0] = (char) (cs[19] ^ 0x2c);
        cs[33] = (char) (cs[22] ^ 0x12);
        cs[8] = (char) (cs[28] ^ 0x2f);
        cs[7] = (char) (cs[20] ^ 0x3b);
        cs[3] = (char) (cs[35] ^ 0x3f);
        cs[9] = (char) (cs[2] ^ 0x3a);
        cs[25] = (char) (cs[28] ^ 0xa);
        cs[23] = (char) (cs[20] ^ 0xe);
        cs[24] = (char) (cs[27] ^ 0x1b);
        cs[17] = (char) (cs[9] ^ 0x16);
        cs[13] = (char) (cs[4] ^ 0x1e);
        cs[18] = (char) (cs[25] ^ 0x64);
        cs[34] = (char) (cs[18] ^ 0x61);
        return cs;
    }

    /**
     * Builds the 10-character key of the callback id passed into the command 100 request, seeded
     * at cs[6].
     */
    private char[] extraCallbackIdChars(int i) {
        char[] cs = new char[10];
        cs[6] = (char) (0x6dbf ^ i);
        cs[0] = (char) (cs[6] ^ 0x11);
        cs[2] = (char) (cs[0] ^ 0x11);
        cs[5] = (char) (cs[0] ^ 7);
        cs[1] = (char) (cs[5] ^ 0x10);
        cs[4] = (char) (cs[1] ^ 0x1b);
        cs[7] = (char) (cs[6] ^ 0);
        cs[8] = (char) (cs[6] ^ 0x3a);
        cs[3] = (char) (cs[2] ^ 0x1a);
        cs[9] = (char) (cs[2] ^ 0x17);
        return cs;
    }

    /**
     * Builds the 3 characters of extraFlag, seeded at cs[1].
     */
    private char[] extraFlagChars(int i) {
        char[] cs = new char[3];
        cs[1] = (char) (0xffffcf98 ^ i);
        cs[0] = (char) (cs[1] ^ 0x1a);
        cs[2] = (char) (cs[0] ^ 0x17);
        return cs;
    }

    /**
     * Builds the 19-character event name committed when the network branch finds a connection,
     * seeded at cs[15].
     */
    private static char[] eventNameBindChars(int i) {
        char[] cs = new char[19];
        cs[15] = (char) (0x5788 ^ i);
        cs[6] = (char) (cs[15] ^ 0x15);
        cs[5] = (char) (cs[15] ^ 2);
        cs[13] = (char) (cs[15] ^ 2);
        cs[10] = (char) (cs[13] ^ 0x17);
        cs[2] = (char) (cs[15] ^ 0xf);
        cs[9] = (char) (cs[10] ^ 0x1d);
        cs[1] = (char) (cs[6] ^ 0x1b);
        cs[18] = (char) (cs[6] ^ 0x11);
        cs[0] = (char) (cs[10] ^ 0x17);
        cs[16] = (char) (cs[2] ^ 0);
        cs[14] = (char) (cs[9] ^ 1);
        cs[7] = (char) (cs[18] ^ 0xc);
        cs[3] = (char) (cs[5] ^ 0xd);
        cs[11] = (char) (cs[16] ^ 0x17);
        cs[4] = (char) (cs[0] ^ 6);
        cs[12] = (char) (cs[4] ^ 0x1a);
        cs[8] = (char) (cs[2] ^ 0x18);
        cs[17] = (char) (cs[10] ^ 0x13);
        return cs;
    }

    /**
     * Builds the 34 characters of actionPing, seeded at cs[11].
     */
    private static char[] actionPingChars(int i) {
        char[] cs = new char[34];
        cs[11] = (char) (0xffffe9f3 ^ i);
        cs[15] = (char) (cs[11] ^ 4);
        cs[20] = (char) (cs[11] ^ 0xb);
        cs[22] = (char) (cs[11] ^ 0x30);
        cs[31] = (char) (cs[15] ^ 0x24);
        cs[14] = (char) (cs[11] ^ 0x4b);
        cs[18] = (char) (cs[31] ^ 0x2c);
        cs[13] = (char) (cs[11] ^ 0x11);
        cs[29] = (char) (cs[20] ^ 0x2b);
        cs[28] = (char) (cs[15] ^ 0x33);
        cs[32] = (char) (cs[20] ^ 0x20);
        cs[30] = (char) (cs[15] ^ 0x32);
        cs[9] = (char) (cs[28] ^ 0x3c);
        cs[10] = (char) (cs[29] ^ 0x31);
        cs[25] = (char) (cs[13] ^ 0x26);
        cs[12] = (char) (cs[13] ^ 0x1a);
        cs[33] = (char) (cs[10] ^ 0x20);
        cs[26] = (char) (cs[13] ^ 0x2b);
        cs[19] = (char) (cs[30] ^ 0x3c);
        cs[17] = (char) (cs[15] ^ 0x15);
        cs[2] = (char) (cs[10] ^ 0x10);
        cs[3] = (char) (cs[22] ^ 0x27);
        cs[4] = (char) (cs[33] ^ 0x3b);
        cs[27] = (char) (cs[29] ^ 0x15);
        cs[6] = (char) (cs[9] ^ 0xa);
        cs[21] = (char) (cs[3] ^ 0x5c);
        cs[7] = (char) (cs[14] ^ 0);
        cs[24] = (char) (cs[4] ^ 0x2a);
        cs[8] = (char) (cs[17] ^ 0x1d);
        cs[23] = (char) (cs[33] ^ 7);
        cs[0] = (char) (cs[24] ^ 0x24);
        cs[1] = (char) (cs[28] ^ 0x3c);
        cs[16] = (char) (cs[6] ^ 7);
        cs[5] = (char) (cs[30] ^ 0x3a);
        return cs;
    }

    /**
     * Builds the 17 characters of extraIgnored, seeded at cs[12].
     */
    private char[] extraIgnoredChars(int i) {
        char[] cs = new char[17];
        cs[12] = (char) (0xfffffc88 ^ i);
        cs[3] = (char) (cs[12] ^ 6);
        cs[16] = (char) (cs[12] ^ 0xa);
        cs[9] = (char) (cs[12] ^ 7);
        cs[11] = (char) (cs[12] ^ 0xc);
        cs[0] = (char) (cs[16] ^ 4);
        cs[10] = (char) (cs[12] ^ 0x30);
        cs[13] = (char) (cs[9] ^ 7);
        cs[2] = (char) (cs[12] ^ 0x1b);
        cs[14] = (char) (cs[0] ^ 0xa);
        cs[5] = (char) (cs[0] ^ 3);
        cs[8] = (char) (cs[13] ^ 0x1c);
        cs[15] = (char) (cs[13] ^ 6);
        cs[4] = (char) (cs[2] ^ 0x2b);
        cs[1] = (char) (cs[16] ^ 0xb);
        cs[7] = (char) (cs[2] ^ 1);
        cs[6] = (char) (cs[7] ^ 7);
        return cs;
    }

    /**
     * Builds the 13-character message of the info log that reports the command value, seeded at
     * cs[5].
     */
    private char[] intentLogMsgChars(int i) {
        char[] cs = new char[13];
        cs[5] = (char) (0x7d95 ^ i);
        cs[4] = (char) (cs[5] ^ 9);
        cs[10] = (char) (cs[4] ^ 0xd);
        cs[6] = (char) (cs[5] ^ 0x26);
        cs[3] = (char) (cs[4] ^ 8);
        cs[12] = (char) (cs[3] ^ 0);
        cs[7] = (char) (cs[4] ^ 3);
        cs[1] = (char) (cs[7] ^ 0xe);
        cs[8] = (char) (cs[10] ^ 0xc);
        cs[11] = (char) (cs[8] ^ 3);
        cs[0] = (char) (cs[8] ^ 5);
        cs[9] = (char) (cs[8] ^ 0);
        cs[2] = (char) (cs[9] ^ 3);
        return cs;
    }

    /**
     * Builds the 4-character key of the extra copied into session.target for command 1 and passed
     * to buildBindApp, seeded at cs[0].
     */
    private char[] extraTargetChars(int i) {
        char[] cs = new char[4];
        cs[0] = (char) (0x77f5 ^ i);
        cs[1] = (char) (cs[0] ^ 0);
        cs[3] = (char) (cs[0] ^ 0x10);
        cs[2] = (char) (cs[3] ^ 0xd);
        return cs;
    }

    /**
     * Builds the 12-character suffix logged after dataId when command 1 is answered without
     * sending, seeded at cs[9].
     */
    private char[] handledSuffixChars(int i) {
        char[] cs = new char[12];
        cs[9] = (char) (0xffffe590 ^ i);
        cs[6] = (char) (cs[9] ^ 0x26);
        cs[2] = (char) (cs[9] ^ 0x17);
        cs[7] = (char) (cs[6] ^ 0x2b);
        cs[8] = (char) (cs[2] ^ 0x1d);
        cs[0] = (char) (cs[6] ^ 0x62);
        cs[11] = (char) (cs[9] ^ 0);
        cs[1] = (char) (cs[8] ^ 7);
        cs[3] = (char) (cs[0] ^ 0x61);
        cs[10] = (char) (cs[1] ^ 0xc);
        cs[5] = (char) (cs[7] ^ 0x19);
        cs[4] = (char) (cs[5] ^ 0);
        return cs;
    }

    /**
     * Builds the 4-character text placed between the old and new network type in the network log,
     * seeded at cs[3].
     */
    private static char[] separatorTextChars(int i) {
        char[] cs = new char[4];
        cs[3] = (char) (0xffffa6e1 ^ i);
        cs[1] = (char) (cs[3] ^ 0x54);
        cs[2] = (char) (cs[3] ^ 0x4f);
        cs[0] = (char) (cs[1] ^ 0x54);
        return cs;
    }

    /**
     * Builds the 8-character key of the extra read into tag, which is used by command 3 and by the
     * command 100 request, seeded at cs[5].
     */
    private char[] extraDataIdChars(int i) {
        char[] cs = new char[8];
        cs[5] = (char) (0xffffbfd8 ^ i);
        cs[2] = (char) (cs[5] ^ 0xb);
        cs[7] = (char) (cs[5] ^ 1);
        cs[6] = (char) (cs[7] ^ 9);
        cs[0] = (char) (cs[6] ^ 0x13);
        cs[4] = (char) (cs[5] ^ 0x27);
        cs[3] = (char) (cs[7] ^ 0x1d);
        cs[1] = (char) (cs[6] ^ 0x15);
        return cs;
    }

    /**
     * Builds the 6-character key of the message id extra read for command 100, seeded at cs[1].
     */
    private char[] extraDataChars(int i) {
        char[] cs = new char[6];
        cs[1] = (char) (0x4b41 ^ i);
        cs[5] = (char) (cs[1] ^ 5);
        cs[2] = (char) (cs[5] ^ 0x10);
        cs[4] = (char) (cs[2] ^ 0x3d);
        cs[0] = (char) (cs[5] ^ 0);
        cs[3] = (char) (cs[4] ^ 0x28);
        return cs;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning false means the platform will not call onRebind when clients bind again later.
        return false;
    }
}
