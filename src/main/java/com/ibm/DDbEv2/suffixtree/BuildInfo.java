/*
 * Holds a fixed build-level string and a notice string as static constants; both static accessors,
 * level and getWSABuildLevel, return the same build-level constant and read no other state.
 */
package com.ibm.DDbEv2.suffixtree;

public class BuildInfo {
    public final static String copyright = "Licensed Materials -- Property of Acme Software\n" +
            "(c) Copyright Acme Software, 2001,2002\n" +
            "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";

    public final static String fgBuildLevel = "20021126_1845-WB202-AD-V50D-GA";

    public static String level() {
        return fgBuildLevel;
    }

    public static String getWSABuildLevel() {
        return fgBuildLevel;
    }
}
