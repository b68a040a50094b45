package com.alibaba.sdk.android.utils;

import java.util.Map;

/** Stand-in for the older SDK info sender's record of one SDK, under its packed member names: name (b()), id (c), version (d), extra (e), parameters (g). */
public class SdkInfo {

    private final String a;
    public String c;
    public String d;
    public String e;
    public Map<String, String> g;

    public SdkInfo(String name) {
        this.a = name;
    }

    public String b() {
        return a;
    }
}
