package com.ibm.eTypes.xml;

/**
 * Object representation of the strings supported by XMLstrings and their
 * constraints. 
 */
public interface XMLStringIF {
	/**
	 * Identifiers of the different sub-properties and their count. 
	 */
	public static final int
		ENUM = 0,
		NAME = 1,
		classNumberSubProperties = 2;

	/**
	 * The copyright notice
	 */
	public final static String copyright = "(c) Copyright IBM Corporation 2002.";
	/**
	 * The revision control "ID"
	 */
	public final static String rcsHeader = "$Header: /usr/local/cvsroot/DDbEv2/Src/com/ibm/eTypes/xml/XMLStringIF.java,v 1.3 2001/01/04 17:32:50 devuser Exp $";


	/**
	 * BasicXMLString returns null here, meaning no enumeration.
	 */
	public String[] getEnumValues();

	/**
	 * BasicXMLString uses -1 to mean no length facet, as it does for getMinLength() and
	 * getMaxLength().
	 */
	public int getLength();

	/**
	 * If a base class record is an enumeration, this indicates whether the instance
	 * is to be built from the base class enumeration. 
	 */
	public boolean isEnumeration();

	/**
	 * Sets the string as an enumeration. 
	 */
	public void setEnumeration(String s);

	public int getMaxLength();
	
	public boolean getMaxInclusive();
	
	/**
	 * Takes no bound value; only the inclusive or exclusive choice is expressed here.
	 */
	public void setMaxInclusive();

	public boolean getMaxExclusive();

	public void setMaxExclusive();
		
	public boolean getMinExclusive();

	public void setMinExclusive();

	public boolean getMinInclusive();

	public void setMinInclusive();

	public int getMinLength();
	
  public String getPattern();

	public void setMaxLength(int i);
	
	public void setMinLength(int i);
	
	/**
	 * BasicXMLString ignores this, and its getPattern() returns null.
	 */
	public void setPattern(String p);
}
