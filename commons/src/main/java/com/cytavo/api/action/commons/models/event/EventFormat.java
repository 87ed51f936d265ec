/*
 * Three event formats, each tied to a lower-case string read back through value().
 */
package com.cytavo.api.action.commons.models.event;

public enum EventFormat {
    PLAIN("plain"), SIGNED("signed"), BASE64("base64");

    protected String value;

    EventFormat(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
