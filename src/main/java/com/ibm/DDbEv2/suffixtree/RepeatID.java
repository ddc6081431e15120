package com.ibm.DDbEv2.suffixtree;

import com.ibm.DDbEv2.Utilities.Assert;

import java.util.Vector;

/**
 * specialization of SymbolStringID for dealing with repeat elements
*<p>
 * (e..g., '<!ELEMENT ch #PCDATA|ch|e)*> 
 * (that is, elements that occurr adjacently and whoose elementName remain the same
 * through the adjacent positions.  this 
 * is a lightwieght ID which conveniently aggregates IDS that occurr "adjacently".
*<p>
 * if changes are made to  SymbolStringID, 
 * need to reexamine this afterwards (is it still a special SymbolStringID?
 * exactly?)
 */

public class RepeatID extends SymbolStringID{

    public static final String copyright = "(c) Copyright Sample Works 2002.";

    private static String rcsHeader = "$Header: /usr/local/cvsroot/DDbEv2/Src/suffixtree/RepeatID.java,v 1.2 2000/12/22 19:05:49 jdoe Exp $";

    private Vector ssidV = new Vector();

    // may have various values :  constants below are just convenient
    // negative integers used to signify: 
    // adjacent repetitions are strict (the following is _not_ the same
    // character, do not add it to the repeatID), 
    // adjacent repetitions are loose (the following is the same character,  
    // add it to the repeatID)
    // NONNEGATIVE numberes are the integer code of a final 
    // special character of an example
    public static final int STRICT = -1;
    public static final int LOOSE = -2;

    private int followingSpecialCharacter;


    RepeatID(SymbolStringID ssid, int followingSpecialCharacter) {
	super(ssid);
	// Only STRICT or LOOSE is accepted here; a non-negative special character code can be set only
	// through the setter.
	Assert.isTrue( followingSpecialCharacter <0);
	setFollowingSpecialCharacter(followingSpecialCharacter);
	ssidV.addElement(ssid);
    }


    /**
	 substitute method for Comparable.compare(Object, Object)
	 -- cast arguments and 
	 compare.
	<br>
	 *  -1/0/1 = first arg less than/equal to/bigger than second arg
	 *
	 *
	 @param ssid1
	 @param ssid2
	 @return
	 */
    public static Integer compare(RepeatID ssid1, RepeatID ssid2) {
	int exampleID1 = ssid1.getExampleID();
	int exampleID2 = ssid2.getExampleID();
	if (exampleID1  < exampleID2) {
	    return new Integer(-1);
	}
	else if (exampleID2 == exampleID1) {
	    return ssid1.compare(ssid2);
	}
	else return new Integer(1);
    }


    /**
	 * getter for followingSpecialCharacter
	 *
	 *
	 @return
	 */
    public int getFollowingSpecialCharacter() {
	return followingSpecialCharacter;
    }

    public Vector getIDV(){
	// Returns a clone, so callers cannot change the list of adjacent IDs.
	return (Vector)ssidV.clone();
    }

    /**
	 * getter for the number of "adjacent" occurrences
	 * of this repeat (including the example in which
	 * this repeat was considered)
	 *
	 *
	 @return
	 */

    public int getNumberAdjancentOccurrences(){
	return ssidV.size();
    }


    public final Integer goodness(RepeatID ssid) {

	// uses length, then position
	int diff = getLength() - ssid.getLength();
	// A longer ID sorts first (-1); equal lengths fall back to the single-argument compare.
	if (diff < 0)  return new Integer(1);
	else if (diff > 0) return new Integer(-1);
	else return compare(ssid);
    }


    /**
	 * make this a RepeatID bigger by appending an adjacent  
	 * SymbolStringID
	 *
	 *
	 @param ssid
	 */
    public final void increment(SymbolStringID ssid){
	// The appended ID must start where this one ends: end 5 and 5..8 give end 8. The same ID may
	// not be added twice.
	Assert.isTrue(getEndIndex() == ssid.getStartIndex());
	setEndIndex(ssid.getEndIndex());
	Assert.isTrue(ssidV.indexOf(ssid) < 0);
	ssidV.addElement(ssid);
    }

    /**
	 * setter method for followingSpecialCharacter 
	 *
	 *
	 @param followingSpecialCharacter
	 */

    public void setFollowingSpecialCharacter(int 	
	    followingSpecialCharacter){
	this.followingSpecialCharacter = followingSpecialCharacter;
    }

    /**
	 *show current version number
	 *
	 */
    public static void showRCSHeader(){
	System.err.print(rcsHeader);
    }

    /**
	 * SymbolStringID.toString()  overide
	 *
	 *
	 @return
	 */
    public String toString()  {
	SymbolStringID ssid = (SymbolStringID)ssidV.elementAt(0);
	String result = "" + getNumberAdjancentOccurrences() + " x " + 
	    ssid.toString();
	// Marks a span that is not an exact multiple, e.g. 3 occurrences of length 2 covering 7
	// symbols.
	if (getLength() != ssid.getLength() * ssidV.size()) {
	    result += "~";
	}
	result += "= " + super.toString();// superclass prints exampleID/
	//start, end index
	int c =getFollowingSpecialCharacter();
	if (c >=0) {
	    result += "("  + c + ")";
	}
	return result;
    }

}
