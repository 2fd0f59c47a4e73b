/*
 * Wraps a single file name, fixed by the constructor and read-only afterwards.
 */
package com.fentalix.java_beans;

public class FileNamePopulation {
	private String fileName;

	public FileNamePopulation(String fileName) {
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}
}
