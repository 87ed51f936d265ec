/*
 * Checked validation exception that holds a code, a message and an optional list of
 * ValidationError entries, built through chained constructors. With a code, the superclass message
 * is "code : message"; getMessage returns only the message field.
 */
package com.cytavo.api.action.commons.exceptions;

import com.cytavo.api.action.commons.models.response.ValidationError;

import java.util.List;

public class ValidationException extends Exception {
	
	private static final long serialVersionUID = -2484640188839497344L;
	
	private String     message;
	private String     code;
	
	private List<ValidationError> valErrors;
	
	public ValidationException(String message) {
		super(message);
		this.code = "";
		this.message = message;
	}
	
	public ValidationException(String message, List<ValidationError> valErrors) {
		// Delegating sets code to an empty string before the list is attached.
		this(message);
		this.valErrors = valErrors;
	}
	
	public ValidationException(String code, String message) {
		super(code + " : " + message);
		this.code = code;
		this.message = message;
	}
	
	public ValidationException(String code, String message, List<ValidationError> valErrors) {
		// Delegating keeps the "code : message" superclass text.
		this(code, message);
		this.valErrors = valErrors;
	}
	
	/**
	 * Overrides the inherited text, so setMessage changes what callers see here.
	 */
	@Override
	public String getMessage() {
		return this.message;
	}
	
	public String getCode() {
		return this.code;
	}
	
	public List<ValidationError> getValErrors() {
		return this.valErrors;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
	
	public void setCode(String code) {
		this.code = code;
	}
	
	public void setValErrors(List<ValidationError> valErrors) {
		this.valErrors = valErrors;
	}
	
}
