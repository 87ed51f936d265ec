package com.cytavo.api.action.commons.exceptions;

/**
 * Checked exception for a missing or invalid module setting.
 */
public class ConfigException extends Exception {
	private static final long serialVersionUID = 1L;

	public ConfigException(String message) {
		super(message);
	}
}
