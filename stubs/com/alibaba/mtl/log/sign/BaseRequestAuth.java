package com.alibaba.mtl.log.sign;

/** Stand-in for the analytics SDK's plain app-key signer; only whether it encodes is asked of it. */
public abstract class BaseRequestAuth implements IRequestAuth {
    private boolean encode;

    public boolean isEncode() {
        return encode;
    }
}
