/*
 * Trigger formats, each carrying the lowercase string returned by value(); for example BASE64
 * gives "base64".
 */
package com.cytavo.api.action.commons.models.trigger;

public enum TriggerFormat {
	
	PLAIN("plain"),
	SIGNED("signed"),
	BASE64("base64");

	protected String value;
	
	private TriggerFormat(String value) {
		this.value = value;
	}

	public String value() {
		return value;
	}
	
}
