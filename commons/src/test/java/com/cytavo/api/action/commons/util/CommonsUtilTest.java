package com.cytavo.api.action.commons.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cytavo.api.action.commons.models.response.StandardResponse;
import com.cytavo.api.action.commons.models.response.StandardValidateResponse;
import com.cytavo.api.action.commons.models.response.ValidationError;

import org.junit.Test;
import org.springframework.http.ResponseEntity;

public class CommonsUtilTest {

	/**
	 * Builds a response carrying only a code and a message, so each case below varies nothing
	 * else.
	 */
	private static StandardResponse response(String resCode, String resMsg) {
		StandardResponse response = new StandardResponse();
		response.setResCode(resCode);
		response.setResMsg(resMsg);
		return response;
	}

	@Test
	public void resCodeGivesTheHttpStatus() {
		// Pairs of resCode and expected HTTP status: "0" gives 200, and any code outside the list,
		// numeric like 503 or not, falls back to 500.
		String[][] codeToStatus = { { "0", "200" }, { "200", "200" }, { "201", "201" }, { "202", "202" },
				{ "400", "400" }, { "401", "401" }, { "403", "403" }, { "404", "404" }, { "409", "409" },
				{ "412", "412" }, { "422", "422" }, { "500", "500" }, { "501", "501" }, { "504", "504" },
				{ "503", "500" }, { "teapot", "500" } };
		for (String[] pair : codeToStatus) {
			StandardResponse response = response(pair[0], "msg");
			ResponseEntity<StandardResponse> entity = CommonsUtil.formulateResponse(response);
			assertEquals(pair[0], Integer.parseInt(pair[1]), entity.getStatusCodeValue());
			assertEquals(response, entity.getBody());
		}
		// With no response at all the status is 500 and the body is empty.
		ResponseEntity<StandardResponse> noResponse = CommonsUtil.formulateResponse(null);
		assertEquals(500, noResponse.getStatusCodeValue());
		assertNull(noResponse.getBody());
	}

	@Test
	public void coalesceFillsOnlyWhatIsEmpty() {
		// A blank message counts as empty and is replaced, while a code already set is kept.
		StandardResponse response = response("409", " ");
		CommonsUtil.coalesceStandardResponse(response, "500", "failed");
		assertEquals("409", response.getResCode());
		assertEquals("failed", response.getResMsg());
	}

	@Test
	public void coalesceFromValidateResponse() {
		StandardValidateResponse validateResponse = new StandardValidateResponse();
		validateResponse.setResCode("400");
		validateResponse.setDevMsg("amount too high");
		validateResponse.addValError(new ValidationError("REQ", "amount", "too high"));
		StandardResponse response = response("200", "All OK");
		response.setDevMsg("earlier");

		// The validate response's code, dev message and errors replace those on the response, and
		// resMsg becomes the given default though it was already set.
		CommonsUtil.coalesceStandardResponse(response, validateResponse, "500", "Semantic checks failed");

		assertEquals("400", response.getResCode());
		assertEquals("Semantic checks failed", response.getResMsg());
		assertEquals("amount too high", response.getDevMsg());
		assertEquals("amount", response.getValErrors().get(0).getField());
	}
}
