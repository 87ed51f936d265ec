package com.cytavo.api.action.commons.db.models;

import java.util.List;

/**
 * Model of a valid state change: the current state of a request, the states that may
 * occur out of sequence and the possible new states.
 *
 */
public class ValidDBStateChange {
    
    private DBState crtDbState;
    /**
     * Stored by reference; changes to the caller's list show up here.
     */
    private List<DBState> outOfSeqDbStates; //List of out of sequence states that occur sometime during a transition
    /**
     * Stored by reference as well. Either list may be null, since the constructor does not check
     * its arguments.
     */
    private List<DBState> possibleNewDbStates; //List of expected possible states after requested new state transition
    
    /**
     * Describes one allowed transition: from crtDbState to any of possibleNewDbStates, with
     * outOfSeqDbStates for states that may arrive out of order in between.
     */
    public ValidDBStateChange (DBState crtDbState, List<DBState> outOfSeqDbStates, List<DBState> possibleNewDbStates) {
        this.crtDbState = crtDbState;
        this.outOfSeqDbStates = outOfSeqDbStates;
        this.possibleNewDbStates = possibleNewDbStates;
    }
    
    public DBState getCrtDbState() {
        return crtDbState;
    }
    public void setCrtDbState(DBState crtDbState) {
        this.crtDbState = crtDbState;
    }
    public List<DBState> getOutOfSeqDbStates() {
        return outOfSeqDbStates;
    }
    public void setOutOfSeqDbStates(List<DBState> outOfSeqDbStates) {
        this.outOfSeqDbStates = outOfSeqDbStates;
    }
    public List<DBState> getPossibleNewDbStates() {
        return possibleNewDbStates;
    }
    public void setPossibleNewDbStates(List<DBState> possibleNewDbStates) {
        this.possibleNewDbStates = possibleNewDbStates;
    }
    
    @Override
    public String toString() {
        return "ValidDBStateChange [crtDbState=" + crtDbState + ", outOfSeqDbStates=" + outOfSeqDbStates
                + ", possibleNewDbStates=" + possibleNewDbStates + "]";
    }
}
