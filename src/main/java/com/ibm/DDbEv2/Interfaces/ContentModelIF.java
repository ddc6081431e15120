package com.ibm.DDbEv2.Interfaces;

import com.ibm.DDbEv2.Models.CModel;
import com.ibm.DDbEv2.Utilities.ContentModelConstraint;

/**
 * This is the minimal interface to actually accumulate data for a content model.
 */
public interface ContentModelIF {
	public static final String copyright = "(c) Copyright Acme Vendor 2002.";
	public static final String rcsHeader = "$Header: /usr/local/cvsroot/DDbEv2/Src/com/ibm/DDbEv2/Interfaces/ContentModelIF.java,v 1.3 2001/01/03 21:34:58 devuser Exp $";

	/**
	 * Sets the type of the content model by its name.
	 */
	void setContentModelType(String possible);
	/**
	 * Removes the typing info from a content model.
	 */
	void unsetContentModelType(); 
	
	/**
	 * Returns the type of the content model.
	 */
	int getContentModelType();

	/**
	 * Stores the constraint later returned by getContentModelConstraint(). The interface sets no
	 * rule on null or on replacing an earlier constraint.
	 */
	void setContentModelConstraint(ContentModelConstraint cmc);
	/**
	 * Returns the content model constraint.
	 */
	ContentModelConstraint getContentModelConstraint();
	
	/**
	 * Gives direct access to the CModel of the element.
	 */
	CModel getCModel(); 
	
	/**
	 * Updates the content model based on the info contained in the submitted
	 * documents. 
	 */
	void processModel();
}
