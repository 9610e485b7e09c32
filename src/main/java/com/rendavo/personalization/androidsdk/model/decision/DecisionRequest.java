package com.rendavo.personalization.androidsdk.model.decision;

/**
 * Asks the engine for decisions of the given action types; includeReports adds reporting data to
 * the reply.
 */
public class DecisionRequest {
    private String requestId;
    private String[] actionTypes;
    private boolean includeReports;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String[] getActionTypes() {
        return actionTypes;
    }

    public void setActionTypes(String[] actionTypes) {
        this.actionTypes = actionTypes;
    }

    public boolean getIncludeReports() {
        return includeReports;
    }

    public void setIncludeReports(boolean includeReports) {
        this.includeReports = includeReports;
    }
}
