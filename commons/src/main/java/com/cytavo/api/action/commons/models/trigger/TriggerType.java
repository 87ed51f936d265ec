/*
 * Trigger types; REL_BATCH_TRIGGER's value() is "ReleaseBatchTrigger", the same as the payload
 * class name.
 */
package com.cytavo.api.action.commons.models.trigger;

public enum TriggerType {
	
	REL_BATCH_TRIGGER("ReleaseBatchTrigger");

	protected String value;
	
	private TriggerType(String value) {
		this.value = value;
	}

	public String value() {
		return value;
	}
	
}
