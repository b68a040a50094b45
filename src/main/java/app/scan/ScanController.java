/*
 * Runs a staged scan of a printed code from camera frames, choosing the processing step for each
 * frame from the options map and how far the current session has got. The first successful read in
 * scanFrame builds a RequestInfo session and hands it to the SessionManager. The server's
 * TradeRecord is stored in lastResult, which moves later frames on to decodeWithCapture or
 * trackFrame. Those stages can set awaitingResult, which sends the next frame once to
 * decodeOnline. Every final outcome sets the shared busy flag, after which onFrame drops frames
 * and the timeout timer does nothing. The mode from ModeDetector decides whether debug callbacks
 * run and whether listener outcomes fire.
 */
package app.scan;

import android.content.Context;

import com.galtenex.arcode2sdk.aralgo.camera.QrCameraView;
import com.galtenex.arcode2sdk.secureqr.SecureQR;

import api.client.AbstractApiClient;
import api.client.ApiClient;
import api.SessionManager;
import api.client.TradeRecord;
import api.client.Validator;

import strings.StringTable;

import decode.ApiException;
import decode.CameraScanner;
import decode.OfflineDecoderHolder;
import decode.OnlineDecoder;
import decode.RecognizerHolder;
import decode.RequestCallback;
import decode.RequestInfo;
import decode.ResultCallback;
import decode.ResultHandler;
import decode.ScanStatus;
import decode.TrackerDecoder;

import debug.ModeDetector;
import debug.ScanCallback;

import errors.ApiErrorException;
import errors.AuthException;
import errors.CautionException;
import errors.CodeException;
import errors.ConnectException;
import errors.DecodeException;
import errors.ErrorCodeException;
import errors.ExpiredException;
import errors.FormatException;
import errors.NetworkException;
import errors.ReadException;
import errors.ServerException;

import result.ScanResult;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.opencv.core.Mat;

/**
 * The decoder callbacks and the TimerTask all read and write the same fields. busy is the only
 * field declared volatile, so a TimerTask running on the Timer's own thread sees it when it is
 * set.
 */
public class ScanController {

    /**
     * First-stage reader used by scanFrame to find the code and open a session; setScanMode
     * forwards to it.
     */
    private final CameraScanner               decoder;
    /**
     * Used only by decodeWithCapture. Its result feeds a second pass through offlineDecoder on the
     * same Mat.
     */
    private final TrackerDecoder              tracker;
    /**
     * Used only by trackFrame, the stage chosen once a record exists and the tracking option is
     * true.
     */
    private final RecognizerHolder            recognizer;
    /**
     * Second-pass analyser that decodeWithCapture runs from inside the tracker's callback. Only
     * its status 0, 1, 31 and 32 results lead to listener calls.
     */
    private final OfflineDecoderHolder        offlineDecoder;
    /**
     * Used only by decodeOnline, which captures from the camera view itself rather than from the
     * frame Mats.
     */
    private       OnlineDecoder               onlineDecoder;
    /**
     * Shared scan state that callbacks write and that isReady, getStatusMessage, getStatusCode and
     * getStatusDetail read back to the caller.
     */
    private final ScanStatus                  statusHolder;
    /**
     * Receives every final outcome. Each call made in this class that ends scanning is preceded by
     * busy = true.
     */
    private final ScanListener                listener;
    /**
     * Is given offline results with status 0 and tracker results with status 30.
     */
    private final ResultHandler               resultHandler;
    /**
     * Non-null only when detectMode found a non-zero mode. Every use below is guarded by a null
     * check, so in mode 0 all debug output and frame saving is skipped.
     */
    private       ScanCallback                callback          = null;
    /**
     * Always an ApiClient. It is assigned once in the constructor, after detectMode, because the
     * mode decides whether debug is switched on.
     */
    private final SessionManager              sessionManager;
    /**
     * Created from the first scan result whose status is not 11. Later reads are compared against
     * its code. trackFrame status 21 sets it back to null so a new code can be read.
     */
    private       RequestInfo                 session           = null;
    /**
     * Once true, onFrame drops every frame and the timeout task returns without firing. It is set
     * by each final listener call, by onError and by the timer itself.
     */
    private volatile boolean                  busy              = false;
    /**
     * Counts frames in mode 1. It is incremented before the first save, so the first recorded
     * frame is 1. The offline pass and decodeOnline reuse the current value, which groups their
     * entries with that frame.
     */
    private       int                         frameIndex        = 0;
    /**
     * Idle timeout in seconds. The constructor, setTimeoutSeconds and trackFrame status 0 re-arm
     * the timer with this value.
     */
    private       int                         timeoutSeconds    = 15;
    /**
     * Used twice per read in scanFrame: as the session manager's retry limit and, multiplied by 3,
     * as the timer delay. The default 10 gives a 30-second timer.
     */
    private       int                         retryDelay        = 10;
    /**
     * Timer delay in seconds after a successful record and when the offline pass asks the user to
     * hold steady.
     */
    private       int                         holdDelay         = 15;
    /**
     * Holds at most one pending Timer, because scheduleTimeout cancels the old one before creating
     * a new one.
     */
    private       Timer                       timer             = null;
    /**
     * 0 means normal operation with listener outcomes and a timeout timer. Non-zero values come
     * from ModeDetector. Modes 2 and 3 route captures into debug logging instead of the listener.
     */
    private       int                         mode              = 0;
    /**
     * Server record from the last successful request. While it is null, onFrame keeps routing to
     * scanFrame. buildReport and getLastResultCode read it.
     */
    private       TradeRecord                 lastResult        = null;
    /**
     * Private copy filled by setOptions. Lookups use keys from StringTable and cast the value to
     * Boolean, so a non-Boolean value under one of those keys throws ClassCastException during
     * routing or success handling.
     */
    private final Map                         options           = new HashMap();
    /**
     * Gives the app's private files directory, used by initOffline and buildReportPath.
     */
    private       Context                     context;
    /**
     * When true, the next frame goes to decodeOnline. decodeOnline clears it at once, so each
     * setting yields a single online capture.
     */
    private       boolean                     awaitingResult    = false;

    /**
     * The order matters here. detectMode must run before the session manager is built and before
     * scheduleTimeout, because both read mode. Arming the timer earlier would start a timeout even
     * in debug modes.
     */
    public ScanController(Context context, QrCameraView qrCameraView, ScanListener scanListener) {
        this.context = context;

        SecureQR.i();

        this.listener = scanListener;
        this.decoder = new CameraScanner();
        this.tracker = new TrackerDecoder();
        this.offlineDecoder = new OfflineDecoderHolder();
        this.recognizer = new RecognizerHolder();
        this.onlineDecoder = new OnlineDecoder();
        this.statusHolder = new ScanStatus();
        this.resultHandler = new ResultHandler();
        this.detectMode();
        // Both branches create an ApiClient. In debug modes it gets debug logging, and the camera
        // view's debug output is switched on too.
        if (this.mode > 0) {
            // Held as AbstractApiClient so that setDebug can be called before the object is stored
            // as the SessionManager.
            AbstractApiClient client = new ApiClient();
            this.sessionManager = client;
            client.setDebug(true);
            qrCameraView.enableDebug();
        } else {
            this.sessionManager = new ApiClient();
        }
        // The token is set during construction, before any frame can open a session through
        // scanFrame.
        this.sessionManager.setToken(SecureQR.n());
        // Starts the idle countdown. In a non-zero mode scheduleTimeout arms nothing.
        this.scheduleTimeout(this.timeoutSeconds);
    }

    public static String getSdkVersion() {
        // Joins a prefix string from StringTable with the value from SecureQR.v().
        return StringTable.get(18928) + SecureQR.v();
    }

    /**
     * Read when scanFrame handles each read, so a new value affects the next read, not a timer
     * that is already running.
     */
    public void setRetryDelay(int i) {
        this.retryDelay = i;
    }

    /**
     * Re-arms at once, so the countdown restarts from now with the new length even in the middle
     * of a session.
     */
    public void setTimeoutSeconds(int i) {
        this.timeoutSeconds = i;
        this.scheduleTimeout(this.timeoutSeconds);
    }

    /**
     * Affects only the first stage, because only scanFrame uses this decoder.
     */
    public void setScanMode(int mode) {
        this.decoder.setScanMode(mode);
    }

    /**
     * Entry point for each camera frame. It hands the frame Mats to exactly one stage, and that
     * stage's callback releases the first Mat when done.
     */
    public void onFrame(QrCameraView qrCameraView, Mat mat, Mat mat2) {
        // Checked first, so after a final outcome or a timeout no decoder runs. Only the focus
        // module state changes.
        if (this.busy) {
            qrCameraView.getFocusModuele().setState(9);
            return;
        }
        // Checked on every frame that gets past busy, so a camera without HD preview sends the
        // same warning to the listener on every frame.
        if (!qrCameraView.supportsHdPreview()) {
            this.listener.onWarning(this.buildReport(Integer.valueOf(23), Integer.valueOf(100), false));
        }
        // Pick the processing stage from the options and the progress of the current session
        if (this.options.containsKey(StringTable.get(18929)) && ((Boolean) this.options.get(StringTable.get(18929))).booleanValue()) {
            // The offline option wins over every session state. For example, with it true, even a
            // frame that is waiting for an online capture goes here.
            this.decodeOffline(qrCameraView, mat, mat2);
        } else if (this.lastResult == null) {
            // With no server record yet, the frame keeps looking for a code, even while a session
            // request is pending.
            this.scanFrame(qrCameraView, mat, mat2);
        } else if (this.awaitingResult) {
            // Comes before the tracking option, so a pending hold-steady or mode 2/3 request
            // always gets its single online capture first.
            this.decodeOnline(qrCameraView, mat, mat2);
        } else if (this.options.containsKey(StringTable.get(18930))
                && ((Boolean) this.options.get(StringTable.get(18930))).booleanValue()) {
            // Tracking replaces the capture-and-analyse path only when its option is present and
            // true.
            this.trackFrame(qrCameraView, mat, mat2);
        } else {
            // Default stage once a record exists: tracker plus offline analysis, which can then
            // set awaitingResult.
            this.decodeWithCapture(qrCameraView, mat, mat2);
        }
    }

    public boolean isReady() {
        // Becomes false after scanFrame's success handler stores a record.
        return this.statusHolder.isReady();
    }

    /**
     * Passes the native addresses of both Mats to SecureQR.toy and wraps what it returns in a
     * ScanResult. A JSONException instead yields a ScanResult carrying the exception message.
     * Neither object is passed on from here, and the frame Mats are not released in this path.
     */
    private void decodeOffline(QrCameraView qrCameraView, Mat mat, Mat mat2) {
        try {
            new ScanResult(SecureQR.toy(mat.getNativeObjAddr(), mat2.getNativeObjAddr()));
        } catch (JSONException e) {
            new ScanResult().setError(e.getMessage());
        }
    }

    /**
     * Sets focus state 3 before recognition. The recognizer is given no extra parameters map,
     * unlike decodeWithCapture.
     */
    private void trackFrame(QrCameraView qrCameraView, Mat mat, Mat mat2) {
        qrCameraView.getFocusModuele().setState(3);
        this.recognizer.process(mat, mat2, null, new ResultCallback() {
            @Override
            public void onResult(Mat mat, Object o) {
                onResult(mat, (ScanResult) o);
            }

            public void onResult(Mat mat, ScanResult scanResult) {
                try {
                    // Debug output only. An error text replaces the detailed timing, status, size,
                    // text and details summary.
                    if (ScanController.this.callback != null) {
                        ScanController.this.callback.setDecodeTime(scanResult.getElapsedTime());
                        if (scanResult.getError() != null && !scanResult.getError().isEmpty()) {
                            ScanController.this.callback.showMessage(
                                    StringTable.get(23272) + scanResult.getError());
                        } else {
                            StringBuffer stringBuffer = new StringBuffer(StringTable.get(23273))
                                    .append(String.format(StringTable.get(23274),
                                            Long.valueOf(scanResult.getElapsedTime())))
                                    .append(StringTable.get(23271)
                                            + String.format(StringTable.get(23275),
                                                    Integer.valueOf(scanResult.getStatus())))
                                    .append(StringTable.get(23269)
                                            + String.format(StringTable.get(23268),
                                                    Integer.valueOf(mat.cols()))
                                            + StringTable.get(23276)
                                            + String.format(StringTable.get(23268),
                                                    Integer.valueOf(mat.rows())))
                                    .append(StringTable.get(23270)
                                            + scanResult.getText())
                                    .append(StringTable.get(23269)
                                            + scanResult.getDetails());
                            ScanController.this.callback.showDecodeInfo(stringBuffer.toString());
                        }
                    }
                    // Set for every result, whatever its status, before the status switch runs.
                    ScanController.this.statusHolder.setState(ScanStatus.ScanState.TRACKING);
                    // Status 0 restarts the idle timer and shows the recognised text. Status 21
                    // clears session and lastResult, so the next frame goes back to scanFrame and
                    // can open a new session; SecureQR.i() is called as in the constructor. Any
                    // other status clears the message.
                    switch (scanResult.getStatus()) {
                        case 0:
                            ScanController.this.scheduleTimeout(ScanController.this.timeoutSeconds);
                            ScanController.this.statusHolder.setMessage(scanResult.getText());
                            break;
                        case 21:
                            ScanController.this.statusHolder.setMessage(null);
                            ScanController.this.session = null;
                            ScanController.this.lastResult = null;
                            SecureQR.i();
                            break;
                        default:
                            ScanController.this.statusHolder.setMessage(null);
                            break;
                    }
                } finally {
                    // Runs in finally, so mat.release() is reached even when a listener or callback
                    // throws.
                    mat.release();
                }
            }
        });
    }

    public int getMode() {
        // Fixed in the constructor by detectMode; nothing shown here changes it.
        return this.mode;
    }

    public void updateParams(Map map) {
        // Forwarded as is to the session manager.
        this.sessionManager.updateParams(map);
    }

    /**
     * The callback handles the result, opens or checks the session, and registers the server
     * callbacks that fill lastResult. qrCameraView is final so the inner callbacks can use it.
     */
    private void scanFrame(final QrCameraView qrCameraView, Mat mat, Mat mat2) {
        this.decoder.process(mat, mat2, null, new ResultCallback() {
            @Override
            public void onResult(Mat mat, Object o) {
                onResult(mat, (ScanResult) o);
            }

            public void onResult(Mat mat, final ScanResult scanResult) {
                try {
                    if (ScanController.this.callback != null) {
                        ScanController.this.callback.setDecodeTime(scanResult.getElapsedTime());
                    }
                    // Status 11 changes state only while no session exists. After a session is
                    // open such frames leave state, focus and timer as they are, so a brief loss
                    // of the code does not reset progress.
                    if (scanResult.getStatus() == 11) {
                        if (ScanController.this.session == null) {
                            ScanController.this.statusHolder.setState(ScanStatus.ScanState.SCANNING);
                            qrCameraView.getFocusModuele().setState(0);
                            if (ScanController.this.callback != null) {
                                ScanController.this.callback.setCode(null, null);
                            }
                        }
                    } else {
                        // Any status other than 11 counts as a read. It moves the state to
                        // CONNECTING and shows the serial and code in debug output.
                        ScanController.this.statusHolder.setState(ScanStatus.ScanState.CONNECTING);
                        if (ScanController.this.callback != null) {
                            ScanController.this.callback.setCode(String.valueOf(scanResult.getSerialNumber()),
                                    scanResult.getCode());
                        }
                        qrCameraView.getFocusModuele().setState(1);
                        // Only the first read builds the session. Position is passed as Y then X.
                        // The last argument is true when the session manager has no session id
                        // yet, for example before setToken was called.
                        if (ScanController.this.session == null) {
                            ScanController.this.session = new RequestInfo(scanResult.getCode(), scanResult.getSerialNumber(),
                                    scanResult.getPayload(), scanResult.getPosition().getY(), scanResult.getPosition().getX(),
                                    scanResult.getStatus(),
                                    ScanController.this.sessionManager.getSessionId() == null);
                            // In mode 0 a session that RequestInfo marks as not accepted ends
                            // scanning with onUnsupported. Processing still continues below,
                            // because nothing returns here.
                            if (ScanController.this.mode == 0 && !ScanController.this.session.isAccepted()) {
                                ScanController.this.busy = true;
                                ScanController.this.listener.onUnsupported(scanResult.getCode(), null,
                                        StringTable.get(8070) + scanResult.getSerialNumber() + StringTable.get(8072));
                            }
                        } else if (ScanController.this.mode == 0
                                && !ScanController.this.session.getCode().equals(scanResult.getCode())) {
                            ScanController.this.busy = true;
                            ScanController.this.listener
                                    .onCodeMismatch(StringTable.get(8071) + ScanController.this.session.getCode()
                                            + StringTable.get(8073) + scanResult.getCode() + StringTable.get(8074));
                        }
                        // Re-armed on every non-11 read, replacing the idle timer. With retryDelay
                        // 10, each read pushes the deadline to 30 seconds from that read.
                        ScanController.this.scheduleTimeout(ScanController.this.retryDelay * 3);
                        ScanController.this.sessionManager.setRetryLimit(ScanController.this.retryDelay);
                        // Called on every read in this stage with the same session object. The
                        // callbacks below read session and lastResult through the outer instance
                        // when they run, not when they are registered.
                        ScanController.this.sessionManager.setListener(ScanController.this.session, new RequestCallback() {
                            @Override
                            public void onSuccess(Object obj) {
                                onSuccess((TradeRecord) obj);
                            }

                            public void onSuccess(TradeRecord tradeRecord) {
                                // The record notification is sent only when its option is true.
                                // Its report flag is true when the record is locked or blocked.
                                if (ScanController.this.options.containsKey(
                                        StringTable.get(13785))
                                        && ((Boolean) ScanController.this.options.get(
                                                StringTable.get(13785))).booleanValue())
                                    {
                                    ScanController.this.listener
                                            .onRecord(ScanController.this.session.getCode(), tradeRecord.getResultCode(),
                                                    ScanController.this.buildReport(Integer.valueOf(3),
                                                            Integer.valueOf(-1),
                                                            tradeRecord.isLocked() || tradeRecord.isBlocked()));
                                }
                                // A non-zero status from the first read marks the outcome
                                // suspicious and sets busy. There is no return, so the record is
                                // still stored and the status is still updated below.
                                if (ScanController.this.session.getStatus() != 0) {
                                    ScanController.this.busy = true;
                                    ScanController.this.listener
                                            .onSuspicious(ScanController.this.session.getCode(), tradeRecord.getResultCode(), null,
                                                    ScanController.this.buildReport(Integer.valueOf(1),
                                                            Integer.valueOf(10),
                                                            tradeRecord.isLocked() || tradeRecord.isBlocked()));
                                }
                                // Replaces the retry timer with the shorter hold delay once a
                                // record has arrived.
                                ScanController.this.scheduleTimeout(ScanController.this.holdDelay);
                                if (ScanController.this.callback != null) {
                                    ScanController.this.callback.showMessage(tradeRecord.getMessage());
                                }
                                // The camera view shows the message unless the debug callback is
                                // in mode 3, which shows it only through the callback.
                                if (ScanController.this.callback == null
                                        || ScanController.this.callback.getMode() != 3) {
                                    qrCameraView.showMessage(tradeRecord.getMessage());
                                }
                                SecureQR.t(tradeRecord.getProduct(), tradeRecord.getBatch(),
                                        ScanController.this.session.getCode(), tradeRecord.getSerial(),
                                        tradeRecord.getIssuer(), tradeRecord.getIssued(), tradeRecord.getExpiry(),
                                        tradeRecord.isLocked(), tradeRecord.isBlocked(), tradeRecord.getOwner(),
                                        tradeRecord.getExtra());
                                // After this the state reads SCANNING with ready false and the
                                // record label as detail, until a later stage changes it.
                                ScanController.this.statusHolder.setState(ScanStatus.ScanState.SCANNING);
                                ScanController.this.statusHolder.setReady(false);
                                ScanController.this.statusHolder.setDetail(tradeRecord.getLabel());
                                // When the option is true, the label is split on a separator from
                                // StringTable, treated as a regular expression by String.split.
                                // The second piece becomes the detail; a label that gives only one
                                // piece keeps the full label set above.
                                if (ScanController.this.options
                                        .containsKey(StringTable.get(13786))
                                        && ((Boolean) ScanController.this.options.get(StringTable.get(13786))).booleanValue()) {
                                    String[] strArr = tradeRecord.getLabel().split(
                                            StringTable.get(13787));
                                    if (strArr.length >= 2) {
                                        ScanController.this.statusHolder.setDetail(strArr[1]);
                                    }
                                }
                                // Stored last, so the next onFrame call routes away from scanFrame
                                // only after all the handling above has run.
                                ScanController.this.lastResult = tradeRecord;
                            }

                            @Override
                            public void onError(Exception exception) {
                                // Set before the exception is examined, so every error type ends
                                // scanning, including the final fallback.
                                ScanController.this.busy = true;
                                if (ScanController.this.callback != null) {
                                    ScanController.this.callback.showMessage(exception.getMessage());
                                }
                                // The instanceof chain is checked in order. If one of these
                                // exception types extends another, the earlier check wins, so
                                // changing the order can change which listener method fires.
                                if (exception instanceof ApiErrorException) {
                                    ScanController.this.listener
                                            .onUnsupported(ScanController.this.session.getCode(),
                                                    ((ApiErrorException) exception).getCode(),
                                                    StringTable.get(13789)
                                                            + ScanController.this.session.getReference()
                                                            + StringTable.get(13788));
                                } else if (exception instanceof AuthException) {
                                    ScanController.this.listener
                                            .onAuthError(ScanController.this.session.getCode(),
                                                    ((AuthException) exception).getCode(),
                                                    ScanController.this.buildReport(Integer.valueOf(44),
                                                            Integer.valueOf(100), false));
                                } else if (exception instanceof CautionException) {
                                    ScanController.this.listener
                                            .onCaution(ScanController.this.session.getCode(),
                                                    ((CautionException) exception).getCode(),
                                                    ScanController.this.buildReport(Integer.valueOf(43),
                                                            Integer.valueOf(103),
                                                            ((CautionException) exception)
                                                                    .isFlagged()));
                                } else if (exception instanceof ConnectException) {
                                    ScanController.this.listener.onServiceError(ScanController.this.session.getCode(),
                                            ((ConnectException) exception).getCode(),
                                            StringTable.get(13789)
                                                    + ScanController.this.session.getReference()
                                                    + StringTable.get(13788));
                                } else if (exception instanceof DecodeException) {
                                    DecodeException decodeException = (DecodeException) exception;
                                    // The second report number comes from the reason. Reason 1
                                    // gives 102 and reason 3 gives 101. Any other reason gives
                                    // reason + 200, for example reason 7 gives 207.
                                    switch (decodeException.getReason()) {
                                        case 1:
                                            ScanController.this.listener
                                                    .onDecodeError(ScanController.this.session.getCode(),
                                                            decodeException.getCode(),
                                                            ScanController.this.buildReport(
                                                                    Integer.valueOf(46),
                                                                    Integer.valueOf(102),
                                                                    decodeException
                                                                            .isFlagged()));
                                            break;
                                        case 3:
                                            ScanController.this.listener
                                                    .onDecodeError(ScanController.this.session.getCode(),
                                                            decodeException.getCode(),
                                                            ScanController.this.buildReport(
                                                                    Integer.valueOf(46),
                                                                    Integer.valueOf(101),
                                                                    decodeException
                                                                            .isFlagged()));
                                            break;
                                        default:
                                            ScanController.this.listener
                                                    .onDecodeError(ScanController.this.session.getCode(),
                                                            decodeException.getCode(),
                                                            ScanController.this.buildReport(
                                                                    Integer.valueOf(46),
                                                                    Integer.valueOf(
                                                                            decodeException
                                                                                    .getReason()
                                                                                    + 200),
                                                                    decodeException
                                                                            .isFlagged()));
                                            break;
                                    }
                                } else if (exception instanceof ExpiredException) {
                                    ScanController.this.listener
                                            .onExpired(ScanController.this.session.getCode(),
                                                    ((ExpiredException) exception).getCode(),
                                                    StringTable.get(13789)
                                                            + ScanController.this.session.getReference()
                                                            + StringTable.get(13788));
                                } else if (exception instanceof ApiException) {
                                    ApiException apiException = (ApiException) exception;
                                    ScanController.this.listener
                                            .onError(ScanController.this.session.getCode(),
                                                    apiException.getCode(), apiException.getTitle(), apiException.getDetail(),
                                                    StringTable.get(13789)
                                                            + ScanController.this.session.getReference()
                                                            + StringTable.get(13788));
                                } else if (exception instanceof NetworkException) {
                                    ScanController.this.listener.onNetworkError(ScanController.this.session.getCode(),
                                            StringTable.get(13789)
                                                    + ScanController.this.session.getReference()
                                                    + StringTable.get(13788));
                                } else if (exception instanceof ServerException) {
                                    // Assignment to ErrorCodeException compiles only because
                                    // ServerException is a subtype. ReadException and
                                    // FormatException below follow the same pattern.
                                    ErrorCodeException errorCodeException = (ServerException) exception;
                                    ScanController.this.listener
                                            .onServiceError(ScanController.this.session.getCode(),
                                                    errorCodeException.getErrorCode(), errorCodeException.getErrorMessage());
                                } else if (exception instanceof CodeException) {
                                    CodeException codeException = (CodeException) exception;
                                    ScanController.this.listener
                                            .onErrorMessage(ScanController.this.session.getCode(),
                                                    codeException.getErrorCode(), codeException.getTitle(),
                                                    codeException.getDetail(), codeException.getHint(),
                                                    codeException.getNote());
                                } else if (exception instanceof ReadException) {
                                    ErrorCodeException errorCodeException2 = (ReadException) exception;
                                    ScanController.this.listener
                                            .onCaution(ScanController.this.session.getCode(),
                                                    errorCodeException2.getErrorCode(), errorCodeException2.getErrorMessage());
                                } else if (exception instanceof FormatException) {
                                    ErrorCodeException errorCodeException3 = (FormatException) exception;
                                    ScanController.this.listener
                                            .onDecodeError(ScanController.this.session.getCode(),
                                                    errorCodeException3.getErrorCode(), errorCodeException3.getErrorMessage());
                                } else {
                                    // Fallback for any exception that matches no earlier type.
                                    // Code and title are null, and the exception message becomes
                                    // the detail.
                                    ScanController.this.listener
                                            .onError(ScanController.this.session.getCode(), null, null,
                                                    exception.getMessage(),
                                                    StringTable.get(13789)
                                                            + ScanController.this.session.getReference()
                                                            + StringTable.get(13788));
                                }
                            }
                        });
                    }
                } finally {
                    // Runs whether or not a session was opened or a listener threw. Any Mat that a
                    // registered request callback might still need must be copied before this
                    // point.
                    mat.release();
                }
            }
        });
    }

    public void setHoldDelay(int i) {
        // Like setRetryDelay, this takes effect the next time the timer is armed.
        this.holdDelay = i;
    }

    /**
     * Sends the same three values to the session manager first, then to the debug callback if
     * present, then to SecureQR.bmo.
     */
    public void reportResult(String str, String str2, String str3) {
        this.sessionManager.reportResult(str, str2, str3);
        if (this.callback != null) {
            this.callback.reportResult(str, str2, str3);
        }
        SecureQR.bmo(str, str2, str3);
    }

    public String getStatusMessage() {
        // Set by trackFrame, for example to the recognised text on status 0, and null otherwise.
        return this.statusHolder.getMessage();
    }

    public int getStatusCode() {
        // Delegated; this class never sets a code directly.
        return this.statusHolder.getCode();
    }

    /**
     * A ModeDetector is always created to read the mode. It is kept as the debug callback only for
     * non-zero modes, which makes every callback use in mode 0 a skipped null check.
     */
    private void detectMode() {
        this.callback = new ModeDetector();
        this.mode = this.callback.getMode();
        if (this.mode == 0) {
            this.callback = null;
        }
    }

    /**
     * Null-safe because decodeOnline and the offline pass can report before a record is stored,
     * for example after trackFrame status 21 cleared it.
     */
    private String getLastResultCode() {
        if (this.lastResult == null) {
            return null;
        }
        return this.lastResult.getResultCode();
    }

    public void applyParams(Map map) {
        // Forwarded; this class keeps no copy of these parameters.
        this.sessionManager.applyParams(map);
    }

    /**
     * Replaces rather than merges: old keys are cleared first, and a null map leaves the options
     * empty. The session manager is still given the original argument, null included.
     */
    public void setOptions(Map map) {
        this.options.clear();
        if (map != null) {
            this.options.putAll(map);
        }
        this.sessionManager.setOptions(map);
    }

    /**
     * The focus state and flash flag are read and stored as strings before focus state 2 is set,
     * so the tracker sees the state from before this frame.
     */
    private void decodeWithCapture(QrCameraView qrCameraView, Mat mat, Mat mat2) {
        HashMap hashMap = new HashMap();
        hashMap.put(StringTable.get(18926),
                String.valueOf(qrCameraView.getFocusModuele().getState()));
        hashMap.put(StringTable.get(18927), String.valueOf(qrCameraView.isFlashEnabled()));
        qrCameraView.getFocusModuele().setState(2);
        this.tracker.process(mat, mat2, hashMap, new ResultCallback() {
            @Override
            public void onResult(Mat mat, Object o) {
                onResult(mat, (ScanResult) o);
            }

            public void onResult(Mat mat, ScanResult scanResult) {
                try {
                    // Debug summary only. It holds timing, status, frame size, quality,
                    // orientation and details, unless an error text replaces it.
                    if (ScanController.this.callback != null) {
                        ScanController.this.callback.setDecodeTime(scanResult.getElapsedTime());
                        if (scanResult.getError() != null && !scanResult.getError().isEmpty()) {
                            ScanController.this.callback.showMessage(
                                    StringTable.get(23373) + scanResult.getError());
                        } else {
                            StringBuffer append = new StringBuffer(
                                    StringTable.get(23374));
                            append.append(String.format(StringTable.get(23375),
                                    Long.valueOf(scanResult.getElapsedTime())));

                            append.append(StringTable.get(23371)
                                    + String.format(StringTable.get(23376),
                                    Integer.valueOf(scanResult.getStatus())));

                            append.append(StringTable.get(23365)
                                    + String.format(StringTable.get(23360),
                                    Integer.valueOf(mat.cols()))
                                    + StringTable.get(23377)
                                    + String.format(StringTable.get(23360),
                                    Integer.valueOf(mat.rows())));

                            // Blur is shown as 100 minus the value. For example, a blur of 12.5 is
                            // shown as 87.5.
                            append.append(StringTable.get(23370)
                                    + String.format(StringTable.get(23361),
                                    Double.valueOf(100.0d - scanResult.getBlur())));

                            append.append(StringTable.get(23369)
                                    + String.format(StringTable.get(23361),
                                    Double.valueOf(scanResult.getSharpness())));

                            append.append(StringTable.get(23368)
                                    + String.format(StringTable.get(23361),
                                    Double.valueOf(scanResult.getBrightness())));

                            // Angles are shown when any of the three is non-zero. Tilt is shown
                            // only when all three angles are exactly zero and a tilt is non-zero.
                            // When all are zero, no orientation is shown.
                            if (scanResult.getAngleX() == 0.0d && scanResult.getAngleY() == 0.0d
                                    && scanResult.getAngleZ() == 0.0d) {
                                if (scanResult.getTiltX() != 0.0d || scanResult.getTiltY() != 0.0d) {
                                    append.append(StringTable.get(23366)
                                            + String.format(StringTable.get(23361),
                                            Double.valueOf(scanResult.getTiltX())));

                                    append.append(StringTable.get(23363)
                                            + String.format(StringTable.get(23361),
                                            Double.valueOf(scanResult.getTiltY())));
                                }
                            } else {
                                append.append(StringTable.get(23367)
                                        + String.format(StringTable.get(23361),
                                        Double.valueOf(scanResult.getAngleX())));

                                append.append(StringTable.get(23364)
                                        + String.format(StringTable.get(23361),
                                        Double.valueOf(scanResult.getAngleY())));

                                append.append(StringTable.get(23362)
                                        + String.format(StringTable.get(23361),
                                        Double.valueOf(scanResult.getAngleZ())));
                            }

                            append.append(StringTable.get(23365)
                                    + scanResult.getDetails());

                            ScanController.this.callback.showDecodeInfo(append.toString());
                        }
                    }
                    // In mode 1 each frame that reaches this stage is saved and logged under a new
                    // index. Indexes start at 1 because the increment comes first.
                    if (ScanController.this.mode == 1 && ScanController.this.callback != null) {
                        ScanController.this.frameIndex++;
                        ScanController.this.callback.saveFrame(mat);
                        ScanController.this.callback.recordResult(scanResult, ScanController.this.frameIndex);
                    }
                    // The same frame is passed as both inputs. Its callback runs the debug
                    // display, mode 1 logging and the status switch below, before the outer switch
                    // on the tracker status.
                    ScanController.this.offlineDecoder.process(mat, mat, null, new ResultCallback() {
                        @Override
                        public void onResult(Mat mat, Object o) {
                            onResult(mat, (ScanResult) o);
                        }

                        public void onResult(Mat mat, ScanResult scanResult) {
                            // A status of -1 is left out of the debug display, but it still
                            // reaches mode 1 logging and the status switch.
                            if (ScanController.this.callback != null
                                    && scanResult.getStatus() != -1) {
                                ScanController.this.callback.setAnalysisTime(scanResult.getElapsedTime());
                                if (scanResult.getError() == null || scanResult.getError().isEmpty()) {
                                    StringBuffer append = new StringBuffer(StringTable.get(8125));
                                    append.append(String.format(StringTable.get(8126),
                                            scanResult.getElapsedTime()));

                                    append.append(
                                            StringTable.get(8127) + String.format(StringTable.get(8128), scanResult.getStatus()));

                                    append.append(
                                            StringTable.get(8129) + String.format(StringTable.get(8130),
                                                    mat.cols()) + StringTable.get(8131) + String.format(StringTable.get(8130), mat.rows()));

                                    append.append(
                                            StringTable.get(8132) + String.format(StringTable.get(8133),
                                                    100.0d - scanResult.getBlur()));

                                    append.append(
                                            StringTable.get(8134) + String.format(StringTable.get(8133),
                                                    scanResult.getSharpness()));

                                    append.append(
                                            StringTable.get(8135) + String.format(StringTable.get(8133),
                                                    scanResult.getBrightness()));

                                    if (scanResult.getAngleX() == 0.0d && scanResult.getAngleY() == 0.0d && scanResult.getAngleZ() == 0.0d) {
                                        if (scanResult.getTiltX() != 0.0d || scanResult.getTiltY() != 0.0d) {
                                            append.append(
                                                    StringTable.get(8136) + String.format(StringTable.get(8133),
                                                            scanResult.getTiltX()));

                                            append.append(
                                                    StringTable.get(8137) + String.format(StringTable.get(8133),
                                                            scanResult.getTiltY()));

                                        }
                                    } else {
                                        append.append(
                                                StringTable.get(8138) + String.format(StringTable.get(8133),
                                                        scanResult.getAngleX()));

                                        append.append(
                                                StringTable.get(8139) + String.format(StringTable.get(8133),
                                                        scanResult.getAngleY()));

                                        append.append(
                                                StringTable.get(8140) + String.format(StringTable.get(8133),
                                                        scanResult.getAngleZ()));

                                    }

                                    append.append(
                                            StringTable.get(8129) + scanResult.getDetails());

                                    ScanController.this.callback.showAnalysisInfo(append.toString());
                                } else {
                                    ScanController.this.callback.showMessage(
                                            StringTable.get(8124) + scanResult.getError());

                                }
                            }
                            // Logged under the same frameIndex as the tracker result, so mode 1
                            // gets two entries for each frame.
                            if (ScanController.this.mode == 1 && ScanController.this.callback != null) {
                                ScanController.this.callback.recordResult(scanResult, ScanController.this.frameIndex);
                            }
                            // Only mode 0 produces listener outcomes here. Status 0 is handed to
                            // resultHandler in every mode, and statuses other than 0, 1, 31 and 32
                            // do nothing.
                            switch (scanResult.getStatus()) {
                                case 0:
                                    ScanController.this.resultHandler.handle(scanResult);
                                    if (ScanController.this.mode == 0) {
                                        ScanController.this.busy = true;
                                        ScanController.this.listener.onAuthentic(scanResult.getCode(),
                                                ScanController.this.getLastResultCode(),
                                                ScanController.this.buildReportPath(mat),
                                                scanResult.getExtra());
                                        return;
                                    }
                                    return;
                                case 1:
                                    if (ScanController.this.mode == 0) {
                                        // Hold-steady is asked for when the frame count is 10 or
                                        // less, or above 30, and the record is not locked. For
                                        // example, 5 or 31 frames give hold-steady and an online
                                        // capture next frame, while 20 frames give onSuspicious.
                                        if ((scanResult.getFrameCount() <= 10 || scanResult.getFrameCount() > 30)
                                                && !ScanController.this.lastResult.isLocked()) {
                                            ScanController.this.statusHolder.setState(ScanStatus.ScanState.HOLD_STEADY);
                                            ScanController.this.scheduleTimeout(ScanController.this.holdDelay);
                                            ScanController.this.awaitingResult = true;
                                            return;
                                        }
                                        ScanController.this.busy = true;
                                        ScanController.this.listener.onSuspicious(scanResult.getCode(),
                                                ScanController.this.getLastResultCode(),
                                                ScanController.this.buildReportPath(mat),
                                                scanResult.getExtra());
                                        return;
                                    }
                                    return;
                                default:
                                    return;
                                case 31:
                                    if (ScanController.this.mode == 0) {
                                        ScanController.this.busy = true;
                                        ScanController.this.listener.onCopied(scanResult.getCode(),
                                                ScanController.this.getLastResultCode(),
                                                ScanController.this.buildReportPath(mat),
                                                scanResult.getExtra());
                                        return;
                                    }
                                    return;
                                case 32:
                                    if (ScanController.this.mode == 0) {
                                        ScanController.this.busy = true;
                                        ScanController.this.listener.onTampered(scanResult.getCode(),
                                                ScanController.this.getLastResultCode(),
                                                ScanController.this.buildReportPath(mat),
                                                scanResult.getExtra());
                                        return;
                                    }
                                    return;
                            }
                        }
                    });
                    // Maps tracker statuses to user guidance states. Status 21 ends scanning with
                    // a mismatch naming the session's code, and status 30 also hands the result to
                    // resultHandler. Other statuses leave the state unchanged.
                    switch (scanResult.getStatus()) {
                        case 11:
                            ScanController.this.statusHolder.setState(ScanStatus.ScanState.SCANNING);
                            break;
                        case 21:
                            ScanController.this.busy = true;
                            ScanController.this.listener
                                    .onCodeMismatch(StringTable.get(23372) + ScanController.this.session.getCode()
                                            + StringTable.get(23378) + scanResult.getCode() + StringTable.get(23379));
                            break;
                        case 24:
                            ScanController.this.statusHolder.setState(ScanStatus.ScanState.AUTOFOCUSING);
                            break;
                        case 25:
                            ScanController.this.statusHolder.setState(ScanStatus.ScanState.TOO_MUCH_TILT);
                            break;
                        case 26:
                            ScanController.this.statusHolder.setState(ScanStatus.ScanState.TOO_FAR);
                            break;
                        case 27:
                            ScanController.this.statusHolder.setState(ScanStatus.ScanState.TOO_NEAR);
                            break;
                        case 29:
                            ScanController.this.statusHolder.setState(ScanStatus.ScanState.TOO_BLUR);
                            break;
                        case 30:
                            ScanController.this.statusHolder.setState(ScanStatus.ScanState.HOLD_STEADY);
                            ScanController.this.resultHandler.handle(scanResult);
                            break;
                    }
                    // In modes 2 and 3 every status except 11 requests a single online capture on
                    // the next frame.
                    if ((ScanController.this.mode == 2 || ScanController.this.mode == 3)
                            && scanResult.getStatus() != 11) {
                        ScanController.this.awaitingResult = true;
                    }
                } finally {
                    // Released after the offline pass has been started on this same Mat.
                    mat.release();
                }
            }
        });
    }

    public void setToken(String str) {
        // Sets the session id whose absence scanFrame checks when it builds a new session.
        this.sessionManager.setSessionId(str);
    }

    public void initOffline(String str, String str2, String str3) {
        // The first argument is the absolute path of the app's private files directory, followed
        // by the three strings as given.
        SecureQR.initOffline(this.context.getFilesDir().getAbsolutePath(), str, str2, str3);
    }

    public void setExtras(Map map) {
        // Forwarded without a local copy.
        this.sessionManager.setExtras(map);
    }

    public void configure(boolean z, List list) {
        // Flag and list forwarded unchanged.
        this.sessionManager.configure(z, list);
    }

    public void setResultCallback(Validator validator) {
        // Installed on the session manager, not on any of the decoders.
        this.sessionManager.setValidator(validator);
    }

    /**
     * Unlike the other stages, the capture is taken from the camera view itself. The flag tells
     * the online decoder whether this is mode 0.
     */
    private void decodeOnline(final QrCameraView qrCameraView, Mat mat, Mat mat2) {
        qrCameraView.getFocusModuele().setState(3);
        this.onlineDecoder.capture(qrCameraView, this.mode == 0, new ResultCallback() {
            @Override
            public void onResult(Mat mat, Object o) {
                onResult(mat, (ScanResult) o);
            }

            public void onResult(Mat mat, ScanResult scanResult) {
                try {
                    // Cleared before anything else, so a failed or ignored capture still returns
                    // routing to the tracking or capture stages on the next frame.
                    ScanController.this.awaitingResult = false;
                    // Same summary format as the other stages, but it is sent through showMessage
                    // rather than a decode or analysis display.
                    if (ScanController.this.callback != null) {
                        ScanController.this.callback.setDecodeTime(scanResult.getElapsedTime());
                        if (scanResult.getError() != null && !scanResult.getError().isEmpty()) {
                            ScanController.this.callback.showMessage(
                                    StringTable.get(23393) + scanResult.getError());
                        } else {
                            StringBuffer stringBuffer = new StringBuffer(StringTable.get(23394));
                            stringBuffer.append(String.format(StringTable.get(23395),
                                    Long.valueOf(scanResult.getElapsedTime())));
                            stringBuffer.append(StringTable.get(23392)
                                    + String.format(StringTable.get(23396),
                                    Integer.valueOf(scanResult.getStatus())));
                            stringBuffer.append(StringTable.get(23386)
                                    + String.format(StringTable.get(23381),
                                    Integer.valueOf(mat.cols()))
                                    + StringTable.get(23397)
                                    + String.format(StringTable.get(23381),
                                    Integer.valueOf(mat.rows())));
                            stringBuffer.append(StringTable.get(23391)
                                    + String.format(StringTable.get(23382),
                                    Double.valueOf(100.0d - scanResult.getBlur())));
                            stringBuffer.append(StringTable.get(23390)
                                    + String.format(StringTable.get(23382),
                                    Double.valueOf(scanResult.getSharpness())));
                            stringBuffer.append(StringTable.get(23389)
                                    + String.format(StringTable.get(23382),
                                    Double.valueOf(scanResult.getBrightness())));
                            if (scanResult.getAngleX() == 0.0d && scanResult.getAngleY() == 0.0d
                                    && scanResult.getAngleZ() == 0.0d) {
                                if (scanResult.getTiltX() != 0.0d || scanResult.getTiltY() != 0.0d) {
                                    stringBuffer.append(StringTable.get(23387)
                                            + String.format(StringTable.get(23382),
                                            Double.valueOf(scanResult.getTiltX())));
                                    stringBuffer.append(StringTable.get(23384)
                                            + String.format(StringTable.get(23382),
                                            Double.valueOf(scanResult.getTiltY())));
                                }
                            } else {
                                stringBuffer.append(StringTable.get(23388)
                                        + String.format(StringTable.get(23382),
                                        Double.valueOf(scanResult.getAngleX())));
                                stringBuffer.append(StringTable.get(23385)
                                        + String.format(StringTable.get(23382),
                                        Double.valueOf(scanResult.getAngleY())));
                                stringBuffer.append(StringTable.get(23383)
                                        + String.format(StringTable.get(23382),
                                        Double.valueOf(scanResult.getAngleZ())));
                            }
                            stringBuffer.append(StringTable.get(23386)
                                    + scanResult.getDetails());
                            ScanController.this.callback.showMessage(stringBuffer.toString());
                        }
                    }
                    // Modes 0 and 1 reach the listener here, so mode 1 also gets final outcomes
                    // from this stage, unlike the mode-0-only offline pass.
                    if (ScanController.this.mode != 2 && ScanController.this.mode != 3) {
                        // On an error the preview and flash are restarted and scanning goes on
                        // without setting busy.
                        if (scanResult.getError() != null && !scanResult.getError().isEmpty()) {
                            qrCameraView.getCamera().startPreview();
                            qrCameraView.enableFlash();
                            return;
                        }
                        // Each handled status sets busy and fires one listener event with the
                        // code, the last record's result code and the report path. Unlisted
                        // statuses return without any change.
                        switch (scanResult.getStatus()) {
                            case 0:
                                ScanController.this.busy = true;
                                ScanController.this.listener.onAuthentic(scanResult.getCode(),
                                        ScanController.this.getLastResultCode(),
                                        ScanController.this.buildReportPath(mat),
                                        scanResult.getExtra());
                                return;
                            case 1:
                                ScanController.this.busy = true;
                                ScanController.this.listener.onSuspicious(scanResult.getCode(),
                                        ScanController.this.getLastResultCode(),
                                        ScanController.this.buildReportPath(mat),
                                        scanResult.getExtra());
                                return;
                            default:
                                return;
                            case 11:
                                ScanController.this.busy = true;
                                ScanController.this.listener.onNotFound(scanResult.getCode(),
                                        ScanController.this.getLastResultCode(),
                                        ScanController.this.buildReportPath(mat),
                                        scanResult.getExtra());
                                return;
                            case 29:
                                ScanController.this.busy = true;
                                ScanController.this.listener.onBlurred(scanResult.getCode(),
                                        ScanController.this.getLastResultCode(),
                                        ScanController.this.buildReportPath(mat),
                                        scanResult.getExtra());
                                return;
                            case 31:
                                ScanController.this.busy = true;
                                ScanController.this.listener.onCopied(scanResult.getCode(),
                                        ScanController.this.getLastResultCode(),
                                        ScanController.this.buildReportPath(mat),
                                        scanResult.getExtra());
                                return;
                            case 32:
                                ScanController.this.busy = true;
                                ScanController.this.listener.onTampered(scanResult.getCode(),
                                        ScanController.this.getLastResultCode(),
                                        ScanController.this.buildReportPath(mat),
                                        scanResult.getExtra());
                                return;
                            case 33:
                                ScanController.this.busy = true;
                                ScanController.this.listener.onInvalid(scanResult.getCode(),
                                        ScanController.this.getLastResultCode(),
                                        ScanController.this.buildReportPath(mat),
                                        scanResult.getExtra());
                                return;
                            case 35:
                                ScanController.this.busy = true;
                                ScanController.this.listener.onRejected(scanResult.getCode(),
                                        ScanController.this.getLastResultCode(),
                                        ScanController.this.buildReportPath(mat),
                                        scanResult.getExtra());
                                return;
                        }
                    } else {
                        // Modes 2 and 3 only log and save the capture, then restart the preview.
                        // They never set busy, so scanning continues indefinitely.
                        if (ScanController.this.callback != null) {
                            ScanController.this.callback.recordResult(scanResult,
                                    ScanController.this.frameIndex);
                            ScanController.this.callback.saveFrame(mat);
                        }
                        qrCameraView.getCamera().startPreview();
                        qrCameraView.enableFlash();
                    }
                } finally {
                    // Released on every path, including the early returns inside the try block.
                    mat.release();
                }
            }
        });
    }

    private String buildReportPath(Mat mat) {
        // Returns the same path on every call: a fixed file name from StringTable inside the app's
        // files directory.
        return new File(this.context.getFilesDir(), StringTable.get(18925)).getAbsolutePath();
    }

    /**
     * Cancelling first keeps at most one timer alive. In non-zero modes the old timer is still
     * cancelled, but no new one is armed.
     */
    private void scheduleTimeout(int i) {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        if (this.mode == 0) {
            this.timer = new Timer();
            // The delay is seconds times 1000, worked out in int before widening. For example, 15
            // gives 15000 ms. A negative result makes Timer.schedule throw
            // IllegalArgumentException, and 0 fires at once.
            this.timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Once any outcome has set busy, the timer does nothing. Setting busy here
                    // also means it fires at most once and then stops all further frame work.
                    if (ScanController.this.busy) {
                        return;
                    }
                    ScanController.this.busy = true;
                    // The code is included only when a session exists; before the first read the
                    // listener receives null.
                    ScanController.this.listener.onTimeout(
                            ScanController.this.session == null ? null : ScanController.this.session.getCode());
                }
            }, (long) (i * 1000));
        }
    }

    public String getStatusDetail() {
        // Holds the record label or its split second piece, as set in scanFrame's success handler.
        return this.statusHolder.getDetail();
    }

    /**
     * Builds a text report from StringTable pieces, the two numbers and a flag. For example,
     * buildReport(44, 100, false) with no record uses false as the flag.
     */
    private String buildReport(Integer num, Integer num2, boolean z) {
        StringBuffer stringBuffer = new StringBuffer(StringTable.get(18916));
        stringBuffer.append(StringTable.get(18917) + num);
        stringBuffer.append(StringTable.get(18918) + num2);
        // A stored record's locked or blocked state overrides the flag argument, so after a record
        // arrives the caller's value is ignored.
        if (this.lastResult != null) {
            stringBuffer.append(StringTable.get(18919)
                    + (this.lastResult.isLocked() || this.lastResult.isBlocked()));
        } else {
            stringBuffer.append(StringTable.get(18919) + String.valueOf(z));
        }
        if (this.lastResult != null) {
            stringBuffer.append(StringTable.get(18920) + this.lastResult.getInfo());
        }
        // With no session the reference is concatenated as the literal text "null", following Java
        // string concatenation.
        stringBuffer.append(StringTable.get(18921)
                + (StringTable.get(18922)
                + (this.session == null ? null : this.session.getReference())
                + StringTable.get(18923)));
        stringBuffer.append(StringTable.get(18924));
        return stringBuffer.toString();
    }
}
