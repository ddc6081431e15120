/*
 * Holds only integer constants that number four string sub property slots and give their count,
 * matching the slot numbering used by the partial order types.
 */
package com.ibm.eTypes.Interfaces;

 public interface StringProperty
// ========================== fields ==========================
{

	// copyright and RCS header

	public final static String copyright = "(c) Copyright Example Corporation 2002.";
	public static final String rcsHeader = "$Header: /usr/local/cvsroot/DDbEv2/Src/com/ibm/eTypes/Interfaces/StringProperty.java,v 1.1.1.1 2000/12/20 08:01:20 devuser Exp $";

	/**
	 * The slots run 0 to 3, so classNumberSubProperties is 4; a new slot needs the next index and
	 * a raised count.
	 */
	public final static int // SubProperty locations:
	MAX_LEN = 0, MIN_LEN = 1, PLURAL = 2, PATTERN = 3, // SubProperties
			classNumberSubProperties = 4;

}
