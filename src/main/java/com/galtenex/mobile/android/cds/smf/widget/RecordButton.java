/*
 * A hold-to-talk button that records microphone audio while pressed. Pressing opens a dialog near
 * the top of the screen and starts a MediaRecorder writing AMR-NB audio to a file. A background
 * thread wakes every 200 ms and posts the amplitude and a clock tick to a Handler, which updates
 * the dialog's level image and time text. Dragging upward past the button's height switches the
 * dialog to a cancel state. Releasing there deletes the file, while releasing elsewhere finishes
 * the recording, and reaching the maximum length also finishes it from the Handler.
 */
package com.galtenex.mobile.android.cds.smf.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import strings.StringTable;

import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;

import java.io.File;
import java.io.IOException;

public class RecordButton extends Button // 录音按钮
{

    /**
     * Message codes posted by the polling thread; ShowVolumeHandler switches on the literals 100,
     * 101 and 102, so these values must stay in step with it.
     */
    private final int Volume_What_100 = 100;
    private final int Time_What_101 = 101;
    private final int CancelRecordWhat_102 = 102;
    private Dialog mDialog;
    private ImageView mImageView;
    private MediaRecorder mRecorder;
    private ObtainDecibelThread mthread;
    private Handler mVolumeHandler;
    private TextView tv_time;
    private TextView mTimeTv;
    private TextView mTitleTv;
    private ImageView iv_undo;
    private ImageView iv_mic;
    private String mFilePath = null;
    private long mStartTime;
    /**
     * Both limits are in milliseconds and are compared with System.currentTimeMillis()
     * differences.
     */
    private int MIN_INTERVAL_TIME = 1000; // 1 second
    private int MAX_INTERVAL_TIME = 60000; // 1 min
    /**
     * Negative vertical offset that counts as "dragged to cancel"; each press overwrites it with
     * minus the button's measured height.
     */
    private int CANCLE_LENGTH = -200;
    private OnFinishedRecordListener finishedListener;
    private String voicePath = StringTable.getString(21061);
    private ViewGroup parent;
    /**
     * True while more than 10 seconds remain in the current minute; ACTION_MOVE uses it to choose
     * whether to restore the level/mic images or the countdown text.
     */
    private boolean isTime = true;
    /**
     * Set once a recording has been finished, so repeated max-length messages or a late release do
     * not run finishRecord twice.
     */
    private boolean mRecordDone = false;
    private Context mContext;

    public RecordButton(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        voicePath = StringTable.getString(21062);
        init();

    }

    public RecordButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        voicePath = StringTable.getString(21063);
        init();

    }

    /**
     * The container is asked not to intercept touches, so a scrolling parent cannot take over the
     * gesture mid-recording.
     */
    public void setNestedpParent(ViewGroup parent) {
        this.parent = parent;
    }

    public void setSavePath(String path) {
        if (TextUtils.isEmpty(path)) {
            this.mFilePath = path;
        } else {
            setDefaultFilePath();
        }
    }

    /**
     * Only values strictly between 15 and 600 seconds are accepted; others leave the limit
     * unchanged. For example, 30 becomes 30000 ms.
     */
    public void setMaxIntervalTime(int second) {
        if (second > 15 && second < 600) {
            this.MAX_INTERVAL_TIME = second * 1000;
        }
    }

    /**
     * mkdir creates only the last directory level. An existing file is reused, so each recording
     * overwrites the same path. mFilePath is set even if creating the file failed.
     */
    private void setDefaultFilePath() {
        String parent = FileUtils.SDPATH + StringTable.getString(21064) + voicePath;
        String file = parent + StringTable.getString(21065);
        File dir = new File(parent);
        File f = new File(file);
        if (!dir.exists()) {
            dir.mkdir();
        }
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mFilePath = f.getAbsolutePath();
    }

    public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
        finishedListener = listener;
    }

    private void init() {
        mVolumeHandler = new ShowVolumeHandler();
    }

    /**
     * Y of the press in view coordinates; later moves are measured against it.
     */
    int startY = 0;

    /**
     * Always returns true, so the button keeps receiving the MOVE and UP events of the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) // 按下手机说话，松开手指发送
    {

        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:// 按下手机说话
                startY = (int) event.getY();
                try {
                    // A failure while building the dialog or starting the recorder is caught here
                    // and turned into an alert for the user.
                    initDialogAndStartRecord();
                } catch (Exception obj) {
                    obj.printStackTrace();
                    AndroidUtil.recordAudioAlert(mContext);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Negative n means the finger moved up. With a 120 px button, CANCLE_LENGTH is
                // -120, so a finger 150 px above the press gives n = -150 and shows the cancel
                // state.
                int n = (int) event.getY() - startY;
                if (startY < 0) {
                    break;
                }
                if (n < CANCLE_LENGTH) {
                    mTitleTv.setText(getContext().getString(R.string.zeffect_recordbutton_releasing_finger_to_cancal_send));
                    mImageView.setVisibility(View.GONE);
                    iv_mic.setVisibility(View.GONE);
                    tv_time.setVisibility(View.GONE);
                    iv_undo.setVisibility(View.VISIBLE);
                } else {
                    mTitleTv.setText(getContext().getString(R.string.zeffect_recordbutton_finger_up_to_cancal_send));
                    // During the last-10-seconds countdown, the countdown text is restored instead
                    // of the level and mic images.
                    if (isTime) {
                        mImageView.setVisibility(View.VISIBLE);
                        iv_mic.setVisibility(View.VISIBLE);
                    } else {
                        tv_time.setVisibility(View.VISIBLE);
                    }

                    iv_undo.setVisibility(View.GONE);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                try {
                    cancelRecord();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case MotionEvent.ACTION_UP: // 松开手指，完成发送
                // The same threshold as ACTION_MOVE decides whether release cancels or finishes.
                int i = (int) event.getY() - startY;
                if (startY < 0) {
                    break;
                }
                if (i < CANCLE_LENGTH) {
                    try {
                        cancelRecord();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        finishRecord();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
        return true;
    }

    private void initDialogAndStartRecord() {
        // The threshold is set per press because the button's height is only known after
        // measurement.
        CANCLE_LENGTH = -(getMeasuredHeight());
        mStartTime = System.currentTimeMillis();
        mRecordDone = false;
        mDialog = new Dialog(getContext(), R.style.recordbutton_alert_dialog);
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        View mView = mInflater.inflate(R.layout.dialog_recordbutton_alert_dialog, null);
        mImageView = (ImageView) mView.findViewById(R.id.zeffect_recordbutton_dialog_imageview);
        iv_mic = (ImageView) mView.findViewById(R.id.iv_mic);
        iv_undo = (ImageView) mView.findViewById(R.id.iv_undo);
        tv_time = (TextView) mView.findViewById(R.id.tv_time);
        mTimeTv = (TextView) mView.findViewById(R.id.zeffect_recordbutton_dialog_time_tv);
        mTitleTv = (TextView) mView.findViewById(R.id.zeffect_recordbutton_dialog_title_tv);
        mDialog.setContentView(mView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mDialog.setOnDismissListener(onDismiss);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // The dialog is pinned to the top of the window and shifted 100 px down.
        window.setGravity(Gravity.TOP);
        wl.y = 100;

        window.setAttributes(wl);
        // Recording starts before the dialog is shown; any exception here propagates to
        // onTouchEvent.
        startRecording();
        mDialog.show();
    }

    /**
     * Dismissing the dialog fires onDismiss, which calls stopRecording again; this does nothing
     * because stopRecording has already nulled the thread and recorder. For example, a release
     * after 800 ms is under the 1000 ms minimum, so the file is deleted and a toast is shown
     * instead of calling the listener.
     */
    private void finishRecord() {
        if (mRecordDone) {
            return;
        }
        mRecordDone = true;
        stopRecording();
        mDialog.dismiss();
        long intervalTime = System.currentTimeMillis() - mStartTime;
        if (intervalTime < MIN_INTERVAL_TIME) {
            AndroidUtil.showToastMessage(getContext(), R.string.zeffect_recordbutton_time_too_short);
            File file = new File(mFilePath);
            if (file.exists()) {
                file.delete();
            }
            return;
        }

        if (finishedListener != null) {
            finishedListener.onFinishedRecord(mFilePath);
        }
    }

    /**
     * Stops and dismisses like finishRecord, but always deletes the file and never notifies the
     * listener.
     */
    private void cancelRecord() {
        stopRecording();
        mDialog.dismiss();
        File file = new File(mFilePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * The output path is rebuilt on every start. A prepare failure is only logged, so start() is
     * still attempted and may throw to the caller.
     */
    private void startRecording() {
        setDefaultFilePath();
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mRecorder.setOutputFile(mFilePath);
        try {
            mRecorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mRecorder.start();
        mthread = new ObtainDecibelThread();
        mthread.start();
    }

    /**
     * The polling thread is stopped first, so it no longer reads the recorder. release() sits in
     * finally so the recorder is freed even when stop() throws, which MediaRecorder does if little
     * or no audio was captured. Nulling both fields makes repeated calls harmless.
     */
    private void stopRecording() {
        try {
            if (null != mthread) {
                mthread.exit();
                mthread = null;
            }
            if (null != mRecorder) {
                try {
                    mRecorder.stop();
                } finally {
                    mRecorder.release();
                    mRecorder = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The raw amplitude is used directly as the drawable level.
     */
    private void setLevel(int level) {
        if (mImageView != null) {
            mImageView.getDrawable().setLevel(level);
        }
    }

    public interface OnFinishedRecordListener {
        public void onFinishedRecord(String audioPath); // 计时完成后录音的文件存在地址，audioPath
    }

    private class ObtainDecibelThread extends Thread {

        /**
         * Volatile so that exit() called on the UI thread is seen by the loop.
         */
        private volatile boolean running = true;

        public void exit() {
            running = false;
        }

        @Override
        public void run() {

            while (running) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // A local copy is taken because the UI thread may null mRecorder at any time; the
                // running re-check then stops the loop after exit().
                MediaRecorder recorder = mRecorder;
                if (recorder == null || !running) {
                    break;
                }
                long intervalTime = System.currentTimeMillis() - mStartTime;
                if (intervalTime >= MAX_INTERVAL_TIME) {
                    // Once the limit is reached, this is sent on every tick until finishRecord
                    // stops the thread; mRecordDone absorbs the repeats.
                    mVolumeHandler.sendEmptyMessage(CancelRecordWhat_102);
                }
                mVolumeHandler.sendEmptyMessage(Time_What_101);
                int x;
                try {
                    // getMaxAmplitude reports the peak since the previous call. A
                    // RuntimeException, such as one from a recorder that is already released, ends
                    // polling.
                    x = recorder.getMaxAmplitude();
                } catch (RuntimeException e) {
                    break;
                }
                String logDB = StringTable.getString(4760) + x;
                Log.d(StringTable.getString(4761), logDB);
                Message msg = new Message();
                msg.obj = x;
                msg.what = Volume_What_100;
                mVolumeHandler.sendMessage(msg);
            }
        }

    }

    /**
     * Created in init with the no-argument Handler constructor, so messages run on the Looper of
     * the thread that constructed the button.
     */
    class ShowVolumeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    int obj = (Integer) msg.obj;
                    setLevel(obj);
                    break;
                case 101:
                    long currentTime = System.currentTimeMillis();
                    long videoLength = currentTime - mStartTime;
                    // The cast applies before the division. For example, 75300 ms gives second =
                    // 75, min = 1, sec = 15.
                    int second = (int) videoLength / 1000;
                    int min = second / 60;
                    int sec = second % 60;
                    String enterString = StringTable.getString(7036);
                    String nextString = StringTable.getString(7037);
                    // The separator string depends on whether sec has one digit, and under 10
                    // minutes a leading string is also added. From 60 minutes on, the text is left
                    // unchanged.
                    if (min < 10) {
                        String startString = StringTable.getString(7038);
                        if (sec < 10) {
                            mTimeTv.setText(new StringBuilder(startString).append(min).append(enterString).append(sec).toString());
                        } else {
                            mTimeTv.setText(new StringBuilder(startString).append(min).append(nextString).append(sec).toString());
                        }
                    } else if (min >= 10 && min < 60) {
                        if (sec < 10) {
                            mTimeTv.setText(min + enterString + sec);
                        } else {
                            mTimeTv.setText(min + nextString + sec);
                        }
                    }

                    // Seconds left in the current minute. For example, sec = 52 gives 8, which is
                    // 10 or less, so the countdown replaces the level and mic images.
                    int sec1 = 60 - sec;
                    if (sec1 < 11) {
                        isTime = false;
                        tv_time.setText(sec1 + StringTable.getString(7039));
                        tv_time.setVisibility(View.VISIBLE);
                        mImageView.setVisibility(View.GONE);
                        iv_mic.setVisibility(View.GONE);
                    } else {
                        isTime = true;
                    }

                    break;
                case 102:
                    finishRecord();
                    break;

            }
        }

    }

    /**
     * Any dismissal of the dialog stops the recorder and the polling thread, including one not
     * made through finish or cancel.
     */
    private DialogInterface.OnDismissListener onDismiss = new DialogInterface.OnDismissListener() {

        @Override
        public void onDismiss(DialogInterface dialog) {
            stopRecording();
        }
    };

    /**
     * The request is also made at dispatch time, before onTouchEvent runs.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }

}
