package com.cytavo.api.action.commons.util;

import static com.cytavo.api.action.commons.util.CommonsConstants.StateChangeFlag.ALLOWED;
import static com.cytavo.api.action.commons.util.CommonsConstants.StateChangeFlag.NOT_ALLOWED;
import static com.cytavo.api.action.commons.util.CommonsConstants.StateChangeFlag.OUT_OF_SEQ;
import static org.junit.Assert.assertEquals;

import com.cytavo.api.action.commons.db.models.DBState;

import org.junit.Test;

public class ValUtilTest {

	/**
	 * Returns the verdict for moving from fromState/fromSub to toState/toSub.
	 */
	private static CommonsConstants.StateChangeFlag change(String fromState, String fromSub, String toState, String toSub) {
		return ValUtil.validateProposedDBStateChange(new DBState(fromState, fromSub), new DBState(toState, toSub));
	}

	@Test
	public void stateChangesFollowTheTable() {
		assertEquals(ALLOWED, change("IN_PROGRESS", "DRAFT", "IN_PROGRESS", "VAL_SUCCESS"));
		assertEquals(ALLOWED, change("IN_PROGRESS", "RELEASED", "IN_PROGRESS", "BACKEND_ACK_SUCCESS"));
		// Skipping ahead from RELEASED straight to PROCESSED is OUT_OF_SEQ, not NOT_ALLOWED.
		assertEquals(OUT_OF_SEQ, change("IN_PROGRESS", "RELEASED", "PROCESSED", "PROCESSED"));
		assertEquals(NOT_ALLOWED, change("IN_PROGRESS", "DRAFT", "IN_PROGRESS", "RELEASED"));
		assertEquals(NOT_ALLOWED, change("FAILED", "REJECTED", "IN_PROGRESS", "DRAFT"));
		// With no current state, every proposed change is refused.
		assertEquals(NOT_ALLOWED, ValUtil.validateProposedDBStateChange(null, new DBState("IN_PROGRESS", "DRAFT")));
	}
}
