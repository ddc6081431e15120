package com.ibm.eTypes.xml;

import com.ibm.DDbEv2.Interfaces.XModelIF;
import com.ibm.eTypes.Interfaces.Property;

/**
 * This interface defines the set of all "XML" like types which can be presented as 
 * a property and its set of constraints. 
 */
public interface XMLType extends Property {

	/**
	 * The copyright notice
	 */
	public final static String copyright = "(c) Copyright IBM Corporation 2002.";

	/**
	 * The revision control "ID"
	 */
	public final static String rcsHeader = "$Header: /usr/local/cvsroot/DDbEv2/Src/com/ibm/eTypes/xml/Attic/XMLType.java,v 1.1.1.1 2000/12/20 08:01:20 devuser Exp $";
	
	/**
	 * Method which returns the actual incarnation of the constraint in the
	 * IF where it will be used. 
	 * @param format Constants.DTD or Constants.XML_SCHEMA. 
	 * @param xml Probably the low level XMLSchema instance to be used in 
	 * order to generate the post constraint. 
	 * @return A string which can be a set of lines in the DTD, etc. 
	 */
	String declare(int format, XModelIF xml);
	
	/**
	 * Method which constructs the proper XMLSchema (v:supressed) "validation" info
	 * for the instance of this type. 
	 * @return the string buffer - null if nothing has to be added 
	 */
	StringBuffer declareConstraints();

	/**
	 * Method which constructs the proper XMLSchema validation info for the instance
	 * of this type. Generates the XMLSchema Header (and separators). 
	 * @param subPropIndex The index of the sub property to declare. 
	 * @return A well formatted XMLschema "anonymous" type. 
	 */
	String declareConstraints(int subPropIndex);
	/**
	 * Method which constructs the proper XMLSchema validation info for the instance
	 * of this type. Generates the XMLSchema Header (and separators). 
	 * @param subPropName The name of the sub property to declare. 
	 * @return A well formatted XMLschema "anonymous" type. 
	 */
	String declareConstraints(String subPropName);		

}
