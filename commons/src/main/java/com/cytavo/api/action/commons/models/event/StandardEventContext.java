/*
 * Metadata carried by a StandardEvent: an event type, channel and domain sequence ids, a source
 * and a time string. Every field is optional and mutable, and StandardEvent reads through it with
 * null checks. No field is validated or defaulted.
 */
package com.cytavo.api.action.commons.models.event;

import java.io.Serializable;

public class StandardEventContext implements Serializable {
    private static final long serialVersionUID = -315132690792815441L;

    /**
     * Holds the category, service key, outcome, status and format that StandardEvent exposes.
     */
    protected StandardEventType eventType;
    protected String channelSeqId;
    protected String domainSeqId;
    protected StandardEventSource eventSource;
    /**
     * Kept as free text; nothing here enforces a time format.
     */
    protected String eventTime;

    public StandardEventContext() {
        
    }

    public StandardEventContext(StandardEventType eventType,
            String channelSeqId, String domainSeqId,
            StandardEventSource eventSource, String eventTime) {
        this.eventType = eventType;
        this.channelSeqId = channelSeqId;
        this.domainSeqId = domainSeqId;
        this.eventSource = eventSource;
        this.eventTime = eventTime;
    }

    public StandardEventType getEventType() {
        return eventType;
    }

    public void setEventType(StandardEventType eventType) {
        this.eventType = eventType;
    }

    public String getChannelSeqId() {
        return channelSeqId;
    }

    public void setChannelSeqId(String channelSeqId) {
        this.channelSeqId = channelSeqId;
    }

    public String getDomainSeqId() {
        return domainSeqId;
    }

    public void setDomainSeqId(String domainSeqId) {
        this.domainSeqId = domainSeqId;
    }

    public StandardEventSource getEventSource() {
        return eventSource;
    }

    public void setEventSource(StandardEventSource eventSource) {
        this.eventSource = eventSource;
    }

    public String getEventTime() {
        return eventTime;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    @Override
    public String toString() {
        return "StandardEventContext [eventType=" + eventType
                + ", channelSeqId=" + channelSeqId + ", domainSeqId="
                + domainSeqId + ", eventSource=" + eventSource + ", eventTime="
                + eventTime + "]";
    }
}
