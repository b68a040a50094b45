/*
 * Each camera start sets the larger picture size, moves zoom to the first step at or above a
 * target, picks a flash mode when flash is enabled, and then creates a new sensor-driven focus
 * module with the same parameters object. Those edits reach the camera when the focus module's
 * first focus call passes that object to setParameters. Later flash and zoom changes read fresh
 * parameters from the live camera, edit them and write them back. disableView stops the focus
 * module before the base view is disabled.
 */
package com.galtenex.arcode2sdk.aralgo.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;

import camerapreview.CameraPreviewBase;

import strings.StringTable;

import java.util.List;

/**
 * Camera preview that sets picture size, zoom and flash once the camera starts, then hands
 * focusing to a sensor-driven focus module, which it stops when the camera stops.
 */
public class QrCameraView extends CameraPreviewBase {

	private static Object LOCK = new Object();

	private boolean flashEnabled;
	private FocusModule focusModule;
	/**
	 * Compared against getZoomRatios entries, which count in hundredths. applyZoom reads it at
	 * every camera start, and setZoom and setZoomRatio replace it.
	 */
	private int zoomTarget = 100; // 1x
	/**
	 * Index and ratio chosen by the last setZoomRatio call. Both stay -1 until then, so
	 * getZoom_ratio returns -1 before any zoom is applied.
	 */
	private int zoomIndex = -1;
	private double zoomRatio = -1;

	public QrCameraView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		this.flashEnabled = true;
		this.focusModule = null;
	}

	public QrCameraView(Context paramContext, int paramInt) {
		super(paramContext, paramInt);
		this.flashEnabled = true;
		this.focusModule = null;
	}

	/**
	 * Selects the first index whose ratio is at or above the target: with ratios [100, 150, 200]
	 * and a target of 120 it sets index 1. If every ratio is below the target, zoom is left as it
	 * was. Only the parameters object changes, and the caller must write it to the camera.
	 */
	protected void applyZoom(Camera.Parameters paramParameters,
			int paramInt1) {
		List localList = paramParameters.getZoomRatios();

		for (int i = 0;; i++) {
			if (i >= localList.size())
				return;
			if (!(((Integer) localList.get(i)).intValue() >= paramInt1))
				continue;

			paramParameters.setZoom(i);
			return;
		}

	}

	@Override
	protected boolean onCameraStarted(int paramInt1, int paramInt2) {
		// The base class result is returned unchanged, and the setup below runs whatever that
		// result is.
		boolean result = super.onCameraStarted(paramInt1, paramInt2);

		Camera.Parameters localParameters = this.camera.getParameters();

		setPictureSize(localParameters);

		if (localParameters.isZoomSupported()) {
			applyZoom(localParameters, this.zoomTarget);
		}

		if (this.flashEnabled) {

			// applyFlashMode calls contains on the supported list without its own null check, so
			// this guard is required.
			if (localParameters.getSupportedFlashModes() != null) {
				applyFlashMode(localParameters);
			}
		}

		// A new focus module is made on every start. Its start call registers the motion listener
		// and runs the first focus, which writes these parameters, including size, zoom and flash,
		// to the camera.
		this.focusModule = new SensorAutoFocus(this);
		this.focusModule.start(localParameters);

		return result;
	}

	@Override
	public void disableView() {
		// Stopping the module first unregisters its sensor listener, so motion cannot start a
		// focus once the base class disables the view.
		if (this.focusModule != null) {
			this.focusModule.stop();
		}
		super.disableView();
	}

	public Camera getCamera() {

		return this.camera;
	}

	public FocusModule getFocusModuele() {

		return this.focusModule;
	}

	public double getZoom_ratio() {

		return this.zoomRatio;
	}

	public boolean disableFlash() {
		if (this.camera == null) {
			return false;
		}
		Camera.Parameters localParameters = this.camera.getParameters();
		if (localParameters == null) {
			return false;
		}
		// An unsupported mode is skipped, yet the parameters are still written and flashEnabled
		// still becomes false. False is returned only when there is no camera or no parameters.
		List localList = localParameters.getSupportedFlashModes();
		String flashMode = StringTable.get(2552);
		if (localList != null && localList.contains(flashMode)) {
			localParameters.setFlashMode(flashMode);
		}
		if (this.camera == null) {
			return false;
		}

		this.camera.setParameters(localParameters);
		invalidate();
		// Clearing this also stops onCameraStarted from choosing a flash mode at the next start.
		this.flashEnabled = false;

		boolean bool = true;
		return bool;

	}

	public boolean isFlashEnabled() {

		return this.flashEnabled;
	}

	/**
	 * Whether the camera offers a 1080p or a 720p preview size.
	 */
	public boolean supportsHdPreview() {
		// Reads parameters without a null check, so the camera must already be open. The first
		// size in list order that matches either resolution ends the search.
		final List<Camera.Size> sizes = camera.getParameters().getSupportedPreviewSizes();
		if (sizes == null) {
			return false;
		}
		for (final Camera.Size size : sizes) {
			if (size.width == 1920 && size.height == 1080) {
				return true;
			}
			if (size.width == 1280 && size.height == 720) {
				return true;
			}
		}
		return false;
	}

	public boolean enableFlash() {
		if (this.camera == null) {
			return false;
		}
		Camera.Parameters localParameters = this.camera.getParameters();
		if (localParameters == null) {
			return false;
		}
		// Works like disableFlash with a different mode key: the mode is set only if supported,
		// while the write, the redraw and flashEnabled = true happen regardless.
		List localList = localParameters.getSupportedFlashModes();
		String flashMode = StringTable.get(2553);
		if (localList != null && localList.contains(flashMode)) {
			localParameters.setFlashMode(flashMode);
		}
		if (this.camera == null) {
			return false;
		}

		this.camera.setParameters(localParameters);
		invalidate();
		this.flashEnabled = true;
		boolean bool = true;

		return bool;

	}

	/**
	 * Only affects the next camera start. The live flash mode is not changed.
	 */
	public void setFlashEnabled(boolean paramBoolean) {
		this.flashEnabled = paramBoolean;
	}

	/**
	 * Compares the areas of the first and last supported sizes and picks the larger: with 640x480
	 * first and 4000x3000 last it picks 4000x3000, and on a tie it keeps the first. With fewer
	 * than two sizes the picture size is not changed.
	 */
	protected void setPictureSize(Camera.Parameters paramParameters) {
		List localList = paramParameters.getSupportedPictureSizes();

		if ((localList != null) && (localList.size() >= 2)) {
			int pictureWidth = ((Camera.Size) localList.get(0)).width;
			int pictureHeight = ((Camera.Size) localList.get(0)).height;
			int pictureMaxWidth = ((Camera.Size) localList.get(-1 + localList.size())).width;
			int pictureMaxHeight = ((Camera.Size) localList
					.get(-1 + localList.size())).height;

			// Use whichever end of the list holds the larger picture size
			if (pictureMaxWidth * pictureMaxHeight > pictureWidth
					* pictureHeight) {
				paramParameters.setPictureSize(pictureMaxWidth,
						pictureMaxHeight);
				return;
			}
			paramParameters.setPictureSize(pictureWidth, pictureHeight);

		}

	}

	/**
	 * Stores the target only. It takes effect at the next camera start, or in setZoomRatio when
	 * that is called with a ratio of zero or less.
	 */
	public void setZoom(int paramInt) {

		this.zoomTarget = paramInt;
	}

	/**
	 * Expects a non-null supported list, which onCameraStarted checks before calling.
	 */
	protected void applyFlashMode(Camera.Parameters paramParameters) {
		List localList = paramParameters.getSupportedFlashModes();
		String flashMode = StringTable.get(2551);

		if (localList.contains(flashMode)) {

			paramParameters.setFlashMode(flashMode);
		}

	}

	/**
	 * Blocks the calling thread for 250 ms, or 500 ms when a retry is needed. Any exception is
	 * swallowed, and the current zoomRatio is returned.
	 */
	public double setZoomRatio(double ratio) {
		try {


			if (this.camera == null) {
				return zoomRatio;
			}

			// The ratio is in getZoomRatios units and is floored, and zero or less keeps the
			// previous target. For example, 150.7 becomes 150, and with ratios [100, 133, 166,
			// 200] the loop picks index 2 and ratio 166.
			if (ratio > 0)
				zoomTarget = (int) Math.floor(ratio);

			Camera.Parameters zpmparameters = camera.getParameters();
			List<Integer> zrr = zpmparameters.getZoomRatios();
			double zoomed = 0.0;
			// Defaults to the largest zoom, so a target beyond the range clamps to the maximum. An
			// empty list sets the index to -1 and makes the next get throw, leaving zoomRatio at
			// its old value.
			zoomIndex = zrr.size() - 1;
			zoomRatio = zrr.get(zrr.size() - 1);
			for (int jz = 0; jz < zrr.size(); jz++) {
				if (zrr.get(jz) >= zoomTarget) {
					zoomIndex = jz;
					zoomed = zrr.get(jz);
					zoomRatio = zoomed;
					break;
				}
			}

			zpmparameters.setZoom(zoomIndex);
			camera.setParameters(zpmparameters);

			Thread.sleep(250);

			// Apply the zoom again if the camera did not take it the first time
			zpmparameters = camera.getParameters();
			if (zpmparameters.getZoom() != zoomIndex) {
				zpmparameters.setZoom(zoomIndex);
				camera.setParameters(zpmparameters);
				Thread.sleep(250);
			}

		} catch (Exception e) {
		}

		return zoomRatio;
	}
}
