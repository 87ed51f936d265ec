package com.cytavo.jose.json;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * JSON object whose values are kept as the raw JSON text they have in the source: an object with
 * its braces, a string with its quotes. Positions are read from JSONTokener's character counter,
 * which starts at 1 and restarts on each new line, so the source is expected on one line.
 */
public class JSONObjectWithStringValues {
	private final Map<String, String> values = new HashMap<>();

	public JSONObjectWithStringValues(String source) throws JSONException {
		PositionAwareJSONTokener x = new PositionAwareJSONTokener(source);

		if (x.nextClean() != '{') {
			throw x.syntaxError("A JSONObject text must begin with '{'");
		}
		for (;;) {
			switch (x.nextClean()) {
			case 0:
				throw x.syntaxError("A JSONObject text must end with '}'");
			case '}':
				return;
			default:
				x.back();
			}
			// Keys go through nextValue, so a quoted key is stored without its quotes: "header" as
			// header.
			String key = x.nextValue().toString();

			if (x.nextClean() != ':') {
				throw x.syntaxError("Expected a ':' after a key");
			}
			// skip white space, so that the value starts at the next character
			x.nextClean();
			x.back();
			int start = x.getPosition() - 1;
			x.nextValue();
			// A repeated key overwrites the earlier entry, so the last occurrence wins.
			values.put(key, source.substring(start, x.getPosition() - 1).trim());

			switch (x.nextClean()) {
			case ',':
				// A trailing comma is accepted: {"a":"x",} reads as {"a":"x"}.
				if (x.nextClean() == '}') {
					return;
				}
				x.back();
				break;
			case '}':
				return;
			default:
				throw x.syntaxError("Expected a ',' or '}'");
			}
		}
	}

	/**
	 * Returns the raw JSON text of the value, or null when the key is absent.
	 */
	public String getValueAsString(String key) {
		return values.get(key);
	}
}
