package com.cytavo.api.action.commons.models.request;

import java.io.Serializable;

/**
 * What a StandardRequest asks for (action, request type, service key, remarks), the records it
 * concerns (channel sequence id, domain resource) and who asks (user, channel and organisation,
 * copied from the JWT claims by RequestValidator).
 */
public class StandardRequestContext implements Serializable {
    /**
     * Part of the serialized form. Changing it makes instances written with the old value fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -1870719315330850217L;

    /**
     * Every field starts as null and no setter checks its argument, so readers must allow for null
     * in any of them.
     */
    protected String action;
    protected String type;
    protected String serviceKey;
    protected String remarks;
    protected String channelSeqId;
    protected DomainResourceDetail domainResourceDetail;
    protected String userId;
    protected String channelId;
    protected String organisationId;

    public StandardRequestContext() {
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getServiceKey() {
        return serviceKey;
    }

    public void setServiceKey(String serviceKey) {
        this.serviceKey = serviceKey;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getChannelSeqId() {
        return channelSeqId;
    }

    public void setChannelSeqId(String channelSeqId) {
        this.channelSeqId = channelSeqId;
    }

    public DomainResourceDetail getDomainResourceDetail() {
        return domainResourceDetail;
    }

    public void setDomainResourceDetail(DomainResourceDetail domainResourceDetail) {
        this.domainResourceDetail = domainResourceDetail;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getOrganisationId() {
        return organisationId;
    }

    public void setOrganisationId(String organisationId) {
        this.organisationId = organisationId;
    }

    @Override
    public String toString() {
        // Prints every field, including remarks and the user, channel and organisation ids. The
        // domain resource is printed through its own toString.
        return "StandardRequestContext [action=" + action + ", type=" + type + ", serviceKey=" + serviceKey
                + ", remarks=" + remarks + ", channelSeqId=" + channelSeqId + ", domainResourceDetail="
                + domainResourceDetail + ", userId=" + userId + ", channelId=" + channelId
                + ", organisationId=" + organisationId + "]";
    }
}
