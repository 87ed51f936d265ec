/*
 * Checks that JWSUtils signs a payload from its default builder, validates and deserializes it,
 * turns a token into a JSON view and back into the identical token, with the payload read either
 * as a JSON object or as a plain string, and refuses bad input with IllegalArgumentException.
 */
package com.cytavo.jose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cytavo.jose.model.JWS;
import com.nimbusds.jose.JWSAlgorithm;

import org.json.JSONObject;
import org.junit.Test;

public class JWSUtilsTest {

	private static String signed(String payload) {
		return JWSUtils.sign(JWSUtils.getJWSBuilder().payload(payload).build());
	}

	@Test
	public void signedPayloadValidatesAndDeserializes() {
		String token = signed("transfer 10 EUR");

		assertTrue(JWSUtils.validate(token));
		assertEquals("transfer 10 EUR", JWSUtils.deserialize(token).getPayload());
	}

	@Test
	public void objectPayloadRoundTripsAsJsonObject() {
		String token = signed("{\"amount\":\"10\",\"currency\":\"EUR\"}");

		// True reads the payload as a JSON object, so "payload" in the view is a nested object
		// rather than a string.
		String json = JWSUtils.decodeFromTokenToJson(token, true);
		assertEquals("EUR", new JSONObject(json).getJSONObject("payload").getString("currency"));

		String encoded = JWSUtils.encodeFromJsonToToken(json, true);
		// Equal strings mean header, payload and signature are all rebuilt exactly.
		assertEquals(token, encoded);
		assertTrue(JWSUtils.validate(encoded));
	}

	@Test
	public void plainPayloadRoundTripsAsString() {
		String token = signed("transfer 10 EUR");

		String json = JWSUtils.decodeFromTokenToJson(token, false);
		assertEquals("transfer 10 EUR", new JSONObject(json).getString("payload"));
		assertEquals(token, JWSUtils.encodeFromJsonToToken(json, false));
	}

	@Test
	public void badInputIsRefused() {
		String objectJson = JWSUtils.decodeFromTokenToJson(signed("{\"amount\":\"10\"}"), true);
		String unknownKeyToken = JWSUtils.sign(new JWS.Builder(JWSAlgorithm.RS256, "unknown-key").payload("x").build());
		// Each must throw IllegalArgumentException: an object view encoded as plain, null input, a
		// two-part token, a non-token and a key id the validator does not know; any other
		// exception escapes and fails the test.
		Runnable[] calls = {
				() -> JWSUtils.encodeFromJsonToToken(objectJson, false),
				() -> JWSUtils.validate(null),
				() -> JWSUtils.sign(null),
				() -> JWSUtils.decodeFromTokenToJson("a.b", true),
				() -> JWSUtils.deserialize("not-a-token"),
				() -> JWSUtils.validate(unknownKeyToken) };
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
