package com.vivo.push.command;

import com.vivo.push.SessionConfig;

/** Stand-in for the vivo push SDK's command that leaves the push package it names. */
public class LeaveCommand extends SessionConfig {
    private final String packageName;

    public LeaveCommand(String packageName) {
        super(OUTBOUND);
        this.packageName = packageName;
    }

    public final String getPackageName() {
        return packageName;
    }
}
