package com.ibm.eTypes.xml;

import com.ibm.DDbEv2.Interfaces.XModelIF;
import com.ibm.DDbEv2.Models.AbstractXModel;
import com.ibm.DDbEv2.Utilities.Assert;
import com.ibm.DDbEv2.Utilities.Perl;
import com.ibm.eTypes.Interfaces.Property;

import java.util.Enumeration;

/**
 * This type constraint is to say that the value of this property never varies 
 * and is understood if the variation represent and error. 
 * 
 * Tha constraint has no value. 
 */
public class XMLFixed implements Property {
    /**
     * The copyright notice
     */
    public final static String copyright = "(c) Copyright IBM Corporation 2002.";
    private static String rcsHeader = "$Header: /usr/local/cvsroot/DDbEv2/Src/com/ibm/eTypes/xml/Attic/XMLFixed.java,v 1.2 2000/12/22 19:05:49 devuser Exp $";
    XModelIF xm;
    boolean valid = false;
public boolean accumulate(Object o) { return false; }

	/**
 	* Method to copy the property. 
 	*/
public Object clone() {
	Object o = null;
	try {
		o = super.clone();
	} catch  (CloneNotSupportedException e){} 
	return o;
}

public String getName() { return null; }

/**
 * kind is ignored. The answer is whatever the last validate() left in valid.
 */
public final boolean getPossible(int kind) { return isValid(); }

	/**
	* @return Returns the xm.
	*/
public final XModelIF getXm() { return xm; }

	/**
	* @return Returns the valid.
	*/
public final boolean isValid() { return valid; }

public void merge() {}

public void merge(Property p) { Assert.isTrue(false, "This should not be called "); }

	/**
	* @param valid The valid to set.
	*/
public final void setValid(boolean valid) { this.valid = valid; }

	/**
	* @param xm The xm to set.
	*/
public final void setXm(XModelIF xm) { this.xm = xm; }

/**
 * obj is ignored; all instances of xm are checked. xm must be an AbstractXModel, or the cast
 * fails. Nulls are skipped, and the first non-null value is the reference for equals(). An empty
 * or all-null set is valid.
 */
public boolean validate(Object obj) {
	Enumeration e = ((AbstractXModel) getXm()).getAllInstances();
	e = Perl.e2v(e).elements();
	Object nextObj;
	Object previousObj = null;
	// Reset before every run so a failure from an earlier call does not stick.
	setValid(true);
	// valid only while all non-null instances are equal
	while (e.hasMoreElements()) {
		nextObj = e.nextElement();
		if (nextObj == null) continue;
		if (previousObj == null) previousObj = nextObj;
		else if (!previousObj.equals (nextObj)) {
			setValid(false);
			break;
		}
	}
	return isValid();
}

}
