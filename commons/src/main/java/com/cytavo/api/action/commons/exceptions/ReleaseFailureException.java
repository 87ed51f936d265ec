package com.cytavo.api.action.commons.exceptions;

/**
 * Checked exception for a release that failed and may be tried again.
 */
public class ReleaseFailureException extends Exception {
	private static final long serialVersionUID = 1L;

	public ReleaseFailureException(String message) {
		super(message);
	}
}
