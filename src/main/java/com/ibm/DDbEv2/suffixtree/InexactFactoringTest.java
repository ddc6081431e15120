package com.ibm.DDbEv2.suffixtree;

public class InexactFactoringTest
{


    public static final String copyright = "(c) Copyright Sample Works 2002.";


    private static String rcsHeader = "$Header: /usr/local/cvsroot/DDbEv2/Src/suffixtree/InexactFactoringTest.java,v 1.2 2000/12/22 19:05:49 jdoe Exp $";

    /**
	 *show current version number
	 *
	 */
    public static void showRCSHeader(){
	// Uses print rather than println, so no newline follows the header.
	System.err.print(rcsHeader);
    }

}
