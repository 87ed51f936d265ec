/*
 * Holds a request's state and substatus as two plain strings, read and changed through accessors;
 * ValidDBStateChange combines these to describe the transitions that are allowed.
 */
package com.cytavo.api.action.commons.db.models;

/**
 * Represents the current state and substatus of a request
 *
 */
public class DBState  {
    
    /**
     * Neither value is checked here, so null or any other string is accepted.
     */
    private String state;
    private String subStatus;
    
    public DBState (String state, String subStatus) {
        this.state = state;
        this.subStatus = subStatus;
    }
    
    public String getState () {
        return state;
    }
    
    public String getSubStatus () {
        return subStatus;
    }
    
    public void setState (String state) {
        this.state = state;
    }
    
    public void setSubStatus (String subStatus) {
        this.subStatus = subStatus;
    }
    
    @Override
    public String toString() {
        return "DBState [state=" + state + ", subStatus=" + subStatus + "]";
    }
}
