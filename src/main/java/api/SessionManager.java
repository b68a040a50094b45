package api;

import api.client.Validator;

import decode.RequestCallback;
import decode.RequestInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What a scan tells the verification service: the request's parameters, headers (extras) and
 * options, the company codes it is limited to (included, or excluded), token and session id.
 */
public abstract class SessionManager {
    protected final Map<Object, Object> params = new HashMap<>();
    protected final Map<Object, Object> extras = new HashMap<>();
    protected Map options;
    protected boolean includeCompanies;
    protected List companyCodes = new ArrayList();
    protected String token;
    protected String sessionId;
    protected int retryLimit = 1;
    protected Validator validator;

    /** Replaces the request's parameters. */
    public void applyParams(Map map) {
        params.clear();
        updateParams(map);
    }

    /** Adds to the request's parameters. */
    public void updateParams(Map map) {
        if (map != null) {
            params.putAll(map);
        }
    }

    public void setExtras(Map map) {
        extras.clear();
        if (map != null) {
            extras.putAll(map);
        }
    }

    public void setOptions(Map map) {
        this.options = map;
    }

    public void configure(boolean include, List codes) {
        this.includeCompanies = include;
        this.companyCodes = codes;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setRetryLimit(int retryLimit) {
        this.retryLimit = retryLimit;
    }

    public void setValidator(Validator validator) {
        this.validator = validator;
    }

    /** Asks the service about the session's code, once a session; the callback gets the answer. */
    public abstract void setListener(RequestInfo session, RequestCallback callback);

    public abstract void reportResult(String code, String result, String reference);
}
