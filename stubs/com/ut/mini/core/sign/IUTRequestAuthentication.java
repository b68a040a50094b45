package com.ut.mini.core.sign;

/** Stand-in for the analytics SDK's request signer contract on its UT side. */
public interface IUTRequestAuthentication {
    String getAppkey();

    String getSign(String value);
}
