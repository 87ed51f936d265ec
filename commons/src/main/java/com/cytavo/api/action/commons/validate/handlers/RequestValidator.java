package com.cytavo.api.action.commons.validate.handlers;

import com.cytavo.api.action.commons.models.request.StandardRequest;
import com.cytavo.api.action.commons.models.request.StandardRequestContext;
import com.cytavo.api.action.commons.models.request.StandardRequestHeader;
import com.cytavo.api.action.commons.models.response.StandardResponse;
import com.cytavo.api.action.commons.models.response.ValidationError;
import com.cytavo.api.action.commons.util.CommonsConfig;
import com.cytavo.api.action.commons.util.CommonsConstants;
import com.cytavo.api.action.commons.util.ValUtil;
import com.cytavo.jose.JWTUtils;
import com.cytavo.jose.model.JWT;

import java.text.ParseException;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Checks a StandardRequest in a fixed order and stops at the first failure. Each check returns one
 * ValidationError, or null when it passes.
 */
public class RequestValidator {
    private static final Logger logger = LoggerFactory.getLogger(RequestValidator.class);

    /**
     * Request validations
     *
     * @param request
     * @param response
     */
    public static boolean validate(StandardRequest<?> request, String domainSeqId, String channelSeqId, String hdrAuth,
                                   StandardResponse response) {
        // Only the first failing check is reported, so the response carries exactly one
        // ValidationError. Token, domainId and userId failures set 401; every other failure sets
        // 400.
        logger.debug("called with request={}, domainSeqId={}, channelSeqId={}", request, domainSeqId, channelSeqId);
        boolean valid = true;
        ValidationError err = null;

        //Shallow field value check
        err = verifyAction(request);
        // verifyAction must run first because every later check calls action.equals and would
        // throw on a null action.
        if (err != null) {
            response.setResCode(CommonsConstants.ERR_CODE_400_BAD_REQ);
            response.setResMsg("Semantic checks failed");
            response.addValError(err);
            return false;
        }

        //Verify authorization token
        err = verifyAuthTokenExtractClaims(hdrAuth, request);
        // The token step sets userId, channelId and organisationId on the context and may fill in
        // the header domainId. It must therefore run before the domainId, channelId and userId
        // checks.
        if (err != null) {
            response.setResCode(CommonsConstants.ERR_CODE_401_UNAUTH);
            response.setResMsg("Security check failure");
            response.addValError(err);
            return false;
        }

        //Shallow field value check
        err = verifyDomainId(request);
        if (err != null) {
            response.setResCode(CommonsConstants.ERR_CODE_401_UNAUTH);
            response.setResMsg("Security check failure");
            response.addValError(err);
            return false;
        }

        //Shallow field value check
        err = verifyChannelId(request);
        if (err != null) {
            response.setResCode(CommonsConstants.ERR_CODE_400_BAD_REQ);
            response.setResMsg("Semantic checks failed");
            response.addValError(err);
            return false;
        }

        //Shallow field value check
        err = verifyServiceKey(request);
        if (err != null) {
            response.setResCode(CommonsConstants.ERR_CODE_400_BAD_REQ);
            response.setResMsg("Semantic checks failed");
            response.addValError(err);
            return false;
        }

        //Shallow field value check
        err = verifyHdrRequestId(request);
        if (err != null) {
            response.setResCode(CommonsConstants.ERR_CODE_400_BAD_REQ);
            response.setResMsg("Semantic checks failed");
            response.addValError(err);
            return false;
        }

        //Shallow field value check
        err = verifyRequestType(request);
        // verifyDomainSeqId calls type.equals for draft, initiate and validate. Once this check
        // passes, type is non-null for those actions, so this check must stay ahead of it.
        if (err != null) {
            response.setResCode(CommonsConstants.ERR_CODE_400_BAD_REQ);
            response.setResMsg("Semantic checks failed");
            response.addValError(err);
            return false;
        }

        //Shallow field value check
        err = verifyRemarks(request);
        if (err != null) {
            response.setResCode(CommonsConstants.ERR_CODE_400_BAD_REQ);
            response.setResMsg("Semantic checks failed");
            response.addValError(err);
            return false;
        }

        //Check channelSeqId
        err = verifyChannelSeqId(request, channelSeqId);
        if (err != null) {
            response.setResCode(CommonsConstants.ERR_CODE_400_BAD_REQ);
            response.setResMsg("Semantic checks failed");
            response.addValError(err);
            return false;
        }

        //Check domainSeqId
        err = verifyDomainSeqId(request, domainSeqId);
        if (err != null) {
            response.setResCode(CommonsConstants.ERR_CODE_400_BAD_REQ);
            response.setResMsg("Semantic checks failed");
            response.addValError(err);
            return false;
        }

        //Shallow field value check
        err = verifyDomainEffDate(request);
        if (err != null) {
            response.setResCode(CommonsConstants.ERR_CODE_400_BAD_REQ);
            response.setResMsg("Semantic checks failed");
            response.addValError(err);
            return false;
        }

        //Shallow field value check
        err = verifyUserId(request);
        if (err != null) {
            response.setResCode(CommonsConstants.ERR_CODE_401_UNAUTH);
            response.setResMsg("Security check failure");
            response.addValError(err);
            return false;
        }

        //Shallow field value check
        err = verifyPayload(request);
        if (err != null) {
            response.setResCode(CommonsConstants.ERR_CODE_400_BAD_REQ);
            response.setResMsg("Semantic checks failed");
            response.addValError(err);
            return false;
        }

        logger.debug("returning");
        // valid is never reassigned, so reaching this line always returns true.
        return valid;
    }

    /**
     * Verify JWT authentication token
     * For actions
     * - draft, initiate, release, reject, cancel, validate, standalone_revalidate
     * verify presence of authorization header and validate the Bearer token.
     * For actions draft, initiate, release, reject, cancel, validate
     * also extract userId, channelId, organisationId and domainId from JWT token
     *
     * @param hdrAuth
     * @param request
     * @return
     */
    private static ValidationError verifyAuthTokenExtractClaims(String hdrAuth, StandardRequest<?> request) {
        String action = request.action();
        String field = "authorization";
        String token = null;

        // standalone_revalidate needs a valid token but gets no claims extracted. Actions outside
        // this list skip the token check entirely and return null.
        if (action.equals("draft") || action.equals("initiate") || action.equals("release")
                || action.equals("reject") || action.equals("cancel") || action.equals("validate") || action.equals("standalone_revalidate")) {
            //Mandatory field check of authorization header
            if (ValUtil.strFieldIsEmpty(hdrAuth)) {
                return new ValidationError("REQ", field, "Authorization header missing");
            }

            //authorization header should start with Bearer token
            if (hdrAuth.toLowerCase().startsWith("bearer")) {
                // The prefix match ignores case. For example, "Bearer abc.def.ghi" gives token
                // "abc.def.ghi". A header without the prefix leaves token null, which is reported
                // below as missing.
                token = hdrAuth.substring("bearer".length()).trim();
            }

            //Missing Bearer token
            if (ValUtil.strFieldIsEmpty(token)) {
                return new ValidationError("REQ", field, "Authorization Bearer token missing");
            }

            //Validate Bearer token
            boolean valid = false;
            // A false result and any exception from validation both produce the same "token
            // invalid" error; the exception is only logged.
            try {
                valid = JWTUtils.validate(token, CommonsConfig.getJwtExpiryCheck());
                if (!valid) {
                    logger.info("Invalid authorization token, expiry-flag={}", CommonsConfig.getJwtExpiryCheck());
                    return new ValidationError("REQ", field, "Authorization Bearer token invalid");
                }
            } catch (Exception ex) {
                logger.error("Failed verifying authorization token, expiry-flag={}, error={}", CommonsConfig.getJwtExpiryCheck(), ex.getMessage());
                logger.error(ex.getMessage(), ex);
                return new ValidationError("REQ", field, "Authorization Bearer token invalid");
            }

            //Claims are not extracted for standalone_revalidate
            if (action.equals("draft") || action.equals("initiate") || action.equals("release")
                    || action.equals("reject") || action.equals("cancel") || action.equals("validate")) {
                //Now extract some of the user information from token body
                JWT jwtObject = JWTUtils.decode(token);
                // Claims are looked up by their full URI key, and an absent claim sets the
                // matching field to null.
                Map<String, Object> allClaims = jwtObject.getAllClaimsAsMap();

                //Put the extracted values from JWT claims into request context
                StandardRequestContext context = request.getContext();
                context.setUserId((String) allClaims.get("https://cbx.cytavo.com/user_id"));
                context.setChannelId((String) allClaims.get("https://cbx.cytavo.com/channel_id"));
                context.setOrganisationId((String) allClaims.get("https://cbx.cytavo.com/organisation_id"));

                StandardRequestHeader reqHeader = request.getRequestHeader();

                //If domainId not already sent in request, lets try to populate from JWT
                if (ValUtil.strFieldIsEmpty(reqHeader.getDomainId())) {
                    // A domainId already present in the header is kept; the JWT claim only fills
                    // an empty one.
                    reqHeader.setDomainId((String) allClaims.get("https://cbx.cytavo.com/domain_id"));
                }
            }
        }
        return null;
    }

    /**
     * Verify action field
     * Mandatory, only specific values allowed
     *
     * @param request
     * @return
     */
    private static ValidationError verifyAction(StandardRequest<?> request) {
        String field = "action";
        String action = request.action();

        if (ValUtil.strFieldIsEmpty(action)) {
            return new ValidationError("REQ", field, "Mandatory field missing");
        }

        // A non-empty action must also be one of CommonsConstants.VALID_LOV_REQ_STATE.
        if (!ValUtil.validateAgainstLOV(action, CommonsConstants.VALID_LOV_REQ_STATE, false)) {
            return new ValidationError("REQ", field, "Invalid value");
        }

        return null;
    }

    /**
     * Verify domainId field in payload
     * Applicable values
     * - draft, initiate
     * Mandatory for above actions, ignored for rest
     *
     * @param request
     * @return
     */
    private static ValidationError verifyDomainId(StandardRequest<?> request) {
        String field = "domainId";
        String action = request.action();
        String domainId = request.domainId();

        // Only draft and initiate require domainId, which may have come from the JWT in the token
        // step.
        if (action.equals("draft") || action.equals("initiate")) {
            if (ValUtil.strFieldIsEmpty(domainId)) {
                return new ValidationError("HDR", field, "Conditional mandatory parameter missing");
            }
        }

        return null;
    }

    /**
     * Verify channelId field in payload
     * Applicable values
     * - draft, initiate
     * Mandatory for above actions, ignored for rest
     *
     * @param request
     * @return
     */
    private static ValidationError verifyChannelId(StandardRequest<?> request) {
        String field = "channelId";
        String action = request.action();
        String channelId = request.channelId();

        if (action.equals("draft") || action.equals("initiate")) {
            if (ValUtil.strFieldIsEmpty(channelId)) {
                return new ValidationError("HDR", field, "Conditional mandatory field missing");
            }
        }

        return null;
    }

    /**
     * Verify service key field in payload
     * Applicable values
     * - draft, initiate
     * Mandatory for above actions, ignored for rest
     *
     * @param request
     * @return
     */
    private static ValidationError verifyServiceKey(StandardRequest<?> request) {
        String field = "serviceKey";
        String action = request.action();
        String serviceKey = request.serviceKey();

        if (action.equals("initiate") || action.equals("draft")) {
            if (ValUtil.strFieldIsEmpty(serviceKey)) {
                return new ValidationError("REQ", field, "Conditional mandatory field missing");
            } else if (!ValUtil.matchAgainstRegexLOV(serviceKey, CommonsConfig.getSvcKeyPatternList())) {
                return new ValidationError("REQ", field, "Value doesn't match service key patterns");
            }
        }

        return null;
    }

    /**
     * Verify header.requestId field
     * Mandatory for all actions apart from
     * - backend_ack_success, backend_rejected, processed
     *
     * @param request
     * @return
     */
    private static ValidationError verifyHdrRequestId(StandardRequest<?> request) {
        String field = "HeaderRequestId";
        String action = request.action();

        String hdrRequestId = null;
        // A null header is tolerated here; the id then counts as missing.
        if (request.getRequestHeader() != null) {
            hdrRequestId = request.getRequestHeader().getRequestId();
        }

        // backend_ack_success, backend_rejected and processed may omit the header requestId; every
        // other action needs it.
        if (!action.equals("backend_ack_success") && !action.equals("backend_rejected")
                && !action.equals("processed")) {
            if (ValUtil.strFieldIsEmpty(hdrRequestId)) {
                return new ValidationError("HDR", field, "Mandatory field missing");
            }
        }

        return null;
    }

    /**
     * Verify requestType field in payload
     * Applicable values
     * - draft, initiate, validate
     * Mandatory for above actions, ignored for rest
     *
     * @param request
     * @return
     */
    private static ValidationError verifyRequestType(StandardRequest<?> request) {
        String field = "type";
        String type = request.type();
        String action = request.action();

        if ((action.equals("draft") || action.equals("initiate") || action.equals("validate")) &&
                ValUtil.strFieldIsEmpty(type)) {
            return new ValidationError("REQ", field, "Conditional mandatory field missing");
        }

        // A non-empty type is checked against VALID_LOV_REQ_TYPE for every action, including
        // actions that do not require it.
        if (ValUtil.strFieldIsNotEmpty(type)) {
            if (!ValUtil.validateAgainstLOV(type, CommonsConstants.VALID_LOV_REQ_TYPE, false)) {
                return new ValidationError("REQ", field, "Invalid value " + type);
            }
        }

        return null;
    }

    /**
     * Verify remarks field in payload
     * Applicable values
     * - reject, cancel
     * Mandatory for above actions, ignored for rest
     *
     * @param request
     * @return
     */
    private static ValidationError verifyRemarks(StandardRequest<?> request) {
        String field = "remarks";
        String remarks = request.remarks();
        String action = request.action();

        if (action.equals("reject") || action.equals("cancel")) {
            if (ValUtil.strFieldIsEmpty(remarks)) {
                return new ValidationError("REQ", field, "Conditional mandatory field missing");
            }
        }

        return null;
    }

    /**
     * Verify channelSeqId field in payload
     * Mandatory for all requests apart from actions
     * - draft, initiate, validate
     *
     * @param request
     * @return
     */
    private static ValidationError verifyChannelSeqId(StandardRequest<?> request, String channelSeqIdParam) {
        String field = "channelSeqId";
        String channelSeqId = request.channelSeqId();
        String action = request.action();

        //Conditional mandatory
        if (!action.equals("draft") && !action.equals("initiate") && !action.equals("validate")) {
            if (ValUtil.strFieldIsEmpty(channelSeqId)) {
                return new ValidationError("REQ", field, "Conditional mandatory field missing");
            }

            //Check that channel seq id matches with value in uri param
            if (!ValUtil.equals(channelSeqId, channelSeqIdParam)) {
                return new ValidationError("REQ", field, "channelSeqId in payload doesn't match with URI param");
            }
        }

        return null;
    }

    /**
     * verify domainSeqId field in payload
     * Mandatory for
     * - actions draft, initiate, validate with type update or delete (must also match the URI param)
     * - actions backend_ack_success, processed
     *
     * @param request
     * @return
     */
    private static ValidationError verifyDomainSeqId(StandardRequest<?> request, String domainSeqIdParam) {
        String field = "domainSeqId";
        String domainSeqId = request.domainSeqId();
        String action = request.action();
        String type = request.type();

        //Conditional Mandatory check
        if ((action.equals("draft") || action.equals("initiate") || action.equals("validate")) &&
                (type.equals("update") || type.equals("delete"))
                || action.equals("backend_ack_success") || action.equals("processed")) {
            // && binds tighter than ||, so the field is required for draft, initiate or validate
            // with type update or delete, and for backend_ack_success or processed. type.equals is
            // only evaluated for the first three actions, where verifyRequestType has already
            // guaranteed a type.
            if (ValUtil.strFieldIsEmpty(domainSeqId)) {
                return new ValidationError("REQ", field, "Conditional mandatory field missing");
            }

            //domain seq id in in body needs to match with value in URI param
            if ((action.equals("draft") || action.equals("initiate") || action.equals("validate")) &&
                    (type.equals("update") || type.equals("delete"))) {
                // Only the update/delete case must match the URI parameter; backend_ack_success
                // and processed need the field without a match.
                if (!ValUtil.equals(domainSeqId, domainSeqIdParam)) {
                    return new ValidationError("REQ", field, "domainSeqId in payload doesn't match with URI param");
                }
            }
        }

        return null;
    }

    /**
     * verify domainEffDate field in payload
     * Conditional Mandatory value
     * - backend_ack_success, processed
     * Allowed for all action values
     *
     * @param request
     * @return
     */
    private static ValidationError verifyDomainEffDate(StandardRequest<?> request) {
        String field = "domainEffDate";
        String domainEffDate = request.domainEffDate();
        String action = request.action();

        if (action.equals("backend_ack_success") || action.equals("processed")) {
            if (ValUtil.strFieldIsEmpty(domainEffDate)) {
                return new ValidationError("REQ", field, "Conditional mandatory field missing");
            }

            //Check domainEffDate field
            try {
                // Expects text such as "2026-12-01T10:15:30.123Z". The parse error's message
                // becomes the error text.
                ValUtil.validateDateFormat(field, domainEffDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            } catch (ParseException pe) {
                return new ValidationError("REQ", field, pe.getMessage());
            }
        }

        return null;
    }

    /**
     * verify userId field in payload
     * Applicable values
     * - draft, initiate
     * Mandatory for above actions, ignored for rest
     *
     * @param request
     * @return
     */
    private static ValidationError verifyUserId(StandardRequest<?> request) {
        String field = "userId";
        String userId = request.userId();
        String action = request.action();

        // Runs after the token step, which sets userId from the JWT for these actions.
        if ((action.equals("draft") || action.equals("initiate")) && ValUtil.strFieldIsEmpty(userId)) {
            return new ValidationError("HDR", field, "Conditional mandatory field missing");
        }

        return null;
    }

    /**
     * verify payload field in payload
     * Applicable for actions
     * - draft, initiate, validate
     * Mandatory field for above actions
     *
     * @param request
     * @return
     */
    private static ValidationError verifyPayload(StandardRequest<?> request) {
        String field = "payload";
        Object payload = request.getPayload();
        String action = request.action();

        if (action.equals("draft") || action.equals("initiate") || action.equals("validate")) {
            // Only a null payload fails; an empty payload object passes.
            if (payload == null) {
                return new ValidationError("REQ", field, "Conditional mandatory field missing");
            }

        }

        return null;
    }

}
