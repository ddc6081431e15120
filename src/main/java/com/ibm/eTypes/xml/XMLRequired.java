package com.ibm.eTypes.xml;

import com.ibm.DDbEv2.Interfaces.XModelIF;
import com.ibm.DDbEv2.Models.AbstractXModel;
import com.ibm.DDbEv2.Utilities.Assert;
import com.ibm.DDbEv2.Utilities.Perl;
import com.ibm.eTypes.Interfaces.Property;

import java.util.Enumeration;

/**
 * This type constraint is to say that the violation of the constraint represents an 
 * existence problem. 
 * 
 * Tha constraint has no value. 
 */
public class XMLRequired implements Property {
	/**
	 * The copyright notice
	 */
	public final static String copyright =
		"(c) Copyright IBM Corporation 2002.";
	private static String rcsHeader =
		"$Header: /usr/local/cvsroot/DDbEv2/Src/com/ibm/eTypes/xml/Attic/XMLRequired.java,v 1.2 2000/12/22 19:05:49 devuser Exp $";
	XModelIF xm;
	/**
	 * Public, so code can change it without going through setValid().
	 */
	public boolean valid = false;

	public final boolean accumulate(Object c) {
		return false;
	}

	/**
 	* Method to copy the property. 
 	*/
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
		}
		return o;
	}

	/**
	 * Constant name, the same for every instance and clone.
	 */
	public final String getName() {
		return "REQUIRED";
	}

	public final boolean getPossible(int kind) {
		return isValid();
	}

	/**
	 * @return Returns the xm.
	 */
	public final XModelIF getXm() {
		return xm;
	}

	/**
	 * @return Returns the valid.
	 */
	public final boolean isValid() {
		return valid;
	}

	public void merge() {}

	/**
	 * A required constraint carries no value, so merging is treated as a caller error.
	 */
	public void merge(Property p) {
		Assert.isTrue(false, "This should not be called ");
	}

	/**
	 * @param valid The valid to set.
	 */
	public final void setValid(boolean valid) {
		this.valid = valid;
	}

	/**
	 * @param xm The xm to set.
	 */
	public final void setXm(XModelIF xm) {
		this.xm = xm;
	}

	/* 
	 * @see com.ibm.eTypes.Interfaces.Property#validate(java.lang.Object)
	 */
	public boolean validate(Object obj) {
		// obj is ignored; all instances of xm are checked, and xm must be an AbstractXModel. A
		// single null instance makes the property invalid and stops the scan. An empty set stays
		// valid.
		Enumeration e = ((AbstractXModel) getXm()).getAllInstances();
		e = Perl.e2v(e).elements();
		Object nextObj;
		// Reset before every run so an earlier failure does not persist.
		setValid(true);
		while (e.hasMoreElements()) {
			nextObj = e.nextElement();
			if (nextObj == null) {
				setValid(false);
				break;
			}
		}
		return isValid();
	}

}
