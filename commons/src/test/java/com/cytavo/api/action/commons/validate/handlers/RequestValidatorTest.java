package com.cytavo.api.action.commons.validate.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cytavo.api.action.commons.models.request.DomainResourceDetail;
import com.cytavo.api.action.commons.models.request.StandardPayload;
import com.cytavo.api.action.commons.models.request.StandardRequest;
import com.cytavo.api.action.commons.models.response.StandardResponse;
import com.cytavo.api.action.commons.util.CommonsConfig;
import com.cytavo.api.action.commons.util.CommonsConfigTest;
import com.cytavo.jose.JWTUtils;
import com.cytavo.jose.model.JWT;

import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;

public class RequestValidatorTest {

	/**
	 * Prefix of the custom claims; the user, channel, organisation and domain ids are read from
	 * claims under it.
	 */
	private static final String CLAIM = "https://cbx.cytavo.com/";

	@Before
	public void configure() throws Exception {
		CommonsConfig.setProperties(CommonsConfigTest.goodSettings());
	}

	/**
	 * A negative expirySeconds signs a token that has already expired; withDomain false leaves out
	 * domain_id, which is refused with 401.
	 */
	private static String bearer(double expirySeconds, boolean withDomain) {
		JWT.Builder builder = JWTUtils.getJWTBuilder().claim(CLAIM + "user_id", "u-1").claim(CLAIM + "channel_id", "web")
				.claim(CLAIM + "organisation_id", "org-1").expirationSeconds(expirySeconds);
		if (withDomain) {
			builder.claim(CLAIM + "domain_id", "dom-1");
		}
		return "Bearer " + JWTUtils.sign(builder.build());
	}

	/**
	 * The smallest request that passes: a request id, action initiate, type create, a known
	 * service key and an empty payload.
	 */
	private static StandardRequest<String> initiate() {
		StandardRequest<String> request = new StandardRequest<>();
		request.getRequestHeader().setRequestId("req-1");
		request.getContext().setAction("initiate");
		request.getContext().setType("create");
		request.getContext().setServiceKey("PAY_DOMESTIC");
		request.setPayload(new StandardPayload<>());
		return request;
	}

	@Test
	public void validRequestGetsTheClaimsOfItsToken() {
		StandardRequest<String> request = initiate();
		StandardResponse response = new StandardResponse();

		assertTrue(RequestValidator.validate(request, null, null, bearer(300, true), response));
		assertNull(response.getValErrors());
		assertEquals("u-1", request.userId());
		assertEquals("web", request.channelId());
		assertEquals("org-1", request.getContext().getOrganisationId());
		assertEquals("dom-1", request.domainId());
	}

	/**
	 * Each case must fail with exactly one validation error, on the named field; 401 cases carry
	 * "Security check failure", the 400 ones "Semantic checks failed".
	 */
	private static void assertRefused(String resCode, String field, Consumer<StandardRequest<?>> change,
			String domainSeqId, String channelSeqId, String hdrAuth) {
		StandardRequest<String> request = initiate();
		change.accept(request);
		StandardResponse response = new StandardResponse();

		assertFalse(field, RequestValidator.validate(request, domainSeqId, channelSeqId, hdrAuth, response));
		assertEquals(field, resCode, response.getResCode());
		assertEquals(field, "401".equals(resCode) ? "Security check failure" : "Semantic checks failed", response.getResMsg());
		assertEquals(1, response.getValErrors().size());
		assertEquals(field, response.getValErrors().get(0).getField());
	}

	@Test
	public void eachFailingCheckRefusesTheRequest() {
		String token = bearer(300, true);
		String[] tokenParts = token.split("\\.");
		// Claims of a different token; spliced between the header and signature of the first, the
		// signature no longer matches.
		String otherClaims = bearer(600, true).split("\\.")[1];

		assertRefused("401", "authorization", r -> { }, null, null, null);
		assertRefused("401", "authorization", r -> { }, null, null, "Basic dXNlcjpwd2Q=");
		assertRefused("401", "authorization", r -> { }, null, null, tokenParts[0] + "." + otherClaims + "." + tokenParts[2]);
		assertRefused("401", "authorization", r -> { }, null, null, bearer(-1, true));
		assertRefused("401", "domainId", r -> { }, null, null, bearer(300, false));
		assertRefused("400", "action", r -> r.getContext().setAction("approve"), null, null, token);
		assertRefused("400", "serviceKey", r -> r.getContext().setServiceKey("XYZ_DOMESTIC"), null, null, token);
		assertRefused("400", "HeaderRequestId", r -> r.getRequestHeader().setRequestId(null), null, null, token);
		assertRefused("400", "type", r -> r.getContext().setType("merge"), null, null, token);
		// A cancel action needs remarks, which this request lacks.
		assertRefused("400", "remarks", r -> r.getContext().setAction("cancel"), null, null, token);
		// The request's sequence id differs from the stored one passed in, so the request is
		// refused.
		assertRefused("400", "channelSeqId", r -> {
			r.getContext().setAction("release");
			r.getContext().setChannelSeqId("c-1");
		}, null, "c-2", token);
		assertRefused("400", "domainSeqId", r -> {
			r.getContext().setType("update");
			r.getContext().setDomainResourceDetail(new DomainResourceDetail("d-1", null));
		}, "d-2", null, token);
		// No Authorization header is sent, yet the single error reported is on domainEffDate.
		assertRefused("400", "domainEffDate", r -> {
			r.getContext().setAction("processed");
			r.getContext().setChannelSeqId("c-1");
			r.getContext().setDomainResourceDetail(new DomainResourceDetail("d-1", "2026-12-12"));
		}, null, "c-1", null);
		assertRefused("400", "payload", r -> r.setPayload(null), null, null, token);
	}
}
