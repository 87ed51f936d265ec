/*
 * Checks JWTUtils and the configuration classes behind it: signing a subject, a custom claim and
 * an expiry, validating with and without the expiry check, catching claims spliced in from another
 * token, rebuilding the same token from its JSON view, refusing bad input, and loading a keystore
 * whose passwords come from system properties.
 */
package com.cytavo.jose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cytavo.jose.config.JWSConfiguration;
import com.cytavo.jose.config.JWTConfiguration;
import com.cytavo.jose.model.JWT;
import com.nimbusds.jose.JWSAlgorithm;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;

public class JWTUtilsTest {

	private static String signedToken(String userId, Date expiry) {
		return JWTUtils.sign(JWTUtils.getJWTBuilder().subject("alice").claim("https://cbx.cytavo.com/user_id", userId)
				.expirationTime(expiry).build());
	}

	@Test
	public void signedTokenValidatesAndGivesBackItsClaims() {
		String token = signedToken("u-1", new Date(System.currentTimeMillis() + 60000));

		assertTrue(JWTUtils.validate(token, true));
		JWT jwt = JWTUtils.deserialize(token);
		assertEquals("alice", jwt.getStdClaimSubject());
		assertEquals("u-1", jwt.getAllClaimsAsMap().get("https://cbx.cytavo.com/user_id"));
	}

	@Test
	public void keystorePasswordsComeFromTheSettings() throws Exception {
		Path dir = Files.createTempDirectory("keystore");
		// Generates a fresh RSA key pair into a PKCS12 keystore in a temporary directory;
		// inheritIO shows keytool's output, and exit code 0 must follow.
		Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
				"-genkeypair", "-storetype", "PKCS12", "-keystore", dir.resolve("keystore.pkcs").toString(), "-storepass",
				"store-secret", "-alias", "library-default-v1", "-keyalg", "RSA", "-dname", "CN=test").inheritIO().start();
		assertEquals(0, keytool.waitFor());
		Thread thread = Thread.currentThread();
		ClassLoader loader = thread.getContextClassLoader();
		// A class loader with no parent that sees only the temporary directory, so classpath
		// lookups through the context loader find this keystore and no other.
		thread.setContextClassLoader(new URLClassLoader(new URL[] { dir.toUri().toURL() }, null));
		System.setProperty("jose.keystore.password", "store-secret");
		System.setProperty("jose.certificate.password", "store-secret");
		try {
			// Both configurations are created only after the password properties are set.
			JWTConfiguration jwtConfig = new JWTConfiguration();
			assertTrue(jwtConfig.validate(jwtConfig.sign(jwtConfig.getJWTBuilder().subject("alice").build()), true));
			JWSConfiguration jwsConfig = new JWSConfiguration();
			assertTrue(jwsConfig.validate(jwsConfig.sign(jwsConfig.getJWSBuilder().payload("x").build())));
		} finally {
			System.clearProperty("jose.keystore.password");
			System.clearProperty("jose.certificate.password");
			// Properties are cleared and the old loader restored even when an assertion fails, so
			// later tests run without them.
			thread.setContextClassLoader(loader);
		}
	}

	@Test
	public void tamperedClaimsFailTheSignature() {
		Date expiry = new Date(System.currentTimeMillis() + 60000);
		String[] token = signedToken("u-1", expiry).split("\\.");
		String[] other = signedToken("u-2", expiry).split("\\.");

		// Header and signature of the first token around the claims of the second; both share
		// subject and expiry and differ only in the user id, yet validation must fail.
		assertFalse(JWTUtils.validate(token[0] + "." + other[1] + "." + token[2], true));
	}

	@Test
	public void expiredTokenFailsOnlyWhenExpiryIsChecked() {
		String token = signedToken("u-1", new Date(System.currentTimeMillis() - 1000));

		// Expired one second ago: true checks expiry and rejects it, false skips that check and
		// the signature alone passes.
		assertFalse(JWTUtils.validate(token, true));
		assertTrue(JWTUtils.validate(token, false));
	}

	@Test
	public void jsonViewEncodesBackToTheSameToken() {
		String token = signedToken("u-1", new Date(System.currentTimeMillis() + 60000));

		String json = JWTUtils.decodeFromTokenToJson(token);
		JSONObject view = new JSONObject(json);
		assertEquals("alice", view.getJSONObject("claimsset").getString("sub"));
		assertEquals("RS256", view.getJSONObject("header").getString("alg"));
		// The signature is the token's third segment as is, while header and claims set appear
		// parsed.
		assertEquals(token.split("\\.")[2], view.getString("signature"));

		String encoded = JWTUtils.encodeFromJsonToToken(json);
		assertEquals(token, encoded);
		assertTrue(JWTUtils.validate(encoded, true));
	}

	@Test
	public void badInputIsRefused() {
		String unknownKeyToken = JWTUtils.sign(new JWT.Builder(JWSAlgorithm.RS256, "unknown-key").subject("x").build());
		// Each must throw IllegalArgumentException: null input, two or four segments where three
		// are needed, a non-token, JSON holding only a header, text that is not JSON, and a key id
		// unknown to the validator.
		Runnable[] calls = {
				() -> JWTUtils.validate(null, true),
				() -> JWTUtils.sign(null),
				() -> JWTUtils.decodeFromTokenToJson("a.b"),
				() -> JWTUtils.decodeFromTokenToJson("a.b.c.d"),
				() -> JWTUtils.deserialize("not-a-token"),
				() -> JWTUtils.encodeFromJsonToToken("{\"header\":{}}"),
				() -> JWTUtils.encodeFromJsonToToken("not json"),
				() -> JWTUtils.validate(unknownKeyToken, true) };
		for (int i = 0; i < calls.length; i++) {
			try {
				calls[i].run();
				fail("call " + i + " was not refused");
			} catch (IllegalArgumentException expected) {
				// refused as documented
			}
		}
	}
}
