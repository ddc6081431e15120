/*
 * Stand-in for the maker's parser of the same name, which no registry serves: a validating SAX
 * XMLReader that hands the work on to Xerces.
 */
package com.ibm.xml.parsers;

import org.xml.sax.SAXException;

public class ValidatingParser extends SAXParser {

    public ValidatingParser() throws SAXException {
        setFeature("http://xml.org/sax/features/validation", true);
    }
}
