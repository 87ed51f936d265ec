package com.cytavo.api.action.commons.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cytavo.api.action.commons.exceptions.ConfigException;

import java.util.Arrays;
import java.util.Properties;

import org.junit.Test;

public class CommonsConfigTest {

	/**
	 * Settings of a module named "payments". The settings that CommonsConfig keeps from an earlier
	 * call when they are absent are given, so each call starts from the same values.
	 */
	public static Properties goodSettings() {
		Properties prop = new Properties();
		prop.setProperty("ModuleAbbr", "PAY");
		prop.setProperty("spring.application.name", "payments");
		prop.setProperty("iGTBD-AtomicAPI-SharedKey", "shared-key");
		prop.setProperty("Digital.MsgBroker.Type", "RabbitMQ");
		prop.setProperty("Digital.JmsBroker.Host", "mq.example.test");
		prop.setProperty("Digital.JmsBroker.Port", "5672");
		prop.setProperty("Digital.JmsBroker.User", "guest");
		prop.setProperty("Digital.JmsBroker.Password", "guest-pwd");
		prop.setProperty("Digital.JmsBroker.VHost", "/");
		prop.setProperty("Digital.RabbitMQ.Port", "5673");
		prop.setProperty("Digital.ServiceKey.Patterns", "PAY_.*,TRF_[A-Z]+");
		prop.setProperty("ReleaseBatchSize", "1000");
		prop.setProperty("Validate.TimeoutInMS", "8000");
		return prop;
	}

	@Test
	public void goodSettingsAreReadWithDefaultsAndFallbacks() throws ConfigException {
		CommonsConfig.setProperties(goodSettings());

		assertEquals("PAY", CommonsConfig.getModuleAbbr());
		assertEquals("payments", CommonsConfig.getCfAppName());
		assertEquals("RabbitMQ", CommonsConfig.getMsgBroker());
		// Digital.RabbitMQ.* wins where set, Digital.JmsBroker.* fills the rest
		assertEquals("5673", CommonsConfig.getRmqPort());
		assertEquals("mq.example.test", CommonsConfig.getRmqHost());
		assertEquals("guest", CommonsConfig.getRmqUser());
		assertEquals("guest-pwd", CommonsConfig.getRmqPassword());
		assertEquals("/", CommonsConfig.getRmqVHost());
		// Dead-letter names default from spring.application.name. For "payments" this gives
		// "dlq.evt.payments", "dlq.trig.payments" and routing key "payments.dead".
		assertEquals("cbxevents", CommonsConfig.getEvtDLExchange());
		assertEquals("dlq.evt.payments", CommonsConfig.getEvtDLQueue());
		assertEquals("payments.dead", CommonsConfig.getEvtDLRoutingKey());
		assertEquals("dlq.trig.payments", CommonsConfig.getTrigDLQueue());
		assertEquals("payments.dead", CommonsConfig.getTrigDLRoutingKey());
		// The consumer count, release timeout and JWT expiry check are defaults; goodSettings sets
		// none of them.
		assertEquals("2", CommonsConfig.getTrigConcrntConsumers());
		assertEquals("30000", CommonsConfig.getRelTimeoutInMS());
		assertTrue(CommonsConfig.getJwtExpiryCheck());
		// Digital.ServiceKey.Patterns is split on commas into an ordered list.
		assertEquals(Arrays.asList("PAY_.*", "TRF_[A-Z]+"), CommonsConfig.getSvcKeyPatternList());
		assertEquals("shared-key", CommonsConfig.getProperty("iGTBD-AtomicAPI-SharedKey"));
	}

	@Test
	public void missingOrBadSettingsAreRefused() throws ConfigException {
		// Each case changes one setting of goodSettings; null removes it. For example, an
		// 11-character ModuleAbbr, a blank shared key, batch size 0 and a non-numeric timeout must
		// all be refused.
		String[][] cases = {
				{ "ModuleAbbr", null },
				{ "ModuleAbbr", "ELEVENCHARS" },
				{ "iGTBD-AtomicAPI-SharedKey", " " },
				{ "Digital.JmsBroker.Host", null },
				{ "Digital.JmsBroker.VHost", null },
				{ "spring.application.name", null },
				{ "Digital.ServiceKey.Patterns", null },
				{ "Digital.MsgBroker.Type", "ActiveMQ" },
				{ "ReleaseBatchSize", "0" },
				{ "Validate.TimeoutInMS", "8s" } };
		for (String[] change : cases) {
			Properties prop = goodSettings();
			if (change[1] == null) {
				prop.remove(change[0]);
			} else {
				prop.setProperty(change[0], change[1]);
			}
			try {
				CommonsConfig.setProperties(prop);
				fail(change[0] + "=" + change[1] + " was accepted");
			} catch (ConfigException expected) {
				// refused
			}
		}
		// CommonsConfig is static, so later tests see the last accepted settings; the good
		// settings are restored before leaving.
		CommonsConfig.setProperties(goodSettings());
	}
}
