package com.fentalix.hdropdowncontrol;

/**
 * This class is used to hold current form id,control id,current pole id and
 * parent poll id and no of outgoing for used in code to keep the track of
 * current parent pole id and when saving the record it is used as list points
 * to the values
 * 
 */
public class HDropDownListDefaultValuesBean {
	/**
	 * All fields are static, so one shared set of values serves the whole app; each stays null
	 * until assigned.
	 */
	public static  String formID=null;
	public static  String controlID=null;
	public static  String currentPoleID=null;
	
	public static  String parentPoleID=null;
	public static  String numberOfOutgoing=null;
	
	public static String previousParentPoleID=null;
	public static String previousCurrentPoleID=null;

}
