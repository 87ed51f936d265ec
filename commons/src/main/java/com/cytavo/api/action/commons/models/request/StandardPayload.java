package com.cytavo.api.action.commons.models.request;

import java.io.Serializable;

/**
 * Business payload of a StandardRequest: its payload type and data of type T.
 */
public class StandardPayload<T> implements Serializable {
    private static final long serialVersionUID = -6603806467395733014L;

    protected String type;
    protected T data;

    public StandardPayload() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "StandardPayload [type=" + type + ", data=" + data + "]";
    }
}
