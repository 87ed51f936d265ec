/*
 * Serves the servlet error path as a JSON error response. The status comes from the request's
 * error attributes and the message from the exception the container stored, with fallbacks when
 * there is none. CustomFailureResponses builds the body, and a wildcard CORS origin header is
 * added.
 */
package com.cytavo.gatekeeper;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.web.AbstractErrorController;
import org.springframework.boot.autoconfigure.web.ErrorAttributes;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
public class ErrorFilter extends AbstractErrorController {
    private static final Logger LOG = LoggerFactory.getLogger(ErrorFilter.class);

    /**
     * Defaults to /error, and the same placeholder sets the request mapping below, so both stay in
     * step.
     */
    @Value("${error.path:/error}")
    private String errorPath;

    public ErrorFilter(ErrorAttributes errorAttributes) {
        super(errorAttributes);
    }

    @Override
    public String getErrorPath() {
        return errorPath;
    }


    @RequestMapping(value = "${error.path:/error}", produces = "application/json;charset=UTF-8")
    public ResponseEntity error(HttpServletRequest request) {
        HttpStatus status = getStatus(request);
        String errorMessage = getErrorMessage(request);
        // Without an exception message, a 404 gets "Invalid gatekeeper route", and any other
        // status, such as 401, gets the 500 reason phrase "Internal Server Error" while the status
        // itself stays 401.
        if (errorMessage == null) {
            if (status.value() == HttpStatus.NOT_FOUND.value()) {
                errorMessage = "Invalid gatekeeper route";
            } else {
                errorMessage = HttpStatus.INTERNAL_SERVER_ERROR.getReasonPhrase();
            }
        }

        LOG.debug("Error filter, response message = {}", errorMessage);
        HttpHeaders headers = new HttpHeaders();
        headers.add(HttpHeaders.ACCESS_CONTROL_ALLOW_ORIGIN, "*");
        LOG.info("Setting header {} to all", HttpHeaders.ACCESS_CONTROL_ALLOW_ORIGIN);

        return ResponseEntity
                .status(status)
                .headers(headers)
                .body(CustomFailureResponses.getErrorResponse(errorMessage, status.value()));
    }

    private String getErrorMessage(HttpServletRequest request) {
        // The servlet container stores the uncaught exception under this standard request
        // attribute.
        Throwable exceptionThrowable = (Throwable) request.getAttribute("javax.servlet.error.exception");
        return exceptionThrowable == null ? null : exceptionThrowable.getMessage();
    }
}
