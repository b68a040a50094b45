package com.alibaba.mtl.appmonitor.pool;

/** Stand-in for the analytics SDK's reusable-object contract: filled when handed out, cleaned when given back. */
public interface Poolable {
    void clean();

    void fill(Object... args);
}
