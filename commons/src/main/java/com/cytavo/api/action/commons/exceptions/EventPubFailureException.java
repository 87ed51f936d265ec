package com.cytavo.api.action.commons.exceptions;

/**
 * Checked exception for an event that could not be published.
 */
public class EventPubFailureException extends Exception {
	private static final long serialVersionUID = 1L;

	public EventPubFailureException(String message) {
		super(message);
	}
}
