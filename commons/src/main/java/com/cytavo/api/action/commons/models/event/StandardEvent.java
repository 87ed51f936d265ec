/*
 * Serializable event envelope holding an id, a version, a StandardEventContext and a payload of
 * any type T. The shortcut methods reach into the context, and from there into its
 * StandardEventType or StandardEventSource, and return one string. Each checks every link for null
 * and returns null instead of throwing when a link is absent. The no-argument constructor creates
 * an empty context so those shortcuts always have a context to read.
 */
package com.cytavo.api.action.commons.models.event;

import java.io.Serializable;

public class StandardEvent<T> implements Serializable {
    private static final long serialVersionUID = 191363121316456847L;

    protected String id;
    /**
     * Default for the no-argument constructor only; the full constructor overwrites it, even with
     * null.
     */
    protected String eventVersion = "1.0";
    protected StandardEventContext context;
    protected T payload;

    public StandardEvent() {
        // An empty context means the shortcuts pass their first null check and return null until
        // its fields are filled.
        this.context = new StandardEventContext();

    }

    public StandardEvent(String id, String eventVersion,
            StandardEventContext context, T payload) {
        this.id = id;
        this.eventVersion = eventVersion;
        this.context = context;
        this.payload = payload;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEventVersion() {
        return eventVersion;
    }

    public void setEventVersion(String eventVersion) {
        this.eventVersion = eventVersion;
    }

    public StandardEventContext getContext() {
        return context;
    }

    public void setContext(StandardEventContext context) {
        this.context = context;
    }

    public T getPayload() {
        return payload;
    }

    public void setPayload(T payload) {
        this.payload = payload;
    }

    /**
     * Null-safe read of context.eventType.eventCategory: a missing context or event type yields
     * null.
     */
    public String eventCategory() {
        String value = null;
        if (this.context != null && this.context.getEventType() != null) {
            value = this.context.getEventType().getEventCategory();
        }

        return value;
    }

    public String serviceKey() {
        String value = null;
        if (this.context != null && this.context.getEventType() != null) {
            value = this.context.getEventType().getServiceKey();
        }

        return value;
    }

    public String outcomeCategory() {
        String value = null;
        if (this.context != null && this.context.getEventType() != null) {
            value = this.context.getEventType().getOutcomeCategory();
        }

        return value;
    }

    public String status() {
        String value = null;
        if (this.context != null && this.context.getEventType() != null) {
            value = this.context.getEventType().getStatus();
        }

        return value;
    }

    public String format() {
        String value = null;
        if (this.context != null && this.context.getEventType() != null) {
            value = this.context.getEventType().getFormat();
        }

        return value;
    }

    /**
     * Needs only the context, because the sequence id sits directly on it rather than on the event
     * type.
     */
    public String channelSeqId() {
        String value = null;
        if (this.context != null) {
            value = this.context.getChannelSeqId();
        }

        return value;
    }

    public String domainSeqId() {
        String value = null;
        if (this.context != null) {
            value = this.context.getDomainSeqId();
        }

        return value;
    }

    /**
     * Goes through eventSource instead of eventType; country below follows the same path.
     */
    public String region() {
        String value = null;
        if (this.context != null && this.context.getEventSource() != null) {
            value = this.context.getEventSource().getRegion();
        }

        return value;
    }

    public String country() {
        String value = null;
        if (this.context != null && this.context.getEventSource() != null) {
            value = this.context.getEventSource().getCountry();
        }

        return value;
    }

    /**
     * The time is returned as the stored string, with no parsing or format check.
     */
    public String eventTime() {
        String value = null;
        if (this.context != null) {
            value = this.context.getEventTime();
        }

        return value;
    }

    @Override
    public String toString() {
        return "StandardEvent [id=" + id + ", eventVersion=" + eventVersion
                + ", context=" + context + ", payload=" + payload + "]";
    }
}
