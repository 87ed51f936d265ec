/*
 * Serializable request item naming a domain resource by sequence id and effective date, both
 * mutable strings with no parsing or validation.
 */
package com.cytavo.api.action.commons.models.request;

import java.io.Serializable;

public class DomainResourceDetail implements Serializable {
    private static final long serialVersionUID = 2672585954436088438L;

    protected String seqId;
    /**
     * Kept as a string, so any date format passes through unchanged.
     */
    protected String effDate;

    public DomainResourceDetail() {
    }

    public DomainResourceDetail(String seqId, String effDate) {
        this.seqId = seqId;
        this.effDate = effDate;
    }

    public String getSeqId() {
        return seqId;
    }

    public String getEffDate() {
        return effDate;
    }

    public void setSeqId(String seqId) {
        this.seqId = seqId;
    }

    public void setEffDate(String effDate) {
        this.effDate = effDate;
    }

    @Override
    public String toString() {
        return "DomainResourceDetail [seqId=" + seqId + ", effDate=" + effDate
                + "]";
    }
}
