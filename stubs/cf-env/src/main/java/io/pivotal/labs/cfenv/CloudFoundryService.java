// Stand-in for the Cloud Foundry env library, which no registry here serves.
package io.pivotal.labs.cfenv;

import java.util.Map;

/**
 * One service bound to the application: its name and credentials from VCAP_SERVICES.
 */
public class CloudFoundryService {
	private final String name;
	private final Map<String, Object> credentials;

	public CloudFoundryService(String name, Map<String, Object> credentials) {
		this.name = name;
		this.credentials = credentials;
	}

	public String getName() {
		return name;
	}

	public Map<String, Object> getCredentials() {
		return credentials;
	}
}
