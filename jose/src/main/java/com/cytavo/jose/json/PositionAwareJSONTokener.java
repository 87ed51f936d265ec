/*
 * A JSONTokener whose getPosition reads the superclass's private character counter, which the
 * constructor looks up once by reflection.
 */
package com.cytavo.jose.json;

import java.lang.reflect.Field;

import org.json.JSONTokener;

class PositionAwareJSONTokener extends JSONTokener {
	private final Field character;

	public PositionAwareJSONTokener(String source) {
		super(source);

		// the position counter of JSONTokener is private, so it is read via reflection
		try {
			character = this.getClass().getSuperclass().getDeclaredField("character");
			character.setAccessible(true);
		} catch (Exception e) {
			throw new IllegalStateException("unable to fetch field 'character' from superclass", e);
		}
	}

	public int getPosition() {
		try {
			// The counter is a long, and the cast to int drops the high bits of larger values.
			return (int) character.getLong(this);
		} catch (Exception e) {
			throw new IllegalStateException("unable to fetch field 'character' from superclass", e);
		}
	}
}
