package com.huawei.hms.hatool;

/**
 * Stand-in for the HiAnalytics tool's reporting policy, which the user's consent on the vendor's
 * service sets; none is given here, so reporting is not allowed.
 */
public final class PolicyManager {
    private static final PolicyManager INSTANCE = new PolicyManager();

    public static PolicyManager getInstance() {
        return INSTANCE;
    }

    public boolean isAllowed() {
        return false;
    }
}
