/*
 * Stand-in for the maker's parser of the same name, which no registry serves: the non-validating
 * DOMParser stand-in under this name.
 */
package com.ibm.xml.parsers;

public class NonValidatingDOMParser extends DOMParser {
}
