/*
 * Defines a one-method contract for checking a standard payload of any content type, with the
 * caller supplying the response object.
 */
package com.cytavo.api.action.commons.validate.handlers.interfaces;

import com.cytavo.api.action.commons.models.request.StandardPayload;
import com.cytavo.api.action.commons.models.response.StandardValidateResponse;
import com.cytavo.api.action.commons.util.CommonsConstants;

/**
 * 数据校验处理器
 *
 */
public interface ValidateHandler {

    /**
     * Returns a validation result flag; the caller passes in the response object.
     */
    CommonsConstants.ValResultFlag handle(StandardPayload<?> payload, StandardValidateResponse response);

}
