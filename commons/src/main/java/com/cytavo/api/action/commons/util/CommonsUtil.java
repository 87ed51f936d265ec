package com.cytavo.api.action.commons.util;

import com.cytavo.api.action.commons.models.response.StandardResponse;
import com.cytavo.api.action.commons.models.response.StandardValidateResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * Application specific utils that are of a cross-cutting nature, like general
 * routines dealing with responses and errors formulation.
 *
 * For utils/functions that deal with Strings, Numeric, Dates etc. see ValUtil.
 */
public class CommonsUtil {

    private static Logger logger =
            LoggerFactory.getLogger(CommonsUtil.class);

    /**
     * Read once when the class loads. A log level changed at run time is not reflected in these
     * flags.
     */
    private static final boolean DEBUG = CommonsUtil.logger.isDebugEnabled();
    private static final boolean INFO = CommonsUtil.logger.isInfoEnabled();

    /**
     * Formulate a standard response entity whose HTTP status is based on the
     * response code set in the response. Unsupported codes map to 500.
     *
     * @param response - the response
     * @return Standard Res
     */
    public static ResponseEntity<StandardResponse> formulateResponse(StandardResponse response) {

        ResponseEntity.BodyBuilder body = null;

        // A null response still produces a 500 entity, but its body is null.
        if(response == null) {
            logger.error("Response object null");
            body = ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR);
            return body.body(response);
        }

        // A null result code is switched on as "null", so it falls to the default case.
        switch(String.valueOf(response.getResCode())) {

            // "0" is taken as success alongside "200".
            case "0":
            case CommonsConstants.OK_CODE_200:
                body = ResponseEntity.ok();
                break;

            case CommonsConstants.OK_CODE_201_CREATED:
                body = ResponseEntity.status(HttpStatus.CREATED);
                break;

            case CommonsConstants.OK_CODE_202_ACCEPTED:
                body = ResponseEntity.status(HttpStatus.ACCEPTED);
                break;

            case CommonsConstants.ERR_CODE_400_BAD_REQ:
                body = ResponseEntity.status(HttpStatus.BAD_REQUEST);
                break;

            case CommonsConstants.ERR_CODE_401_UNAUTH:
                body = ResponseEntity.status(HttpStatus.UNAUTHORIZED);
                break;

            case CommonsConstants.ERR_CODE_403_FORBID:
                body = ResponseEntity.status(HttpStatus.FORBIDDEN);
                break;

            case CommonsConstants.ERR_CODE_404_NOT_FOUND:
                body = ResponseEntity.status(HttpStatus.NOT_FOUND);
                break;

            case CommonsConstants.ERR_CODE_409_CONFLICT:
                body = ResponseEntity.status(HttpStatus.CONFLICT);
                break;

            case CommonsConstants.ERR_CODE_412_PRECOND_FAILED:
                body = ResponseEntity.status(HttpStatus.PRECONDITION_FAILED);
                break;

            case CommonsConstants.ERR_CODE_422_UNPROC_ENTITY:
                body = ResponseEntity.status(HttpStatus.UNPROCESSABLE_ENTITY);
                break;

            case CommonsConstants.ERR_CODE_500_SERVER_ERR:
                body = ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR);
                break;

            case CommonsConstants.ERR_CODE_501_NOT_IMPL:
                body = ResponseEntity.status(HttpStatus.NOT_IMPLEMENTED);
                break;

            case CommonsConstants.ERR_CODE_504_TIMEOUT:
                body = ResponseEntity.status(HttpStatus.GATEWAY_TIMEOUT);
                break;

            // Any code not listed above, including 503 and 509, is logged and sent as 500 with the
            // original code left in the body.
            default:
                logger.error("Unsupported response code {}", response.getResCode());
                body = ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR);
                break;
        }

        return body.body(response);
    }

    /**
     * Method to coalesce a standard response with one set with custom error codes
     * if it is not set at all. If an error code or message is set, it is not
     * altered.
     *
     * @param response            to set the coalesced response
     * @param newResCode          to provide the code if it is not set already
     * @param newResMsg           to provide the msg if it is not set already
     */
    public static void coalesceStandardResponse(StandardResponse response, String newResCode, String newResMsg) {
        // Throws NullPointerException if response is null. Existing values are kept; only an empty
        // code or message is filled in.
        String presentResCode = response.getResCode();
        String presentResMsg = response.getResMsg();

        // Code and message are checked on their own, so a set code with an empty message gets only
        // the new message.
        if(ValUtil.strFieldIsEmpty(presentResCode)) {
            response.setResCode(newResCode);
        }

        if(ValUtil.strFieldIsEmpty(presentResMsg)) {
            response.setResMsg(newResMsg);
        }
    }

    /**
     * Method to set a standard response from a validate response. The res code
     * and msg are taken from the validate response, or from the given new ones
     * if they are empty there. The dev msg and validation errors are always
     * copied from the validate response.
     *
     * @param response         to set the coalesced response
     * @param validateResponse with a potential response to be coalesced
     * @param newResCode       to provide the code if it is not set in the validate response
     * @param newResMsg        to provide the msg if it is not set in the validate response
     */
    public static void coalesceStandardResponse(StandardResponse response, StandardValidateResponse validateResponse, String newResCode, String newResMsg) {
        // Unlike the other overload, this ignores whatever code and message response already
        // holds. The validate values win, then the given new ones.
        String valResCode = validateResponse.getResCode();
        String valResMsg = validateResponse.getResMsg();

        if(ValUtil.strFieldIsEmpty(valResCode)) {
            response.setResCode(newResCode);
        } else {
            response.setResCode(valResCode);   // set always
        }

        if(ValUtil.strFieldIsEmpty(valResMsg)) {
            response.setResMsg(newResMsg);
        } else {
            response.setResMsg(valResMsg); // set always
        }

        // The dev message is copied even when empty, which clears any dev message already on
        // response.
        response.setDevMsg(validateResponse.getDevMsg());
        response.setValErrors(validateResponse.getValErrors()); // potentially overrides
    }

}
