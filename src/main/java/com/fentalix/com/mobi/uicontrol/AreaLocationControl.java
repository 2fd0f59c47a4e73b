/*
 * A control type that builds no view here; its readControlValue returns null, so it reports no
 * form value.
 */
package com.fentalix.com.mobi.uicontrol;

import android.view.ViewGroup;

import com.fentalix.datadesignstudio.MainActivity;
import com.fentalix.java_beans.ControlBean;

public class AreaLocationControl extends ControlBean {

	@Override
	public String readControlValue(MainActivity cnt, ViewGroup parent, ControlBean controlBeanObject) {

		return null;
	}

}
