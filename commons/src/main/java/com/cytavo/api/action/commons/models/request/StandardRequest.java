package com.cytavo.api.action.commons.models.request;

import java.io.Serializable;

/**
 * Request envelope with a request header, a context and a payload of type T.
 */
public class StandardRequest<T> implements Serializable {
    private static final long serialVersionUID = -5418873160214741286L;

    protected StandardRequestHeader requestHeader;
    protected StandardRequestContext context;
    protected StandardPayload<T> payload;

    /**
     * Starts with an empty header and context, which RequestValidator fills from the JWT claims.
     */
    public StandardRequest() {
        this.requestHeader = new StandardRequestHeader();
        this.context = new StandardRequestContext();
    }

    public StandardRequestHeader getRequestHeader() {
        return requestHeader;
    }

    public void setRequestHeader(StandardRequestHeader requestHeader) {
        this.requestHeader = requestHeader;
    }

    public StandardRequestContext getContext() {
        return context;
    }

    public void setContext(StandardRequestContext context) {
        this.context = context;
    }

    public StandardPayload<T> getPayload() {
        return payload;
    }

    public void setPayload(StandardPayload<T> payload) {
        this.payload = payload;
    }

    /**
     * The accessors below return null instead of throwing when the context, the domain resource or
     * the header is missing.
     */
    public String action() {
        return this.context != null ? this.context.getAction() : null;
    }

    public String type() {
        return this.context != null ? this.context.getType() : null;
    }

    public String serviceKey() {
        return this.context != null ? this.context.getServiceKey() : null;
    }

    public String remarks() {
        return this.context != null ? this.context.getRemarks() : null;
    }

    public String channelSeqId() {
        return this.context != null ? this.context.getChannelSeqId() : null;
    }

    public String domainSeqId() {
        String value = null;
        if (this.context != null && this.context.getDomainResourceDetail() != null) {
            value = this.context.getDomainResourceDetail().getSeqId();
        }

        return value;
    }

    public String domainEffDate() {
        String value = null;
        if (this.context != null && this.context.getDomainResourceDetail() != null) {
            value = this.context.getDomainResourceDetail().getEffDate();
        }

        return value;
    }

    public String userId() {
        return this.context != null ? this.context.getUserId() : null;
    }

    public String channelId() {
        return this.context != null ? this.context.getChannelId() : null;
    }

    public String domainId() {
        return this.requestHeader != null ? this.requestHeader.getDomainId() : null;
    }

    @Override
    public String toString() {
        return "StandardRequest [requestHeader=" + requestHeader + ", context=" + context + ", payload="
                + payload + "]";
    }
}
