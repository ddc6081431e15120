package com.ibm.DDbEv2.suffixtree;

import com.ibm.DDbEv2.Utilities.Assert;

import java.lang.reflect.Method;

/**
 * Identifies a substring of an example string by the example's ID together
 * with the start and end indices of the substring within that example.
 */
public class SymbolStringID {
	public final static String copyright = "(c) Copyright Sample Works 2002.";
    
    private static String rcsHeader = "$Header: /usr/local/cvsroot/DDbEv2/Src/suffixtree/SymbolStringID.java,v 1.2 2000/12/22 19:05:49 jsmith Exp $";

    private int exampleID;

    private int startIndex;

    private int endIndex;
    
    // reflective handle on the static two-parameter compare method of this class
    // cf. VectorHelper.compare(... )
    static Method compare;
    
    static {
        try {
            // get by reflection the two-parameter compare method on this class
            // Two SymbolStringID parameter types select the static compare(SymbolStringID,
            // SymbolStringID), not the one-argument instance compare.
            compare = SymbolStringID.class.getMethod("compare", new Class[] { 
                SymbolStringID.class, SymbolStringID.class
            });
        }
        catch (Exception ex) {
            // If the lookup fails, compare stays null, and VectorHelper.compare given a null
            // method falls back to comparing toString() text.
            Assert.isTrue(false, ex.toString());
        }}

/**
 * Creates an ID for the substring from start index to end index of the given example.
 * @param exampleID int the example ID
 * @param startIndex int the start index
 * @param endIndex int the end index
 */
public SymbolStringID( int exampleID, int startIndex, int endIndex) {
   this.exampleID = exampleID;
   this.startIndex = startIndex;
   this.endIndex = endIndex;
}
/**
 * Copy constructor
 * @param sid com.ibm.DDbEv2.suffixtree.SymbolStringID
 */
public SymbolStringID( SymbolStringID sid) {
     this(sid.getExampleID(),sid.getStartIndex(),sid.getEndIndex());
}
/**
 * Are the two links from the same example, and do they abut on each other 
 */
public boolean abuts ( SymbolStringID sid) {
    // Same example is required, then one end must equal the other's start, in either order. For
    // example, start 2 end 5 abuts start 5 end 9, but start 2 end 5 does not abut start 6 end 9.
    if ( this.getExampleID() != sid.getExampleID())
        return false;
    else if ( sid.getStartIndex() == this.getEndIndex())
        return true;
    else if ( this.getStartIndex() == sid.getEndIndex())
        return true;
    else return false;
}
/**
 * Specify position of this object relative to compared objects.
 * Standard return value is 0, -1 or 1 with obvious meaning.
 * @return java.lang.Integer
 * @param sid com.ibm.DDbEv2.suffixtree.SymbolStringID
 */
public Integer compare( SymbolStringID sid) {
	int result = 0;
	try {
        // Order is by example ID ascending, then start ascending, then end descending. So with
        // equal starts the longer substring sorts first: start 3 end 8 comes before start 3 end 5.
        if( this.equals(sid))
		    return new Integer(result); // equals
        else if( this.getExampleID() != sid.getExampleID()) {
            if( this.getExampleID() < sid.getExampleID())
                result = -1;
            else
                result = 1;
                
                 
        }
        else if( this.getStartIndex() != sid.getStartIndex()) {
            if( this.getStartIndex() < sid.getStartIndex())
                result = -1;
            else
                result = 1;
        }
        else if( this.getEndIndex() != sid.getEndIndex()) {
            //the larger SID is the lesser substring
            if( this.getEndIndex() > sid.getEndIndex())
                result = -1;
            else
                result = 1;
        }    
        return new Integer(result);
	}
	catch (Exception ex) {
		// A null sid passes equals, then throws on getExampleID and lands here. If Assert returns,
		// the result so far (0) is returned.
		Assert.isTrue(false);
	}
	return new Integer(result);
}
/**
 * Specify position of this object relative to compared objects.
 * Standard return value is 0, -1 or 1 with obvious meaning.
 * @return java.lang.Integer
 * @param s1 com.ibm.DDbEv2.suffixtree.SymbolStringID
 * @param s2 com.ibm.DDbEv2.suffixtree.SymbolStringID
 */
public static Integer compare( SymbolStringID s1, SymbolStringID s2) {
	// This static form is the one looked up by reflection for use with VectorHelper.
	return  s1.compare( s2);
}
/**
 * Is given object equal to this one? by Java standard method
 * @param obj java.lang.Object
 * @return boolean
 */
public final boolean equals(Object obj) {
	// check type
	if (!(obj instanceof SymbolStringID))
		return false;
	// check values
	SymbolStringID sid = (SymbolStringID) obj;
	// Compares the same three fields that hashCode combines, so equal IDs hash equally. Being
	// final keeps that pairing fixed in subclasses.
	return (exampleID == sid.exampleID) &&
			(startIndex == sid.startIndex) &&
			(endIndex == sid.endIndex);
}
/**
 * Get the Method for the static two-parameter compare method,
 * for use with VectorHelper.compare
 */
public static Method getCompare() {
return compare;
}
/**
 * Method getEndIndex.
 * @return int
 */
public int getEndIndex() {
    return endIndex;
}
/**
 * Method getExampleID.
 * @return int
 */
public int getExampleID() {
    return exampleID;
}
public int getLength() {
    // The end index is exclusive, as in intersect: start 2 end 5 covers positions 2, 3 and 4,
    // length 3.
    return endIndex - startIndex;
}
/**
 * Method getStartIndex.
 * @return int
 */
public int getStartIndex() {
    return startIndex;
}
/**
 * Method hashCode.
 * @return int
 */
public final int hashCode() {
    // For example, ID 1, start 2, end 5 gives 17 + 38 + 115 = 170.
    return (17 * exampleID) + (19 * startIndex) + (23 * endIndex);
}
/**
 * Are the two links from the same example, and do they share any common indices   
 */
public boolean intersect ( SymbolStringID sid) {
	int start, end;
	boolean result = false;
    if( this.getExampleID() == sid.getExampleID()) {
        result = true;
        start = sid.getStartIndex();
        end = sid.getEndIndex();
        // Ranges are half-open, so start 2 end 5 and start 5 end 7 do not intersect, although they
        // abut.
        if( start >= this.getEndIndex() || end <= this.getStartIndex())
            result = false;
    } 
    return result;
}
/**
 * Answer whether two SymbolStringIDs refer to the same example,
 * specifically whether they share the same exampleID
 */
public boolean isFromSameString(SymbolStringID sid)
{
	return exampleID == sid.exampleID;
}
/**
 * Answer whether this SymbolStringID represents a prefix of the underlying example;
 * thus it begins from the beginning of the example string.
 */
public boolean isPrefix() {
	return (startIndex == 0);
}
/**
 * Is given object equal to this one?
 * @param sid com.ibm.DDbEv2.suffixtree.SymbolStringID
 * @return boolean
 */
public boolean isSameID(SymbolStringID sid) {
    if( exampleID != sid.exampleID)
        return false;
    if( startIndex != sid.startIndex)
        return false;
    if( endIndex != sid.endIndex)
        return false;
    return true;
}
/**
 * Set end index for the substring as defined by this ID 
 */
protected void setEndIndex(int newEndIndex){
	// endIndex takes part in equals and hashCode, so changing it while the object sits in a hashed
	// collection makes it unfindable there.
	endIndex = newEndIndex;
	return;
}
public static void showRCSHeader() { System.err.print(rcsHeader); }
/**
 * Write out an ASCII nice version of this object
 * @return java.lang.String
 */
public String toString() {
	return "ID:" + String.valueOf(exampleID) +
		" start:" + String.valueOf(startIndex) +
		" end:" + String.valueOf(endIndex);
}
}
