/*
 * Stand-in for the maker's parser of the same name, which no registry serves: a non-validating
 * SAX XMLReader that hands the work on to Xerces.
 */
package com.ibm.xml.parsers;

public class SAXParser extends org.apache.xerces.parsers.SAXParser {
}
