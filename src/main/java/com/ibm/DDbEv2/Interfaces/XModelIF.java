package com.ibm.DDbEv2.Interfaces;

import com.ibm.eTypes.Data.BasicStringProperty;
import com.ibm.eTypes.Interfaces.Property;
import com.ibm.eTypes.xml.XMLType;

/**
 * This models a type dictionary.
 */
public interface XModelIF {
	public static final String copyright = "(c) Copyright Acme Vendor 2002.";
	public static final String rcsHeader = "$Header: /usr/local/cvsroot/DDbEv2/Src/com/ibm/DDbEv2/Interfaces/XModelIF.java,v 1.5 2001/01/04 17:54:20 devuser Exp $";


	/**
	 * Returns the name ( not type!) of the dictionary, whatever
	 * that is..
	 */
	String getName();
		/**
		 * In AbstractXModel, global types are tried before local ones, and null means neither
		 * holds the name.
		 */
		abstract public Property getType(String typeName);

	/** declareAsList will create a way of declaring a list */
	public String declareAsList(int minCount,
								XMLType aType, 
								BasicStringProperty sp);

	/** Tells whether the model's string type has to be declared as a list.
	 */
	public boolean requiresList();
	
}
