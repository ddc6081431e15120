package com.ibm.eTypes.Data;

import org.apache.xerces.impl.xpath.regex.Match;

/**
 * Pairs a name with a Xerces regex Match. Only classes in this package can construct one, since
 * the constructor is package-private.
 */
public class NamedMatch {
    
    public static final String copyright = "(c) Copyright Example Vendor 2002.";
    // Private
    private static String rcsHeader = "$Header: /usr/local/cvsroot/DDbEv2/Src/com/ibm/eTypes/Data/NamedMatch.java,v 1.1.1.1 2000/12/20 08:01:20 devuser Exp $";
    public String name;
    public Match match;
    
    
    /**
     * Constructor for saving a match and and it's name
     * 
     * @param      String name, match An input name and match
     * @exception  throws nothing
     */
    NamedMatch(String name, Match match) {
        // Both references are stored as given with no null check, so either field may be null.
        this.name = name;
        this.match = match;
    }

    /**
     * Return the match objects
     * 
     * @return     Xerces match object
     * @exception  throws nothing
     */
    public Match getMatch() {
        return match;
    }

    /**
     * Return the name that matched
     * 
     * @return     String name
     * @exception  throws nothing
     */
    public String getName() {
        return name;
    }

    /**
     * Private method for setting the single Xerces match
     * 
     * @param      Xerces Match
     * @exception  throws nothing
     */
    private void setMatch(Match newMatch) {
        match = newMatch;
    }

    /**
     * Private method for setting the name of the element
     * 
     * @param      String name
     * @exception  throws nothing
     */
    private void setName(String newName) {
        name = newName;
    }   
    
    
}
