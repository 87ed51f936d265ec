package com.cytavo.gatekeeper;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RouteFilterValidator {
    private static final Logger LOG = LoggerFactory.getLogger(RouteFilterValidator.class);

    @Autowired
    private FilterProperties filterProperties;

    /**
     * Checks in the map for the filterType available for the route.
     * ex: /dlms/03200303/accounts The matching route name is "dlms".
     * Then, @see FilterProperties.filters is checked to get the filters for requestURL.
     * If the filters contain any match for the current filter, then the filter will be executed
     * @param requestURL
     * @param filterType
     * @return
     */
    public boolean shouldFilter(String requestURL, String filterType) {
        try {
            String path;
            try {
                // normalize() removes "." and ".." segments, so "/x/../dlms/a" resolves to route
                // "dlms".
                path = new URI(requestURL).normalize().getPath();
            } catch (URISyntaxException e) {
                LOG.error("Unable to parse request URL, applying filter {}. Reason = {}", filterType, e.getMessage());
                return true;
            }

            if (path == null || path.isEmpty() || !path.contains("/")) {
                return false;
            }

            String routeName = getRouteName(path);
            if (routeName == null) {
                return false;
            }
            // Route lookup is case-sensitive and exact; a route that is not in the map runs no
            // filters.
            List<String> filtersForRoute = filterProperties.getFilters().get(routeName);
            LOG.info("Route ={} Filters={}", routeName, filtersForRoute);
            if(filtersForRoute == null || filtersForRoute.isEmpty()) {
                return false;
            }
            return filtersForRoute.contains(filterType);

        }catch(Exception e) {
            LOG.error("Exception while getting the route name. Reason = {}", e.getMessage());
            return false;
        }
    }

    /**
     * Returns the first path segment, without any ";" path parameters, that is not empty, "." or
     * "..": a ".." that normalize() leaves at the start of the path cannot climb above the root.
     * @param path
     * @return
     */
    private String getRouteName(String path) {
        for (String segment : path.split("/")) {
            int paramIndex = segment.indexOf(';');
            String name = paramIndex >= 0 ? segment.substring(0, paramIndex) : segment;
            if (!name.isEmpty() && !name.equals(".") && !name.equals("..")) {
                return name;
            }
        }
        return null;
    }
}
