/*
 * Stand-in for ksoap2-android's SoapPrimitive: a reply element holding text.
 */
package org.ksoap2.serialization;

public class SoapPrimitive extends AttributeContainer {
	private final String value;

	public SoapPrimitive(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
