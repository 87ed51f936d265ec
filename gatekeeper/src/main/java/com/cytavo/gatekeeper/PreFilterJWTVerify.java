package com.cytavo.gatekeeper;

import com.cytavo.jose.JWTUtils;
import com.netflix.zuul.ZuulFilter;
import com.netflix.zuul.context.RequestContext;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Rejects requests on routes that list jwtVerify unless they carry a valid Bearer token in the
 * Authorization header.
 */
public class PreFilterJWTVerify extends ZuulFilter {

    private static final Logger LOG = LoggerFactory.getLogger(PreFilterJWTVerify.class);

    public static final String HEADER_AUTHORIZATION = "Authorization";

    public static final String TOKEN_TYPE_BEARER = "Bearer ";

    public static final String RESPONSE_INVALID_TOKEN = "Invalid JWT Token";

    public static final String RESPONSE_NO_TOKEN = "JWT Token missing";

    @Autowired
    private RouteFilterValidator routeFilterValidator;

    @Override
    public String filterType() {
        return "pre"; // Can be "pre", "route", "error" or policy-specific filter type.
    }

    @Override
    public int filterOrder() {
        // A filterOrder() must also be defined for a filter. Filters may have the same filterOrder if precedence is not important for a filter.
        // Filters are executed in ascending order.
        return 6;
    }

    @Override
    public boolean shouldFilter() {

        RequestContext context = RequestContext.getCurrentContext();
        HttpServletRequest request = context.getRequest();
        String requestMethod = request.getMethod();
        // OPTIONS is skipped so CORS preflight requests pass without a token.
        return (context.getThrowable() == null
                && !requestMethod.equalsIgnoreCase(RequestMethod.OPTIONS.toString())
                && routeFilterValidator.shouldFilter(request.getRequestURL().toString(), RouteFilterNames.jwtVerify.toString()));
    }

    // Pre-route filters execute before your request is routed. You could use this, for example, to pick which server the request
    // will be sent to. You might choose your server based on current load, location or the capability of that server.
    @Override
    public Object run() {
        RequestContext ctx = RequestContext.getCurrentContext();
        HttpServletRequest request = ctx.getRequest();
        String requestURL = request.getRequestURL().toString();
        LOG.info("Pre-route JWTVerify Filter : Request Method = {} and URL = {} ", request.getMethod(), requestURL);
        String jwtToken = getJWTToken(request);
        if(null == jwtToken) {
            LOG.trace("Missing JWT token");
            // A missing token and an invalid token both return 401, but with different messages.
            CustomFailureResponses.setResponseForContext(ctx, RESPONSE_NO_TOKEN, HttpStatus.UNAUTHORIZED.value());
            return null;
        }

        if(!isValidToken(jwtToken)) {
            LOG.trace("Invalid JWT token");
            CustomFailureResponses.setResponseForContext(ctx, RESPONSE_INVALID_TOKEN, HttpStatus.UNAUTHORIZED.value());
            return null;
        }
        // A valid token leaves the context untouched, so routing goes on as normal.
        return null;
    }

    /**
     * This gives the JWT token from authorization header.
     * If no token is present, then it returns null
     * @param request
     * @return
     */
    private String getJWTToken(HttpServletRequest request) {
        String authorizationHeader = request.getHeader(HEADER_AUTHORIZATION);
        // The check only needs "Bearer " to appear somewhere in the header, but the substring
        // always removes the first 7 characters. For "Bearer abc", that gives "abc".
        if(authorizationHeader != null && authorizationHeader.contains(TOKEN_TYPE_BEARER)) {
            return authorizationHeader.substring(TOKEN_TYPE_BEARER.length()).trim();
        }

        return null;
    }

    /**
     * Validates the given JWT token
     * @param token
     * @return
     */
    private boolean isValidToken(String token) {
        try {
            // Any exception during validation counts as an invalid token, so the result is 401 and
            // not a 500.
            return JWTUtils.validate(token, true);
        }catch(Exception e) {
            LOG.error("Exception while validating the token. Message = {}", e.getMessage());
            return false;
        }
    }
}
