package com.tencent.wxop.stat.device;

import android.net.wifi.ScanResult;

import java.util.Comparator;

/** Stand-in for the Tencent MTA order of Wi-Fi scan results: strongest signal first. */
final class ScanResultComparator implements Comparator<ScanResult> {
    @Override
    public int compare(ScanResult a, ScanResult b) {
        return Integer.compare(b.level, a.level);
    }
}
