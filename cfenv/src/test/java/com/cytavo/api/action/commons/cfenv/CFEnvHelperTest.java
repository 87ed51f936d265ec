package com.cytavo.api.action.commons.cfenv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;

/**
 * Runs with the VCAP_* and CF_SVC_NAME_* environment that the module's pom sets.
 */
public class CFEnvHelperTest {

	@Before
	public void clearProperties() {
		System.clearProperty("ES.DB.Protocol");
		System.clearProperty("Backend.ValidateServiceUri");
	}

	@Test
	public void boundServicesBecomeSystemProperties() throws Exception {
		CFEnvHelper.readCfEnv();

		assertEquals("payments-app", System.getProperty("cf.application.name"));
		assertEquals("https://registry.example.test/eureka/", System.getProperty("eureka.client.serviceUrl.defaultZone"));
		assertEquals("https://git.example.test/config.git", System.getProperty("spring.cloud.config.server.git.uri"));
		assertEquals("cfg", System.getProperty("spring.cloud.config.server.git.username"));
		assertEquals("cfg-pwd", System.getProperty("spring.cloud.config.server.git.password"));
		assertEquals("https", System.getProperty("ES.DB.Protocol"));
		assertEquals("es-user", System.getProperty("ES.DB.User"));
		assertEquals("es-pwd", System.getProperty("ES.DB.Password"));
		assertEquals("es.example.test", System.getProperty("ES.DB.Host"));
		assertEquals("9243", System.getProperty("ES.DB.Port"));
		assertEquals("redis.example.test:6379", System.getProperty("Redis.DB.Url"));
		assertEquals("redis-pwd", System.getProperty("Redis.DB.Password"));
		assertEquals("amq.example.test", System.getProperty("Digital.ActiveMQ.Host"));
		assertEquals("61616", System.getProperty("Digital.ActiveMQ.Port"));
		assertEquals("amq", System.getProperty("Digital.ActiveMQ.User"));
		assertEquals("amq-pwd", System.getProperty("Digital.ActiveMQ.Password"));
		for (String family : new String[] { "Digital.RabbitMQ.", "Digital.JmsBroker." }) {
			assertEquals("rmq", System.getProperty(family + "User"));
			assertEquals("rmq-pwd", System.getProperty(family + "Password"));
			assertEquals("rmq.example.test", System.getProperty(family + "Host"));
			assertEquals("5672", System.getProperty(family + "Port"));
			assertEquals("payments", System.getProperty(family + "VHost"));
		}
		assertEquals("https://release.example.test", System.getProperty("Backend.ReleaseServiceUri"));
	}

	@Test
	public void cfSvcNameVariablesRenameTheServicesLookedFor() throws Exception {
		CFEnvHelper.readCfEnv();

		// CF_SVC_NAME_BACKEND_VALIDATE=custom-validate replaces the default name -validate
		assertEquals("https://validate.example.test", System.getProperty("Backend.ValidateServiceUri"));
	}

	@Test
	public void factoryKnowsOnlyTheEightServiceTypes() {
		assertNull(CFEnvSetterFactory.getDefaultInstance("Oracle"));
	}
}
