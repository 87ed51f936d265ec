package com.cytavo.api.action.commons.cfenv.setters;

import com.cytavo.api.action.commons.cfenv.interfaces.CFEnvSetter;

import io.pivotal.labs.cfenv.CloudFoundryService;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class sets Backend Release Service specific Env
 */ 
public class BEReleaseServiceEnvSetter implements CFEnvSetter {

	private static final Logger logger = LoggerFactory.getLogger(BEReleaseServiceEnvSetter.class);

	/**
	 * Thisn method sets the required Configuration properties for a Backend Release provisioned instance for a CF application.
	 * @param service The CF Service object wrapper that has the Backend Release provisioned instance details
	 */
	@Override
	public void setEnvParams(CloudFoundryService service) {
		logger.debug("called");
		Map<String,Object> credentials = service.getCredentials();
		for(String key:credentials.keySet()) {
			switch(key) {
			// Only the uri credential is used; a non-string value throws ClassCastException.
			case "uri": 	System.setProperty("Backend.ReleaseServiceUri", (String)credentials.get(key));		break;
			}
		}
		logger.debug("returning");
	}

}
