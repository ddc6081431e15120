/*
 * Pairs a node taken from an example document with the DOM document it came from. Both are plain
 * settable fields, and the two-argument constructor sets each one through its setter.
 */
package com.ibm.DDbEv2.Utilities;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class Example  {

public static final String copyright = "(c) Copyright IBM Corporation 2002.";

// Following line is replaced when file is checked into repository (header + date)
private static String rcsHeader = "$Header: /usr/local/cvsroot/DDbEv2/Src/com/ibm/DDbEv2/Utilities/Example.java,v 1.3 2001/01/04 18:00:44 devuser Exp $";
  Node example;
  Document source;

  Example() {super();}

  Example(Node theExample, Document sourceOfExample) {
  	super();
  	setExample(theExample);
  	setSource(sourceOfExample);
  }

  public Node getExample() {return example;}
  public Document getSource() {return source;}
  public void setExample(Node d) {example = d;}
  public void setSource(Document s) {source = s;}

}
