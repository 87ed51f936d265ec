/*
 * Where a trigger came from: a source identity, a region and a country. StandardTrigger.region()
 * and country() read the last two through the trigger's context and return null if the source is
 * absent.
 */
package com.cytavo.api.action.commons.models.trigger;

import java.io.Serializable;

public class StandardTriggerSource implements Serializable {

	private static final long serialVersionUID = 8715935692033407365L;
	
	protected String sourceIdentity;
	protected String region;
	protected String country;
	
	public StandardTriggerSource() {
		super();
	}

	/**
	 * Values are stored as given; a null region or country makes StandardTrigger's region() or
	 * country() return null.
	 */
	public StandardTriggerSource(String sourceIdentity, String region, String country) {
		super();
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
		return "StandardTriggerSource [sourceIdentity=" + sourceIdentity + ", region=" + region + ", country="
				+ country + "]";
	}

}
