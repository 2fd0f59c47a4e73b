package com.fentalix.java_beans;

/**
 * Column definition of an offline table: column name, SQL type and length. Stored with Gson.
 */
public class Offline {

	private String name;
	private String field;
	private int length;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}
}
