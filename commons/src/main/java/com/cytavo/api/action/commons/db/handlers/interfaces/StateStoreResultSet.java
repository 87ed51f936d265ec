/*
 * Carries the outcome of one StateStore operation from a StateStoreHandler implementation back to
 * its caller. initState, updateState and updateReleaseStatus return it, and mapToEventPayload and
 * mapToReleaseBatchTrigger take it back to build an event or a release trigger. The fields are
 * protected and mutable, so a handler may fill it through the four-argument constructor or step by
 * step through the setters. The type of the attached record, T, is left to each handler.
 */
package com.cytavo.api.action.commons.db.handlers.interfaces;

import com.cytavo.api.action.commons.util.CommonsConstants;

/**
 * Resultset returned from operations performed on StateStore Datastore.
 * This record set has the affected channelSeqId, the state change flag,
 * the affected row(or document) count and an optional record.
 * 
 */
public class StateStoreResultSet<T> {
        
    protected String channelSeqId;
    protected CommonsConstants.StateChangeFlag stateChangeFlag;
    /**
     * Count of rows or documents touched; it stays 0 if the no-argument constructor is used and
     * setRowCnt is never called.
     */
    protected int rowCnt;
    protected T record;
    
    public StateStoreResultSet() {}
    
    public StateStoreResultSet(String channelSeqId, CommonsConstants.StateChangeFlag stateChangeFlag, int rowCnt, T record) {
        this.channelSeqId = channelSeqId;
        this.stateChangeFlag = stateChangeFlag;
        this.rowCnt = rowCnt;
        this.record = record;
    }
    
    public String getChannelSeqId() {
        return channelSeqId;
    }
    public void setChannelSeqId(String channelSeqId) {
        this.channelSeqId = channelSeqId;
    }
    
    public CommonsConstants.StateChangeFlag getStateChangeFlag() {
        return stateChangeFlag;
    }
    public void setStateChangeFlag(CommonsConstants.StateChangeFlag stateChangeFlag) {
        this.stateChangeFlag = stateChangeFlag;
    }
    public int getRowCnt() {
        return rowCnt;
    }
    public void setRowCnt(int rowCnt) {
        this.rowCnt = rowCnt;
    }
    
    public T getRecord() {
        return record;
    }
    
    public void setRecord(T record) {
        this.record = record;
    }
    
    @Override
    public String toString() {
        // The record is rendered through its own toString, and a null record prints as "null".
        return "StateStoreResultSet [channelSeqId=" + channelSeqId + ", stateChangeFlag=" + stateChangeFlag + ", rowCnt="
                + rowCnt + ", record=" + record + "]";
    }
}
