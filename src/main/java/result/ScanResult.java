package result;

import com.google.zxing.ResultPoint;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What one stage made of one frame. status is the stage's verdict (11: no code in the frame;
 * -1: no analysis), code the text read, text the code's corners as x,y pairs.
 */
public class ScanResult {
    int status = -1;
    String code;
    String serialNumber;
    byte[] payload;
    ResultPoint position;
    String text;
    String details;
    String extra;
    String error;
    long elapsedTime;
    int frameCount;
    double blur, sharpness, brightness, angleX, angleY, angleZ, tiltX, tiltY;

    public ScanResult() {
    }

    /**
     * Reads an analysis the engine gives as JSON, under the names of the fields.
     */
    public ScanResult(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        status = o.optInt("status", -1);
        code = o.optString("code", null);
        text = o.optString("text", null);
        extra = o.optString("extra", null);
        error = o.optString("error", null);
    }

    /**
     * A result of the code that zxing read, with its corner points.
     */
    public ScanResult(int status, com.google.zxing.Result read, long elapsedTime) {
        this.status = status;
        this.elapsedTime = elapsedTime;
        if (read == null) {
            return;
        }
        code = read.getText();
        payload = read.getRawBytes();
        ResultPoint[] p = read.getResultPoints();
        if (p.length >= 3) {
            // A QR code gives the centres of three finder patterns; the fourth corner completes them.
            p = new ResultPoint[]{p[0], p[1], p[2],
                    new ResultPoint(p[0].getX() + p[2].getX() - p[1].getX(), p[0].getY() + p[2].getY() - p[1].getY())};
        }
        StringBuilder corners = new StringBuilder();
        float x = 0, y = 0;
        for (ResultPoint point : p) {
            corners.append(corners.length() == 0 ? "" : ",").append(Math.round(point.getX())).append(',')
                    .append(Math.round(point.getY()));
            x += point.getX() / p.length;
            y += point.getY() / p.length;
        }
        text = corners.toString();
        position = new ResultPoint(x, y);
    }

    public int getStatus() { return status; }
    public String getCode() { return code; }
    public String getSerialNumber() { return serialNumber; }
    public byte[] getPayload() { return payload; }
    public ResultPoint getPosition() { return position; }
    public String getText() { return text; }
    public String getDetails() { return details; }
    public void setDetails(String details) { this.details = details; }
    public String getExtra() { return extra; }
    public String getError() { return error; }
    public void setError(String error) { this.error = error; }
    public long getElapsedTime() { return elapsedTime; }
    public int getFrameCount() { return frameCount; }
    public double getBlur() { return blur; }
    public double getSharpness() { return sharpness; }
    public double getBrightness() { return brightness; }
    public double getAngleX() { return angleX; }
    public double getAngleY() { return angleY; }
    public double getAngleZ() { return angleZ; }
    public double getTiltX() { return tiltX; }
    public double getTiltY() { return tiltY; }
}
