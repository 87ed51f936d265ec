package com.cytavo.api.action.commons.cfenv;

import io.pivotal.labs.cfenv.CloudFoundryEnvironmentException;

import org.junit.Test;

/**
 * Runs in a test JVM whose VCAP_SERVICES is not JSON.
 */
public class CFEnvHelperNoJsonTest {

	@Test(expected = CloudFoundryEnvironmentException.class)
	public void vcapServicesThatIsNotJsonIsRefused() throws Exception {
		CFEnvHelper.readCfEnv();
	}
}
