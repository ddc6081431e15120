package com.ibm.DDbEv2.Utilities;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.NodeList;

/**
 * Parses a FileStringRW's documents without validation and finds example elements by tag. Parse
 * exceptions are kept as messages.
 */
public class ExampleGenerator {

public static final String copyright = "(c) Copyright IBM Corporation 2002.";

// Following line is replaced when file is checked into repository (header + date)
private static String rcsHeader = "$Header: /usr/local/cvsroot/DDbEv2/Src/com/ibm/DDbEv2/Utilities/ExampleGenerator.java,v 1.2 2001/01/04 18:00:44 devuser Exp $";

	// Input would by one or more well formed XML documents. It can be either a file, or a string
	private FileStringRW inputSource;
	// If not a null Document array, the documents here are what came from the parser and consulting errorHandler, if any
	private org.w3c.dom.Document[] docs = null; // IF null, then no documents were read in from the inputSource.
	private int numberOfExampleDocuments = 0;
	Vector exceptions;

// constructor

	public ExampleGenerator(FileStringRW in) {
		super();
		initExampleGenerator (in, false);
	}

	public ExampleGenerator(FileStringRW in, boolean continueOnError) {
		super();
		initExampleGenerator (in, continueOnError);
	}

  /**
   * Doubles capacity when full. setDocuments presizes the array, so doubling only happens for
   * documents added later.
   */
  public void addDocument(org.w3c.dom.Document d) {
	// note the extra doubling of storage for each doc is currently not used.
    if (docs.length==numberOfExampleDocuments) {
      // An empty array grows to one slot.
      org.w3c.dom.Document[] newDocs = new org.w3c.dom.Document[Math.max(1, 2*docs.length)];
      System.arraycopy(docs, 0, newDocs, 0, docs.length);
      docs = newDocs;
    }
    docs[numberOfExampleDocuments++] = d;
  }

  void clearDocuments() {
    docs = null;
  }

  /**
   * Returns "" when there are no warnings, otherwise the warnings under a heading.
   */
  public String getExampleGeneratorCommentString() {
	String warningMessage = getWarningMessage();
	if (warningMessage.trim().length()==0) {return "";}
	return new StringBuffer("\tError messages generated during parsing:\n")
		.append(warningMessage)
		.append("\n")
	.toString();
  }
  
 	/**
 	 * Not implemented; always returns null.
 	 */
  public Example[] getExamples() {	return null;}
  
  // Note: the case of non-trivial whitespace and mixed content is not handled by this method!
  // In particular, if the same element name is a non-terminal in presence of non-trivial whitespace,
  // then that may not be a valid example, as it may contain a mix of occurrences of the element
  // in this non-terminal context, and in the nonterminal context.  If that were to happen, we would 
  // clearly want to display the example, and also note that the example is not coverage relevant.

  public Example[] getExamplesFor(String elementTag) {
    // FIRST, build list of relevant Examples
    Vector v = new Vector();
    // Collects every descendant with this tag from each document in order. Null documents, or
    // documents without a root, are skipped. The root element itself is never included, because
    // getElementsByTagName searches descendants only.
    int j = 0;
    while (j < numberOfExampleDocuments) {
      org.w3c.dom.Document doc = docs[j++];

      NodeList nl;
	  if ((doc != null) 
	   && (doc.getDocumentElement() != null) 
	   && (doc.getDocumentElement().getElementsByTagName(elementTag) != null)) {
  		  nl = doc.getDocumentElement().getElementsByTagName(elementTag);
			int l = nl.getLength();
			for (int i = 0; i < l; i++) {
			  Example aExample = new Example(nl.item(i), doc);
			  v.addElement(aExample);
			}
		  }
    }

    return (Example []) Perl.v2a(v, Example.class);
  }

  public Vector getExceptionVector() 
  {
   return exceptions;
  }
  
  public FileStringRW getInputSource() {
	return inputSource;
  }
  public org.w3c.dom.Document[] getSources() { return docs;}

  /**
   * Puts each exception on its own tab-indented line. An empty vector gives "".
   */
  public String getWarningMessage() {
	Vector exceptions = getExceptionVector();
	if (exceptions.size()==0) {return "";}
	Enumeration e = exceptions.elements();
	StringBuffer warningString = new StringBuffer("");
	warningString.append("\nFollowing exceptions generated\n\n");
	while (e.hasMoreElements()) {
	    warningString.append("\t").append(e.nextElement()).append("\n");
   	}
	return warningString.toString();
  }

  /**
   * continueOnError is set on the parser before parsing. The exceptions and documents are read
   * afterwards because both come from that parse.
   */
  private void initExampleGenerator(FileStringRW in, boolean continueOnError) {
	setInputSource(in);

    // Get list of example docs
    WrappedXML4J exampleDocParser = WrappedXML4J.createNonValidatingDOMParser();
	exampleDocParser.setContinueOnError(continueOnError);

    exampleDocParser.parse(in, true);
    exceptions = exampleDocParser.getExceptionMessages();
	setDocuments(exampleDocParser.getDocuments());
  }

	/**
	* Not implemented; always returns null.
	*/
	public Example nextExample() {
	  return null;
	}

	/**
	* Not implemented; always returns null.
	*/
	public Example nextExampleFor(String elementTag) {
	  return null;
	}

  /**
   * Puts the references into a fresh array sized to the input.
   */
  public void setDocuments(org.w3c.dom.Document[] doc) {
    docs = new org.w3c.dom.Document[doc.length];
    numberOfExampleDocuments = 0;
    for (int j=0; j < docs.length; j++) {addDocument(doc[j]);}
  }

	private void setInputSource(FileStringRW in) {
		inputSource = in;
	}

}
