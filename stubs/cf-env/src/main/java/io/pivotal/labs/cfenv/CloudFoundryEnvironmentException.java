// Stand-in for the Cloud Foundry env library, which no registry here serves.
package io.pivotal.labs.cfenv;

/**
 * Thrown when the Cloud Foundry environment cannot be read.
 */
public class CloudFoundryEnvironmentException extends Exception {
	private static final long serialVersionUID = 1L;

	public CloudFoundryEnvironmentException(String message, Throwable cause) {
		super(message, cause);
	}
}
