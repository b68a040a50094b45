package decode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import org.opencv.core.Mat;

import result.ScanResult;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * The first stage: reads a code from the grey frame with zxing. Status 0 when a code is read,
 * 11 when the frame shows none. Scan mode 0 reads QR codes only; any other mode every format.
 */
public class CameraScanner {
    private int scanMode = 0;

    public void setScanMode(int mode) {
        this.scanMode = mode;
    }

    public void process(Mat grey, Mat rgba, Map hints, ResultCallback callback) {
        long start = System.currentTimeMillis();
        Result read = read(grey, scanMode);
        callback.onResult(grey, new ScanResult(read == null ? 11 : 0, read, System.currentTimeMillis() - start));
    }

    /**
     * The code a grey (one byte a pixel) frame shows, or null.
     */
    static Result read(Mat grey, int scanMode) {
        byte[] pixels = new byte[grey.rows() * grey.cols()];
        grey.get(0, 0, pixels);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        if (scanMode == 0) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        }
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    pixels, grey.cols(), grey.rows(), 0, 0, grey.cols(), grey.rows(), false))), hints);
        } catch (ReaderException e) {
            return null;
        }
    }
}
