package com.cytavo.gatekeeper;

import static org.junit.Assert.assertEquals;

import com.netflix.discovery.EurekaClient;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.junit4.SpringRunner;

/**
 * The gateway as on Cloud Foundry, with the Eureka client on, pointed at a local port where no
 * registry answers: the context still starts.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class EurekaClientTest {

	private static final String REGISTRY_URL;

	static {
		// Binds a free port and closes it at once, so nothing is listening there when the client
		// starts.
		try (ServerSocket unused = new ServerSocket(0)) {
			REGISTRY_URL = "http://localhost:" + unused.getLocalPort() + "/eureka/";
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		// Set in the static block so it is in place before the Spring context is built and reads
		// it.
		System.setProperty("eureka.client.serviceUrl.defaultZone", REGISTRY_URL);
	}

	@Autowired
	private EurekaClient eurekaClient;

	@Test
	public void contextStartsWithTheEurekaClientOn() {
		assertEquals(Collections.singletonList(REGISTRY_URL),
				eurekaClient.getEurekaClientConfig().getEurekaServerServiceUrls("defaultZone"));
	}
}
