/*
 * Stand-in for ksoap2-android's HttpResponseException: an HTTP status other than 200 with no SOAP Fault.
 */
package org.ksoap2.transport;

import java.io.IOException;

public class HttpResponseException extends IOException {
	public HttpResponseException(String message) {
		super(message);
	}
}
