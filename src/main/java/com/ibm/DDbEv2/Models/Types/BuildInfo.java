package com.ibm.DDbEv2.Models.Types;

/**
 * This class gives the build level for this release.
 * 
 */

public class BuildInfo {
  
  public static final String copyright = "Licensed Materials -- Property of ExampleCo\n" +
                                         "(c) Copyright ExampleCo Corporation, 2001,2002\n" +
                                         "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with ExampleCo Corp.";

  /**
   * level() and getWSABuildLevel() both return this constant, so the two always agree.
   */
  public static final String fgBuildLevel = "20021126_1845-WB202-AD-V50D-GA";

  /**
   * @return String - the build level for this release
   */
  public static String level() {
    return fgBuildLevel;
  }

  /**
   * @return String - the build level for this release
   */
  public static String getWSABuildLevel() {
    return fgBuildLevel;
  }

}
