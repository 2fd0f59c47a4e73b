/*
 * Stand-in for ksoap2-android's AttributeContainer: the XML attributes of a reply element, read by
 * name or by position.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;

public class AttributeContainer {
	private final ArrayList<String[]> attributes = new ArrayList<String[]>();

	void addAttribute(String name, String value) {
		attributes.add(new String[]{name, value});
	}

	public int getAttributeCount() {
		return attributes.size();
	}

	public String getAttributeAsString(int index) {
		return attributes.get(index)[1];
	}

	public Object getAttribute(String name) {
		for (String[] attribute : attributes) {
			if (attribute[0].equals(name)) {
				return attribute[1];
			}
		}
		throw new RuntimeException("illegal property: " + name);
	}

	/** The attribute's value, or the literal "" when there is none. */
	public String getAttributeSafelyAsString(String name) {
		for (String[] attribute : attributes) {
			if (attribute[0].equals(name)) {
				return attribute[1];
			}
		}
		return "";
	}
}
