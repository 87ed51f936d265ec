package com.cytavo.api.action.commons.cfenv;

import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * Runs in a test JVM without VCAP_APPLICATION and VCAP_SERVICES.
 */
public class CFEnvHelperNoServicesTest {

	@Test
	public void withoutVcapNothingIsSet() throws Exception {
		CFEnvHelper.readCfEnv();

		assertNull(System.getProperty("cf.application.name"));
		assertNull(System.getProperty("Redis.DB.Url"));
		assertNull(System.getProperty("eureka.client.serviceUrl.defaultZone"));
	}
}
