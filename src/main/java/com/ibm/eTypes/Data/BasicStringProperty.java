package com.ibm.eTypes.Data;

import com.ibm.DDbEv2.Interfaces.XModelIF;
import com.ibm.DDbEv2.Utilities.XmlStringRecognizer;
import com.ibm.eTypes.Interfaces.StringProperty;
import com.ibm.eTypes.Models.PartialOrder;
import com.ibm.eTypes.xml.XMLStringIF;
import com.ibm.eTypes.xml.XMLType;

import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.xerces.util.XMLChar;

/**
 * public class <b>BasicStringProperty</b><dl>
 * <dt><b>Description: </b></dt>
 * <dd>The string types (string, NMTOKEN, ENUM, NAME, QName): what their values
 * have in common, accumulated as sub properties, and its XML Schema
 * declaration. The sub properties of PartialOrder come first, then those of
 * StringProperty from STRING_BASE, then those of XMLStringIF from XML_BASE.</dd>
 * </dl>
 */

public class BasicStringProperty extends PartialOrder implements StringProperty, XMLType
{

	// copyright

	public final static String copyright = "(c) Copyright Example Corporation 2002.";

	/**
	 * Where the sub properties of StringProperty and of XMLStringIF start.
	 */
	public final static int STRING_BASE = PartialOrder.classNumberSubProperties,
			XML_BASE = STRING_BASE + StringProperty.classNumberSubProperties;

	/**
	 * @param name
	 *            the type asked of xmlFactory; it names the rule each value
	 *            must meet
	 */
	public BasicStringProperty(String name)
	// ---------------------------------------------------------------------------------
	{
		super(String.class, name);
		setSubPropName(STRING_BASE + MAX_LEN, "StringProperty.MAX_LEN");
		setSubPropMerge(STRING_BASE + MAX_LEN, maxNN);
		setSubPropName(STRING_BASE + MIN_LEN, "StringProperty.MIN_LEN");
		setSubPropMerge(STRING_BASE + MIN_LEN, minNN);
		setSubPropName(STRING_BASE + PLURAL, "StringProperty.PLURAL");
		setSubPropMerge(STRING_BASE + PLURAL, maxNN);
		setSubPropName(STRING_BASE + PATTERN, "StringProperty.PATTERN");
		// ENUM has no merge method: its instance value already holds the values seen before.
		setSubPropName(XML_BASE + XMLStringIF.ENUM, "XMLString.ENUM");
		// Boolean.FALSE is below Boolean.TRUE, so the minimum is true only if every value was.
		setSubPropName(XML_BASE + XMLStringIF.NAME, "XMLString.NAME");
		setSubPropMerge(XML_BASE + XMLStringIF.NAME, minNN);
	}

	// ---------------------------------------------------------------------------------

	/**
	 * @return value when it lies at or below bound, else null
	 */
	public Object constrainAbove(Object value, Object bound) {
		return ((Comparable) value).compareTo(bound) <= 0 ? value : null;
	}

	// ---------------------------------------------------------------------------------

	public String declare(int format, XModelIF xm) {
		return "<simpleType>"
				+ (xm.requiresList() ? xm.declareAsList(format, this,
						(BasicStringProperty) xm.getType("string"))
						: restrictionDeclaration(format)) + "</simpleType>";
	}

	// ---------------------------------------------------------------------------------

	/**
	 * @return the facets of what was accumulated: the enumeration for ENUM,
	 *         the length bounds for the others, none when a value held more
	 *         than one token (the lengths are then those of lists, not items)
	 */
	public StringBuffer declareConstraints() {
		String plural = declareConstraints(STRING_BASE + PLURAL);
		int[] facets = getName().equals("ENUM") ? new int[] { XML_BASE
				+ XMLStringIF.ENUM } : plural != null && plural.length() > 0
				? new int[0] : new int[] { STRING_BASE + MAX_LEN,
				STRING_BASE + MIN_LEN };
		StringBuffer buffer = new StringBuffer("");
		for (int i = 0; i < facets.length; i++) {
			String facet = declareConstraints(facets[i]);
			if (facet != null)
				buffer.append("\n" + facet);
		}
		return buffer;
	}

	// ---------------------------------------------------------------------------------

	/**
	 * @return the facet of sub property j alone, null when nothing was
	 *         accumulated; PLURAL gives one only when a value held more than
	 *         one token
	 */
	public String declareConstraints(int j) {
		Object value = getSubProp(j, accumulate);
		if (value == null)
			return null;
		switch (j) {
		case STRING_BASE + MAX_LEN:
			return "<maxLength value='" + value + "'/>";
		case STRING_BASE + MIN_LEN:
			return "<minLength value='" + value + "'/>";
		case STRING_BASE + PLURAL:
			return ((Integer) value).intValue() > 1 ? "<maxLength value='"
					+ value + "'/>" : "";
		case XML_BASE + XMLStringIF.ENUM:
			StringBuffer buffer = new StringBuffer("");
			for (int i = 0; i < ((Vector) value).size(); i++)
				buffer.append("<enumeration value='"
						+ XmlStringRecognizer.printEscaped((String) ((Vector) value)
								.elementAt(i)) + "'/>");
			return buffer.toString();
		default:
			return value.toString();
		}
	}

	// ---------------------------------------------------------------------------------

	/**
	 * @return the facet of the sub property of that name, or null
	 */
	public String declareConstraints(String subPropName) {
		int j = getSubPropIndex(subPropName);
		return j < 0 ? null : declareConstraints(j);
	}

	// ---------------------------------------------------------------------------------

	/**
	 * @return a restriction of the XML Schema type of this string type,
	 *         holding the facets of what was accumulated
	 */
	public String restrictionDeclaration(int j) {
		String base = getName().equals("ENUM") ? "NMTOKEN" : (getName()
				.equals("NAME") ? "Name" : getName());
		String facets = declareConstraints().toString();
		return "<restriction base='" + base + "'"
				+ (facets.length() == 0 ? "/>" : ">" + facets + "\n</restriction>");
	}

	// ---------------------------------------------------------------------------------

	protected boolean setInstanceValues(Object value) {
		String text = (String) value;
		StringTokenizer tokens = new StringTokenizer(text, "\n\r\t ");
		int count = tokens.countTokens();
		boolean names = count > 0;
		while (tokens.hasMoreTokens())
			names &= XMLChar.isValidName(tokens.nextToken());
		Vector values = (Vector) getSubProp(XML_BASE + XMLStringIF.ENUM, accumulate);
		values = values == null ? new Vector() : (Vector) values.clone();
		if (values.indexOf(text) < 0)
			values.addElement(text);

		setSubProp(text, MAX, instance);
		setSubProp(text, MIN, instance);
		setSubProp(new Integer(text.length()), STRING_BASE + MAX_LEN, instance);
		setSubProp(new Integer(text.length()), STRING_BASE + MIN_LEN, instance);
		setSubProp(new Integer(count), STRING_BASE + PLURAL, instance);
		setSubProp(values, XML_BASE + XMLStringIF.ENUM, instance);
		setSubProp(new Boolean(names), XML_BASE + XMLStringIF.NAME, instance);

		// The rule of the type asked for; string takes any value.
		if (getName().equals("NMTOKEN") || getName().equals("ENUM"))
			return XMLChar.isValidNmtoken(text);
		if (getName().equals("NAME"))
			return XMLChar.isValidName(text);
		if (getName().equals("QName")) {
			int colon = text.indexOf(':');
			return colon < 0 ? XMLChar.isValidNCName(text) : XMLChar
					.isValidNCName(text.substring(0, colon))
					&& XMLChar.isValidNCName(text.substring(colon + 1));
		}
		return true;
	}
}
