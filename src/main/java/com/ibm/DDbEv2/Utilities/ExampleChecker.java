/*
 * Finds which example contents an element content model fails to accept, by building one
 * DTD-backed document and validating it. The DTD text is the model's coverage descriptor plus an
 * ELEMENT declaration for the candidate model, and the examples follow one per line. The shared
 * static parser reports errors through the shared handler as Integer line numbers, which are
 * mapped back to examples.
 */
package com.ibm.DDbEv2.Utilities;

import com.ibm.DDbEv2.Models.DDModel;

import java.util.Enumeration;
import java.util.Vector;

import org.xml.sax.helpers.DefaultHandler;

public class ExampleChecker {

public static final String copyright = "(c) Copyright IBM Corporation 2002.";

  static DefaultHandler hb;
  static UncoveredExampleErrorHandler mHb = new UncoveredExampleErrorHandler();
  static WrappedXML4J contentModelValidationParser = WrappedXML4J.createValidatingDOMParser();

  // If all elements in vc are covered by fullContentModel, then the resulting vector is an empty vector
  // We do not produce an error or an exception in this case.
  public static Vector getUncoveredExamples(String theContentModel, Enumeration vc, DDModel myModel, String elementName) {
    Vector v = new Vector();
    String dtd = myModel.getCoverageDataDescriptorFor(elementName);
    dtd += ("\n<!ELEMENT " + elementName + " (" + theContentModel + ")>\n" +
        "]>\n\n<dtdBuilder>\n");
    int additionalLinesBeforeCM = 0;
    int pos = 0;
    while ((pos=dtd.indexOf("\n", pos))>=0) {
      pos++;
      additionalLinesBeforeCM++;
    }

    Vector examples = Perl.e2v(vc);
    String exampleElements = Perl.join("</" + elementName + ">\n<" + elementName + ">" , examples);
    exampleElements = "<" + elementName + ">" + exampleElements + "</" + elementName + ">";

    String fullDTD = dtd + exampleElements + "</dtdBuilder>\n";

    // The handler is shared across calls, so it is cleared first to drop errors left from an
    // earlier parse.
    mHb.clear();
    contentModelValidationParser.setErrorHandler(mHb);
    contentModelValidationParser.parse(fullDTD, false);
    Vector errorVector = mHb.getErrorVector();
     if (errorVector == null) {
     	return v;
     }
    int i = 0;
    Enumeration msgEnum = errorVector.elements();
    v.removeAllElements();
    String s = null;
    while (msgEnum.hasMoreElements()) {
      Object o = msgEnum.nextElement();
      // The mapping assumes that no example string holds a line break. An example with two errors
      // on its line is added twice.
      i = ((Integer) o).intValue() - (1 + additionalLinesBeforeCM); // +1 because first 
      						//dtd line contains content model hole
      Assert.isFalse(i < 0, "Error in proposed DTD:\n " + fullDTD);
      s = (String) examples.elementAt(i);
      v.addElement(s);
    }
    return v;
  }
}
