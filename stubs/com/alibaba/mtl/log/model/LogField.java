package com.alibaba.mtl.log.model;

/** Stand-in for the analytics SDK's log field names. */
public enum LogField {
    PAGE, EVENTID, ARG1, ARG2, ARG3, APPVERSION, OS, UTDID
}
