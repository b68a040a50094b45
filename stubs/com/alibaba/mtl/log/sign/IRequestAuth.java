package com.alibaba.mtl.log.sign;

/** Stand-in for the analytics SDK's request signer contract. */
public interface IRequestAuth {
    String getAppkey();

    String getSign(String value);
}
