/*
 * Provides an abstract XMLStringIF base in which every facet reports "absent": getters return null
 * for the enum values and pattern, -1 for lengths and false for the boolean flags, and every
 * setter ignores its input. A concrete subclass inherits these defaults and can override only the
 * facets it needs.
 */
package com.ibm.eTypes.xml;

public abstract class BasicXMLString implements XMLStringIF {
	/**
	 * The copyright notice
	 */
	public final static String copyright = "(c) Copyright IBM Corporation 2002.";
	private static String rcsHeader = "$Header: /usr/local/cvsroot/DDbEv2/Src/com/ibm/eTypes/xml/BasicXMLString.java,v 1.2 2001/01/04 17:32:50 devuser Exp $";
public String[] getEnumValues() {return null;}

/**
 * -1 marks "no length facet", since a real length is never negative.
 */
public int getLength() {return -1;}

public boolean getMaxExclusive() { return false; }

public boolean getMaxInclusive() { return false; }

public int getMaxLength() { return -1; }

public boolean getMinExclusive() { return false; }

public boolean getMinInclusive() { return false; }

public int getMinLength() { return -1; }

public String getPattern() {return null;}

public boolean isEnumeration() {return false;}

public void setEnumeration(String s) {  }

public void setMaxExclusive() {}

public void setMaxInclusive() {}

/**
 * Setters keep no state, so setMaxLength(5) followed by getMaxLength() still returns -1.
 */
public void setMaxLength(int i) {}

public void setMinExclusive() {}

public void setMinInclusive() {}

public void setMinLength(int i) {}

public void setPattern(String p) {}

}
