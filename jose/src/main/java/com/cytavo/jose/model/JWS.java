/*
 * Holds a Nimbus JWSObject built around a plain string payload. The Builder takes algorithm and
 * key id up front and the payload through a chained call. build creates an unsigned object with
 * typ JOSE, which JWTConfiguration.validate refuses.
 */
package com.cytavo.jose.model;

import com.cytavo.jose.JWSUtils;
import com.nimbusds.jose.JOSEObjectType;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.JWSObject;
import com.nimbusds.jose.Payload;

public class JWS {
	private final JWSObject internalJwsObject;

	public static class Builder {
		private final JWSAlgorithm algorithm;
		private final String keyId;
		private String payloadStr;

		public Builder(JWSAlgorithm algorithm, String keyId) {
			this.algorithm = algorithm;
			this.keyId = keyId;
		}

		public Builder payload(String payloadStr) {
			this.payloadStr = payloadStr;
			return this;
		}

		public JWS build() throws IllegalArgumentException, IllegalStateException {
			JWSHeader jwsHeader = new JWSHeader.Builder(algorithm).type(JOSEObjectType.JOSE).keyID(keyId).build();

			// The object is unsigned, and nothing in this class signs it.
			JWSObject jwsObject = new JWSObject(jwsHeader, new Payload(payloadStr));

			return new JWS(jwsObject);
		}
	}

	@Deprecated
	public static Builder getBuilder() { // DEVELOPER NOTE: use JWSUtils.getJWSBuilder() instead
		return JWSUtils.getJWSBuilder();
	}

	public JWS(JWSObject internalJwsObject) {
		this.internalJwsObject = internalJwsObject;
	}

	/**
	 * Returns the payload as text, the same string that was given to the builder for objects built
	 * here.
	 */
	public String getPayload() {
		return this.internalJwsObject.getPayload().toString();
	}

	public JWSObject getInternalJwsObject() {
		return internalJwsObject;
	}
}
