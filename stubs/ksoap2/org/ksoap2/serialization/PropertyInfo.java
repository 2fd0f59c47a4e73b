/*
 * Stand-in for ksoap2-android's PropertyInfo: a named value of a SoapObject.
 */
package org.ksoap2.serialization;

public class PropertyInfo {
	public String name;
	private Object value;
	private Object type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public void setType(Object type) {
		this.type = type;
	}
}
