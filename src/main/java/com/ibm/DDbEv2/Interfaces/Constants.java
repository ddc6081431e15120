package com.ibm.DDbEv2.Interfaces;

/**
 * This interface is a container for a few constants.
 */
public interface Constants {
	String copyright = "(c) Copyright Acme Vendor 2002.";
	String rcsHeader = "$Header: /usr/local/cvsroot/DDbEv2/Src/com/ibm/DDbEv2/Interfaces/Constants.java,v 1.4 2001/01/08 13:19:38 devuser Exp $";
	int DTD = 0;
	int XML_SCHEMA = 1;
	/** BooleanProperty possible value string	 */
	public static final String POSSIBLE = "POSSIBLE";
	/** BooleanProperty requested value string	 */
	public static final String REQUESTED = "REQUESTED";
	/** BooleanProperty processed value string	 */
	public static final String PROCESSED = "PROCESSED";
	/** BooleanProperty assigned boolean value string	 */
	public static final String ASSIGNED = "ASSIGNED";
	/** BooleanProperty Impossible value string	 */
	public static final String IMPOSSIBLE = "IMPOSSIBLE";
	/** BooleanProperty overridden value string	 */
	public static final String OVERRIDDEN = "OVERRIDDEN";
	/** ChoiceProperty ENABLE choice value string	 */
	public static final String ENABLE = "ENABLE";
	/** ChoiceProperty DISABLE choice value string	 */
	public static final String DISABLE = "DISABLE";
		/** ChoiceProperty TYPE choice value string	 */
	public static final String TYPE = "TYPE";
	/** ChoiceProperty DEFAULT choice value string	 */
	public static final String DEFAULT = "DEFAULT";

	/**
	 * -1 lies outside every index range below, so it never selects an entry of attType,
	 * attDefaultType or contentModelTypeString.
	 */
	int unknown = -1;
	/**
	 * Attribute type codes; each one is an index into attType.
	 */
	int CDATAINT = 0;
	/**
	 * These codes must stay in step with the order of attType. For example, IDREFSINT 3 selects
	 * "IDREFS" and ENUMERATIONINT 9 selects "ENUMERATION".
	 */
	int IDINT = 1;
	int IDREFINT = 2;
	int IDREFSINT = 3;
	int ENTITYINT = 4;
	int ENTITIESINT = 5;
	int NMTOKENINT = 6;
	int NMTOKENSINT = 7;
	int NOTATIONINT = 8;
	int ENUMERATIONINT = 9;
	/**
	 * Attribute default type codes; each one is an index into attDefaultType.
	 */
	 
	int REQUIRED = 0;
	/**
	 * IMPLIED 1 selects "#IMPLIED" and FIXED 2 selects "#FIXED" in attDefaultType.
	 */
	int IMPLIED = 1;
	int FIXED = 2;
	/** string values for the attribute types		 */
	public final static String[] attType = { "CDATA", "ID", "IDREF", "IDREFS","ENTITY", "ENTITIES", "NMTOKEN", "NMTOKENS","NOTATION", "ENUMERATION" };
	/** string values for the default attribute types.*/
	public final static String[] attDefaultType = {"#REQUIRED", "#IMPLIED","#FIXED"};
	
	int XMLFormat = 0;
	int DTDFormat = 1;
	/**
	 * initialSegment opens the internal subset with a dtdBuilder root declared ANY. endOfDTD
	 * closes that subset and opens the root element. endOfDoc closes the root, so the three must
	 * be emitted in that order.
	 */
	String initialSegment = "<?xml version=\"1.0\"?>\n<!DOCTYPE dtdBuilder [\n\n <!ELEMENT dtdBuilder ANY>\n";
	String endOfDTD = "]>\n\n<dtdBuilder>\n";
	String endOfDoc = "</dtdBuilder>\n";

	int UNSET = 0;
	int EMPTY = 1;
	int ANY = 2;
	/**
	 * MODEL_GROUP is 4 and MIXED is 3, which is why contentModelTypeString lists "MIXED" before
	 * "MODEL_GROUP".
	 */
	int MODEL_GROUP = 4;
	int MIXED = 3;
	String pcdata = "#PCDATA";
	/**
	 * String values for CModel types.
	 */
	public final static String [] contentModelTypeString = { "UNSET" , "EMPTY" , "ANY" , "MIXED" , "MODEL_GROUP" };
	/**
	 * An array filled with string descriptions of names of nodeTypes. It has an
	 * unused slot at [0] so that the indices of the array correspond directly
	 * to the index value of the node type.
	 */
	public final static String [] nodeTypeString = {
		"XXX", 						//0
		"ELEMENT_NODE", 			//1
		"ATTRIBUTE_NODE", 			//2
		"TEXT_NODE", 				//3
		"CDATA_SECTION_NODE", 		//4
		"ENTITY_REFERENCE_NODE", 	//5
		"ENTITY_NODE", 				//6
		"PROCESSING_INSTRUCTION_NODE",//7
		"COMMENT_NODE", 			//8
		"DOCUMENT_NODE", 			//9
		"DOCUMENT_TYPE_NODE", 		//10 
		"DOCUMENT_FRAGMENT_NODE", 	//11
		"NOTATION_NODE",			//12
		};
}
