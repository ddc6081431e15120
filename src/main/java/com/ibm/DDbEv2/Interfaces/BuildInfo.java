package com.ibm.DDbEv2.Interfaces;

/**
 * Describes the build-time information of this build.
 */
public class BuildInfo {
    
    /**
     * Copyright notice
     */
    public static final String copyright = "Licensed Materials -- Property of Acme Vendor\n(c) Copyright Acme Vendor, 2001,2002\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Vendor.";
    
    /**
     * level() and getWSABuildLevel() both return this one string, so changing it changes both
     * reported levels.
     */
    public static final String fgBuildLevel = "20021126_1845-WB202-AD-V50D-GA";

    /**
     * Returns the build level of this build
     */
    public static String level() {
        return fgBuildLevel;
    }
    
    /**
     * Returns the WSA build level of the build
     */
    public static String getWSABuildLevel() {
        // This is the same value as level(); there is no separate WSA level.
        return fgBuildLevel;
    }
}
