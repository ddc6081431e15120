package com.ibm.DDbEv2.Utilities;

/**
 * Returns general info about the current build such as build level.
 * <p>
 * All methods of this class are static.
 */
public class BuildInfo {

	public static final String copyright =
"Licensed Materials -- Property of IBM\n"+
"(c) Copyright International Business Machines Corporation, 2001,2002\n"+
"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";


	/**
	 * Returned unchanged by both level() and getWSABuildLevel().
	 */
	public static final String fgBuildLevel = "20021126_1845-WB202-AD-V50D-GA";

	//---- Public methods

	/**
	 * Returns the build number level. This is a date with an optional,
	 * trailing label.
	 */
	public static String level() {
		return fgBuildLevel;
	}
	
	/**
	 * Returns the same build level as level().
	 */
	public static String getWSABuildLevel()
	{
		// Delegates so the two accessors always agree.
		return level();
	}
}
