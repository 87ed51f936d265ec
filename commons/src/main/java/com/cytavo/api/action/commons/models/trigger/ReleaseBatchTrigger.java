/*
 * Payload carried by a StandardTrigger for a release batch: a batch type, a payload type and a
 * channel sequence id. ReleaseTriggerResult copies payloadType from it and stores batchType as its
 * subStatus, so values set here show up in the run result.
 */
package com.cytavo.api.action.commons.models.trigger;

import java.io.Serializable;

public class ReleaseBatchTrigger implements Serializable {

	private static final long serialVersionUID = 5290869039510464854L;
	
	protected String batchType;
	protected String payloadType;
	protected String channelSeqId;
	
	public ReleaseBatchTrigger() {
		super();
	}

	/**
	 * Nothing is validated; any field may be null, and ReleaseTriggerResult then copies that null
	 * unchanged.
	 */
	public ReleaseBatchTrigger(String batchType, String payloadType, String channelSeqId) {
		super();
		this.batchType = batchType;
		this.payloadType = payloadType;
		this.channelSeqId = channelSeqId;
	}

	public String getBatchType() {
		return batchType;
	}

	public void setBatchType(String batchType) {
		this.batchType = batchType;
	}

	public String getPayloadType() {
		return payloadType;
	}

	public void setPayloadType(String payloadType) {
		this.payloadType = payloadType;
	}

	public String getChannelSeqId() {
		return channelSeqId;
	}

	public void setChannelSeqId(String channelSeqId) {
		this.channelSeqId = channelSeqId;
	}
	
	@Override
	public String toString() {
		return "ReleaseBatchTrigger [batchType=" + batchType + ", payloadType=" + payloadType + ", channelSeqId="
				+ channelSeqId + "]";
	}
	
}
