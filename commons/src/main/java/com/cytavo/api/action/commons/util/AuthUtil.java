/*
 * Produces a detached signature for a string by wrapping it as a JWS payload, signing it through
 * JWSUtils and keeping only the signature segment.
 */
package com.cytavo.api.action.commons.util;

import com.cytavo.jose.JWSUtils;
import com.cytavo.jose.model.JWS;
import com.nimbusds.jose.JOSEException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AuthUtil {
	private static Logger logger = LoggerFactory.getLogger(AuthUtil.class);
	/**
	 * These flags are read once when the class loads, so they do not reflect later changes to the
	 * logger level.
	 */
	private static final boolean DEBUG = logger.isDebugEnabled();	 
	private static final boolean INFO = logger.isInfoEnabled();


	public static String signature(String payload) throws JOSEException{
		logger.debug("called with {}",payload);
		JWS jwsObject = JWS.getBuilder().payload(payload).build();
		// signature is the third dot-separated part of the compact JWS
		String signature = JWSUtils.sign(jwsObject).split("\\.")[2];
		logger.debug("returning {}", signature);
		return signature;

	}

}
