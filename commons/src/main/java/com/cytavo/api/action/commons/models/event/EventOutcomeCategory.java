/*
 * Four outcome categories, each mapped to a hyphenated string through value().
 */
package com.cytavo.api.action.commons.models.event;

public enum EventOutcomeCategory {
    /**
     * The constants use short names, but value() returns the full spelling, for example
     * BE_STATE_UPDATED gives "backend-state-updated".
     */
    CHNL_STATE_UPDATED("channel-state-updated"), BE_STATE_UPDATED(
            "backend-state-updated"), CHNL_SCHDL_TRIGGER(
                    "channel-schedule-trigger"), CHNL_TRIG_EXECUTED(
                            "channel-trigger-executed");

    protected String value;

    EventOutcomeCategory(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
