package com.cytavo.api.action.commons.cfenv.setters;

import static org.junit.Assert.assertEquals;

import io.pivotal.labs.cfenv.CloudFoundryService;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class CFEnvSettersTest {

	@Before
	public void clearProperties() {
		System.clearProperty("ES.DB.Protocol");
	}

	private static CloudFoundryService service(String... keysAndValues) {
		Map<String, Object> credentials = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			credentials.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return new CloudFoundryService("svc", credentials);
	}

	@Test
	public void elasticSearchKeepsHttpsOverHttpInEitherOrder() {
		new ElasticSearchEnvSetter().setEnvParams(
				service("sslUri", "https://u1:p1@secure.example.test:9243", "uri", "http://u2:p2@plain.example.test:9200"));
		assertEquals("https", System.getProperty("ES.DB.Protocol"));
		assertEquals("secure.example.test", System.getProperty("ES.DB.Host"));

		System.clearProperty("ES.DB.Protocol");
		new ElasticSearchEnvSetter().setEnvParams(
				service("uri", "http://u2:p2@plain.example.test:9200", "sslUri", "https://u1:p1@secure.example.test"));
		assertEquals("https", System.getProperty("ES.DB.Protocol"));
		assertEquals("u1", System.getProperty("ES.DB.User"));
		assertEquals("p1", System.getProperty("ES.DB.Password"));
		assertEquals("secure.example.test", System.getProperty("ES.DB.Host"));
		// the port of the earlier http uri does not outlive a uri without one
		assertEquals("", System.getProperty("ES.DB.Port"));
	}

	@Test
	public void rabbitMqUriWithoutPortOrVhost() {
		new RabbitMQEnvSetter().setEnvParams(service("uri", "amqp://guest:secret@mq.example.test/"));

		assertEquals("guest", System.getProperty("Digital.RabbitMQ.User"));
		assertEquals("secret", System.getProperty("Digital.JmsBroker.Password"));
		assertEquals("mq.example.test", System.getProperty("Digital.RabbitMQ.Host"));
		assertEquals("", System.getProperty("Digital.JmsBroker.Port"));
		assertEquals("/", System.getProperty("Digital.RabbitMQ.VHost"));
		assertEquals("/", System.getProperty("Digital.JmsBroker.VHost"));
	}

	@Test
	public void redisUrlJoinsHostnameAndPort() {
		new RedisEnvSetter().setEnvParams(service("hostname", "cache.example.test", "port", "6380", "instance", "2"));

		assertEquals("cache.example.test:6380", System.getProperty("Redis.DB.Url"));
		assertEquals("2", System.getProperty("Redis.DB.Instance"));
	}
}
