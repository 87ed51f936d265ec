package com.cytavo.api.action.commons.models.response;

import java.io.Serializable;

/**
 * One failed check: an error code such as "REQ" or "HDR", the field concerned and a message.
 */
public class ValidationError implements Serializable {

	/**
	 * Changing this value breaks deserialization of errors serialized with the old one.
	 */
	private static final long serialVersionUID = 4915021538326540947L;

	protected String code;
	protected String field;
	protected String message;

	public ValidationError() {
		super();
	}

	/**
	 * All three parameters are strings, so passing them in the wrong order still compiles. The
	 * order is code, field, message.
	 */
	public ValidationError(String code, String field, String message) {
		super();
		this.code = code;
		this.field = field;
		this.message = message;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return "ValidationError [code=" + code + ", field=" + field + ", message=" + message + "]";
	}

}
