/*
 * Holds a StandardRequest of any payload type together with a StandardResponse, so the two can be
 * passed around as one value. Either field may be null when the no-arg constructor is used.
 */
package com.cytavo.api.action.commons.models.response;

import com.cytavo.api.action.commons.models.request.StandardRequest;

import java.io.Serializable;

public class StateUpdateResult implements Serializable {

	private static final long serialVersionUID = 7847975821586217982L;
	
	/**
	 * The wildcard accepts a request of any payload type; code reading it back gets
	 * StandardRequest<?> and must cast to use the payload's own type.
	 */
	protected StandardRequest<?> standardRequest;
	protected StandardResponse standardResponse;
	
	public StateUpdateResult() {
		super();
	}

	public StateUpdateResult(StandardRequest<?> standardRequest, StandardResponse standardResponse) {
		super();
		this.standardRequest = standardRequest;
		this.standardResponse = standardResponse;
	}

	public StandardRequest<?> getStandardRequest() {
		return standardRequest;
	}

	public StandardResponse getStandardResponse() {
		return standardResponse;
	}
	
	public void setStandardRequest(StandardRequest<?> standardRequest) {
		this.standardRequest = standardRequest;
	}

	public void setStandardResponse(StandardResponse standardResponse) {
		this.standardResponse = standardResponse;
	}

	@Override
	public String toString() {
		// Embeds the toString output of both held objects, including the response's code, messages
		// and errors.
		return "StateUpdateResult [standardRequest=" + standardRequest + ", standardResponse=" + standardResponse
				+ "]";
	}

}
