/*
 * Three request types, each tied to a lower-case string read back through value().
 */
package com.cytavo.api.action.commons.models.event;

public enum EventRequestType {
    CREATE("create"), UPDATE("update"), DELETE("delete");

    protected String value;

    EventRequestType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
