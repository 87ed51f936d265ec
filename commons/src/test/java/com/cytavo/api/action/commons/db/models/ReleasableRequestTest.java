package com.cytavo.api.action.commons.db.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cytavo.api.action.commons.models.response.ReleaseTriggerResult;
import com.cytavo.api.action.commons.models.response.ValidationError;

import java.time.Instant;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class ReleasableRequestTest {

	@Test
	public void dbRowPopulatesTheRequest() {
		Map<String, String> row = new HashMap<>();
		row.put("state", "IN_PROGRESS");
		row.put("subStatus", "RELEASE_RETRY");
		row.put("type", "create");
		row.put("payload", "{\"amount\":\"10\",\"currency\":\"EUR\"}");
		row.put("releaseValErrors", "[{\"code\":\"REQ\",\"field\":\"amount\",\"message\":\"too high\"}]");
		row.put("lastReleaseAttemptAt", "2026-12-01T10:15:30.123Z");
		// Numeric columns arrive as strings and are parsed to ints.
		row.put("releaseRetryCnt", "2");
		row.put("maxReleaseRetry", "5");
		// lockSecret is present in the row, yet the getter below must stay null, so
		// populateFromMap does not take it.
		row.put("lockSecret", "ignored");

		ReleasableRequest<Map<String, Object>> request = new ReleasableRequest<>();
		request.populateFromMap(row);

		assertEquals("RELEASE_RETRY", request.getSubStatus());
		assertEquals("create", request.getRequestType());
		assertEquals("EUR", request.getPayload().get("currency"));
		assertEquals("too high", request.getReleaseValErrors().get(0).getMessage());
		assertEquals(Date.from(Instant.parse("2026-12-01T10:15:30.123Z")), request.getLastReleaseAttemptAt());
		assertEquals(2, request.getReleaseRetryCnt());
		assertEquals(5, request.getMaxReleaseRetry());
		assertNull(request.getLockSecret());
	}

	@Test
	public void payloadIsReadAsTheTypeThatASubclassBinds() {
		// The anonymous subclass binds the type argument, so the payload JSON is read as a
		// ValidationError instead of a map.
		ReleasableRequest<ValidationError> request = new ReleasableRequest<ValidationError>() {
			private static final long serialVersionUID = 1L;
		};
		request.populateFromMap(Collections.singletonMap("payload", "{\"code\":\"REQ\",\"field\":\"amount\",\"message\":\"too high\"}"));

		assertEquals("too high", request.getPayload().getMessage());
	}

	@Test
	public void releaseTriggerResultTimesAreIsoInUtc() {
		ReleaseTriggerResult result = new ReleaseTriggerResult();
		long startedAt = Instant.parse(result.getStartedAt()).toEpochMilli();
		// startedAt is set at construction and must lie within 60 seconds of now.
		assertTrue(Math.abs(System.currentTimeMillis() - startedAt) < 60000);

		result.setFinishedAt(new Date(0));
		// Epoch 0 formats as "1970-01-01T00:00:00.000Z" in any JVM zone because formatting is done
		// in UTC.
		assertEquals("1970-01-01T00:00:00.000Z", result.getFinishedAt());
	}
}
