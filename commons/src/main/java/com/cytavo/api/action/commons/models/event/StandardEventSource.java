/*
 * Serializable origin of an event: source identity, region and country, all plain mutable strings.
 * StandardEvent reads region and country through the context; nothing in StandardEvent reads
 * sourceIdentity.
 */
package com.cytavo.api.action.commons.models.event;

import java.io.Serializable;

public class StandardEventSource implements Serializable {
    private static final long serialVersionUID = 2571899017433527322L;

    protected String sourceIdentity;
    protected String region;
    protected String country;

    public StandardEventSource() {
        
    }

    public StandardEventSource(String sourceIdentity, String region,
            String country) {
        this.sourceIdentity = sourceIdentity;
        this.region = region;
        this.country = country;
    }

    public String getSourceIdentity() {
        return sourceIdentity;
    }

    public void setSourceIdentity(String sourceIdentity) {
        this.sourceIdentity = sourceIdentity;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    @Override
    public String toString() {
        return "StandardEventSource [sourceIdentity=" + sourceIdentity
                + ", region=" + region + ", country=" + country + "]";
    }
}
