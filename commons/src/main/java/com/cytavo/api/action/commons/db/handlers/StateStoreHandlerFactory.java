package com.cytavo.api.action.commons.db.handlers;

import com.cytavo.api.action.commons.db.handlers.interfaces.StateStoreHandler;
import com.cytavo.api.action.commons.exceptions.ConfigException;
import com.cytavo.api.action.commons.util.CommonsConfig;

/**
 * Factory class for StateStoreHandler. This acts as a singleton.
 *
 */
public class StateStoreHandlerFactory {
    
    /**
     * Shared by every caller through getInstance(); null until a factory is first constructed, and
     * each later construction whose handler initializes replaces it.
     */
    private static StateStoreHandler stateStoreHandler;
    
    /**
     * Sets the StateStoreHandler implementation instance
     * as singleton <code>StateStoreHandler</code> .
     * <p>
     * 
     * The caller provides its own StateStore handler implementation 
     * instance (which must be an implementation of <code>com.cytavo.api.action.commons.db.handlers.interfaces.StateStoreHandler</code>)
     *  and injects it into the framework.
     * </p>
     * <p>
     * 
     * The same instance is returned by {@link #getInstance()} for all callers.
     * </p>
     * 
     * 
     * @param storeHandlerImpl - A non-null StateStoreHandler instance
     * @throws ConfigException - Thrown when initialization of {@link com.cytavo.api.action.commons.db.handlers.interfaces.StateStoreHandler}
     * using the {@link com.cytavo.api.action.commons.util.CommonsConfig#getProperties} fails   
     */
    public StateStoreHandlerFactory (StateStoreHandler storeHandlerImpl) 
            throws ConfigException {
        // Assigned only after initialize(), so if initialize() throws ConfigException, getInstance()
        // keeps returning the handler it had. A null argument fails here with a
        // NullPointerException.
        storeHandlerImpl.initialize(CommonsConfig.getProperties());
        stateStoreHandler = storeHandlerImpl;
    }
    
    /**
     * Returns null if no factory has been constructed yet.
     */
    public static StateStoreHandler getInstance () {
        return stateStoreHandler;
    }
}
