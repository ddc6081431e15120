package com.ibm.DDbEv2.Utilities;

/**
 * Turns plain text into XML text: escaped for a value, or wrapped as a comment.
 */
public class XmlStringRecognizer {

public static final String copyright = "(c) Copyright IBM Corporation 2002.";

/**
 * Escapes the characters that may not stand as they are in an attribute value or in text.
 * For example, a<'b'> gives a&lt;&apos;b&apos;&gt;.
 */
public static String printEscaped(String text) {
  StringBuffer escaped = new StringBuffer("");
  for (int i = 0; i < text.length(); i++) {
    char c = text.charAt(i);
    switch (c) {
      case '&': escaped.append("&amp;"); break;
      case '<': escaped.append("&lt;"); break;
      case '>': escaped.append("&gt;"); break;
      case '\'': escaped.append("&apos;"); break;
      case '"': escaped.append("&quot;"); break;
      default: escaped.append(c);
    }
  }
  return escaped.toString();
}

/**
 * Wraps the text as an XML comment, the text on lines of its own. Blank text gives "".
 */
public static String makeComment(String text) {
  if (Perl.nullOrEmpty(text)) return "";
  return "<!--\n" + text.trim() + "\n-->";
}
}
