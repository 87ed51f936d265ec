package com.cytavo.api.action.commons.db.handlers;

import static org.junit.Assert.assertSame;

import com.cytavo.api.action.commons.db.handlers.interfaces.StateStoreHandler;
import com.cytavo.api.action.commons.pub.handlers.MsgPubHandlerFactory;
import com.cytavo.api.action.commons.pub.handlers.interfaces.MsgPubHandler;
import com.cytavo.api.action.commons.release.handlers.ReleaseHandlerFactory;
import com.cytavo.api.action.commons.release.handlers.interfaces.ReleaseHandler;
import com.cytavo.api.action.commons.util.CommonsConfig;
import com.cytavo.api.action.commons.util.CommonsConfigTest;
import com.cytavo.api.action.commons.util.CommonsConstants;
import com.cytavo.api.action.commons.validate.handlers.ValidateHandlerFactory;
import com.cytavo.api.action.commons.validate.handlers.interfaces.ValidateHandler;

import java.lang.reflect.Proxy;
import java.util.Properties;

import org.junit.Test;

public class HandlerFactoriesTest {

	@SuppressWarnings("unchecked")
	private static <T> T module(Class<T> type, Object[] initializedWith) {
		// The proxy records the first argument passed to initialize and returns null for every
		// call.
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			if (method.getName().equals("initialize")) {
				initializedWith[0] = args[0];
			}
			return null;
		});
	}

	@Test
	public void stateStoreHandlerIsInitializedWithTheModuleSettings() throws Exception {
		// The config must be set before the factory is built, since the factory initializes the
		// handler with CommonsConfig.getProperties().
		CommonsConfig.setProperties(CommonsConfigTest.goodSettings());
		Properties[] initializedWith = new Properties[1];
		StateStoreHandler handler = module(StateStoreHandler.class, initializedWith);

		new StateStoreHandlerFactory(handler);

		// assertSame requires that very Properties object, not an equal copy.
		assertSame(CommonsConfig.getProperties(), initializedWith[0]);
		assertSame(handler, StateStoreHandlerFactory.getInstance());
	}

	@Test
	public void otherFactoriesHandOutWhatTheyWereGiven() throws Exception {
		MsgPubHandler msgPubHandler = module(MsgPubHandler.class, new Object[1]);
		// These are lambdas, so ReleaseHandler and ValidateHandler need no initialize call and
		// need no proxy.
		ReleaseHandler releaseHandler = model -> CommonsConstants.ReleaseResultFlag.SUCCESS;
		ValidateHandler validateHandler = (payload, response) -> CommonsConstants.ValResultFlag.SUCCESS;

		new MsgPubHandlerFactory(msgPubHandler);
		new ReleaseHandlerFactory(releaseHandler);
		new ValidateHandlerFactory(validateHandler);

		assertSame(msgPubHandler, MsgPubHandlerFactory.getInstance());
		assertSame(releaseHandler, ReleaseHandlerFactory.getInstance());
		assertSame(validateHandler, ValidateHandlerFactory.getInstance());
	}
}
