/*
 * Stand-in for ksoap2-android's SoapFault: the SOAP Fault of a reply, thrown by getResponse().
 */
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
	public SoapFault(String faultstring) {
		super(faultstring);
	}
}
