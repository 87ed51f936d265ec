package com.cytavo.gatekeeper;

import com.netflix.zuul.ZuulFilter;
import com.netflix.zuul.context.RequestContext;

import java.util.Enumeration;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Adds request and correlation id headers to POST, PUT and DELETE requests sent to routes that
 * list workflowResolver.
 */
public class PreFilterWorkflowResolver extends ZuulFilter {

    private static final Logger LOG = LoggerFactory.getLogger(PreFilterWorkflowResolver.class);

    public static final String HEADER_REQUEST_ID = "X-Request-Id";

    public static final String HEADER_CORRELATION_ID = "X-Correlation-Id";

    public static final String API_WORKFLOW_RESOLVER ="api/digital/workflowresolver";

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
        return 7;
    }

    @Override
    public boolean shouldFilter() {
        RequestContext context = RequestContext.getCurrentContext();
        HttpServletRequest request = context.getRequest();
        String requestMethod = request.getMethod();
        return (context.getThrowable() == null
                && (requestMethod.equalsIgnoreCase(RequestMethod.POST.toString())
                || requestMethod.equalsIgnoreCase(RequestMethod.PUT.toString())
                || requestMethod.equalsIgnoreCase(RequestMethod.DELETE.toString()))
                && routeFilterValidator.shouldFilter(request.getRequestURL().toString(), RouteFilterNames.workflowResolver.toString()));

    }

    // Pre-route filters execute before your request is routed. You could use this, for example, to pick which server the request
    // will be sent to. You might choose your server based on current load, location or the capability of that server.
    @Override
    public Object run() {
        RequestContext ctx = RequestContext.getCurrentContext();
        HttpServletRequest request = ctx.getRequest();
        String requestURL = request.getRequestURL().toString();
        LOG.info("Pre-route Workflow Resolver: Request Method = {} and URL = {} ", request.getMethod(), requestURL);
        printHeaders(request);
        addCorrelationHeader(ctx, request);
        return null;
    }

    /**
     * Uses the request id as correlation id.
     * If no request id is sent, generates a random UUID and uses it as both request id and correlation id
     * @param ctx
     * @param request
     */
    public void addCorrelationHeader(RequestContext ctx, HttpServletRequest request) {
        String requestIDHeader = request.getHeader(HEADER_REQUEST_ID);
        // An empty X-Request-Id is treated as missing. A header that is present is reused as the
        // correlation id and is not added again.
        if(requestIDHeader != null && !requestIDHeader.isEmpty()) {
            LOG.trace("Set correlation id same as request id.. ");
            ctx.addZuulRequestHeader(HEADER_CORRELATION_ID, requestIDHeader);
        } else {
            LOG.trace("requestId not found. Generating a unique id.. ");
            // One UUID fills both headers, so the backend sees request id and correlation id
            // equal, as it does when the client sends its own id.
            String uuid = UUID.randomUUID().toString();
            ctx.addZuulRequestHeader(HEADER_REQUEST_ID, uuid);
            ctx.addZuulRequestHeader(HEADER_CORRELATION_ID, uuid);
        }
    }

    /**
     * Header values are written out at debug level, but those of Authorization and Cookie, which
     * carry credentials, are masked.
     */
    private void printHeaders(HttpServletRequest request) {
        Enumeration<String> headers = request.getHeaderNames();
        // getHeaderNames may return null when the container does not allow access to headers.
        if (headers != null) {
            while (headers.hasMoreElements()) {
                String header = headers.nextElement();
                boolean credential = HttpHeaders.AUTHORIZATION.equalsIgnoreCase(header) || HttpHeaders.COOKIE.equalsIgnoreCase(header);
                LOG.debug("header = {}, value = {}", header, credential ? "****" : request.getHeader(header));
            }
        }
    }
}
