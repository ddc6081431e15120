package com.ibm.eTypes.xml;

import com.ibm.DDbEv2.Utilities.Perl;
import com.ibm.eTypes.Data.BasicStringProperty;

/**
 * Makes the local (per model) XML types by name, and lays out XML text for
 * reading.
 */
public class xmlFactory {
	/**
	 * The copyright notice
	 */
	public final static String copyright = "(c) Copyright IBM Corporation 2002.";

	/**
	 * The types each model checks on its own values. ID and IDREF are global
	 * types (AbstractGlobalType.getGlobalType).
	 */
	private final static String[] localTypeNames = { "string", "NMTOKEN", "ENUM", "NAME", "QName" };

	/**
	 * Tells whether the type of this name is checked on the values of one
	 * model alone.
	 */
	public static boolean isLocalType(String name) {
		return Perl.indexOf(localTypeNames, name) >= 0;
	}

	/**
	 * Returns a new type of this name, so that each model accumulates its own
	 * values.
	 */
	public static XMLType getXMLType(String name) {
		return new BasicStringProperty(name);
	}

	/**
	 * Puts each tag, and each piece of text between tags, on a line of its
	 * own, indented two spaces for each element it lies in. The text may hold
	 * several top level elements, and start with an XML declaration. Blank text
	 * comes back as given.
	 */
	public static String prettyPrintXMLString(String xml) {
		if (xml == null || xml.trim().length() == 0)
			return xml;
		StringBuffer result = new StringBuffer();
		int depth = 0;
		int at = 0;
		while (at < xml.length()) {
			int start = xml.indexOf('<', at);
			if (start < 0)
				start = xml.length();
			appendLine(result, depth, xml.substring(at, start));
			int end = xml.indexOf('>', start) + 1;
			if (end == 0)
				end = xml.length();
			String tag = xml.substring(start, end);
			if (tag.startsWith("</"))
				depth--;
			appendLine(result, depth, tag);
			if (!tag.startsWith("</") && !tag.startsWith("<?")
					&& !tag.startsWith("<!") && !tag.endsWith("/>"))
				depth++;
			at = end;
		}
		return result.toString();
	}

	private static void appendLine(StringBuffer result, int depth, String text) {
		if (text.trim().length() == 0)
			return;
		for (int i = 0; i < depth; i++)
			result.append("  ");
		result.append(text.trim()).append("\n");
	}
}
