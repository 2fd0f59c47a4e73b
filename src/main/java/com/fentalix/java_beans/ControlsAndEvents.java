/*
 * Bundles what belongs to one form in a single Serializable object: its ControlBean list, the
 * control events, the formulas and the child controls.
 */
package com.fentalix.java_beans;

import java.io.Serializable;
import java.util.ArrayList;

public class ControlsAndEvents implements Serializable {
    /**
     * These three lists are package-private, so classes in com.fentalix.java_beans can reach them
     * without going through the accessors.
     */
    ArrayList<ControlBean> controlBeans;
    ArrayList<ControlBeanEvent> controlBeansEvents;
    ArrayList<FormulaBean> formulaBean;
    private ArrayList<ChieldControlBean> childcontrolBean;

    public void setChildcontrolBean(ArrayList<ChieldControlBean> childcontrolBean) {
        this.childcontrolBean = childcontrolBean;
    }

    public ArrayList<ControlBean> getControlBeans() {
        return controlBeans;
    }

    public void setControlBeans(ArrayList<ControlBean> controlBeans) {
        this.controlBeans = controlBeans;
    }

    public ArrayList<ControlBeanEvent> getControlBeansEvents() {
        return controlBeansEvents;
    }

    public void setControlBeansEvents(ArrayList<ControlBeanEvent> controlBeansEvents) {
        this.controlBeansEvents = controlBeansEvents;
    }

    public ArrayList<FormulaBean> getFormulaBean() {
        return formulaBean;
    }

    public void setFormulaBean(ArrayList<FormulaBean> formulaBean) {
        this.formulaBean = formulaBean;
    }

    @Override
    public String toString() {
        // Logs only the controls and their events, each control printing through
        // ControlBean.toString; formulas and child controls are not shown.
        return "ControlsAndEvents{" +
                "controlBeans=" + controlBeans +
                ", controlBeansEvents=" + controlBeansEvents +
                '}';
    }
}
