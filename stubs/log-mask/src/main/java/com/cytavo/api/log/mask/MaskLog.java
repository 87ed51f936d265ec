// Stand-in for the log-masking library, which no registry here serves: only the member that
// commons uses.
package com.cytavo.api.log.mask;

import org.slf4j.Marker;
import org.slf4j.MarkerFactory;

/**
 * Markers of the log-masking library.
 */
public final class MaskLog {

	/** Marks a log statement whose arguments are written without masking. */
	public static final Marker SKIP_MARKER = MarkerFactory.getMarker("SKIP_MASKING");

	private MaskLog() {
	}
}
