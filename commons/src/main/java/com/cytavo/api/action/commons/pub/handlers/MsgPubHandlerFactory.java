/*
 * Constructing the factory stores the given handler in a static field, which getInstance then
 * returns to every caller.
 */
package com.cytavo.api.action.commons.pub.handlers;

import com.cytavo.api.action.commons.pub.handlers.interfaces.MsgPubHandler;

public class MsgPubHandlerFactory {
	private static MsgPubHandler msgPubHandler = null;

	public MsgPubHandlerFactory(MsgPubHandler msgPubHandlerImpl) throws Exception {
		msgPubHandler = msgPubHandlerImpl;
	}

	/**
	 * Returns null until a factory has been constructed; each later construction replaces the
	 * shared handler.
	 */
	public static MsgPubHandler getInstance() {
		return msgPubHandler;
	}
}
