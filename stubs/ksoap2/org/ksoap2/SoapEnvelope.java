/*
 * Stand-in for ksoap2-android's SoapEnvelope (ksoap2 is not served by any registry): the version
 * constant and the fields the app sets and reads.
 */
package org.ksoap2;

import org.kxml2.kdom.Element;

public class SoapEnvelope {
	public static final int VER11 = 110;

	/** The parsed reply body element (a SoapObject), or the SoapFault it held. */
	public Object bodyIn;
	/** The request object, set by setOutputSoapObject. */
	public Object bodyOut;
	/** Elements written into the SOAP Header of the request. */
	public Element[] headerOut;

	public SoapEnvelope(int version) {
	}
}
