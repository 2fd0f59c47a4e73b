/*
 * Stand-in for ksoap2-android's SoapObject: a request (method name and parameters) or a reply
 * element with child elements, read by position or by exact name.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;

public class SoapObject extends AttributeContainer {
	final String namespace;
	final String name;
	final ArrayList<PropertyInfo> properties = new ArrayList<PropertyInfo>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(PropertyInfo propertyInfo) {
		properties.add(propertyInfo);
		return this;
	}

	void addProperty(String name, Object value) {
		PropertyInfo propertyInfo = new PropertyInfo();
		propertyInfo.name = name;
		propertyInfo.setValue(value);
		properties.add(propertyInfo);
	}

	public int getPropertyCount() {
		return properties.size();
	}

	public Object getProperty(int index) {
		return properties.get(index).getValue();
	}

	public Object getProperty(String name) {
		for (PropertyInfo propertyInfo : properties) {
			if (name.equals(propertyInfo.name)) {
				return propertyInfo.getValue();
			}
		}
		throw new RuntimeException("illegal property: " + name);
	}

	public boolean hasProperty(String name) {
		for (PropertyInfo propertyInfo : properties) {
			if (name.equals(propertyInfo.name)) {
				return true;
			}
		}
		return false;
	}

	public String getPropertyAsString(int index) {
		return getProperty(index).toString();
	}

	public String getPropertyAsString(String name) {
		return getProperty(name).toString();
	}

	/** The text of a text child, or "" when the child has elements or is empty. */
	public String getPrimitivePropertyAsString(String name) {
		Object value = getProperty(name);
		return value instanceof SoapPrimitive ? value.toString() : "";
	}

	public void getPropertyInfo(int index, PropertyInfo propertyInfo) {
		// Only the name and value are copied; ksoap2 also copies the namespace and type.
		propertyInfo.name = properties.get(index).name;
		propertyInfo.setValue(properties.get(index).getValue());
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder(name).append('{');
		for (PropertyInfo propertyInfo : properties) {
			text.append(propertyInfo.name).append('=').append(propertyInfo.getValue()).append("; ");
		}
		return text.append('}').toString();
	}
}
