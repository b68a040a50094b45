package com.vivo.push.command;

import com.vivo.push.SessionConfig;

import java.util.HashMap;

/** Stand-in for the vivo push SDK's report command: a report type and its parameters. */
public class ReportCommand extends SessionConfig {
    private final long reportType;
    private HashMap<String, String> params;

    public ReportCommand(long reportType) {
        super(OUTBOUND);
        this.reportType = reportType;
    }

    public final long getReportType() {
        return reportType;
    }

    public final void setParams(HashMap<String, String> params) {
        this.params = params;
    }
}
