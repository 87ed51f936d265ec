package com.cytavo.api.action.commons.cfenv;

import static com.cytavo.api.action.commons.cfenv.config.CommonsCFEnvConstants.CF_SVC_TYPE_AMQ;
import static com.cytavo.api.action.commons.cfenv.config.CommonsCFEnvConstants.CF_SVC_TYPE_BE_REL;
import static com.cytavo.api.action.commons.cfenv.config.CommonsCFEnvConstants.CF_SVC_TYPE_BE_VAL;
import static com.cytavo.api.action.commons.cfenv.config.CommonsCFEnvConstants.CF_SVC_TYPE_ES;
import static com.cytavo.api.action.commons.cfenv.config.CommonsCFEnvConstants.CF_SVC_TYPE_GIT;
import static com.cytavo.api.action.commons.cfenv.config.CommonsCFEnvConstants.CF_SVC_TYPE_REDIS;
import static com.cytavo.api.action.commons.cfenv.config.CommonsCFEnvConstants.CF_SVC_TYPE_REGISTRY;
import static com.cytavo.api.action.commons.cfenv.config.CommonsCFEnvConstants.CF_SVC_TYPE_RMQ;

import com.cytavo.api.action.commons.cfenv.interfaces.CFEnvSetter;
import com.cytavo.api.action.commons.cfenv.setters.ActiveMQEnvSetter;
import com.cytavo.api.action.commons.cfenv.setters.BEReleaseServiceEnvSetter;
import com.cytavo.api.action.commons.cfenv.setters.BEValidateServiceEnvSetter;
import com.cytavo.api.action.commons.cfenv.setters.ElasticSearchEnvSetter;
import com.cytavo.api.action.commons.cfenv.setters.EurekaServiceEnvSetter;
import com.cytavo.api.action.commons.cfenv.setters.GitRepoEnvSetter;
import com.cytavo.api.action.commons.cfenv.setters.RabbitMQEnvSetter;
import com.cytavo.api.action.commons.cfenv.setters.RedisEnvSetter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class contains code to create default {@link CFEnvSetter} implementations for our commonly used Cloud Foundry bound 
 * Services for Action modules
 */
public class CFEnvSetterFactory {

	private static final Logger logger = LoggerFactory.getLogger(CFEnvSetterFactory.class);
	
	/**
	 * This method provides default {@link CFEnvSetter} implementations for our commonly used Cloud Foundry Services for Action modules
	 * @param cfSvcType The type of CF service for which we need the default {@link CFEnvSetter} implementation to use
	 * @return {@link CFEnvSetter} The default {@link CFEnvSetter} implementation for the CF Service type provided, or null if the type is unsupported
	 * @see {@link com.cytavo.api.action.commons.cfenv.config.CommonsCFEnvConstants} for CF SVC types that this factory supports.
	 */
	public static CFEnvSetter getDefaultInstance(String cfSvcType) {
		logger.debug("called");
		// A null cfSvcType throws NullPointerException from the string switch before any case is
		// tested.
		switch(cfSvcType) {
		case CF_SVC_TYPE_REGISTRY	: return new EurekaServiceEnvSetter();
		case CF_SVC_TYPE_GIT		: return new GitRepoEnvSetter();
		case CF_SVC_TYPE_ES			: return new ElasticSearchEnvSetter();
		case CF_SVC_TYPE_REDIS		: return new RedisEnvSetter();
		case CF_SVC_TYPE_AMQ		: return new ActiveMQEnvSetter();
		case CF_SVC_TYPE_RMQ		: return new RabbitMQEnvSetter();
		case CF_SVC_TYPE_BE_VAL		: return new BEValidateServiceEnvSetter();
		case CF_SVC_TYPE_BE_REL		: return new BEReleaseServiceEnvSetter();
		// Unknown types return null instead of throwing, so callers must check the result before
		// storing or calling it.
		default						: logger.error("Unsupported CF Service Type [{}], cannot provide dafault implementation of CFEnvSetter object.",
				cfSvcType);
								  return null;
		}
	}

}
