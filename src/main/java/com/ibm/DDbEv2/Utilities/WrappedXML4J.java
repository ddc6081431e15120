package com.ibm.DDbEv2.Utilities;

import java.io.IOException;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Vector;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.SAXParseException;

/**
 * Manages either a Validating or NonValidating DOMParser.
 * Callers supply XML docs which the
 * Parser parses into DOM Trees, returned by getDocuments.
 * May be reused.
 */


public class WrappedXML4J
  	implements
             ErrorHandler {


    public final static String copyright = "(c) Copyright IBM Corporation 2002.";
    private static String rcsHeader = "$Header: /usr/local/cvsroot/DDbEv2/Src/com/ibm/DDbEv2/Utilities/WrappedXML4J.java,v 1.5 2001/01/07 15:06:14 devuser Exp $";
    private Document[] docs;
    private boolean debugOn = false;

DOMParser parser =null;
Vector exceptionMessages = null;
boolean continueOnError = false;

  public WrappedXML4J(DOMParser p){
 	parser = p;
	// Because this object is registered, errors are recorded in exceptionMessages and follow
	// continueOnError. Once setErrorHandler replaces it, neither happens.
	parser.setErrorHandler(this);
	exceptionMessages = new Vector();
    }

public void appendExceptionMessage(String message) {
	this.exceptionMessages.addElement(message);
	}
public void appendExceptionMessages(Enumeration messages){
	while (messages.hasMoreElements())
		exceptionMessages.addElement(messages.nextElement());
	}

/**
 * This runs at the start of each parse so the messages describe only the latest call.
 */
private void clearExceptionMessages() {
  if (exceptionMessages != null)
     exceptionMessages.removeAllElements();
  else exceptionMessages = new Vector();
  }

/**
 * Provides constructor
 */
public static WrappedXML4J createNonValidatingDOMParser() {
	DOMParser parser = new DOMParser();
	// All four features share one try, so a rejected feature skips the ones after it, and the
	// parser is still returned.
	try {
	    parser.setFeature("http://xml.org/sax/features/validation", false);
	    parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	} catch (SAXException e) {
	    System.out.println("error in setting up parser feature");
	}
	return new WrappedXML4J(parser);
	}

/**
 * Provides constructor
 */
public static WrappedXML4J createValidatingDOMParser() {
	DOMParser parser = new DOMParser();
	try {
	    parser.setFeature("http://xml.org/sax/features/validation", true);
	    // load-external-dtd is left at its default here, unlike the non-validating variant.
	    parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	} catch (SAXException e) {
	    System.out.println("error in setting up parser feature");
	}
	return new WrappedXML4J(parser);
	}

public void error(SAXParseException e) throws SAXParseException{
	appendExceptionMessage("[Error] "+
                            getLocationString(e)+ ": "+
                            e.getMessage());
     if (!continueOnError) 
     	throw e;
	}

public void fatalError (SAXParseException e) throws SAXParseException  {
	appendExceptionMessage("[Fatal Error] "+
                            getLocationString(e)+ ": "+
                            e.getMessage());
    if (!continueOnError) 
     	throw e;
	}

public boolean getContinueOnError()  {
 	return this.continueOnError;
	}

/**
 * Returns the parsed Document objects.
 */
public Document[] getDocuments() {
	return docs;
	}

public Vector getExceptionMessages()  {
	return exceptionMessages;
	}

boolean getFeature (String str) 
throws SAXNotRecognizedException, SAXNotSupportedException {
	return parser.getFeature(str);
	}

static final String getLocationString (SAXParseException ex)  {
	StringBuffer str = new StringBuffer();
	String systemId = ex.getSystemId();
	if (systemId != null) {
	    int index = systemId.lastIndexOf('/');
	    if (index != -1)
		systemId = systemId.substring(index + 1);
	    str.append(systemId);
	    }
	str.append(':');
	str.append(ex.getLineNumber());
	str.append(':');
	str.append(ex.getColumnNumber());
	return str.toString();
	}

Object getProperty (String str)
		throws SAXNotRecognizedException, SAXNotSupportedException {
	return parser.getProperty(str);
	}

/**
 * API for callers holding any number of docs in a FileStringRW object.
 * If any doc fails, the docs array is reduced to the non-null documents
 * and fileRW is reordered to match.
 * @param fileRW -- holds input list of docs
 * @return whether all docs parsed without errors
 */
public boolean parse(FileStringRW fileRW, boolean retain) {
  // A null contents array means fileRW holds files to read by URL. Otherwise each string is parsed
  // as XML text.
  String[] inputs = fileRW.getContentsArray();
  boolean completeOp = true; //ie returned if and only if no doc failed to load
  // docs is sized anew on each call. Parse error messages come from this object's handlers; only
  // I/O failures are added directly.
  this.docs = new Document[fileRW.getNumberOfDocuments()];
  clearExceptionMessages();
  if (inputs == null) { //container is file
    for (int x = 0; x < docs.length; x++) {
       try {
         parser.parse(fileRW.getURL(x));
         }
       catch (SAXParseException e) {
         completeOp = false;
         }
       catch (SAXException e) {
         completeOp = false;
      }
      catch (IOException  e) { //could not access the file(s)
  	   Vector v = new Vector();
  	   v.addElement(e.toString());
  	   appendExceptionMessages(v.elements());
       completeOp = false;
      }
      // In the file branch a slot is filled even after a parse exception, with whatever
      // getDocument returns at that point.
      if (retain)
         docs[x] = parser.getDocument();
      } //for x
    } //if
  else { //input is String
    for (int x = 0; x < docs.length; x++) {
      try {
	   parser.parse(new InputSource(new StringReader(inputs[x])));
      }
      catch (SAXException e) {
       completeOp = false;
       // In the string branch a failed doc skips retention, so its slot stays null.
       continue;
      }
      catch (IOException  e) {
  	   completeOp = false;
  	   Vector v = new Vector();
  	   v.addElement(e.toString());
  	   appendExceptionMessages(v.elements());
       continue; //so we can proceed with the others
      }
      if (retain)
        docs[x] = parser.getDocument();
    } //for x
  } //else input is String
  // The compaction keeps order. Since reducedX never exceeds origX, each swap moves a kept entry
  // forward, e.g. [A, null, B] gives [A, B] with swaps (0,0) and (1,2). Without retain every slot
  // is null, so any failure leaves an empty array.
  if (!completeOp) {
  //compact docs array to exclude null slots, swapping the matching files in fileRW
     int nonNullCount = 0;
     for (int x=0; x < docs.length; x++)
       if (docs[x] != null)
          nonNullCount++;
     Document[] reducedDocs = new Document[nonNullCount];
     int reducedX = 0;
     for (int origX=0; origX < docs.length; origX++)
       if (docs[origX] != null) {
         reducedDocs[ reducedX ] = docs[origX];
         fileRW.swapFile(reducedX, origX);
         reducedX++;
       }
     this.docs = reducedDocs;
   } //if !completeOp
   // On success docs keeps its full length, null slots included when retain is false.
   return completeOp;
  }  //parse

/**
 * API for string doc callers
 * Parses proposed doc, saving the doc tree to docs[0] when retain is set.
 * @param input doc
 * @return Whether doc parsed without errors
 */
public boolean parse(String input, boolean retain) {
   	 boolean completeOp = true;
     int x = 0; //always stored in slot zero
     clearExceptionMessages();
	 // An existing docs array of any length is reused. Only slot 0 is reset; other slots keep
	 // results from earlier calls.
	 if (docs == null)
	 	docs = new Document[1];
     docs[x] = null;
   	 try {
	   		parser.parse(new InputSource(new StringReader(input)));
   	 }
   	 catch (SAXParseException e) {
   	   completeOp = false;
   	 }
   	 catch (SAXException e) {
   	   completeOp = false;
   	 }
    catch (IOException  e) { //could not access the string
  	   completeOp = false;
  	   Vector v = new Vector();
  	   v.addElement(e.toString());
  	   appendExceptionMessages(v.elements());
      }
     
   	 // The tree is kept even after a failure, whatever getDocument returns then.
   	 if (retain)
   	 	docs[x] = parser.getDocument();
   	 return completeOp;
   	} //parse
   	
/**
 * Sets the error behaviour of parsing.
 * When false (default), errors are thrown after being recorded.
 * When true, errors are only recorded in the exception messages.
 */
  public void setContinueOnError(boolean b)  {
 	this.continueOnError = b;
	}

public void setEntityResolver (EntityResolver entR){
  this.parser.setEntityResolver(entR);
}
/**
 * Once the handler is replaced, messages are no longer recorded here and continueOnError has no
 * effect.
 */
public void setErrorHandler (ErrorHandler errH){
  this.parser.setErrorHandler(errH);
}
  void  setFeature(String str , boolean val)
  	throws SAXNotRecognizedException, SAXNotSupportedException {
	parser.setFeature(str,val);
  }
   void setProperty (String str , Object obj)
	throws SAXNotRecognizedException, SAXNotSupportedException{
  		parser.setProperty(str,obj);
  }

/**
 * Warnings are only recorded and never thrown.
 */
public void warning(SAXParseException  ex )  {
  appendExceptionMessage("[Warning] "+
                         getLocationString(ex)+ ": "+
                         ex.getMessage());
  }

}
