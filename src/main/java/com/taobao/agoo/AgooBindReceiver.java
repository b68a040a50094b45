/*
 * Handles the result of binding an app to an ACCS connection and, on success, carries on with Agoo
 * device registration. A shared PendingRequestListener is registered as the data listener for
 * serviceId. If the package is already recorded as registered and a device token is stored, the
 * stored token is reported at once. Otherwise a register packet is built and sent through the
 * IACCSManager, and the caller's IRegister callback is stored in the listener's pendingCallbacks
 * under the returned command. The three-argument onBindApp reports failures itself and passes
 * success to the two-argument overload. Ids, log text and error details live in private static
 * fields shared by all instances.
 */
package com.taobao.agoo;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.error.ErrorBuilder;
import com.alibaba.sdk.android.error.ErrorCode;
import com.taobao.accs.ACCSManager;
import com.taobao.accs.AccsErrorCode;
import com.taobao.accs.IACCSManager;
import com.taobao.accs.IAgooAppReceiver;
import com.taobao.accs.utl.ALog;

import com.taobao.agoo.control.PendingRequestListener;
import com.taobao.agoo.control.data.RegisterPacketBuilder;

import org.android.agoo.common.Config;

/*package*/ final class AgooBindReceiver extends IAgooAppReceiver  {

    /*package*/ final IRegister registerCallback;

    /*package*/ final Context context;

    /*package*/ final IACCSManager accsManager;

    /*package*/ final String appKey;

    /*package*/ final String secret;

    /*package*/ AgooBindReceiver(
            final IRegister registerCallback,
            final Context context,
            final IACCSManager accsManager,
            final String appKey,
            final String secret
    ) {
        super();
        // All five values are stored as given with no null checks; registerCallback may be null,
        // and each use of it below checks for null first.
        this.registerCallback = registerCallback;
        this.context = context;
        this.accsManager = accsManager;
        this.appKey = appKey;
        this.secret = secret;
    }

    /**
     * Returns the appKey given at construction, the same key that buildRegisterData puts into the
     * register packet.
     */
    @Override
    public String getAppkey() {
        return this.appKey;
    }

    /**
     * Any non-success code reports failure only when a callback exists; with a null callback the
     * failure is dropped silently. On success, extraInfo, not appInfo, is passed on as the data
     * argument of the two-argument overload.
     */
    @Override
    public void onBindApp(int errorCode, String appInfo, String extraInfo) {
        if (errorCode != AccsErrorCode.SUCCESS.getCodeInt()) {
            if (this.registerCallback != null) {
                final ErrorBuilder registerError;
                // On this path appInfo becomes the message part of the error, whereas the failure
                // branch of the other overload uses a cached detail string.
                registerError = RegisterErrors.newErrorBuilder(errorCode, appInfo);
                // Each element is XORed from one already set, so reordering these assignments
                // would read a still-zero char and change the resulting string.
                if (AgooBindReceiver.bindFailDetail == null) {
                    final char[] chars = new char[7];
                    chars[5] = (char) (0x30d6 ^ 0x30a6);
                    chars[1] = (char) (chars[5] ^ 0x19);
                    chars[2] = (char) (chars[5] ^ 0x1e);
                    chars[0] = (char) (chars[1] ^ 0xb);
                    chars[3] = (char) (chars[5] ^ 0x14);
                    chars[6] = (char) (chars[1] ^ 0x19);
                    chars[4] = (char) (chars[6] ^ 0x31);
                    AgooBindReceiver.bindFailDetail = new String(chars).intern();
                }
                final ErrorCode dispathError;
                // Attaching the detail and building yields the ErrorCode whose code and message
                // are handed straight to onFailure.
                dispathError = registerError.detail(AgooBindReceiver.bindFailDetail).build();
                this.registerCallback.onFailure(dispathError.getCode(), dispathError.getMsg());
            }
        } else {
            this.onBindApp(errorCode, extraInfo);
        }
    }

    /**
     * Registration continues only when errorCode equals the success code; otherwise the callback,
     * if any, gets a failure built from that code.
     */
    @Override
    public void onBindApp(int errorCode, String data) {
        // The same serviceId keys the data listener and addresses the outgoing request below, so
        // both must come from this one value.
        if (AgooBindReceiver.serviceId == null) {
            final char[] chars = new char[13];
            chars[2] = (char) (0xffffcb67 ^ 0xffffcb08);
            chars[5] = (char) (chars[2] ^ 0xa);
            chars[12] = (char) (chars[2] ^ 0xb);
            chars[9] = (char) (chars[12] ^ 1);
            chars[11] = (char) (chars[9] ^ 8);
            chars[3] = (char) (chars[12] ^ 0xb);
            chars[10] = (char) (chars[2] ^ 0x2c);
            chars[1] = (char) (chars[3] ^ 8);
            chars[6] = (char) (chars[5] ^ 0x13);
            chars[0] = (char) (chars[10] ^ 2);
            chars[8] = (char) (chars[10] ^ 0x20);
            chars[7] = (char) (chars[5] ^ 0xc);
            chars[4] = (char) (chars[2] ^ 0x2b);
            AgooBindReceiver.serviceId = new String(chars).intern();
        }
        final String serviceId;
        serviceId = AgooBindReceiver.serviceId;

        // Built before the try block so that the catch block can still log under this module name.
        if (AgooBindReceiver.logModule == null) {
            final char[] chars = new char[14];
            chars[8] = (char) (0x52d1 ^ 0x52b6);
            chars[12] = (char) (chars[8] ^ 2);
            chars[3] = (char) (chars[12] ^ 7);
            chars[7] = (char) (chars[3] ^ 7);
            chars[1] = (char) (chars[8] ^ 6);
            chars[2] = (char) (chars[8] ^ 8);
            chars[0] = (char) (chars[2] ^ 0x3b);
            chars[13] = (char) (chars[0] ^ 0x26);
            chars[11] = (char) (chars[13] ^ 6);
            chars[10] = (char) (chars[7] ^ 0x16);
            chars[6] = (char) (chars[0] ^ 6);
            chars[9] = (char) (chars[10] ^ 0x1a);
            chars[5] = (char) (chars[6] ^ 0x3d);
            chars[4] = (char) (chars[3] ^ 3);
            AgooBindReceiver.logModule = new String(chars).intern();
        }
        final String logModule;
        logModule = AgooBindReceiver.logModule;
        // Every step below sits inside a catch of Throwable, so an exception from listener
        // registration, packet building or sending is only logged. In that case the callback gets
        // neither onSuccess nor onFailure.
        try {
            if (AgooBindReceiver.logTag == null) {
                final char[] chars = new char[9];
                chars[4] = (char) (0xffffe757 ^ 0xffffe739);
                chars[5] = (char) (chars[4] ^ 0xa);
                chars[8] = (char) (chars[5] ^ 0x14);
                chars[6] = (char) (chars[5] ^ 0x25);
                chars[3] = (char) (chars[4] ^ 7);
                chars[7] = (char) (chars[4] ^ 0x1e);
                chars[2] = (char) (chars[6] ^ 3);
                chars[1] = (char) (chars[5] ^ 0xa);
                chars[0] = (char) (chars[6] ^ 0x2e);
                AgooBindReceiver.logTag = new String(chars).intern();
            }
            if (AgooBindReceiver.logMsg == null) {
                final char[] chars = new char[9];
                chars[4] = (char) (0xffffe183 ^ 0xffffe1f1);
                chars[8] = (char) (chars[4] ^ 0x17);
                chars[1] = (char) (chars[8] ^ 0x17);
                chars[2] = (char) (chars[4] ^ 0);
                chars[3] = (char) (chars[2] ^ 0x1d);
                chars[5] = (char) (chars[2] ^ 0x31);
                chars[6] = (char) (chars[5] ^ 0x2c);
                chars[7] = (char) (chars[2] ^ 0x16);
                chars[0] = (char) (chars[1] ^ 0x17);
                AgooBindReceiver.logMsg = new String(chars).intern();
            }
            // Logs the incoming errorCode at info level on every call, success or not.
            ALog.i(
                    logModule,
                    AgooBindReceiver.logTag,
                    AgooBindReceiver.logMsg,
                    errorCode
            );
            if (errorCode == AccsErrorCode.SUCCESS.getCodeInt()) {
                // The listener is created once and kept in a static field of TaobaoRegister, so
                // later binds reuse it and share its pendingCallbacks.
                if (TaobaoRegister.mRequestListener == null) {
                    TaobaoRegister.mRequestListener = new PendingRequestListener(
                            this.context
                    );
                }

                // Runs on every successful bind, including the already-registered shortcut below,
                // before anything is sent.
                this.accsManager.registerDataListener(
                        this.context,
                        serviceId,
                        TaobaoRegister.mRequestListener
                );

                // Both conditions must hold to skip the network request: the package name is
                // recorded in registeredApps, and Config holds a device token. Only null is
                // checked, so an empty token string still takes the shortcut.
                if (PendingRequestListener.registeredApps.isRegistered(this.context.getPackageName())
                        &&
                    Config.getDeviceToken(this.context) != null
                ) {
                    // Same build-once pattern as above; the order of assignments follows the XOR
                    // dependencies between elements.
                    if (AgooBindReceiver.alreadyRegisteredMsg == null) {
                        final char[] chars = new char[30];
                        chars[26] = (char) (0xffffd1d0 ^ 0xffffd1a5);
                        chars[27] = (char) (chars[26] ^ 7);
                        chars[19] = (char) (chars[26] ^ 7);
                        chars[22] = (char) (chars[26] ^ 0x55);
                        chars[11] = (char) (chars[22] ^ 0);
                        chars[10] = (char) (chars[22] ^ 0x59);
                        chars[24] = (char) (chars[19] ^ 0x17);
                        chars[8] = (char) (chars[24] ^ 4);
                        chars[21] = (char) (chars[19] ^ 0x16);
                        chars[9] = (char) (chars[27] ^ 0x16);
                        chars[15] = (char) (chars[24] ^ 0xc);
                        chars[2] = (char) (chars[10] ^ 0x16);
                        chars[6] = (char) (chars[19] ^ 0);
                        chars[20] = (char) (chars[11] ^ 0x45);
                        chars[23] = (char) (chars[26] ^ 7);
                        chars[5] = (char) (chars[20] ^ 4);
                        chars[25] = (char) (chars[24] ^ 0x11);
                        chars[4] = (char) (chars[23] ^ 0x52);
                        chars[29] = (char) (chars[15] ^ 0x49);
                        chars[17] = (char) (chars[26] ^ 1);
                        chars[1] = (char) (chars[17] ^ 0x13);
                        chars[12] = (char) (chars[23] ^ 0x20);
                        chars[28] = (char) (chars[6] ^ 0x1c);
                        chars[7] = (char) (chars[11] ^ 0x45);
                        chars[3] = (char) (chars[22] ^ 0x4f);
                        chars[14] = (char) (chars[7] ^ 2);
                        chars[18] = (char) (chars[29] ^ 0x45);
                        chars[13] = (char) (chars[7] ^ 0);
                        chars[16] = (char) (chars[13] ^ 0x16);
                        chars[0] = (char) (chars[3] ^ 0xe);
                        AgooBindReceiver.alreadyRegisteredMsg = new String(chars).intern();
                    }
                    ALog.i(
                            logModule,
                            AgooBindReceiver.alreadyRegisteredMsg
                    );
                    if (registerCallback != null) {
                        // The token is read from Config a second time rather than reusing the
                        // value checked above.
                        this.registerCallback.onSuccess(Config.getDeviceToken(this.context));
                    }
                    // Returning here means no register packet is built or sent for an app that is
                    // already registered.
                    return;
                }

                final byte[] data2send;
                // The packet is built from context, appKey and secret; a null result is reported
                // as REGISTER_DATA_ERROR and nothing is sent.
                data2send = RegisterPacketBuilder.buildRegisterData(
                        this.context,
                        this.appKey,
                        this.secret
                );
                if (data2send == null) {
                    if (this.registerCallback != null) {
                        this.registerCallback.onFailure(
                                RegisterErrors.REGISTER_DATA_ERROR.getCode(),
                                RegisterErrors.REGISTER_DATA_ERROR.getMsg()
                        );
                    }
                    return;
                }

                final ACCSManager.AccsRequest accsRequest;
                // Only serviceId and the payload are set; the first and last constructor arguments
                // are passed as null.
                accsRequest = new ACCSManager.AccsRequest(
                        null,
                        serviceId,
                        data2send,
                        null
                );

                final String command;

                // The returned command string identifies the request; the pending callback is
                // stored under this key.
                command = this.accsManager.sendRequest(
                        this.context,
                        accsRequest
                );
                // TextUtils.isEmpty covers both null and an empty string, so either result is
                // reported as ACCS_CHECK_ERROR.
                if (TextUtils.isEmpty(command)) {
                    if (this.registerCallback != null) {
                        registerCallback.onFailure(
                                RegisterErrors.ACCS_CHECK_ERROR.getCode(),
                                RegisterErrors.ACCS_CHECK_ERROR.getMsg()
                        );
                    }

                } else {
                    // With a null callback nothing is stored, so the request still goes out but
                    // there is nothing to notify for it.
                    if (this.registerCallback != null) {
                        TaobaoRegister.mRequestListener.pendingCallbacks.put(
                                command,
                                this.registerCallback
                        );
                    }
                }
            } else {
                // This branch is reached only by a direct call with a non-success code, because
                // the three-argument overload forwards only success.
                if (this.registerCallback != null) {
                    // Used as the message argument of newErrorBuilder, in the place where the
                    // three-argument overload passes appInfo.
                    if (AgooBindReceiver.bindErrorDetail == null) {
                        final char[] chars = new char[12];
                        chars[11] = (char) (0x476 ^ 0x411);
                        chars[6] = (char) (chars[11] ^ 8);
                        chars[3] = (char) (chars[6] ^ 0xa);
                        chars[10] = (char) (chars[11] ^ 0x14);
                        chars[1] = (char) (chars[6] ^ 0);
                        chars[7] = (char) (chars[1] ^ 0x1d);
                        chars[9] = (char) (chars[3] ^ 8);
                        chars[4] = (char) (chars[9] ^ 0x1f);
                        chars[8] = (char) (chars[9] ^ 0x4d);
                        chars[5] = (char) (chars[3] ^ 0x17);
                        chars[0] = (char) (chars[5] ^ 0x1c);
                        chars[2] = (char) (chars[4] ^ 0x52);
                        AgooBindReceiver.bindErrorDetail = new String(chars).intern();
                    }
                    final ErrorBuilder registerError;

                    registerError = RegisterErrors.newErrorBuilder(
                            errorCode, AgooBindReceiver.bindErrorDetail
                    );

                    // A second, separate string is attached as the detail, so the failure here
                    // carries both the message and the detail.
                    if (AgooBindReceiver.errorDetail == null) {
                        final char[] chars = new char[7];
                        chars[3] = (char) (0x3664 ^ 0x3600);
                        chars[1] = (char) (chars[3] ^ 0xd);
                        chars[2] = (char) (chars[1] ^ 7);
                        chars[4] = (char) (chars[1] ^ 0x28);
                        chars[6] = (char) (chars[2] ^ 0x1e);
                        chars[5] = (char) (chars[2] ^ 0x1e);
                        chars[0] = (char) (chars[2] ^ 0xc);
                        AgooBindReceiver.errorDetail = new String(chars).intern();
                    }
                    final ErrorCode
                            dispathError =
                            registerError.detail(AgooBindReceiver.errorDetail).build();
                    this.registerCallback.onFailure(dispathError.getCode(), dispathError.getMsg());
                }
            }
        } catch (Throwable e) {
            // Built lazily inside the catch block, so it is created only after an exception has
            // occurred.
            if (AgooBindReceiver.exceptionMsg == null) {
                final char[] chars = new char[18];
                chars[2] = (char) (0x74e1 ^ 0x7486);
                chars[11] = (char) (chars[2] ^ 0x25);
                chars[17] = (char) (chars[2] ^ 0x17);
                chars[9] = (char) (chars[11] ^ 0x2d);
                chars[8] = (char) (chars[9] ^ 0x4f);
                chars[15] = (char) (chars[9] ^ 0x2e);
                chars[3] = (char) (chars[8] ^ 0x49);
                chars[0] = (char) (chars[3] ^ 0x1b);
                chars[7] = (char) (chars[3] ^ 0x1b);
                chars[6] = (char) (chars[2] ^ 2);
                chars[14] = (char) (chars[9] ^ 0xb);
                chars[13] = (char) (chars[8] ^ 0x4e);
                chars[12] = (char) (chars[8] ^ 0x49);
                chars[1] = (char) (chars[15] ^ 0x24);
                chars[5] = (char) (chars[2] ^ 0x13);
                chars[4] = (char) (chars[3] ^ 0x1a);
                chars[10] = (char) (chars[15] ^ 0x2f);
                chars[16] = (char) (chars[6] ^ 0x15);
                AgooBindReceiver.exceptionMsg = new String(chars).intern();
            }
            // The throwable is passed to ALog.e with an empty argument array; no other recovery or
            // callback follows.
            ALog.e(
                    logModule,
                    AgooBindReceiver.exceptionMsg,
                    e,
                    new Object[0]
            );
        }
    }

    // Strings are built on first use and cached.
    private static String serviceId;
    /**
     * Read by every log call in the two-argument onBindApp, including the one in the catch block.
     */
    private static String logModule;
    private static String logTag;
    private static String logMsg;

    private static String exceptionMsg;
    /**
     * Used only by the three-argument onBindApp; bindErrorDetail and errorDetail are used only by
     * the failure branch of the two-argument overload.
     */
    private static String bindFailDetail;
    private static String bindErrorDetail;
    private static String errorDetail;
    /**
     * Logged only when the already-registered shortcut is taken.
     */
    private static String alreadyRegisteredMsg;

}
