/*
 * Holds a constraint read from a simpleType element, with whitespace-separated regular-expression
 * patterns for the element and attribute names it covers. The constructor compiles both pattern
 * lists through getPatterns and checks the use and list attributes. appliesTo then scores a
 * candidate element/attribute pair with the static satisfies, which ContentModelConstraint also
 * reuses. Scores follow one scale: 0 for no match, -1 for a match with no wildcard, and a positive
 * number for a match through a wildcard.
 */
package com.ibm.DDbEv2.Utilities;

import com.ibm.DDbEv2.Interfaces.ConstraintIF;

import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.xerces.impl.xpath.regex.RegularExpression;
import org.w3c.dom.Element;

public class AttributeConstraint implements ConstraintIF {

public static final String copyright = "(c) Copyright IBM Corporation 2002.";

// Following line is replaced when file is checked into repository (header + date)
private static String rcsHeader = "$Header: /usr/local/cvsroot/DDbEv2/Src/com/ibm/DDbEv2/Utilities/AttributeConstraint.java,v 1.9 2001/01/05 16:57:03 devuser Exp $";
private Element in;
private String typeConstraint;
private String useConstraint;
private RegularExpression[] elementNamePatternA;
private RegularExpression[] attributeNamePatternA;
private String listConstraint;
static StringBuffer sb = new StringBuffer("");

// Methods

// Constructor
public AttributeConstraint(Element constraintSimpleType, String constrainedElement, String constrainedAttribute)
{
	attributeNamePatternA = getPatterns(constrainedAttribute);
	elementNamePatternA = getPatterns(constrainedElement);

 	typeConstraint = constraintSimpleType.getAttribute("baseType");
	useConstraint = constraintSimpleType.getAttribute("use");
 	// Blank, FIXED and REQUIRED are accepted as given; any other value stops construction with an
 	// exception.
 	if (useConstraint==null || useConstraint.trim().equals("") || useConstraint.equals("FIXED") || useConstraint.equals("REQUIRED")) {
		// whats here is ok
	} else {
		throw(new RuntimeException("use attribute of simpleType must be FORBIDDEN or REQUIRED.  Constraint " 
		   +  constrainedElement + "." + constrainedAttribute + " has value: " + useConstraint));
	}

 	// Only FORBIDDEN and REQUIRED are kept, with a prefix, so REQUIRED is stored as LIST.REQUIRED;
 	// an empty value becomes null and any other value throws.
 	listConstraint = constraintSimpleType.getAttribute("list");
 	if (listConstraint==null)  {
		// do nothing
 	} else if (!listConstraint.equals("FORBIDDEN") && !listConstraint.equals("REQUIRED")) {
   		if ("".equals(listConstraint)) {
			listConstraint = null;
	    } else {
			throw(new RuntimeException("list attribute of simpleType must be FORBIDDEN or REQUIRED. "
		 	  + " Constraint " 
		   	  +  constrainedElement + "." + constrainedAttribute + " has value: " + listConstraint));
		}
 	} else { 
		listConstraint = "LIST." + listConstraint;
	}
}

// Accessor
public String getuseConstraint() {return useConstraint;}

public String getListConstraint() {return listConstraint;}

public String getTypeConstraint() {return typeConstraint;}

/**
 * Tries the patterns in order and scores the first one that matches by the position of "*" in its
 * regex text: pattern item.* matching itemList gives 5, and pattern item matching item gives -1.
 * No patterns, a name that Perl.nullOrEmpty flags, or no match all give 0.
 */
public static int satisfies(RegularExpression[] constraintPatternA, String candidateName)
{
	boolean candidateNameNullOrWhitespace = Perl.nullOrEmpty(candidateName);
	if (constraintPatternA==null) return 0;
	if (candidateNameNullOrWhitespace) return 0;
	for (int i = 0; i < constraintPatternA.length; i++) {
		if (constraintPatternA[i].matches(candidateName)) {
			// position of the wildcard in the matching pattern, -1 if it has none
			return constraintPatternA[i].getPattern().indexOf("*");
		}	
	}
	return 0;
}


/**
 * When there are no attribute patterns this is a text constraint, which applies only when no
 * attribute name is passed. Otherwise the attribute must match, and if element patterns are
 * present the element must match too. Two exact matches then give -1 and any wildcard match gives
 * 1, so attribute id (-1) on element item.* (5) gives 1.
 */
public int appliesTo(String elementName, String attributeName) {

	// how specific is match between constraint and candidate? 0 means doesn't match
	int attributeMatch = -1;
	int elementMatch = -1;

	if (attributeNamePatternA==null) {
		// These constraints are text constraints--where attribute name is  NA
		if (elementNamePatternA==null) {throw new RuntimeException("Must specify either element or attribute name pattern " +
							"for attribute (text) constraint");}
		if (attributeName!=null) return 0;
		return satisfies(elementNamePatternA, elementName);
	} else {
		if (attributeName==null) return 0;
		attributeMatch = satisfies(attributeNamePatternA, attributeName);
		if (attributeMatch==0) {
			return 0;
		} else if (elementNamePatternA==null) {
			return attributeMatch;
		} else {
			elementMatch = satisfies(elementNamePatternA, elementName);
			return elementMatch==0? 0 : (attributeMatch>0||elementMatch>0)? 1 : -1;
		}
	}
}

  /**
   * Splits on whitespace. A lone * becomes the regex .*, and a token with a slash is split into
   * regex and options, so abc/i compiles abc with options i. Null or blank input gives null, which
   * appliesTo treats as a name with no patterns.
   */
  static RegularExpression[] getPatterns(String patterns)
  {
     if (Perl.nullOrEmpty(patterns)) return null;
     StringTokenizer st = new StringTokenizer(patterns, 
                              " \t\n\r");
     if (!st.hasMoreElements()) {return null;}
     Vector v = new Vector();
	 while (st.hasMoreElements()) {
	 	 String pattern = (String) st.nextElement();
	     int slashPosition = pattern.indexOf("/");
		 if (slashPosition<0) {  
			if (pattern.equals("*")) {
			   v.addElement(new RegularExpression(".*"));
			} else {
			   v.addElement(new RegularExpression(pattern));
			}
		} else {
			// Construct regex from first part and options from second part  
			v.addElement(new RegularExpression(pattern.substring(0, slashPosition), pattern.substring(slashPosition+1)));
		}
	  }
	return (RegularExpression[]) Perl.v2a(v, RegularExpression.class);
  }

}
