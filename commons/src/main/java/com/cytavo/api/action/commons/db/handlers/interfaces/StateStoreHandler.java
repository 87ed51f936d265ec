package com.cytavo.api.action.commons.db.handlers.interfaces;

import com.cytavo.api.action.commons.db.models.DBState;
import com.cytavo.api.action.commons.db.models.ReleasableRequest;
import com.cytavo.api.action.commons.exceptions.ConfigException;
import com.cytavo.api.action.commons.models.event.StandardEvent;
import com.cytavo.api.action.commons.models.request.StandardPayload;
import com.cytavo.api.action.commons.models.request.StandardRequest;
import com.cytavo.api.action.commons.models.response.StandardResponse;
import com.cytavo.api.action.commons.models.trigger.ReleaseBatchTrigger;
import com.cytavo.api.action.commons.models.trigger.StandardTrigger;
import com.cytavo.api.action.commons.util.CommonsConstants;

import java.util.List;
import java.util.Properties;

/**
 * Handler for operations on the StateStore datastore that keeps the state
 * of requests and of their release to the upstream system.
 *
 */
public interface StateStoreHandler {
    
    /**
     * Initialize the StateStore client that will be used
     * to have new records added, their status changed and all other operations
     * related to the StateStore datastore.
     *  
     * @param properties - The configuration properties
     * @throws ConfigException - Thrown when initialization of the client fails
     */
    public abstract void initialize(Properties properties) throws ConfigException;
    
    
    /**
     * Initialize the request status when it is first received from upstream
     * system. 
     * 
     * @param request - The full incoming request
     * @param reqControlInfo - The Request control info object
     * @param stdResponse - The standard response object
     * @return The result set of the operation
     * 
     */
    public abstract StateStoreResultSet<?> initState (StandardRequest<?> request, DBState reqControlInfo, 
            StandardResponse stdResponse);
    
    /**
     * Validates whether the request's state change is allowed.
     * 
     * @param isNewRequest -  Whether this is a new request or not
     * @param domainId -  Same as filter key
     * @param domainSeqId -  Same as filter key
     * @param crtDbState -  Current status of the request. 
     * @return The state change flag
     */
    public abstract CommonsConstants.StateChangeFlag validateRequestedState(boolean isNewRequest, String domainId, String domainSeqId, 
            DBState crtDbState);
    
    /**
     * Update the request status.
     *  
     * @param request - The request
     * @param reqControlInfo - The Request control info 
     * @param stdResponse - The standard response object
     * @return The result set of the update operation
     */
    public abstract StateStoreResultSet<?> updateState (StandardRequest<?> request, DBState reqControlInfo, 
            StandardResponse stdResponse);
    
    /**
     * Verifies if there is an other request that is still active for the given
     * domain record identified by domain record unique key
     * 
     * @param domainId -  Same as filter key
     * @param domainSeqId -  Same as filter key
     * @param channelSeqId -  Same as filter key
     * @return false - if no other request need to be processed before
     *      processing this request 
     * 
     */
    public abstract boolean existsOtherActiveRequestByDomainResourceId(String domainId, String domainSeqId, 
            String channelSeqId);
    
    /**
     * Creates a new channelSeqId.
     * 
     * @return The new channelSeqId
     */
    public abstract String createChannelSeqId() ;
    
    /**
     * Gets the payload of the request identified by channelSeqId.
     * 
     * @param channelSeqId -  The channel sequence id that
     * uniquely identifies the record 
     * @return The payload
     */
    public abstract StandardPayload<?> getStandardPayload (String channelSeqId);

    /**
     * Finds all approved records waiting for release.
     * 
     * @param setLockSecretUiid - The lock secret to set against the returned records
     * @return A List object with records
     */
    public abstract List<ReleasableRequest<?>> findApprovedRequests(String setLockSecretUiid);

    /**
     * Finds all records marked for another release try.
     *
     * @param setLockSecretUiid - The lock secret to set against the returned records
     * @return A List object with records
     */
    public abstract List<ReleasableRequest<?>> findRetryMarkedRequests(String setLockSecretUiid);

    /**
     * Gets the status details of a release attempt for an approved request.
     * 
     * @param channelSeqId -  Same as filter key
     * @return The releasable request
     */
    public abstract ReleasableRequest<?> getReleasableRequest(String channelSeqId);

    /**
     * Updates the release status of a request.
     * 
     * @param relRequest -  The request object for which release status is to be updated
     * @param reqControlInfo - The Request control info object
     * @return The result set of the update operation
     */
    public abstract StateStoreResultSet<?> updateReleaseStatus(ReleasableRequest<?> relRequest, DBState reqControlInfo);
    
    /**
     * To renew a lock on request before each retry for its release to the upstream system. 
     *
     * @param relRequest -  The request object which requires lock renewal.
     * @return true - If successfully renewed the lock
     */
    public abstract boolean renewRequestReleaseLock(ReleasableRequest<?> relRequest);
    
    /**
     * To release a previously set lock on request after each retry for its release to the upstream system. 
     *
     * @param relRequest -  The request that was released
     * @return true - If successfully released
     */
    public abstract boolean releaseRequestReleaseLock(ReleasableRequest<?> relRequest);

    /**
     * Maps to the standard event object from the provided StateStoreResultSet. 
     * 
     * @param ssResultSet - The resultset object that was processed
     * @return The event object
     */
    public abstract StandardEvent<?> mapToEventPayload (StateStoreResultSet<?> ssResultSet);
    
    /**
     * Maps to the standard trigger object from the provided StateStoreResultSet.
     * 
     * @param ssResultSet - The resultset object that was processed
     * @return The trigger object
     */
    public abstract StandardTrigger<ReleaseBatchTrigger> mapToReleaseBatchTrigger (StateStoreResultSet<?> ssResultSet);

}
