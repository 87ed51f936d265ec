package com.cytavo.api.action.commons.cfenv.setters;

import com.cytavo.api.action.commons.cfenv.interfaces.CFEnvSetter;

import io.pivotal.labs.cfenv.CloudFoundryService;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class sets ActiveMQ specific Env
 */
public class ActiveMQEnvSetter implements CFEnvSetter {

	private static final Logger logger = LoggerFactory.getLogger(ActiveMQEnvSetter.class);

	/**
	 * Thisn method sets the required Configuration properties for an ActiveMQ provisioned instance for a CF application.
	 * @param service The CF Service object wrapper that has the ActiveMQ provisioned instance details
	 */
	@Override
	public void setEnvParams(CloudFoundryService service) {
		logger.debug("called");
		Map<String,Object> credentials = service.getCredentials();
		// Each credential value is cast to String; a non-string value such as a numeric port
		// throws ClassCastException.
		for(String key:credentials.keySet()) {
			switch(key) {
			// Keys not listed are ignored, and properties with no matching key keep any earlier
			// value.
			case "host" : System.setProperty("Digital.ActiveMQ.Host", (String)credentials.get(key));						break;
			case "port" : System.setProperty("Digital.ActiveMQ.Port", (String)credentials.get(key)); 						break;
			case "username" : System.setProperty("Digital.ActiveMQ.User", (String)credentials.get(key));					break;
			case "password" : System.setProperty("Digital.ActiveMQ.Password", (String)credentials.get(key));				break;
			}
		}						

		logger.debug("returning");
	}

}
