/*
 * Wraps a Nimbus SignedJWT together with its claims set, which the constructor parses once so the
 * getters read the stored set without further parse errors. The Builder gathers claims into a
 * Nimbus claims builder. build adds a header with typ JWT plus the given algorithm and key id,
 * yielding an unsigned token for JWTConfiguration.sign. JWTConfiguration.deserialize also produces
 * these objects by wrapping parsed tokens.
 */
package com.cytavo.jose.model;

import com.cytavo.jose.JWTUtils;
import com.nimbusds.jose.JOSEObjectType;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.SignedJWT;

import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class JWT {
	private final SignedJWT internalJwtObject;
	private JWTClaimsSet jwtClaimsSet;

	public static class Builder {
		private final JWTClaimsSet.Builder jwtCSBuilder = new JWTClaimsSet.Builder();
		private final JWSAlgorithm algorithm;
		private final String keyId;
		/**
		 * True only after issueTime got a non-null date; a null clears it, so build fills in the
		 * current time.
		 */
		private boolean iatSet;

		public Builder(JWSAlgorithm algorithm, String keyId) {
			this.algorithm = algorithm;
			this.keyId = keyId;
		}

		public Builder audience(List<String> audience) {
			jwtCSBuilder.audience(audience);
			return this;
		}

		public Builder expirationTime(Date expirationTime) {
			jwtCSBuilder.expirationTime(expirationTime);
			return this;
		}

		public Builder expirationSeconds(double expirationSeconds) {
			// The expiry counts from this call, not from build. The seconds become milliseconds
			// and the cast drops any fraction, so 1.5 gives now plus 1500 ms and 0.0019 gives now
			// plus 1 ms. Like expirationTime, it replaces any expiry set before.
			jwtCSBuilder.expirationTime(new Date(new Date().getTime() + ((long) (expirationSeconds * 1000D))));

			return this;
		}

		public Builder issuer(String issuer) {
			jwtCSBuilder.issuer(issuer);
			return this;
		}

		public Builder issueTime(Date issueTime) {
			jwtCSBuilder.issueTime(issueTime);

			if (issueTime == null) {
				this.iatSet = false;
			} else {
				this.iatSet = true;
			}

			return this;
		}

		public Builder jwtId(String jwtId) {
			jwtCSBuilder.jwtID(jwtId);
			return this;
		}

		public Builder notBeforeTime(Date notBeforeTime) {
			jwtCSBuilder.notBeforeTime(notBeforeTime);
			return this;
		}

		public Builder subject(String subject) {
			jwtCSBuilder.subject(subject);
			return this;
		}

		public Builder claim(String name, Object value) {
			jwtCSBuilder.claim(name, value);
			return this;
		}

		public JWT build() throws IllegalArgumentException, IllegalStateException {
			if (!iatSet) {
				// iatSet stays false, so a second build on the same builder stamps a new current
				// time again.
				jwtCSBuilder.issueTime(new Date());
			}
			
			JWSHeader jwsHeader = new JWSHeader.Builder(algorithm).type(JOSEObjectType.JWT).keyID(keyId).build();
			JWTClaimsSet jwtClaimsset = jwtCSBuilder.build();
			SignedJWT jwtObject = new SignedJWT(jwsHeader, jwtClaimsset);

			return new JWT(jwtObject);
		}
	}

	@Deprecated
	public static Builder getBuilder() { // DEVELOPER NOTE: use JWTUtils.getJWTBuilder() instead
		return JWTUtils.getJWTBuilder();
	}

	public JWT(SignedJWT internalJwtObject) throws IllegalArgumentException, IllegalStateException {
		this.internalJwtObject = internalJwtObject;

		try {
			// A payload that is no JSON claims set fails here and is reported as
			// IllegalArgumentException.
			this.jwtClaimsSet = internalJwtObject.getJWTClaimsSet();
		} catch (ParseException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public List<String> getStdClaimAudience() {
		return this.jwtClaimsSet.getAudience();
	}

	public Date getStdClaimExpirationTime() {
		return this.jwtClaimsSet.getExpirationTime();
	}

	public String getStdClaimIssuer() {
		return this.jwtClaimsSet.getIssuer();
	}

	public Date getStdClaimIssueTime() {
		return this.jwtClaimsSet.getIssueTime();
	}

	public String getStdClaimJwtId() {
		return this.jwtClaimsSet.getJWTID();
	}

	public Date getStdClaimNotBeforeTime() {
		return this.jwtClaimsSet.getNotBeforeTime();
	}

	public String getStdClaimSubject() {
		return this.jwtClaimsSet.getSubject();
	}

	public Map<String, Object> getAllClaimsAsMap() {
		return this.jwtClaimsSet.getClaims();
	}

	public SignedJWT getInternalJwtObject() {
		return internalJwtObject;
	}
}
