package com.ibm.DDbEv2.Models;

public class BuildInfo {
	public final static String copyright=
		 "Licensed Materials -- Property of IBM\n" +
		 "(c) Copyright International Business Machines Corporation, 2001,2002\n" +
		 "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	public final static String fgBuildLevel= "20021126_1845-WB202-AD-V50D-GA";  
	/**
	 * Return <code>level</code>.
	 * @return the internal build level
	 */
	public static String level() {
		return fgBuildLevel;
	}
	/**
	 * Return the WSA build level.
	 * @return the wsa build level.
	 */
	public static String getWSABuildLevel() {
		// Same string as level(); both return fgBuildLevel.
		return level();
	} 

}
