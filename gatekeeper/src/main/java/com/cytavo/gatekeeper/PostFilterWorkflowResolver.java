package com.cytavo.gatekeeper;

import com.netflix.zuul.ZuulFilter;
import com.netflix.zuul.context.RequestContext;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Runs after routing for POST, PUT and DELETE on routes that list workflowResolver, and removes
 * the "X-" headers from the response.
 */
public class PostFilterWorkflowResolver extends ZuulFilter {

    private static final Logger LOG = LoggerFactory.getLogger(PostFilterWorkflowResolver.class);

    @Autowired
    private RouteFilterValidator routeFilterValidator;

    @Override
    public String filterType() {
        return "post"; // Can be "pre", "route", "error" or policy-specific filter type.
    }

    @Override
    public int filterOrder() {
        // A filterOrder() must also be defined for a filter. Filters may have the same filterOrder if precedence is not important for a filter.
        // Filters are executed in ascending order.
        return 999;
    }

    @Override
    public boolean shouldFilter() {

        RequestContext context = RequestContext.getCurrentContext();
        HttpServletRequest request = context.getRequest();
        String requestMethod = request.getMethod();
        // Requests that already failed are skipped, and so are methods other than POST, PUT and
        // DELETE.
        return (context.getThrowable() == null
                && (requestMethod.equalsIgnoreCase(RequestMethod.POST.toString())
                || requestMethod.equalsIgnoreCase(RequestMethod.PUT.toString())
                || requestMethod.equalsIgnoreCase(RequestMethod.DELETE.toString()))
                && routeFilterValidator.shouldFilter(request.getRequestURL().toString(), RouteFilterNames.workflowResolver.toString()));

    }

    // Post-route filters can modify the response to the client
    @Override
    public Object run() {

        RequestContext ctx = RequestContext.getCurrentContext();
        HttpServletResponse response = ctx.getResponse();
        HttpServletRequest request = ctx.getRequest();

        LOG.info("Post WorkflowResolver Filter : Request Method = {} and URL = {} ", request.getMethod(), request.getRequestURL().toString());
        LOG.info("Post WorkflowResolver Filter: Response status = {} ", response.getStatus());

        // Set header back to response
        resetAndAddHeaders(response);
        ctx.setResponse(response);
        return null;
    }

    /**
     * Resets the response, keeping its status and all headers not starting with "X-".
     * @param response
     */
    private void resetAndAddHeaders(HttpServletResponse response) {
        Map<String, Collection<String>> headersToAddBack = new HashMap<>();
        Collection<String> headerNames = response.getHeaderNames();
        // The map is filled as a side effect of map(); the collected list is thrown away. All values
        // of each header name are kept.
        headerNames.stream().filter(header -> !header.startsWith("X-"))
                .map(key -> headersToAddBack.put(key, response.getHeaders(key))).collect(Collectors.toList());

        // The status is saved first because reset() clears it along with the headers and buffer.
        int responseStatusCode = response.getStatus();
        // reset() fails if the response is already committed.
        response.reset();

        headersToAddBack.keySet().forEach(key -> headersToAddBack.get(key).forEach(value -> response.addHeader(key, value)));

        // reset status code since it is changed by response.reset();
        response.setStatus(responseStatusCode);
    }
}
