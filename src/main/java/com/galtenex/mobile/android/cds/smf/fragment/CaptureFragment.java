/*
 * Shows a camera preview that scans barcodes and reacts to each decoded result. onCreateView
 * inflates the layout and resets state. onResume opens the camera as soon as the preview surface
 * exists, either at once or later from surfaceCreated, and onPause stops the decode handler and
 * closes the camera. The CaptureActivityHandler built in initCamera delivers results to
 * handleDecode. handleDecode records the result and marks the frame; when source is NONE it sends
 * one of three broadcasts, chosen by comparing msg with three string resources.
 */
package com.galtenex.mobile.android.cds.smf.fragment;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import strings.StringTable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.CaptureActivityHandler;
import com.google.zxing.client.android.InactivityTimer;
import com.google.zxing.client.android.ViewfinderView;
import com.google.zxing.client.android.camera.CameraManager;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.thirdcodepoc.R;

import java.io.IOException;
import java.util.Vector;

public  final class CaptureFragment extends Fragment implements SurfaceHolder.Callback {
    private static final float BEEP_VOLUME = 0.0F;
    private static final long VIBRATE_DURATION = 0L;
    public static final String DUAL_CHANNEL_SUCCESS = null;
    public static final String SCAN_SUCCESS = null;
    public static final String ADDTOKEN_SCAN_SUCCESS = null;
    private View mBaseView;
    private Context mContext;
    private ViewfinderView mVviewfinder_view;
    private PendingIntent mPendingIntent;
    private CaptureActivityHandler handler;
    private Result lastResult;
    /**
     * True between surfaceCreated and surfaceDestroyed; it tells onResume whether to open the
     * camera now or wait for the callback.
     */
    private boolean hasSurface;
    private boolean playBeep = true;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private Source source;
    private ViewfinderView viewfinderView;
    private String returnUrlTemplate;
    /**
     * Compared in handleDecode with three string resources to choose which broadcast to send.
     */
    String msg = StringTable.get(3813);
    /**
     * Sent as a boolean extra with two of the three broadcasts.
     */
    boolean mBool = false;
    public boolean statusFlag = true;
    TextView mTextView;
    TextView mTitle;
    String title;

    private Camera camera = null;
    private Camera.Parameters parameters = null;

    // Fills the static fields from the string table
    static {
        StringTable.initFields(CaptureFragment.class, 414);
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return handler;
    }


    /**
     * CameraManager.init must run before initCamera calls CameraManager.get(). handler and
     * lastResult are cleared so that a recreated view starts without a stale decoder or result.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

	mContext = getActivity();
	mBaseView =  inflater.inflate(R.layout.fragment_capture, null);
	viewfinderView = (ViewfinderView) mBaseView.findViewById(R.id.viewfinder_view);

	CameraManager.init(mContext);
	handler = null;
	lastResult = null;
	hasSurface = false;
	inactivityTimer = new InactivityTimer(getActivity());
	return mBaseView;
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
	// The guard keeps a repeated callback from opening the camera a second time while the surface
	// is already tracked.
	if (!hasSurface) {
	    hasSurface = true;
	    initCamera(holder);
	}
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
	hasSurface = false;
    }


    public void drawViewfinder() {
	viewfinderView.drawViewfinder();
    }

    private void handleDecodeExternally(Result rawResult, Bitmap barcode) {
	viewfinderView.drawResultBitmap(barcode);

    }


    /**
     * Used when no bitmap comes with the result. It hides the viewfinder, and resetStatusView in
     * onResume shows it again.
     */
    private void handleDecodeInternally(Result rawResult, Bitmap barcode) {
	viewfinderView.setVisibility(View.GONE);
	rawResult.getText();
    }


    /**
     * Draws directly on the barcode bitmap, so the bitmap must be mutable for the Canvas. The
     * border is inset by 2 px; for example, a 100x80 bitmap gets the rectangle (2,2,98,78). Two
     * points are joined by a 4 px line; in the final branch, each point is drawn as a 10 px dot.
     */
    private void drawResultPoints(Bitmap barcode, Result rawResult) {
	ResultPoint[] points = rawResult.getResultPoints();
	// Nothing is drawn when the decoder returned no points.
	if (points != null && points.length > 0) {
	    Canvas canvas = new Canvas(barcode);
	    Paint paint = new Paint();
	    paint.setColor(getResources().getColor(R.color.result_image_border));
	    paint.setStrokeWidth(3.0f);
	    paint.setStyle(Paint.Style.STROKE);
	    Rect border = new Rect(2, 2, barcode.getWidth() - 2, barcode.getHeight() - 2);
	    canvas.drawRect(border, paint);

	    paint.setColor(getResources().getColor(R.color.result_points));
	    if (points.length == 2) {
		paint.setStrokeWidth(4.0f);
		drawLine(canvas, paint, points[0], points[1]);

	    } else if (points.length == 4
		    && (rawResult.getBarcodeFormat().equals(BarcodeFormat.UPC_A)) || (rawResult
		    .getBarcodeFormat().equals(BarcodeFormat.EAN_13))) {
		drawLine(canvas, paint, points[0], points[1]);
		drawLine(canvas, paint, points[2], points[3]);
	    } else {
		paint.setStrokeWidth(10.0f);
		for (ResultPoint point : points) {
		    canvas.drawPoint(point.getX(), point.getY(), paint);
		}
	    }
	}
    }

    private static void drawLine(Canvas canvas, Paint paint, ResultPoint a, ResultPoint b) {
	canvas.drawLine(a.getX(), a.getY(), b.getX(), b.getY(), paint);
    }

    /**
     * Called for each decoded result. It first resets the inactivity timer. A null bitmap takes
     * the internal path; otherwise the frame is marked and the switch on source decides what
     * happens next.
     */
    public void handleDecode(Result rawResult, Bitmap barcode) {
	inactivityTimer.onActivity();
	lastResult = rawResult;
	if (barcode == null) {
	    handleDecodeInternally(rawResult, null);
	} else {
	    Bundle bundle = new Bundle();
	    String tem = lastResult.getText();
	    bundle.putString(StringTable.get(3815), tem);
	    String temp_bar_format = lastResult.getBarcodeFormat().toString();
	    bundle.putString(StringTable.get(3816), temp_bar_format);
	    drawResultPoints(barcode, rawResult);
	    AndroidUtility.logError(StringTable.get(3818), StringTable.get(3817));
	    switch(source) {
		case NATIVE_APP_INTENT:
		case PRODUCT_SEARCH_LINK:
		    AndroidUtility.logError(StringTable.get(3818), StringTable.get(3826));
		    handleDecodeExternally(rawResult, barcode);
		    break;
		case ZXING_LINK:
		    if (returnUrlTemplate == null) {
			AndroidUtility.logError(StringTable.get(3818), StringTable.get(3824));
		    } else {
			AndroidUtility.logError(StringTable.get(3818), StringTable.get(3825));
		    }
		    break;
		// Sends the broadcast whose resource text equals msg. If none matches, no broadcast is
		// sent, but the final log line still runs. The dual-channel button and dual-channel
		// actions carry mBool as an extra; the add-token action carries none.
		case NONE:
		    String tit = getResources().getString(R.string.dualchannel_btn);
		    String tit1 = getResources().getString(R.string.title_scan_addtoken);
		    String tit2 = getResources().getString(R.string.dualchannel);
		    if (tit.equals(msg)) {
			Intent intent = new Intent(StringTable.get(3820));
			intent.putExtra(StringTable.get(3819), mBool);
			mContext.sendBroadcast(intent);
		    } else if(tit1.equals(msg)){
			Intent intent = new Intent(StringTable.get(3821));
			mContext.sendBroadcast(intent);
		    } else if(tit2.equals(msg)) {
			Intent intent = new Intent(StringTable.get(3822));
			intent.putExtra(StringTable.get(3819), mBool);
			mContext.sendBroadcast(intent);
		    }

		    AndroidUtility.logError(StringTable.get(3818), StringTable.get(3823));
	    }
	}
    }

    private void resetStatusView() {
	viewfinderView.setVisibility(View.VISIBLE);
	lastResult = null;
    }

    /**
     * Opens the camera on the given surface and creates a decode handler only if none exists, so
     * repeated calls keep the same handler. An IO or runtime failure shows an error dialog instead
     * of propagating.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
	try {
	    CameraManager.get().openDriver(surfaceHolder);
	    if (handler == null) handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
	} catch (IOException ioe) {
	    displayFrameworkBugMessageAndExit();
	} catch (RuntimeException e) {
	    displayFrameworkBugMessageAndExit();
	}
    }

    @Override
    public void onResume() {
	super.onResume();
	// Runs first so the viewfinder is visible again after a previous result hid it.
	resetStatusView();
	SurfaceView surfaceView = (SurfaceView) mBaseView.findViewById(R.id.preview_view);
	SurfaceHolder surfaceHolder = surfaceView.getHolder();
	if (hasSurface) {
	    initCamera(surfaceHolder);
	} else {
	    // Waits for surfaceCreated to call initCamera. SURFACE_TYPE_PUSH_BUFFERS is needed for
	    // camera preview on older platform versions and is ignored on newer ones.
	    surfaceHolder.addCallback(this);
	    surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}
	AudioManager audioService = (AudioManager) mContext.getSystemService(StringTable.get(3827));
	// Beeps are turned off when the ringer is silent or on vibrate; nothing here sets playBeep
	// back to true.
	if (audioService != null && audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
	    playBeep = false;
	}
	// Reset on every resume, so no source, format list or character set carries over from an
	// earlier session.
	source = Source.NONE;
	decodeFormats = null;
	characterSet = null;

    }

    @Override
    public void onPause() {
	super.onPause();
	// The decode thread is stopped synchronously before the camera closes, so no frame is decoded
	// against a closed driver. Clearing handler lets initCamera create a new one on the next
	// resume.
	if (handler != null) {
	    handler.quitSynchronously();
	    handler = null;
	}
	CameraManager.get().closeDriver();
    }

    @Override
    public void onDestroyView() {
	// Shuts down the timer created in onCreateView; a rebuilt view creates a new timer.
	inactivityTimer.shutdown();
	super.onDestroyView();
    }

    /**
     * Shows an alert whose OK button only dismisses it; the fragment is not closed here.
     */
    private void displayFrameworkBugMessageAndExit() {
	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	builder.setTitle(getString(R.string.app_name1));
	builder.setMessage(StringTable.get(3814));
	builder.setPositiveButton(R.string.OK, null);
	builder.show();
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * Rewinds the player after each beep so the next start plays from the beginning.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
	    mediaPlayer.seekTo(0);
	}
    };

    /**
     * Where a scan request came from; handleDecode switches on it to pick the action for a result.
     */
    private enum Source {
	NATIVE_APP_INTENT,
	PRODUCT_SEARCH_LINK,
	ZXING_LINK,
	NONE
    }
}
