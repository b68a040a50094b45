package com.alibaba.mtl.appmonitor.config;

/** Stand-in for the analytics SDK's check of one dimension value against a sampling constraint. */
public interface ConstraintChecker {
    boolean check(String value);
}
