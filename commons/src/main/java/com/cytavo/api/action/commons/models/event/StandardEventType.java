/*
 * Serializable classification of an event as six mutable strings: category, service key, outcome
 * category, status, request type and format. The fields are plain strings, so nothing here ties
 * them to the values of EventCategory, EventOutcomeCategory, EventRequestType or EventFormat.
 * StandardEvent exposes every field except requestType through null-safe shortcut methods.
 */
package com.cytavo.api.action.commons.models.event;

import java.io.Serializable;

public class StandardEventType implements Serializable {
    private static final long serialVersionUID = -2822099598424651124L;

    /**
     * Any string is accepted; nothing checks it against EventCategory values such as "business".
     */
    protected String eventCategory;
    protected String serviceKey;
    protected String outcomeCategory;
    protected String status;
    /**
     * The only field with no matching shortcut on StandardEvent.
     */
    protected String requestType;
    /**
     * Free text; nothing checks it against EventFormat strings such as "signed".
     */
    protected String format;

    public StandardEventType() {
    }

    public StandardEventType(String eventCategory, String serviceKey,
            String outcomeCategory, String status, String requestType,
            String format) {
        this.eventCategory = eventCategory;
        this.serviceKey = serviceKey;
        this.outcomeCategory = outcomeCategory;
        this.status = status;
        this.requestType = requestType;
        this.format = format;
    }

    public String getEventCategory() {
        return eventCategory;
    }

    public void setEventCategory(String eventCategory) {
        this.eventCategory = eventCategory;
    }

    public String getServiceKey() {
        return serviceKey;
    }

    public void setServiceKey(String serviceKey) {
        this.serviceKey = serviceKey;
    }

    public String getOutcomeCategory() {
        return outcomeCategory;
    }

    public void setOutcomeCategory(String outcomeCategory) {
        this.outcomeCategory = outcomeCategory;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    @Override
    public String toString() {
        return "StandardEventType [eventCategory=" + eventCategory
                + ", serviceKey=" + serviceKey + ", outcomeCategory="
                + outcomeCategory + ", status=" + status + ", requestType="
                + requestType + ", format=" + format + "]";
    }
}
