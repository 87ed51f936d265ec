/*
 * Defines the contract for publishing standard events and triggers, each with its own checked
 * failure exception.
 */
package com.cytavo.api.action.commons.pub.handlers.interfaces;

import com.cytavo.api.action.commons.exceptions.EventPubFailureException;
import com.cytavo.api.action.commons.exceptions.TriggerPubFailureException;
import com.cytavo.api.action.commons.models.event.StandardEvent;
import com.cytavo.api.action.commons.models.trigger.StandardTrigger;

public interface MsgPubHandler {
	/**
	 * Publishing returns nothing, so callers learn of a failure only through
	 * EventPubFailureException.
	 */
	public void publishEvent(StandardEvent<?> event) throws EventPubFailureException;
	public void publishTrigger(StandardTrigger<?> trigger) throws TriggerPubFailureException;
}
