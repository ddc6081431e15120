/*
 * Stand-in for the maker's parser of the same name, which no registry serves: Xerces' DOMParser
 * (so getDocument() works), made an XMLReader by the content and DTD handler accessors that
 * Xerces' class lacks. A DOM parser builds a tree, so it only keeps those two handlers.
 */
package com.ibm.xml.parsers;

import org.xml.sax.ContentHandler;
import org.xml.sax.DTDHandler;
import org.xml.sax.XMLReader;

public class DOMParser extends org.apache.xerces.parsers.DOMParser implements XMLReader {

    private ContentHandler contentHandler;
    private DTDHandler dtdHandler;

    public ContentHandler getContentHandler() {
        return contentHandler;
    }

    public void setContentHandler(ContentHandler handler) {
        contentHandler = handler;
    }

    public DTDHandler getDTDHandler() {
        return dtdHandler;
    }

    public void setDTDHandler(DTDHandler handler) {
        dtdHandler = handler;
    }
}
