/*
 * Declares only getters for a project's id, application name, icon, user category and version, and
 * nothing in the class assigns them, so a new instance returns null from each getter.
 */
package com.fentalix.java_beans;

import java.io.Serializable;

public class IUVBean implements Serializable{

	private String projectId;
	private String applicationName;
	private String icon;
	private String userCategory;
	private String version;
	
	public String getProjectId() {
		return projectId;
	}
	
	public String getApplicationName() {
		return applicationName;
	}
	
	public String getIcon() {
		return icon;
	}
	
	public String getUserCategory() {
		return userCategory;
	}
	
	public String getVersion() {
		return version;
	}
	
	
}
