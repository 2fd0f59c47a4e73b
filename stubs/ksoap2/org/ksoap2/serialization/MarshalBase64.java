/*
 * Stand-in for ksoap2-android's MarshalBase64: lets an envelope send byte[] values as base64Binary.
 */
package org.ksoap2.serialization;

public class MarshalBase64 {
	public void register(SoapSerializationEnvelope envelope) {
		envelope.base64 = true;
	}
}
