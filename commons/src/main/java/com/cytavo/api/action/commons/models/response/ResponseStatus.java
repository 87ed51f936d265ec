package com.cytavo.api.action.commons.models.response;

import java.io.Serializable;

/**
 * Status fields shared by the standard responses: a result code, a message and a developer
 * message.
 */
public class ResponseStatus implements Serializable {

	private static final long serialVersionUID = -6394251871239614311L;

	/**
	 * Codes are plain strings. CommonsUtil.formulateResponse maps them to an HTTP status and sends
	 * unknown or null codes as 500.
	 */
	protected String resCode;
	protected String resMsg;
	protected String devMsg;

	public String getResCode() {
		return resCode;
	}

	public void setResCode(String resCode) {
		this.resCode = resCode;
	}

	public String getResMsg() {
		return resMsg;
	}

	public void setResMsg(String resMsg) {
		this.resMsg = resMsg;
	}

	public String getDevMsg() {
		return devMsg;
	}

	public void setDevMsg(String devMsg) {
		this.devMsg = devMsg;
	}

}
