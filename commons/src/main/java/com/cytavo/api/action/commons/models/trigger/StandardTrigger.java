/*
 * Generic trigger envelope holding an id, a version string, a context and a typed payload. The
 * helpers triggerType, region, country, triggerTime and format read through the context, and
 * region and country also read through its trigger source. Each helper returns null when a link in
 * that chain is missing instead of throwing.
 */
package com.cytavo.api.action.commons.models.trigger;

import java.io.Serializable;

public class StandardTrigger<T> implements Serializable {

	private static final long serialVersionUID = 191363121316456847L;
	
	protected String id;
	/**
	 * This default survives only the no-arg constructor; the full constructor overwrites it, with
	 * null if null is passed.
	 */
	protected String version = "1.0";
	protected StandardTriggerContext context;
	protected T payload;
	
	public StandardTrigger() {
		super();
		// A fresh trigger gets a non-null context, so getContext() can be used at once; the full
		// constructor does not do this and may leave context null.
		context = new StandardTriggerContext();
	}

	public StandardTrigger(String id, String version, StandardTriggerContext context, T payload) {
		super();
		this.id = id;
		this.version = version;
		this.context = context;
		this.payload = payload;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public StandardTriggerContext getContext() {
		return context;
	}

	public void setContext(StandardTriggerContext context) {
		this.context = context;
	}

	public T getPayload() {
		return payload;
	}

	public void setPayload(T payload) {
		this.payload = payload;
	}

	public String triggerType() {
		String value = null;
		if (context!=null) {
			value = context.getTriggerType();
		}
		return value;
	}
	
	/**
	 * Both the context and its trigger source must be non-null, or null is returned; country()
	 * follows the same rule.
	 */
	public String region() {
		String value = null;
		if (context!=null && context.getTriggerSource()!=null) {
			value = context.getTriggerSource().getRegion();
		}
		return value;
	}

	public String country() {
		String value = null;
		if (context!=null && context.getTriggerSource()!=null) {
			value = context.getTriggerSource().getCountry();
		}
		return value;
	}

	public String triggerTime() {
		String value = null;
		if (context!=null) {
			value = context.getTriggerTime();
		}
		return value;
	}

	public String format() {
		String value = null;
		if (context!=null) {
			value = context.getFormat();
		}
		return value;
	}

	@Override
	public String toString() {
		return "StandardTrigger [id=" + id + ", version=" + version + ", context=" + context + ", payload=" + payload
				+ "]";
	}

}
