package com.vivo.push.command;

import java.util.List;

/** Stand-in for the vivo push SDK's tag/alias reply: the entries that succeeded and failed. */
public class TagAliasCommand extends AppCommand {
    private final int resultCode;
    private final List<String> succeeded;
    private final List<String> failed;

    public TagAliasCommand(int type, String requestId, int resultCode, List<String> succeeded, List<String> failed) {
        super(type, requestId);
        this.resultCode = resultCode;
        this.succeeded = succeeded;
        this.failed = failed;
    }

    public final int getResultCode() {
        return resultCode;
    }

    public final List<String> getSucceeded() {
        return succeeded;
    }

    public final List<String> getFailed() {
        return failed;
    }
}
