/*
 * Holds one ValidateHandler in a static field: constructing the factory sets it, and getInstance
 * returns it, which is null until a factory has been constructed.
 */
package com.cytavo.api.action.commons.validate.handlers;

import com.cytavo.api.action.commons.validate.handlers.interfaces.ValidateHandler;

public class ValidateHandlerFactory {
    private static ValidateHandler validateHandler;

    public ValidateHandlerFactory(ValidateHandler validateHandlerImpl) {
        // Each new factory overwrites this static field, so it replaces the handler that every
        // later getInstance call returns.
        ValidateHandlerFactory.validateHandler = validateHandlerImpl;
    }

    public static ValidateHandler getInstance() {
        return ValidateHandlerFactory.validateHandler;
    }

}
