/*
 * Filter names, each looked up by toString() in a route's configured filter list.
 */
package com.cytavo.gatekeeper;

public enum RouteFilterNames {

    jwtVerify, workflowResolver, apiTokenValidate

}
