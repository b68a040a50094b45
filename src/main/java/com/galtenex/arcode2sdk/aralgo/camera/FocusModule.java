package com.galtenex.arcode2sdk.aralgo.camera;

import android.hardware.Camera;

/**
 * Focus strategy the camera view starts with the preview parameters and stops with the camera.
 */
public interface FocusModule {
	public void autoFocus();

	public boolean isFocusing();

	public void onZoomChanged(int paramInt);

	public void start(Camera.Parameters paramParameters);

	public void stop();

	public int getState();

	public void setState(int paramInt);
}
