package com.vivo.push.model;

/** Stand-in for the vivo push SDK's description of a push service package. */
public class PushPackageInfo {
    private final String packageName;
    private final boolean disabled;

    public PushPackageInfo(String packageName, boolean disabled) {
        this.packageName = packageName;
        this.disabled = disabled;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isDisabled() {
        return disabled;
    }
}
