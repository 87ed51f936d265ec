package com.cytavo.api.action.commons.cfenv.setters;

import com.cytavo.api.action.commons.cfenv.interfaces.CFEnvSetter;

import io.pivotal.labs.cfenv.CloudFoundryService;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class sets Git Repository Service specific Env
 */
public class GitRepoEnvSetter implements CFEnvSetter {

	private static final Logger logger = LoggerFactory.getLogger(GitRepoEnvSetter.class);

	/**
	 * This method extracts and sets requisite system properties that Spring Cloud Config uses to fetch
	 * operational settings / configurations from a Git repository: the <code>uri</code>, <code>username</code>
	 * and <code>password</code> credentials are set as <code>spring.cloud.config.server.git.*</code> properties.
	 * @param service The CF Service object wrapper that has the Git provisioned instance details
	 */
	@Override
	public void setEnvParams(CloudFoundryService service) {
		logger.debug("called");
		Map<String,Object> credentials = service.getCredentials();
		for(String key:credentials.keySet()) {
			switch(key) {
			// Keys not listed are ignored; each value must be a String or the cast throws
			// ClassCastException.
			case "uri": System.setProperty("spring.cloud.config.server.git.uri", (String) credentials.get(key)); break;				
			case "username":  System.setProperty("spring.cloud.config.server.git.username", (String)credentials.get(key));break;
			case "password":  System.setProperty("spring.cloud.config.server.git.password", (String)credentials.get(key));break;
			}
		}
		logger.debug("returning");
	}

}
