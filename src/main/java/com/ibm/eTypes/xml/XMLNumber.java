package com.ibm.eTypes.xml;

import com.ibm.eTypes.Interfaces.Property;

/**
 * This interface represents the set of XML types which are numeric and
 * which extend "Decimal". Note that this class can also represent any 
 * sub-type derived from "Decimal". Its subtypes will need to adjust 
 * the meanings, correct the validity tests, test the extra facets, etc.
 */
public interface XMLNumber extends XMLType, Property {
	/**
	 * The copyright notice
	 */
	public final static String copyright =
		"(c) Copyright IBM Corporation 2002.";

	/**
	 * The revision control "ID"
	 */
	public final static String rcsHeader =
		"$Header: /usr/local/cvsroot/DDbEv2/Src/com/ibm/eTypes/xml/XMLNumber.java,v 1.2 2000/12/22 19:05:49 devuser Exp $";
	
	/**
	 * Returns a "non-null" value if the enforced constraint is to deal with
	 * an integral value. If "null", there is no such enforcement at this time. 
	 * @return Boolean value. If the value is TRUE, enforce the integral domain
	 * if not then there is no such requirement. 
	 */
	public Boolean getIntegral();
	
	/**
	 * Returns the precision of the instances of this item. 
	 * This is the "total" possible number of characters.  
	 * @return Total number of digits +sign+point. 
	 */
	public Integer getPrecision();
	/**
	 * Returns the scale of the instances of this item. 
	 * This is the the number of characters following the decimal point.  
	 * @return Total number of digits following the point. 
	 */
	public Integer getScale();
	/**
	 * Returns a "non-null" value if the enforced constraint is to deal with
	 * a value which should be signed. If "null", there is no such enforcement at this time. 
	 * @return Boolean value. If the value is TRUE, enforce the signed rule. 
	 */
	public Boolean getSigned();
	/**
	 * Returns a "non-null" value if the enforced constraint is to deal with
	 * a value which should be "fixed" in width. 
	 * @return Boolean value. If the value is TRUE, enforce the Fixed rule. 
	 */
	public Boolean getFixed();

	/**
	 * A null setting means fixed width is not enforced. TRUE enforces it, as getFixed() describes.
	 */
	public void setFixed(Boolean fixed);

	/**
	 * Sets whether the integral constraint is enforced for this instance. 
	 * @param b The new integral setting for this instance.  
	 */
	public void setIntegral(Boolean b);

  /**
   * Sets the precision for this instance. 
   * @param part The new precision for this instance.  
   */
			public void setPrecision(Integer part);

  /**
   * Sets the scale for this instance. 
   * @param part The new scale for this instance.  
   */
			public void setScale(Integer part);

	/**
	 * A null setting means the sign rule is not enforced. The sign counts toward precision: with
	 * precision 6 and scale 2, "-12.34" uses all six characters, while "12.34" uses five.
	 */
	public void setSigned(Boolean b);
	
}
