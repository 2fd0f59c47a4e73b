/*
 * Pairs an Android View with a type and a caption through setters only, and same-package code can
 * read the package-private fields directly.
 */
package com.fentalix.java_beans;

import android.view.View;

public class FormControlForValidation {

	String type;
	View view;
	String caption;

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public void setView(View view) {
		this.view = view;
	}

	public void setType(String type) {
		this.type = type;
	}
}
