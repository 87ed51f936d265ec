/*
 * Runs the gateway against a local HTTP server and checks, through real requests, what the filters
 * configured per route do: jwtVerify stopping missing, malformed and expired tokens,
 * workflowResolver adding ids and dropping a response header on POST, the JSON 404 for unknown
 * routes, and how RouteFilterValidator picks a route name from a URL. The server's handler thread
 * records the headers of each forwarded request in a shared static field, which call clears first,
 * so after a request a test can read what, if anything, got through.
 */
package com.cytavo.gatekeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;
import com.cytavo.jose.JWTUtils;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.junit4.SpringRunner;

/**
 * The gateway on a random port, in front of a small HTTP server that stands for the services: it
 * answers 200, or 201 for POST, and keeps the headers of the last request it got. The route "dlms"
 * runs jwtVerify and workflowResolver (application.properties), the route "open" runs none.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
		"eureka.client.enabled=false", "zuul.routes.open.path=/open/**", "zuul.routes.open.serviceId=DIGITAL-CONDUCTOR" })
public class GatekeeperTest {

	// Written by the server's handler thread and read by the test thread, hence volatile; null
	// after call means the request never reached the server.
	private static volatile Headers lastRequestHeaders;

	static {
		try {
			// Port 0 lets the system pick a free port and backlog 0 takes the default, so runs on
			// the same machine do not clash.
			HttpServer service = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
			service.createContext("/", exchange -> {
				lastRequestHeaders = exchange.getRequestHeaders();
				byte[] body = "{}".getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("X-Stand-In", "service");
				// Answering 201 to POST lets
				// workflowResolverDropsTheGatewaysXHeadersAndKeepsTheStatus see whether the
				// gateway passes a non-200 status through unchanged.
				exchange.sendResponseHeaders("POST".equals(exchange.getRequestMethod()) ? 201 : 200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			});
			service.start();
			// Points the load balancer's server list for the service id both routes use at this
			// server; it must be set before the Spring context is built, which is why it is done
			// in the static block.
			System.setProperty("DIGITAL-CONDUCTOR.ribbon.listOfServers", "localhost:" + service.getAddress().getPort());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	@Autowired
	private TestRestTemplate rest;

	@Autowired
	private RouteFilterValidator routeFilterValidator;

	private ResponseEntity<String> call(HttpMethod method, String path, String token, String requestId) {
		// Cleared before each request so headers left from an earlier call cannot pass for this
		// one.
		lastRequestHeaders = null;
		HttpHeaders headers = new HttpHeaders();
		if (token != null) {
			headers.set("Authorization", "Bearer " + token);
		}
		if (requestId != null) {
			headers.set("X-Request-Id", requestId);
		}
		// Only POST carries a body, "{}"; other methods send none, and Authorization and
		// X-Request-Id are sent only when given.
		return rest.exchange(path, method, new HttpEntity<>(method == HttpMethod.POST ? "{}" : null, headers), String.class);
	}

	private static String token(long expirySeconds) {
		// A negative expirySeconds gives a token the gateway refuses as invalid, as the token(-1)
		// case in jwtVerifyGuardsItsRoutes expects.
		return JWTUtils.sign(JWTUtils.getJWTBuilder().subject("alice").expirationSeconds(expirySeconds).build());
	}

	private static void assertError(ResponseEntity<String> response, int status, String resMsg) {
		// An error must match in two places: the HTTP status and the resCode field of the JSON
		// body.
		assertEquals(status, response.getStatusCodeValue());
		JSONObject body = new JSONObject(response.getBody());
		assertEquals(resMsg, body.getString("resMsg"));
		assertEquals(status, body.getInt("resCode"));
	}

	@Test
	public void startReadsCloudFoundryEnvAndCopiesConductorTimeouts() throws Exception {
		// Called directly, outside Spring; what it sets are system properties, which stay set for
		// every later test in the same JVM.
		DigitalGatekeeperServerApplication.extractCFEnvParams();

		assertEquals("gatekeeper-test", System.getProperty("cf.application.name"));
		assertEquals("http://localhost:8761/eureka/", System.getProperty("eureka.client.serviceUrl.defaultZone"));
		assertEquals("5000", System.getProperty("DIGITAL-CONDUCTOR.ribbon.ConnectTimeout"));
		assertEquals("30000", System.getProperty("DIGITAL-CONDUCTOR.ribbon.ReadTimeout"));
	}

	@Test
	public void jwtVerifyGuardsItsRoutes() {
		assertError(call(HttpMethod.GET, "/dlms/accounts", null, null), 401, "JWT Token missing");
		assertError(call(HttpMethod.GET, "/dlms/accounts", "not-a-jwt", null), 401, "Invalid JWT Token");
		assertError(call(HttpMethod.GET, "/dlms/accounts", token(-1), null), 401, "Invalid JWT Token");
		// Since call cleared the field before each of the three requests, null shows none of them
		// reached the server.
		assertNull(lastRequestHeaders);

		assertEquals(200, call(HttpMethod.GET, "/dlms/accounts", token(60), null).getStatusCodeValue());
		// A preflight OPTIONS without a token still gets through, and the open route, having no
		// filters, needs no token at all.
		assertEquals(200, call(HttpMethod.OPTIONS, "/dlms/accounts", null, null).getStatusCodeValue());
		assertEquals(200, call(HttpMethod.GET, "/open/accounts", null, null).getStatusCodeValue());
	}

	@Test
	public void workflowResolverAddsRequestAndCorrelationIds() {
		call(HttpMethod.POST, "/dlms/payments", token(60), null);
		String requestId = lastRequestHeaders.getFirst("X-Request-Id");
		// Parsing and printing back must give the same text, so the generated id has to be a UUID
		// in canonical lower-case form.
		assertEquals(requestId, UUID.fromString(requestId).toString());
		assertEquals(requestId, lastRequestHeaders.getFirst("X-Correlation-Id"));

		call(HttpMethod.POST, "/dlms/payments", token(60), "client-1");
		// A client-supplied X-Request-Id becomes the correlation id instead of a fresh one.
		assertEquals("client-1", lastRequestHeaders.getFirst("X-Correlation-Id"));

		call(HttpMethod.GET, "/dlms/payments", token(60), null);
		// Ids are added to POST only; a GET reaches the server with neither header.
		assertFalse(lastRequestHeaders.containsKey("X-Request-Id"));
		assertFalse(lastRequestHeaders.containsKey("X-Correlation-Id"));

		call(HttpMethod.POST, "/open/payments", null, null);
		assertFalse(lastRequestHeaders.containsKey("X-Correlation-Id"));
	}

	@Test
	public void debugLogsHoldNoToken() {
		String token = token(60);
		// Logback's logger for the application's package, so the in-memory appender collects what
		// the gateway code beneath it logs at DEBUG.
		Logger logger = (Logger) LoggerFactory.getLogger("com.cytavo");
		ListAppender<ILoggingEvent> logged = new ListAppender<>();
		logged.start();
		logger.addAppender(logged);
		logger.setLevel(Level.DEBUG);
		try {
			call(HttpMethod.POST, "/dlms/payments", token, null);
			// The Authorization header must be logged at all, otherwise the check on the next line
			// would pass without testing anything.
			assertTrue(logged.list.stream().anyMatch(event -> event.getFormattedMessage().toLowerCase().startsWith("header = authorization")));
			logged.list.forEach(event -> assertFalse(event.getFormattedMessage(), event.getFormattedMessage().contains(token)));
		} finally {
			// A null level makes the logger inherit from its parent again, and detaching the
			// appender leaves other tests' logging as it was.
			logger.setLevel(null);
			logger.detachAppender(logged);
		}
	}

	@Test
	public void workflowResolverDropsTheGatewaysXHeadersAndKeepsTheStatus() {
		ResponseEntity<String> post = call(HttpMethod.POST, "/dlms/payments", token(60), null);
		assertEquals(201, post.getStatusCodeValue());
		// POST responses lose the gateway's X-Application-Context header while a GET on the same
		// route keeps it, so the removal is tied to POST.
		assertFalse(post.getHeaders().containsKey("X-Application-Context"));

		ResponseEntity<String> get = call(HttpMethod.GET, "/dlms/payments", token(60), null);
		assertTrue(get.getHeaders().containsKey("X-Application-Context"));
	}

	@Test
	public void unknownPathGivesJsonNotFound() {
		ResponseEntity<String> response = call(HttpMethod.GET, "/nowhere/at/all", null, null);

		assertError(response, 404, "Invalid gatekeeper route");
		// Even the 404 carries a wildcard Access-Control-Allow-Origin, so a browser page on
		// another origin can read the error.
		assertEquals("*", response.getHeaders().getAccessControlAllowOrigin());
	}

	@Test
	public void routeNameIsTheFirstSegmentOfTheNormalisedPath() {
		String jwtVerify = RouteFilterNames.jwtVerify.toString();

		// shouldFilter takes a full URL and a filter name and answers whether that filter is
		// configured for the URL's route.
		assertTrue(routeFilterValidator.shouldFilter("http://localhost/dlms/accounts", jwtVerify));
		// The path is normalised first: "/open/../dlms/accounts" becomes "/dlms/accounts", so the
		// route is dlms, not open; a leading ".." is dropped, a ";v=1" parameter on the segment is
		// ignored and a doubled slash collapses.
		assertTrue(routeFilterValidator.shouldFilter("http://localhost/open/../dlms/accounts", jwtVerify));
		assertTrue(routeFilterValidator.shouldFilter("http://localhost/../dlms/accounts", jwtVerify));
		assertTrue(routeFilterValidator.shouldFilter("http://localhost/dlms;v=1/accounts", jwtVerify));
		assertTrue(routeFilterValidator.shouldFilter("http://localhost//dlms/accounts", jwtVerify));
		// A filter not listed for the route gives false, as does any filter on a route with none
		// listed.
		assertFalse(routeFilterValidator.shouldFilter("http://localhost/dlms/accounts", RouteFilterNames.apiTokenValidate.toString()));
		assertFalse(routeFilterValidator.shouldFilter("http://localhost/open/accounts", jwtVerify));
		// With no first segment there is no route and nothing is filtered; a space later in the
		// path does not stop the lookup.
		assertFalse(routeFilterValidator.shouldFilter("http://localhost/", jwtVerify));
		assertTrue(routeFilterValidator.shouldFilter("http://localhost/dlms/a b", jwtVerify));
	}
}
