/*
 * General response status that adds a channel sequence id and a list of validation errors to the
 * code and messages held by ResponseStatus.
 */
package com.cytavo.api.action.commons.models.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StandardResponse extends ResponseStatus implements Serializable {

	private static final long serialVersionUID = 8641012662505823955L;

	protected String channelSeqId;
	protected List<ValidationError> valErrors;

	public StandardResponse() {
		super();
	}

	/**
	 * Copies the three status fields, the channel id and the error list. The list itself is
	 * shared, not cloned, so once it exists addValError on either object changes the list both
	 * see. Throws NullPointerException if copyRes is null.
	 */
	public StandardResponse(StandardResponse copyRes) {
		super();
		this.setResCode(copyRes.getResCode());
		this.setResMsg(copyRes.getResMsg());
		this.setDevMsg(copyRes.getDevMsg());
		this.setChannelSeqId(copyRes.getChannelSeqId());
		this.setValErrors(copyRes.getValErrors());
	}

	public String getChannelSeqId() {
		return channelSeqId;
	}

	public List<ValidationError> getValErrors() {
		return valErrors;
	}

	public void setChannelSeqId(String channelSeqId) {
		this.channelSeqId = channelSeqId;
	}

	public void setValErrors(List<ValidationError> valErrors) {
		this.valErrors = valErrors;
	}
	
	/**
	 * Creates the list on the first add, so valErrors stays null until an error is added or a list
	 * is set.
	 */
	public void addValError(ValidationError valError) {
		if (valErrors==null) {
			valErrors = new ArrayList<>();
		}
		valErrors.add(valError);
	}

	@Override
	public String toString() {
		return "StandardResponse [channelSeqId=" + channelSeqId + ", valErrors=" + valErrors + ", resCode=" + resCode
				+ ", resMsg=" + resMsg + ", devMsg=" + devMsg + "]";
	}

}
