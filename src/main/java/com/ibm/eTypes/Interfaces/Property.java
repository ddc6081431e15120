package com.ibm.eTypes.Interfaces;

/**
 * public interface <b>Property</b><dl>
 * <dt><b>Description: </b></dt>
 * <dd>All instances of Property must be cloneable and have a name</dd>
 * </dl>
 */

public interface Property extends Cloneable {
	/**
	 * merge folds another summary into this one, and clear resets this one.
	 */
	public static interface ValidationSummary {
		public void merge(ValidationSummary arg1);

		public void clear();
	}

	// ------------------------------------------------------------------------------

	// copyright and RCS header

	public final static String copyright = "(c) Copyright Example Corporation 2002.";
	public static final String rcsHeader = "$Header: /usr/local/cvsroot/DDbEv2/Src/com/ibm/eTypes/Interfaces/Property.java,v 1.2 2000/12/22 19:05:48 devuser Exp $";

	/**
	 * A bare Property has no sub properties. Sub-interfaces hide this field with their own count,
	 * for example 4 in PO_IF. The Integer keys below (0, 1, 2) select which kind of sub property
	 * value is read or written.
	 */
	public final static int classNumberSubProperties = 0;

	// The following final static Integer objects are used to access Sub
	// Properties for setting and getting information.

	public final static Integer instance = new Integer(0), constraint = new Integer(1),

	accumulate = new Integer(2);

	/**
	 * These are plain int selectors. Do not confuse them with the Integer keys instance,
	 * constraint and accumulate, which pick the kind of value.
	 */
	static final int eval = 0, merge = 1;

	/**
	 * @return a clone of the current instance of Property.
	 */
	Object clone();

	// ----------------------------------------------------------------------------------

	/**
	 * @return the name of this Property
	 */
	String getName();

	// ----------------------------------------------------------------------------------

	boolean getPossible(int minus_or_plus);

	// ----------------------------------------------------------------------------------

	boolean accumulate(Object object);

	// ----------------------------------------------------------------------------------

	void merge();

	// ----------------------------------------------------------------------------------

	public boolean validate(Object candidate);

	// ----------------------------------------------------------------------------------
}
