package com.cytavo.api.action.commons.cfenv.interfaces;

import io.pivotal.labs.cfenv.CloudFoundryService;

/**
 * This interface has a method to manipulate Cloud Foundry Env settings to Spring Boot variables
 */
public interface CFEnvSetter  {

	/**
	 * This method is called after a CF service is provided to check if any Spring Boot relevant Env params need
	 * to be set
	 * <p>This is usually used by operational modules running as Java Spring Boot application, which need
	 * details of bound CF services when they start, as {@link System} properties.</p>
	 * @param service The {@link CloudFoundryService} for the CF service bound to an application on CF
	 */
	public void setEnvParams(CloudFoundryService service);

}
