/*
 * Unchecked exception whose constructors take a message, a cause, both, a fixed missing-fields
 * text, or text built from an error object, and pass it to RuntimeException.
 */
package error;

import j8.O_2;

public class HttpException extends RuntimeException {

	public HttpException() {

		super("Message was missing required fields.  (Lite runtime could not determine which fields were missing).");
	}

	/**
	 * The int argument is dropped, so this exception has neither a message nor a cause.
	 */
	public HttpException(int ignored) {

	}

	public HttpException(final String message) {

		super(message);
	}

	public HttpException(final Throwable cause) {

		super(cause);
	}

	public HttpException(final String message, final Throwable cause) {

		super(message, cause);
	}

	public HttpException(final O_2 err) {

		super("HTTP " + err.a.d + " " + err.a.c);
	}
}
