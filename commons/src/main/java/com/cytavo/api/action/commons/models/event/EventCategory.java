/*
 * Two event categories, each tied to a lower-case string read back through value().
 */
package com.cytavo.api.action.commons.models.event;

public enum EventCategory {
    BUSINESS("business"), AUDIT("audit");

    protected String value;

    EventCategory(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
