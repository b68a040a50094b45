package decode;

import com.galtenex.arcode2sdk.aralgo.camera.QrCameraView;

/**
 * Takes the close-up: a still from the camera, with the flash when asked, judged by the
 * originality check.
 */
public class OnlineDecoder {
    private final OfflineDecoderHolder judge = new OfflineDecoderHolder();

    public void capture(QrCameraView view, boolean withFlash, ResultCallback callback) {
        if (withFlash) {
            view.enableFlash();
        }
        org.opencv.core.Mat still = view.takeStill();
        judge.process(still, still, null, callback);
    }
}
