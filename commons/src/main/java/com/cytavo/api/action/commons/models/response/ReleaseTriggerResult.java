/*
 * Records the outcome of one release batch run: identity fields copied from a trigger, a success
 * flag, start and finish times held as strings, and one counter per item outcome. The trigger
 * constructor stamps the start time and copies the trigger id, payload type and batch type. Each
 * increment method then bumps its one counter. success, finishedAt, totalCount and exceptionMsg
 * change only through their setters or the all-fields constructor.
 */
package com.cytavo.api.action.commons.models.response;

import com.cytavo.api.action.commons.models.trigger.ReleaseBatchTrigger;
import com.cytavo.api.action.commons.models.trigger.StandardTrigger;
import com.cytavo.api.action.commons.util.DateUtil;

import java.io.Serializable;
import java.util.Date;

public class ReleaseTriggerResult implements Serializable {

	private static final long serialVersionUID = 1353481513271568213L;
	
	protected String triggerId;
	protected String payloadType;
	protected String subStatus;
	protected boolean success;
	/**
	 * Runs on every construction, before the constructor body, so the no-arg and trigger
	 * constructors start the clock at creation time; the all-fields constructor then overwrites
	 * it, with null if null is passed.
	 */
	protected String startedAt = DateUtil.dateToISOString(new Date());
	protected String finishedAt;
	protected int totalCount;
	protected int totalReleaseCnt;
	protected int totalRejectCnt;
	protected int totalRetryMarkedCnt;
	protected int totalFailureCnt;
	protected int totalSkippedCnt;
	protected int totalUpdatedCnt;
	protected String exceptionMsg;
	
	public ReleaseTriggerResult() {
		super();
	}

	/**
	 * subStatus takes the payload's batchType. Throws NullPointerException if the trigger or its
	 * payload is null. Counters start at 0, success is false and finishedAt stays null until set.
	 */
	public ReleaseTriggerResult(StandardTrigger<ReleaseBatchTrigger> trigger) {
		this.triggerId = trigger.getId();
		this.payloadType = trigger.getPayload().getPayloadType();
		this.subStatus = trigger.getPayload().getBatchType();
	}

	/**
	 * Sets every field as given, with no checks; unlike the other constructors it replaces the
	 * creation-time startedAt with the passed value.
	 */
	public ReleaseTriggerResult(String triggerId, String payloadType, String subStatus, boolean success,
			String startedAt, String finishedAt, int totalCount, int totalReleaseCnt, int totalRejectCnt,
			int totalRetryMarkedCnt, int totalFailureCnt, int totalSkippedCnt, int totalUpdatedCnt, String exceptionMsg) {
		super();
		this.triggerId = triggerId;
		this.payloadType = payloadType;
		this.subStatus = subStatus;
		this.success = success;
		this.startedAt = startedAt;
		this.finishedAt = finishedAt;
		this.totalCount = totalCount;
		this.totalReleaseCnt = totalReleaseCnt;
		this.totalRejectCnt = totalRejectCnt;
		this.totalRetryMarkedCnt = totalRetryMarkedCnt;
		this.totalFailureCnt = totalFailureCnt;
		this.totalSkippedCnt = totalSkippedCnt;
		this.totalUpdatedCnt = totalUpdatedCnt;
		this.exceptionMsg = exceptionMsg;
	}

	public String getTriggerId() {
		return triggerId;
	}

	public String getPayloadType() {
		return payloadType;
	}

	public String getSubStatus() {
		return subStatus;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getStartedAt() {
		return startedAt;
	}

	public String getFinishedAt() {
		return finishedAt;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public int getTotalReleaseCnt() {
		return totalReleaseCnt;
	}

	public int getTotalRejectCnt() {
		return totalRejectCnt;
	}

	public int getTotalRetryMarkedCnt() {
		return totalRetryMarkedCnt;
	}

	public int getTotalFailureCnt() {
		return totalFailureCnt;
	}

	public int getTotalSkippedCnt() {
		return totalSkippedCnt;
	}

	public int getTotalUpdatedCnt() {
		return totalUpdatedCnt;
	}

	public String getExceptionMsg() {
		return exceptionMsg;
	}

	public void setTriggerId(String triggerId) {
		this.triggerId = triggerId;
	}

	public void setPayloadType(String payloadType) {
		this.payloadType = payloadType;
	}

	public void setSubStatus(String subStatus) {
		this.subStatus = subStatus;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	/**
	 * The String form stores the text unchanged, while the Date form below formats it through
	 * DateUtil. A bare null argument matches both overloads and needs a cast to compile.
	 */
	public void setStartedAt(String at) {
		this.startedAt = at;
	}

	public void setStartedAt(Date date) {
		this.startedAt = DateUtil.dateToISOString(date);
	}

	/**
	 * As with setStartedAt, the String form is stored as given and the Date form goes through
	 * DateUtil; a null literal needs a cast to pick one.
	 */
	public void setFinishedAt(String at) {
		this.finishedAt = at;
	}

	public void setFinishedAt(Date date) {
		this.finishedAt = DateUtil.dateToISOString(date);
	}

	/**
	 * Not derived from the other counters: 10 items with 7 releases and 3 rejects still need
	 * setTotalCount(10) for the total to read 10.
	 */
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public void setTotalReleaseCnt(int totalReleaseCnt) {
		this.totalReleaseCnt = totalReleaseCnt;
	}

	public void setTotalRejectCnt(int totalRejectCnt) {
		this.totalRejectCnt = totalRejectCnt;
	}

	public void setTotalRetryMarkedCnt(int totalRetryMarkedCnt) {
		this.totalRetryMarkedCnt = totalRetryMarkedCnt;
	}

	public void setTotalFailureCnt(int totalFailureCnt) {
		this.totalFailureCnt = totalFailureCnt;
	}

	public void setTotalSkippedCnt(int totalSkippedCnt) {
		this.totalSkippedCnt = totalSkippedCnt;
	}

	public void setTotalUpdatedCnt(int totalUpdatedCnt) {
		this.totalUpdatedCnt = totalUpdatedCnt;
	}

	public void setExceptionMsg(String exceptionMsg) {
		this.exceptionMsg = exceptionMsg;
	}

	@Override
	public String toString() {
		return "ReleaseTriggerResult [triggerId=" + triggerId + ", payloadType=" + payloadType + ", subStatus="
				+ subStatus + ", success=" + success + ", startedAt=" + startedAt + ", finishedAt=" + finishedAt
				+ ", totalCount=" + totalCount + ", totalReleaseCnt=" + totalReleaseCnt + ", totalRejectCnt="
				+ totalRejectCnt + ", totalRetryMarkedCnt=" + totalRetryMarkedCnt + ", totalFailureCnt="
				+ totalFailureCnt + ", totalSkippedCnt=" + totalSkippedCnt + ", totalUpdatedCnt=" + totalUpdatedCnt
				+ ", exceptionMsg=" + exceptionMsg + "]";
	}

	/**
	 * Each increment adds one to its own counter only and leaves totalCount as it was.
	 */
	public void incrementTotalReleaseCnt() {
		this.totalReleaseCnt++;
	}

	public void incrementTotalRejectCnt() {
		this.totalRejectCnt++;
	}

	public void incrementTotalRetryMarkedCnt() {
		this.totalRetryMarkedCnt++;
	}

	public void incrementTotalFailureCnt() {
		this.totalFailureCnt++;
	}

	public void incrementTotalSkippedCnt() {
		this.totalSkippedCnt++;
	}

	public void incrementTotalUpdatedCnt() {
		this.totalUpdatedCnt++;
	}
	
}
