/*
 * Refocuses the camera when the device comes to rest after moving. start registers an
 * accelerometer listener and focuses once. Each sample is compared with the previous one to track
 * a still or moving state, and a rest of more than 300 ms triggers focus. The inherited focusing
 * flag lets only one autofocus run at a time.
 */
package com.galtenex.arcode2sdk.aralgo.camera;

import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import strings.StringTable;

import java.util.Arrays;
import java.util.Calendar;

public class SensorAutoFocus extends FocusHandlerBase implements FocusModule,
		SensorEventListener {
	private SensorManager sensorManager;
	private Sensor accelerometer;
	private int lastX;
	private int lastY;
	private int lastZ;
	/**
	 * 0 before the first sample, 1 while still, 2 after a sample that moved.
	 */
	private int motionState = 0;
	private long stillSince = 0L;
	boolean stillTimerRunning = false;
	Calendar lastSampleTime;

	public SensorAutoFocus(QrCameraView paramCameraView) {
		super(paramCameraView);
	}

	@Override
	public void autoFocus() {

		focus(null);
	}

	@Override
	public void onAccuracyChanged(Sensor paramSensor, int paramInt) {
	}

	/**
	 * Refocuses once the device has stayed still for more than 300 ms after
	 * it was moved.
	 */
	@Override
	public void onSensorChanged(SensorEvent paramSensorEvent) {
		Sensor localSensor = paramSensorEvent.sensor;
		// Type 1 is the accelerometer. Readings are truncated to int, so any axis that changes by
		// a whole unit gives a distance of at least 1 and passes the 0.7 threshold.
		if (localSensor != null && localSensor.getType() == 1) {
			int x = (int) paramSensorEvent.values[0];
			int y = (int) paramSensorEvent.values[1];
			int z = (int) paramSensorEvent.values[2];
			this.lastSampleTime = Calendar.getInstance();
			long now = this.lastSampleTime.getTimeInMillis();

			if (this.motionState != 0) {
				int dx = Math.abs(this.lastX - x);
				int dy = Math.abs(this.lastY - y);
				int dz = Math.abs(this.lastZ - z);
				double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);

				if (distance > 0.7D) {
					this.motionState = 2;
				} else {
					// The first still sample after movement starts the timer, so focus fires on a
					// later still sample. For example: movement at 0 ms, a still sample at 100 ms
					// starts the timer, and the sample at 450 ms, 350 ms later, focuses.
					if (this.motionState == 2) {
						this.stillSince = now;
						this.stillTimerRunning = true;
					}
					if ((this.stillTimerRunning) && (now - this.stillSince > 300L)) {
						this.stillTimerRunning = false;
						focus(null);
					}

					this.motionState = 1;
				}
			} else {
				// The first sample only sets the baseline and never focuses.
				this.stillSince = now;
				this.motionState = 1;
			}

			this.lastX = x;
			this.lastY = y;
			this.lastZ = z;
		}
	}

	private synchronized void focus(Camera.Parameters paramParameters) {

		// Skips while an autofocus is pending. The flag is reset in the callback's finally block,
		// on each early return and on any exception.
		if (focusing) {
			return;
		}

		try {

			focusing = true;

			if (cameraView == null) {
				focusing = false;
				return;
			}

			Camera localCamera = cameraView.getCamera();
			if (localCamera == null) {
				focusing = false;
				return;
			}
			if (paramParameters == null) {
				paramParameters = localCamera.getParameters();
			}

			if (paramParameters.getSupportedFocusModes().contains(
					StringTable.get(8284))) {

				paramParameters.setFocusMode(StringTable.get(8285));
			}

			if (paramParameters.getMaxNumFocusAreas() > 0) {

				// Camera.Area coordinates span -1000 to 1000, so this is the central 30% of each
				// dimension, at the maximum weight of 1000.
				Rect r1 = new Rect(-300, -300, 300, 300);

				paramParameters.setFocusAreas(Arrays.asList(new Camera.Area(r1, 1000)));
			}

			localCamera.setParameters(paramParameters);

			localCamera.autoFocus(new Camera.AutoFocusCallback() {

				@Override
				public void onAutoFocus(boolean success, Camera camera) {
					// Runs once the camera finishes focusing. The mode is switched only if
					// supported, and focusing is cleared even if that fails, which lets the next
					// motion-triggered focus proceed.
					String focusMode = StringTable.get(20809);

					try {

						Camera.Parameters localParamParameters = localCamera
								.getParameters();

						if (localParamParameters.getSupportedFocusModes()
								.contains(focusMode)) {

							localParamParameters.setFocusMode(focusMode);
							localCamera.setParameters(localParamParameters);
						}

					} catch (Exception e) {
						e.printStackTrace();

					} finally {

						focusing = false;

					}
				}
			});
		} catch (Exception e) {
			focusing = false;
		}
	}

	@Override
	public void onZoomChanged(int paramInt) {
	}

	@Override
	public void start(Camera.Parameters paramParameters) {

		this.sensorManager = (SensorManager) this.cameraView.getContext()
				.getSystemService(StringTable.get(8286));

		if (this.sensorManager != null) {

			this.accelerometer = this.sensorManager.getDefaultSensor(1);
			// Rate 3 is SENSOR_DELAY_NORMAL. Without a sensor manager there is no motion refocus,
			// but the initial focus below still runs.
			this.sensorManager.registerListener(this, this.accelerometer, 3);
		}

		focus(paramParameters);
	}

	@Override
	public void stop() {
		if (this.sensorManager != null) {
			this.sensorManager.unregisterListener(this);
		}
	}
}
