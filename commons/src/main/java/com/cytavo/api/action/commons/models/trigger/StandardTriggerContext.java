package com.cytavo.api.action.commons.models.trigger;

import java.io.Serializable;

/**
 * Metadata carried by a StandardTrigger: trigger type, source, time and format.
 */
public class StandardTriggerContext implements Serializable {

	private static final long serialVersionUID = -2093127625424436154L;

	protected String triggerType;
	protected StandardTriggerSource triggerSource;
	/**
	 * Kept as a string and never parsed or checked here. What it holds is up to whoever sets it.
	 */
	protected String triggerTime;
	protected String format;

	public StandardTriggerContext() {
		super();
	}

	public String getTriggerType() {
		return triggerType;
	}

	public void setTriggerType(String triggerType) {
		this.triggerType = triggerType;
	}

	public StandardTriggerSource getTriggerSource() {
		return triggerSource;
	}

	public void setTriggerSource(StandardTriggerSource triggerSource) {
		this.triggerSource = triggerSource;
	}

	public String getTriggerTime() {
		return triggerTime;
	}

	public void setTriggerTime(String triggerTime) {
		this.triggerTime = triggerTime;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	@Override
	public String toString() {
		// Includes the trigger source through its own toString. Null fields print as "null".
		return "StandardTriggerContext [triggerType=" + triggerType + ", triggerSource=" + triggerSource
				+ ", triggerTime=" + triggerTime + ", format=" + format + "]";
	}

}
