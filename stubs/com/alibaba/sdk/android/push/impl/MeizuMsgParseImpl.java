package com.alibaba.sdk.android.push.impl;

/** Stand-in for the push SDK's parser of messages arriving on the Meizu channel; the vendor channel is out of reach, so it holds no parsing. */
public class MeizuMsgParseImpl {
}
