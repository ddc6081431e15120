package com.ibm.eTypes.Data;

public class BuildInfo {

    public static final String copyright = "Licensed Materials -- Property of Example Vendor\n(c) Copyright Example Vendor Inc., 2001,2002\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";
    public static final String fgBuildLevel = "20021126_1845-WB202-AD-V50D-GA";

    public BuildInfo(){
        super();
    }
    
    public static String level(){
        return fgBuildLevel;
    }
    /**
     * Returns exactly what level() returns, so either accessor can be used.
     */
    public static String getWSABuildLevel(){
        return fgBuildLevel;
    }
}
