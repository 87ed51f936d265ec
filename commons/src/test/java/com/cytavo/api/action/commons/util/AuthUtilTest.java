package com.cytavo.api.action.commons.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cytavo.jose.JWSUtils;

import org.junit.Test;

public class AuthUtilTest {

	@Test
	public void signatureCompletesAJwsOfThePayload() throws Exception {
		String payload = "{\"channelSeqId\":\"c-1\",\"action\":\"release\"}";
		String[] jws = JWSUtils.sign(JWSUtils.getJWSBuilder().payload(payload).build()).split("\\.");

		// AuthUtil.signature(payload) must yield exactly the third segment of a JWS over the same
		// payload; a signature of any other payload must fail validation.
		assertTrue(JWSUtils.validate(jws[0] + "." + jws[1] + "." + AuthUtil.signature(payload)));
		assertFalse(JWSUtils.validate(jws[0] + "." + jws[1] + "." + AuthUtil.signature("another payload")));
	}
}
