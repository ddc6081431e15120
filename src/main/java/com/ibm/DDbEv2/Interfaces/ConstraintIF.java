package com.ibm.DDbEv2.Interfaces;

/**
 * This is the basic interface that all "constraint" models extend.
 * It ideally has no rules at all, since it is basically there
 * for uniformity of storage and access to the "constraints" which
 * can be put on  element types.
 */
public interface ConstraintIF {
	/**
	 * No methods are declared, so any class can implement this, and users must cast a constraint
	 * to reach its data.
	 */
	public static final String copyright = "(c) Copyright Acme Vendor 2002.";
	public static final String rcsHeader = "$Header: /usr/local/cvsroot/DDbEv2/Src/com/ibm/DDbEv2/Interfaces/ConstraintIF.java,v 1.3 2001/01/04 17:17:25 devuser Exp $";



}
