package com.taobao.alivfssdk.cache;

/** Stand-in for the AVFS cache SDK's module limits: limitSize bounds the bytes a module's file cache holds; fileMemMaxSize is kept as given. */
public class AVFSCacheConfig {

    public long limitSize = Long.MAX_VALUE;
    public long fileMemMaxSize;
}
