package com.ibm.DDbEv2.suffixtree;

/**
 * key combining a node, a data type and an element name,
 * for storing node data in hashtables.
 */

public class NodeDataKey
{

    public static final String copyright = "(c) Copyright Sample Works 2002.";


    private static String rcsHeader = "$Header: /usr/local/cvsroot/DDbEv2/Src/suffixtree/NodeDataKey.java,v 1.2 2000/12/22 19:05:49 jdoe Exp $";

    private String dataType;
    private String elementName;
    private SubStringNodeIF node;
    private static final String emptyString = "";

    /**
	 *test given object equality with this NodeDataKey
	 *
	 *
	 @param object
	 @return
	 */
    public boolean equals(Object object){
	// Node and dataType must be non-null, or equals and hashCode throw.
	if (!(object instanceof NodeDataKey)) {
	    return false;
	}
	NodeDataKey key = (NodeDataKey)object;
	if (node.equals(key.node) && 
		dataType.equals(key.dataType) &&
		(elementName == null ? key.elementName == null
		 : elementName.equals(key.elementName))) {
	    return true;
	}
	else {
	    return false;
	} 
    }

    /**
	 * getter for dataType
	 *
	 *
	 @return
	 */
    public String getDataType() {
	return dataType;
    }

    /**
	 * getter for elementName 
	 *
	 *
	 @return
	 */
    public String getElementName() {
	return elementName;
    }

    /**
	 * getter for SubStringNodeIF 
	 *
	 *
	 @return
	 */
    public SubStringNodeIF getNode() {
	return node;
    }

    /**
	 * utility to store keys for (tree/node), DataType, 
	 * elementName tuples into hashtables.
	 *
	 *
	 @return
	 */
    public int hashCode(){
	// A null elementName hashes as the empty string, so keys equal under equals get equal hashes.
	// Changing a field with a setter after storing the key in a Hashtable makes it unfindable.
	return (node.hashCode() +
		dataType.hashCode() +
		(elementName == null?emptyString.hashCode():
		 elementName.hashCode()));
    }

    /**
	 * setter for dataType 
	 *
	 *
	 @param dataType
	 */
    public void setDataType(String dataType){
	this.dataType = dataType;
    }

    /**
	 * setter for elementName
	 *
	 *
	 @param elementName
	 */
    public void setElementName(String elementName){
	this.elementName = elementName;
    }


    /**
	 * setter for SubStringNodeIF
	 *
	 *
	 @param node
	 */
    public void setNode(SubStringNodeIF node){
	this.node = node;
    }

    
    /**
	 *show current version number
	 *
	 */
    public static void showRCSHeader(){
	System.err.print(rcsHeader);
    }

}
