/*
 * Models one approved request that is waiting to be released upstream, together with its
 * release-attempt bookkeeping and lock secret. populateFromMap fills it from a flat map of
 * strings, as fetched from the datastore, and converts the numeric, date and JSON-valued entries
 * to their field types. The StateStoreHandler release methods take and return these objects. The
 * payload only comes back typed when a subclass binds T, because the type argument is found by
 * reflection on the runtime class. The serialVersionUID is fixed, so recompiling the class does
 * not change the identifier that Java serialization checks.
 */
package com.cytavo.api.action.commons.db.models;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.cytavo.api.action.commons.json.JSONHandler;
import com.cytavo.api.action.commons.models.response.ValidationError;
import com.cytavo.api.action.commons.util.DateUtil;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * ReleasableRequest is the pojo model class that encapsulates data of approved (release waiting) requests.
 *
 */
public class ReleasableRequest <T> implements Serializable {

    private static final long serialVersionUID = -4833818808138662960L;

    protected String state; 
    protected String subStatus; 
    protected String domainId;
    protected String channelId;
    protected String channelSeqId;
    protected String domainSeqId;
    protected String payloadType;
    protected String requestType;
    protected String serviceKey;
    protected String userAction;
    protected String remarks;
    
    protected T payload;

    /**
     * Both counters arrive in the map as decimal strings and are parsed with Integer.parseInt, so
     * "3" becomes 3; nothing in this class compares one against the other.
     */
    protected int releaseRetryCnt;
    protected int maxReleaseRetry;
    protected Date lastReleaseAttemptAt;
    protected String releaseErrorMsg;
    protected List<ValidationError> releaseValErrors;
    /**
     * No map key sets lockSecret; it changes only through setLockSecret.
     */
    protected String lockSecret;
    
    /**
     * Populates this ReleasableRequest object from a DB resultset map.
     * Unknown keys are ignored.
     * 
     * @param dataMap - The fetched resultset
     */
    public void populateFromMap (Map<String, String> dataMap) {
        // Only keys that are present are applied, so fields without a key keep their earlier
        // values, and a second call merges into the first. A null key would make the string switch
        // throw NullPointerException.
        for(String key : dataMap.keySet()) {

            String valueStr = dataMap.get(key);
            switch (key) {
            case "state": 
                this.setState (valueStr);
                break;
            case "subStatus": 
                this.setSubStatus (valueStr);
                break;
            case "domainId":
                this.setDomainId (valueStr);
                break;
            case "channelId":
                this.setChannelId (valueStr);
                break;
            case "channelSeqId":
                this.setChannelSeqId (valueStr);
                break;
            case "domainSeqId":
                this.setDomainSeqId (valueStr);
                break;
            case "payloadType":
                this.setPayloadType (valueStr);
                break;
            case "serviceKey":
                this.setServiceKey (valueStr);
                break;
            case "userAction":
                this.setUserAction (valueStr);
                break;
            // The map names the request type "type", not "requestType".
            case "type":
                this.setRequestType (valueStr);
                break;
            case "remarks":
                this.setRemarks (valueStr);
                break;
            case "payload": 
                // T is taken from the subclass that binds it (as "extends ReleasableRequest<Payment>"
                // does); on a plain ReleasableRequest it is unknown and the payload is read as a map.
                TypeReference<T> ref = new TypeReference<T>(){
                    // getType is overridden because the type this anonymous TypeReference would
                    // capture by itself is the unresolved variable T, which Jackson cannot turn
                    // into a concrete class.
                    @Override
                    public Type getType() {
                        // ReleasableRequest.this.getClass() is the runtime class of the outer
                        // object. findSuperType walks up from that class to its parameterized
                        // ReleasableRequest view, and containedTypeOrUnknown(0) takes the first
                        // type argument of that view, or the unknown type when no argument is
                        // bound.
                        return TypeFactory.defaultInstance().constructType(ReleasableRequest.this.getClass())
                                .findSuperType(ReleasableRequest.class).containedTypeOrUnknown(0);
                    }
                };
                this.setPayload (JSONHandler.fromJson(valueStr, ref));
                break;
            case "releaseRetryCnt":
                // A null or non-numeric value throws NumberFormatException out of populateFromMap,
                // and fields set from keys handled earlier in the loop stay changed.
                this.setReleaseRetryCnt (Integer.parseInt(valueStr));
                break;
            case "maxReleaseRetry":
                this.setMaxReleaseRetry (Integer.parseInt(valueStr));
                break;
            case "lastReleaseAttemptAt":
                // The value must be a string in the ISO form that DateUtil.isoStringToDate reads.
                this.setLastReleaseAttemptAt (DateUtil.isoStringToDate(valueStr));
                break;
            case "releaseErrorMsg":
                this.setReleaseErrorMsg (valueStr);
                break;
            case "releaseValErrors":
                // The empty anonymous subclass captures List<ValidationError>, so the JSON array
                // comes back as ValidationError objects rather than as generic maps.
                TypeReference<List<ValidationError>> errRef = new TypeReference<List<ValidationError>>(){};
                this.setReleaseValErrors (JSONHandler.fromJson(valueStr, errRef));
                break;
            }
        } 
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getSubStatus() {
        return subStatus;
    }

    public void setSubStatus(String subStatus) {
        this.subStatus = subStatus;
    }


    public String getDomainId() {
        return domainId;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
    
    public String getChannelSeqId() {
        return channelSeqId;
    }

    public void setChannelSeqId(String channelSeqId) {
        this.channelSeqId = channelSeqId;
    }
    
    public String getDomainSeqId() {
        return domainSeqId;
    }

    public void setDomainSeqId(String domainSeqId) {
        this.domainSeqId = domainSeqId;
    }

    public String getPayloadType() {
        return payloadType;
    }

    public void setPayloadType(String payloadType) {
        this.payloadType = payloadType;
    }

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public T getPayload() {
        return payload;
    }

    public void setPayload(T payload) {
        this.payload = payload;
    }

    public int getReleaseRetryCnt() {
        return releaseRetryCnt;
    }

    public void setReleaseRetryCnt(int releaseRetryCnt) {
        this.releaseRetryCnt = releaseRetryCnt;
    }

    public int getMaxReleaseRetry() {
        return maxReleaseRetry;
    }

    public void setMaxReleaseRetry(int maxReleaseRetry) {
        this.maxReleaseRetry = maxReleaseRetry;
    }

    public Date getLastReleaseAttemptAt() {
        return lastReleaseAttemptAt;
    }

    public void setLastReleaseAttemptAt(Date lastReleaseAttemptAt) {
        this.lastReleaseAttemptAt = lastReleaseAttemptAt;
    }

    public String getReleaseErrorMsg() {
        return releaseErrorMsg;
    }

    public void setReleaseErrorMsg(String releaseErrorMsg) {
        this.releaseErrorMsg = releaseErrorMsg;
    }

    public List<ValidationError> getReleaseValErrors() {
        return releaseValErrors;
    }

    public void setReleaseValErrors(List<ValidationError> releaseValErrors) {
        this.releaseValErrors = releaseValErrors;
    }

    public String getServiceKey() {
        return serviceKey;
    }

    public void setServiceKey(String serviceKey) {
        this.serviceKey = serviceKey;
    }

    public String getUserAction() {
        return userAction;
    }

    public void setUserAction(String userAction) {
        this.userAction = userAction;
    }

    public String getLockSecret() {
        return lockSecret;
    }

    public void setLockSecret(String lockSecret) {
        this.lockSecret = lockSecret;
    }

    /**
     * Every field is listed, and the payload and error list are rendered through their own
     * toString.
     */
    @Override
    public String toString() {
        return "ReleasableRequest [state=" + state + ", subStatus=" + subStatus + ", domainId=" + domainId
                + ", channelId=" + channelId + ", channelSeqId=" + channelSeqId + ", domainSeqId=" + domainSeqId
                + ", payloadType=" + payloadType + ", requestType=" + requestType + ", serviceKey=" + serviceKey
                + ", userAction=" + userAction + ", remarks=" + remarks + ", payload=" + payload + ", releaseRetryCnt="
                + releaseRetryCnt + ", maxReleaseRetry=" + maxReleaseRetry + ", lastReleaseAttemptAt="
                + lastReleaseAttemptAt + ", releaseErrorMsg=" + releaseErrorMsg + ", releaseValErrors="
                + releaseValErrors + ", lockSecret=" + lockSecret + "]";
    }
    
}
