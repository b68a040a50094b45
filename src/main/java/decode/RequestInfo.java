package decode;

import java.util.UUID;

/**
 * One session with the verification service: the code it asks about, what the first frame
 * gave, and the reference the request carries.
 */
public class RequestInfo {
    private final String code;
    private final String serialNumber;
    private final byte[] payload;
    private final float y;
    private final float x;
    private final int status;
    private final boolean first;
    private final String reference = UUID.randomUUID().toString();

    public RequestInfo(String code, String serialNumber, byte[] payload, float y, float x, int status, boolean first) {
        this.code = code;
        this.serialNumber = serialNumber;
        this.payload = payload;
        this.y = y;
        this.x = x;
        this.status = status;
        this.first = first;
    }

    public String getCode() {
        return code;
    }

    public String getReference() {
        return reference;
    }

    public int getStatus() {
        return status;
    }

    /**
     * The service is asked only about a code that has text.
     */
    public boolean isAccepted() {
        return code != null && !code.isEmpty();
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public byte[] getPayload() {
        return payload;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public boolean isFirst() {
        return first;
    }
}
