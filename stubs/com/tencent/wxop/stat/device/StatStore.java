package com.tencent.wxop.stat.device;

/** Stand-in for the Tencent MTA event store; the device helpers only hold a field of it. */
final class StatStore {
}
