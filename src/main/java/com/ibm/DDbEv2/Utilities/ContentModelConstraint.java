/*
 * Holds a content-model constraint made of element-name patterns compiled with
 * AttributeConstraint.getPatterns, plus a repetition bound, a depth and a model type. These
 * default to 2, 2 and "regular" unless attributes of the source element override them. appliesTo
 * scores an element name with AttributeConstraint.satisfies on the same 0, -1, positive scale.
 */
package com.ibm.DDbEv2.Utilities;

import com.ibm.DDbEv2.Interfaces.ConstraintIF;

import org.apache.xerces.impl.xpath.regex.RegularExpression;
import org.w3c.dom.Element;

public class ContentModelConstraint implements ConstraintIF {

public static final String copyright = "(c) Copyright IBM Corporation 2002.";

// Following line is replaced when file is checked into repository (header + date)
private static String rcsHeader = "$Header: /usr/local/cvsroot/DDbEv2/Src/com/ibm/DDbEv2/Utilities/ContentModelConstraint.java,v 1.5 2001/01/04 17:17:26 devuser Exp $";
public static final int CONTENT_MODEL_COLLAPSE_BOUND_DEFAULT = 2;
public static final int CONTENT_MODEL_FACTOR_DEPTH_DEFAULT = 2;
public static final String defaultModelType = "regular";
private Element in;
private RegularExpression[] elementNamePatternA;

private int maxRepetitions = CONTENT_MODEL_COLLAPSE_BOUND_DEFAULT;
private int maxDepth = CONTENT_MODEL_FACTOR_DEPTH_DEFAULT;
private String modelType = defaultModelType;

// Methods

// Constructor (no-arg)
public ContentModelConstraint() {
	super();
}

// Copy constructor
public ContentModelConstraint(ContentModelConstraint source) {
	this.in = source.in;
	this.elementNamePatternA = source.elementNamePatternA;
	this.maxDepth = source.maxDepth;
	this.maxRepetitions = source.maxRepetitions;
	this.modelType = source.modelType;
}

ContentModelConstraint(Element modelConstraint, String constrainedElement) 
{
	elementNamePatternA = AttributeConstraint.getPatterns(constrainedElement);

	in = modelConstraint;

	// A non-numeric maxRepetitions or maxDepth value makes new Integer throw
	// NumberFormatException.
	String maxRepString = in.getAttribute("maxRepetitions");
	// A missing attribute reads as "", which keeps the default.
	if (maxRepString != null && maxRepString.length() > 0) {
		maxRepetitions = (new Integer(maxRepString)).intValue();
	}

	String maxDepthString = in.getAttribute("maxDepth");
	if (maxDepthString != null && maxDepthString.length() > 0) {
		maxDepth = (new Integer(maxDepthString)).intValue();
	}

	// Replaces the "regular" default with the attribute's value, when one is given.
	if (in.getAttribute("modelType").length() > 0) modelType = in.getAttribute("modelType");
}

public final int getMaxRepetitions() {
	return maxRepetitions;
}

public final int getMaxDepth() {
	return maxDepth;
}

public final String getModelType() {
	return modelType;
}

/**
 * A content-model constraint names no attribute, so this is always null.
 */
public final String getAttributeName() {
	return null;
}

/**
 * The depth stops at 0 and never goes negative.
 */
public void decrementMaxDepth() {
	if (maxDepth > 0) maxDepth--;
}

// How closely does the element name match this pattern?
public int appliesTo(String elementName)
{
	int match = -1;
	// Missing element patterns are an error here, since this constraint has no attribute patterns
	// to fall back on.
	if  (elementNamePatternA==null) {
		throw new RuntimeException("Must specify element name pattern for content model constraint");
	}
	match = AttributeConstraint.satisfies(elementNamePatternA, elementName);
	return match;
}
}
