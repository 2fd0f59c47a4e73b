/*
 * Groups IUVBean entries into three package-private lists, each created empty with the instance,
 * so none starts out null.
 */
package com.fentalix.java_beans;

import java.io.Serializable;
import java.util.ArrayList;

public class IUVProject implements Serializable{

	ArrayList<IUVBean> iProjects = new ArrayList<IUVBean>();
	ArrayList<IUVBean> uProjects = new ArrayList<IUVBean>();
	ArrayList<IUVBean> vProjects = new ArrayList<IUVBean>();
	
}
