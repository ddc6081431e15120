/*
 * Exposes one constant build-level string through two static accessors, so callers get the same
 * value from either.
 */
package com.ibm.eTypes.xml;

public class BuildInfo {

	/**
	 * The copyright notice
	 */
	public final static String copyright =
		"Licensed Materials -- Property of IBM"
			+ "\n(c) Copyright International Business Machines Corporation, 2001,2002"
			+ "\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted "
			+ "by GSA ADP Schedule Contract with IBM Corp.";

	public final static String fgBuildLevel = "20021126_1845-WB202-AD-V50D-GA";

	public static String level() {
		return fgBuildLevel;
	}
	/**
	 * Delegates to level() rather than reading the field, so both accessors stay identical.
	 */
	public static String getWSABuildLevel() { return level();	}
	
}
