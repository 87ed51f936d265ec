package com.cytavo.api.action.commons.json;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * Reads JSON text into models with Jackson.
 */
public class JSONHandler {

	private static final ObjectMapper mapper = new ObjectMapper();

	/**
	 * Reads the JSON text as the given type; null text gives null.
	 * @throws IllegalArgumentException if the text is not JSON of that type
	 */
	public static <T> T fromJson(String json, TypeReference<T> typeRef) {
		if (json == null) {
			return null;
		}
		try {
			return mapper.readValue(json, typeRef);
		} catch (IOException e) {
			throw new IllegalArgumentException("JSON not readable as " + typeRef.getType() + ": " + e.getMessage(), e);
		}
	}
}
