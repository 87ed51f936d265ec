package com.cytavo.api.action.commons.exceptions;

/**
 * Checked exception for a trigger that could not be published.
 */
public class TriggerPubFailureException extends Exception {
	private static final long serialVersionUID = 1L;

	public TriggerPubFailureException(String message) {
		super(message);
	}
}
