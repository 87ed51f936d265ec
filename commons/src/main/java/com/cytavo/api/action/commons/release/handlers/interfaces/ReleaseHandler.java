/*
 * Defines the contract for releasing a stored request and reporting the outcome as a
 * ReleaseResultFlag.
 */
package com.cytavo.api.action.commons.release.handlers.interfaces;

import com.cytavo.api.action.commons.db.models.ReleasableRequest;
import com.cytavo.api.action.commons.exceptions.ReleaseFailureException;
import com.cytavo.api.action.commons.exceptions.ReleaseRejectException;
import com.cytavo.api.action.commons.util.CommonsConstants;

public interface ReleaseHandler {
	/**
	 * Two separate checked exceptions distinguish a failed release from a rejected one, and
	 * callers must handle both.
	 */
	public CommonsConstants.ReleaseResultFlag releaseMessage(ReleasableRequest<?> model) throws ReleaseFailureException, ReleaseRejectException;
}
