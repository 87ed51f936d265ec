/*
 * Serializable request header with a request id and a domain id, both plain mutable strings that
 * may be null.
 */
package com.cytavo.api.action.commons.models.request;

import java.io.Serializable;

public class StandardRequestHeader implements Serializable {
    private static final long serialVersionUID = 3642303191562327259L;

    protected String requestId;
    protected String domainId;

    public StandardRequestHeader() {
    }

    /**
     * Stores both ids as given, without checking or generating either value.
     */
    public StandardRequestHeader(String requestId, String domainId) {
        this.requestId = requestId;
        this.domainId = domainId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getDomainId() {
        return domainId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    @Override
    public String toString() {
        return "StandardRequestHeader [requestId=" + requestId + ", domainId="
                + domainId + "]";
    }
}
