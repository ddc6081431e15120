package suffixtree;

import com.ibm.DDbEv2.Utilities.Assert;

import java.lang.reflect.Method;

/** A SymbolStringID is not really a SymbolString.  It represents the begin and end
    indices of a substring of another SymbolString, identified by an integer example ID. 
    This is an alternative way of identifying a substring. */
public class SymbolStringID {
    private static String rcsHeader =
        "$Header: /usr/local/cvsroot/DDbEv2/Src/suffixtree/SymbolStringID.java,v 1.2 2000/12/22 19:05:49 jdoe Exp $";
    /** The compare method--determines a total linear ordering on SymbolStringID objects.
	Many collections methods depend on this ordering. */
    static Method compare;
    static {
	try {
	    // The reflective lookup runs once, when the class loads. A failure is reported through
	    // Assert instead of leaving the static initializer by an exception.
	    // Two SymbolStringID parameters select the static compare, not the one-argument instance
	    // method. VectorHelper.compare invokes it with a null receiver.
	    compare = SymbolStringID.class.getMethod("compare",new Class[]{SymbolStringID.class,SymbolStringID.class});
	}
	catch (Exception e) { Assert.isTrue(false,e.toString()); }}
    /** The ID of the underlying SymbolString from which this object is one identification. */
    private int exampleID;
    /** The startIndex of this substring of the underlying SymbolString. */
    private int startIndex;
    /** The endIndex of this substring of the underlying SymbolString. */
    private int endIndex;
    /** Two SubstringID's abut if they have the same ID and if 
	either the start of the second coincides with the end of the first or the end of
	the second coincides with the start of the first. */
    public boolean abuts(SymbolStringID other)
    {
        if (getExampleID()!=other.getExampleID()) return false;
	// The result is false only when neither touching condition holds. For example, (5,2,4) and
	// (5,4,7) abut, while overlapping (5,2,5) and (5,4,7) do not.
	if (other.getStartIndex()!=getEndIndex()&&getStartIndex()!=other.getEndIndex()) return false;
	return true;
    }
    /** Compares this object with other and returns -1, 0 or 1.
	Orders by exampleID, then by ascending startIndex, then by descending endIndex. */
    public Integer compare(SymbolStringID other)
    {
	int retVal=0;
	try{
	    boolean failed;
	    // Equal objects return 0 at once. Past this point, at least one field differs, so retVal
	    // is always set.
	    if ( equals(other)) return new Integer(0);
	    // Here failed means the fields tie, so ordering falls through to the next key.
	    failed= getExampleID()==other.getExampleID();
	    if (!failed) { // then order by exampleID
		retVal = getExampleID()<other.getExampleID()?-1:1;
	    }
	    else { 
		failed = getStartIndex()==other.getStartIndex();
		if (!failed) {
		    retVal= getStartIndex()<other.getStartIndex()?-1:1;
		}
		else {
		    failed = getEndIndex()==other.getEndIndex() ;
		    if (!failed) {
			// Descending end puts the longer substring first for the same start. For example,
			// (1,3,9) sorts before (1,3,5).
			retVal = getEndIndex()>other.getEndIndex()?-1:1;
		    }
		}   
	    }
	}
	catch (Exception e) { Assert.isTrue(false); }
	return new Integer(retVal) ;
    }
    /**
     * This static form is the one held in compare. It must return Integer, because
     * VectorHelper.compare casts the invoke result.
     */
    public static Integer compare(SymbolStringID left,SymbolStringID right)
    {
	return left.compare(right);
    }
    /** Check if two SymbolStringIDs are equal, i.e. have the same integer values for the
	exampleID, starting index, and end index. */
    public final boolean equals(Object o)
    {
	if (!(o instanceof SymbolStringID)) return false;
	SymbolStringID other = (SymbolStringID) o;
	return exampleID==other.exampleID&&
	    startIndex==other.startIndex&&
	    endIndex==other.endIndex;
    }
    /** Get a Method object representing the comparator operation , used by some collection methods */
    public static Method getCompare() { return compare; }
    /** Get this SubstringID's ending index. */
    public int getEndIndex()
    {
	return endIndex;
    }
    /** getExampleID returns the ID of the underlying SymbolString of which this object is one identification. */
    public int getExampleID()
    {
	return exampleID;
    }
    /** Get the length of this substring. */
    public int getLength()
    {
	// Indices are half-open, so (0,2,5) has length 3.
	return endIndex-startIndex;
    }
    /** Get this SubstringID's starting index. */
    public int getStartIndex()
    {
	return startIndex;
    }
    /** hashCode performs a hash of the exampleID, startIndex, and endIndex, consistent with equals. */
    public final int hashCode()
    {
	// Equal objects have equal fields, so their hashes match. For example, (1,2,3) hashes to
	// 17+38+69=124.
	return 17*exampleID+19*startIndex+23*endIndex;
    }
    /** Two SubstringID's intersect if they have the same ID and their intersection is not null. */
    public boolean intersect(SymbolStringID other)
    {
	boolean retVal=false;
        if (getExampleID()==other.getExampleID()){
	    retVal = true;
	    int otherStart = other.getStartIndex();
	    int otherEnd = other.getEndIndex();
	    // With half-open ranges, touching ranges do not intersect. For example, [2,4) and [4,7)
	    // return false here but abut.
	    if (otherStart>=getEndIndex()||otherEnd<=getStartIndex()) 
	    retVal = false;
	}
	return retVal;
    }
    /** Return true if this SymbolStringID refers to the same string as the
	argument SymbolStringID */
    public boolean isFromSameString (SymbolStringID ssID)
    {
	return exampleID == ssID.exampleID;
    }
    /** Return true if this SymbolStringID refers to a substring for a prefix
	of an example string, i.e. its startIndex is 0. */
    public boolean isPrefix()
    {
	return startIndex==0;
    }
    /** Return true if this SubstringID has the same ID and start/end indices as the argument SubstringID s.
	Compare to the 'equals' operation--the behavior is the same. */
    public boolean isSameID(SymbolStringID s)
    {
	if (exampleID==s.exampleID&&
	    startIndex==s.startIndex&&
	    endIndex==s.endIndex) return true;
	else return false;
    }
    /** Set this SubstringID's ending index to e. */
    protected void setEndIndex(int e)
    {
	// endIndex feeds equals, hashCode and compare. Changing it while the object sits in a hash
	// table or an ordered Vector breaks lookup and order.
	endIndex = e;
    }
    /** Show RCS header */
    public static void showRCSHeader() {
	System.err.print(rcsHeader);
    }
    /** Return a string rep */
    public String toString()
    {
	return "ID:"+String.valueOf(exampleID)+" start:"+String.valueOf(startIndex)+
	    " end:"+String.valueOf(endIndex);
    }
    /** Define a SubstringID by giving its ID value, and start and end indices */
    public SymbolStringID(int IDNum, int start, int end)
    {
	exampleID = IDNum;
	startIndex = start;
	endIndex = end;
    }
    /** Copy ctor. */
    public SymbolStringID(SymbolStringID s)
    {
	this(s.getExampleID(),s.getStartIndex(),s.getEndIndex());
    }
}
