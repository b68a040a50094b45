package com.tencent.wxop.stat.device;

/** Stand-in for the Tencent MTA constants the device helpers read. */
final class StatConstants {
    /** Name of the statistics store. */
    static final String STORE_NAME = "wxop_stat_store";

    private StatConstants() {
    }
}
