package com.ibm.DDbEv2.Utilities;

import java.util.Vector;

import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Records the line number of every error of a validating parse, so that one parse tells which
 * examples a proposed content model does not cover. Nothing is thrown; warnings are ignored.
 */
public class UncoveredExampleErrorHandler extends DefaultHandler {

public static final String copyright = "(c) Copyright IBM Corporation 2002.";

  /** <[Integer]> line numbers in the order met, each once; null when none since clear() */
  private Vector errorVector = null;

  public void clear() {errorVector = null;}

  public void error(SAXParseException e) {addErrorLine(e.getLineNumber());}

  public void fatalError(SAXParseException e) {addErrorLine(e.getLineNumber());}

  public Vector getErrorVector() {return errorVector;}

  private void addErrorLine(int lineNumber) {
    if (errorVector == null) errorVector = new Vector();
    Integer line = new Integer(lineNumber);
    if (errorVector.indexOf(line) < 0) errorVector.addElement(line);
  }
}
