/*
 * Holds the fields Gson fills from the service's answer, matched by field name, and exposes them
 * only through getters. A field the answer lacks keeps Java's default: null for objects and
 * arrays, false for booleans.
 */
package api.client;

/**
 * The service's record of a code, read from its JSON answer by field name.
 */
public class TradeRecord {
    String resultCode;
    String message;
    String label;
    String info;
    /**
     * Gson reads a JSON array of numbers into each of these arrays, byte values for product and
     * doubles for batch.
     */
    byte[] product;
    double[] batch;
    String serial;
    String issuer;
    String issued;
    String expiry;
    boolean locked;
    boolean blocked;
    String owner;
    String extra;

    public String getResultCode() { return resultCode; }
    public String getMessage() { return message; }
    public String getLabel() { return label; }
    public String getInfo() { return info; }
    public byte[] getProduct() { return product; }
    public double[] getBatch() { return batch; }
    public String getSerial() { return serial; }
    public String getIssuer() { return issuer; }
    public String getIssued() { return issued; }
    public String getExpiry() { return expiry; }
    public boolean isLocked() { return locked; }
    public boolean isBlocked() { return blocked; }
    public String getOwner() { return owner; }
    public String getExtra() { return extra; }
}
