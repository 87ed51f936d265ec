/*
 * Constructing the factory stores the given release handler in a static field; getInstance returns
 * it, or null before any construction.
 */
package com.cytavo.api.action.commons.release.handlers;

import com.cytavo.api.action.commons.release.handlers.interfaces.ReleaseHandler;

public class ReleaseHandlerFactory {
	private static ReleaseHandler releaseHandler = null;

	public ReleaseHandlerFactory(ReleaseHandler releaseHandlerImpl) throws Exception {
		releaseHandler = releaseHandlerImpl;
	}

	public static ReleaseHandler getInstance() {
		return releaseHandler;
	}
}
