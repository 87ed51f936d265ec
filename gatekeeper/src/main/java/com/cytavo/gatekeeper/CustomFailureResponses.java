/*
 * Builds the JSON error body, with the message under resMsg and the status under resCode, for the
 * gateway filters and the error controller. setResponseForContext also writes that body into the
 * Zuul request context and stops the request from being forwarded.
 */
package com.cytavo.gatekeeper;

import com.netflix.zuul.context.RequestContext;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;

public final class  CustomFailureResponses  {

    private static final Logger LOG = LoggerFactory.getLogger(CustomFailureResponses.class);
    private static final String KEY_STATUS_CODE = "resCode";
    private  static final String KEY_RESPONSE_MESSAGE = "resMsg";

    private static final String CORS_ALLOW_ORIGIN = "*";

    private CustomFailureResponses() {

    }

    /**
     * A pre filter calls this to end the request here, since setSendZuulResponse(false) keeps Zuul
     * from routing it upstream. A CORS origin header already on the response is left alone, and
     * only a missing or empty one is set to "*".
     */
    public  static void setResponseForContext(RequestContext ctx, String resMessage, int resStatusCode) {

        JSONObject response = new JSONObject();
        response.put(KEY_RESPONSE_MESSAGE, resMessage);
        response.put(KEY_STATUS_CODE, resStatusCode);

        ctx.setResponseBody(response.toString());
        ctx.getResponse().setContentType(MediaType.APPLICATION_JSON_VALUE);
        ctx.setSendZuulResponse(false);

        String allowOrigin = ctx.getResponse().getHeader(HttpHeaders.ACCESS_CONTROL_ALLOW_ORIGIN);
        if(null== allowOrigin || allowOrigin.isEmpty()) {
            LOG.info("Setting header {} to all", HttpHeaders.ACCESS_CONTROL_ALLOW_ORIGIN);
            ctx.getResponse().addHeader(HttpHeaders.ACCESS_CONTROL_ALLOW_ORIGIN, CORS_ALLOW_ORIGIN);
        }

        ctx.setResponseStatusCode(resStatusCode);
    }

    public static String getErrorResponse(String resMessage, int resStatusCode) {
        JSONObject response = new JSONObject();
        response.put(KEY_RESPONSE_MESSAGE, resMessage);
        response.put(KEY_STATUS_CODE, resStatusCode);

        return response.toString();
    }
}
