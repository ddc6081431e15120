package com.ibm.eTypes.Models;

/**
 * public class <b>BuildInfo</b> <dl>
 * <dt><b>Description: </b></dt>
 * <dd>Provide access to the build level as a String value</dd>
 * </dl>
 */
public class BuildInfo {
	/**
	 * Build level field.
	 */
	public static final String fgBuildLevel = "20021126_1845-WB202-AD-V50D-GA";

	/**
	 * The following fields specify copyright information
	 */

	public static final String copyright = "Licensed Materials -- Property of Example Corp\n(c) Copyright Example Corporation, 2001,2002\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Constructor method. No work done at this point
	 */
	public BuildInfo() {
		// No work is done here; every member is static, so an instance is never needed.
		super();
	}

	/**
	 * Retrieve the build level
	 * 
	 * @return build level
	 */
	public static String level() {
		// level() and getWSABuildLevel() return the same constant and can be used interchangeably.
		return fgBuildLevel;
	}

	/**
	 * Retrieve the build level
	 * 
	 * @return build level
	 */
	public static String getWSABuildLevel() {
		return fgBuildLevel;
	}
}
