// Stand-in for the Cloud Foundry env library, which no registry here serves.
package io.pivotal.labs.cfenv;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.function.Function;

/**
 * The services bound to the application, read from VCAP_SERVICES: a JSON object of service labels,
 * each holding an array of services with a name and credentials.
 */
public class CloudFoundryEnvironment {
	private final Map<String, CloudFoundryService> services = new LinkedHashMap<>();

	@SuppressWarnings("unchecked")
	public CloudFoundryEnvironment(Function<String, String> environment) throws CloudFoundryEnvironmentException {
		String vcapServices = environment.apply("VCAP_SERVICES");
		Map<String, List<Map<String, Object>>> byLabel;
		try {
			byLabel = new ObjectMapper().readValue(vcapServices,
					new TypeReference<Map<String, List<Map<String, Object>>>>() {});
		} catch (Exception e) {
			throw new CloudFoundryEnvironmentException("unable to parse VCAP_SERVICES: " + e.getMessage(), e);
		}
		for (List<Map<String, Object>> servicesOfLabel : byLabel.values()) {
			for (Map<String, Object> service : servicesOfLabel) {
				String name = (String) service.get("name");
				Map<String, Object> credentials = (Map<String, Object>) service.get("credentials");
				services.put(name, new CloudFoundryService(name, credentials));
			}
		}
	}

	public Set<String> getServiceNames() {
		return Collections.unmodifiableSet(services.keySet());
	}

	public CloudFoundryService getService(String name) {
		CloudFoundryService service = services.get(name);
		if (service == null) {
			throw new NoSuchElementException("no service named " + name);
		}
		return service;
	}
}
