/*
 * Mutable holder for one token record with nineteen fields. tid and status are Integers; the other
 * seventeen are Strings, including passwordLength, counter, offset, time and expiredTime. No
 * accessor parses, validates or converts, so a caller that needs a number from any of them must
 * parse the text and handle null and malformed values. The class does not override toString,
 * equals or hashCode, so two instances with equal fields are not equal and printing one shows only
 * the class name and hash.
 */
package com.galtenex.mobile.android.cds.smf.content.model;

public class TokenBto {
    private Integer tid;
    /**
     * A String here, whereas LoginResponseBasicDto holds userId as an Integer.
     */
    private String userId;
    private String pkId;
    private String sn;
    /**
     * The setter stores the String reference as given; because Strings are immutable, the value
     * changes only through another setSeed call.
     */
    private String seed;
    private String tokenType;
    /**
     * Stored as text, so Integer.parseInt on it throws NumberFormatException for null or non-digit
     * values.
     */
    private String passwordLength;
    private String x;
    private String time;
    private String counter;
    private String offset;
    private String ocrasn;
    private String ocraseed;
    private String ocrasuite;
    private String company;
    private String appName;
    private String expiredTime;
    /**
     * Boxed, so comparing it with a primitive unboxes it and throws NullPointerException while it
     * is unset.
     */
    private Integer status;
    private String reservedField;

    public Integer getTid() {
        return tid;
    }

    public void setTid(Integer tid) {
        this.tid = tid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getSeed() {
        return seed;
    }

    public void setSeed(String seed) {
        this.seed = seed;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public String getPasswordLength() {
        return passwordLength;
    }

    public void setPasswordLength(String passwordLength) {
        this.passwordLength = passwordLength;
    }

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCounter() {
        return counter;
    }

    public void setCounter(String counter) {
        this.counter = counter;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public String getOcrasn() {
        return ocrasn;
    }

    public void setOcrasn(String ocrasn) {
        this.ocrasn = ocrasn;
    }

    public String getOcraseed() {
        return ocraseed;
    }

    public void setOcraseed(String ocraseed) {
        this.ocraseed = ocraseed;
    }

    public String getOcrasuite() {
        return ocrasuite;
    }

    public void setOcrasuite(String ocrasuite) {
        this.ocrasuite = ocrasuite;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getReservedField() {
        return reservedField;
    }

    public void setReservedField(String reservedField) {
        this.reservedField = reservedField;
    }
}
