/*
 * Shared base for focus strategies: it holds the camera view they drive, a focusing flag that
 * starts false and that subclasses set and clear, and a plain integer state.
 */
package com.galtenex.arcode2sdk.aralgo.camera;

public abstract class FocusHandlerBase {
	protected QrCameraView cameraView;
	protected boolean focusing;
	protected int state;

	public FocusHandlerBase(QrCameraView paramCameraView) {
		this.focusing = false;
		this.cameraView = paramCameraView;
	}

	public boolean isFocusing() {

		return this.focusing;
	}

	public int getState() {
		return this.state;
	}

	public void setState(int paramInt) {
		this.state = paramInt;
	}
}
