package com.cytavo.gatekeeper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * The filters to run on each route, bound from gatekeeper.filters.&lt;route name&gt;: the route name
 * is the first path segment, the value a list of RouteFilterNames.
 */
@Component
@ConfigurationProperties(prefix = "gatekeeper")
public class FilterProperties {

    /**
     * Empty unless configured, so a route with no entry runs no filter; values are compared with
     * RouteFilterNames as strings.
     */
    private Map<String, List<String>> filters = new HashMap<>();

    public Map<String, List<String>> getFilters() {
        return filters;
    }

    public void setFilters(Map<String, List<String>> filters) {
        this.filters = filters;
    }
}
