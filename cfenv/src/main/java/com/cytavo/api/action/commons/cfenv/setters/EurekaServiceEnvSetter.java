package com.cytavo.api.action.commons.cfenv.setters;

import com.cytavo.api.action.commons.cfenv.interfaces.CFEnvSetter;

import io.pivotal.labs.cfenv.CloudFoundryService;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class sets Service Registry specific Env
 */
public class EurekaServiceEnvSetter implements CFEnvSetter {

	private static final Logger logger = LoggerFactory.getLogger(EurekaServiceEnvSetter.class);
	
	/**
	 * This method sets the <code>eureka.client.serviceUrl.defaultZone</code>
	 * from the <code>uri</code> credential of the Service Registry CF service binding.
	 * @param service The CF Service object wrapper that has the communication details of the provisioned Eureka Service for a CF application context
	 */
	@Override
	public void setEnvParams(CloudFoundryService service) {
		logger.debug("called");
		Map<String,Object> credentials = service.getCredentials();
		for(String key:credentials.keySet()) {
			switch(key) {
			// Only the uri credential is used, set as the Eureka default zone; a non-string value
			// throws ClassCastException.
			case "uri": System.setProperty("eureka.client.serviceUrl.defaultZone", (String)credentials.get(key));		break;
			}
		}
		logger.debug("returning");

	}

}
