/*
 * Checks XML documents for well-formedness by wrapping a SAX XMLReader that it either creates from
 * a class name or is given, and by acting as that reader's content and error handler. A ParserName
 * picks a class under com.ibm.xml.parsers. initializeParser builds the reader, turns off external
 * entities where the reader supports it, and installs the stored handlers. check and checkString
 * parse a URI or a string and return true when parsing ends without an exception. error and
 * fatalError record a located message and rethrow unless continueOnError is set, while warning
 * only records.
 */
package com.ibm.DDbEv2.Utilities;

import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.xml.sax.ContentHandler;
import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * This class does some simple <b>Well-Formedness</b> checking of XML docs,
 * returning true iff the doc is not found to be ill-formed.
 * The usual SAX parser type can be given as an argument
 *
 */

public class WFChecker extends DefaultHandler implements XMLReader {

    public final static String copyright = "(c) Copyright IBM Corporation 1999, 2002.";
    private static String rcsHeader = "$Header: /usr/local/cvsroot/DDbEv2/Src/com/ibm/DDbEv2/Utilities/WFChecker.java,v 1.3 2001/01/03 21:34:59 devuser Exp $";

public static class ParserName {
  /**
   * Shared by all instances. Each constructor that takes only a name takes the next value from it.
   */
  private static int nextId = 0;
  private int id;
  private String name;

  ParserName(String s) {
    id = nextId ++;
    name = s;
  }

  int intValue() {
	  return id;
  }

  public String toString() {
	  return name;
  }

  // resets the id counter to anId before assigning
  ParserName(int anId, String s) {
    // Resetting the counter means later names continue from anId+1.
    nextId = anId;
    id = nextId++;
    name = s;
  }

  ParserName(ParserName anId, String s) {
    id = anId.intValue();
    name = s;
  }

  /**
   * Fixed ids 0 to 4 make each constant's id match its position here, whatever was built before.
   */
  public final static ParserName
    SAXParser = new ParserName(0, "SAXParser"),
    DOMParser = new ParserName(1, "DOMParser"),
    NonValidatingDOMParser = new ParserName(2, "NonValidatingDOMParser"),
    NonValidatingParser = new ParserName(3, "NonValidatingParser"),
    ValidatingParser = new ParserName(4, "ValidatingParser");
  }
public static final ParserName
    SAXParser = ParserName.SAXParser,
    DOMParser = ParserName.DOMParser,
    NonValidatingDOMParser = ParserName.NonValidatingDOMParser,
    NonValidatingParser = ParserName.NonValidatingParser,
    ValidatingParser = ParserName.ValidatingParser;

/**
 * Seven entries: the last two repeat the same DOMParser and NonValidatingDOMParser objects, so a
 * loop over this array visits those twice.
 */
public static final ParserName parserNames[] =
   {SAXParser,
    DOMParser,
    NonValidatingDOMParser,
    NonValidatingParser,
    ValidatingParser,
    NonValidatingDOMParser,
    DOMParser
    }; 
private final static ParserName DEFAULT_PARSER_NAME = parserNames[0];
ContentHandler docHandler;
ErrorHandler errorHandler;
DTDHandler dtdHandler;
EntityResolver entityResolver;
/**
 * Stays null until initializeParser runs or the XMLReader constructor sets it. check, checkString
 * and parse(String) build it on demand.
 */
XMLReader parser = null;
String pName = null;
ParserName type = null;
boolean continueOnError = false;
/**
 * Stays null until the first message. Messages pile up across parses, because nothing shown clears
 * them.
 */
Vector exceptions = null;


/**
 * construct with this object as content and error handler
 */
WFChecker() {
	// initializeParser copies these fields into each reader it creates.
	docHandler = this;
	errorHandler = this;
	
}

/**
 * construct with specified parser type
 */
WFChecker(ParserName t) {
    this();
	initializeParser(t);
    }

/**
 * construct with specified parser class name
 */
WFChecker(String nameOfParser) {
     this();   
	 initializeParser(nameOfParser);
    }

/**
 * construct from parser
 */
WFChecker(XMLReader p) {
    // Does not call this(), so docHandler and errorHandler stay null. The given reader keeps
    // whatever handlers it already had.
    parser = p;
	}

void addExceptionMessage(String message) {
  if (exceptions == null) exceptions = new Vector();
  exceptions.addElement(message);
  }


public boolean check(String doc) 	throws SAXException, IOException{
	// doc is a system id or URI to fetch, not XML text; use checkString for content.
	if (parser == null) initializeParser(SAXParser);
	parse(doc);
	// Reached only when parse returns. With continueOnError set, reported errors are listed in
	// getExceptionMessages instead of being thrown.
	return true;
	}

/**
 * checks String as Well-Formed doc
 */
public boolean checkString(String doc) throws SAXException, IOException {
	if (parser == null) initializeParser(SAXParser);
	parser.parse(new InputSource(new StringReader(doc)));
	return true;
	}

public void error(SAXParseException e) throws SAXParseException{
	addExceptionMessage("[Error] "+
                            getLocationString(e)+ ": "+
                            e.getMessage());
     // Rethrowing ends the parse, and the exception reaches the caller of check or parse.
     if (!continueOnError) 
     	throw e;
	}

public void fatalError (SAXParseException e) throws SAXParseException  {
	addExceptionMessage("[Fatal Error] "+
                            getLocationString(e)+ ": "+
                            e.getMessage());
    if (!continueOnError) 
     	throw e;
	}

public boolean getContinueOnError()  {
 	return this.continueOnError;
	}

/** 
 * returns a Document object ONLY if a DOMParser was specified in calling constructor
 */
Document getDocument() {
	Document document = null;
	if (parser instanceof org.apache.xerces.parsers.DOMParser) {
		document = ((org.apache.xerces.parsers.DOMParser)parser).getDocument();
      	}
	else
	throw new RuntimeException("getDocument method supported only by parsers descended from ...DOMParser, not "+this.type);
	return document;
	}

public Vector getExceptionMessages()  {
	return exceptions;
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

/**
 * Looks up the ParserName whose name equals s
 */
static ParserName getParserName(String s) {
  ParserName name=null;
  // The scan goes on after a match, but repeated entries are the same objects, so the result does
  // not change. An unknown name throws rather than returning null.
  for (int i=0;i<parserNames.length;i++)
    if (parserNames[i].toString().equals(s))  name = parserNames[i];
  if (name == null)
    throw new RuntimeException(" Invalid parser class name  "+s);
  return name;
  }

void initializeParser(ParserName type) {
	this.type = type;
	// For example, ValidatingParser gives the class name "com.ibm.xml.parsers.ValidatingParser".
	initializeParser("com.ibm.xml.parsers."+this.type.toString());
    }

private void initializeParser(String parserName) {
        this.pName = parserName;
	// A creation failure is printed and rethrown unchecked, so the constructors that take a type
	// or name can throw RuntimeException.
	try {parser = XMLReaderFactory.createXMLReader(parserName);
		 // Runs only for readers created here. A reader passed to the XMLReader constructor keeps
		 // its own features.
		 disableExternalEntities(parser);
		 parser.setContentHandler(docHandler);
			parser.setErrorHandler(errorHandler);
		parser.setEntityResolver(entityResolver);
		parser.setDTDHandler(dtdHandler);
		}
	catch  (SAXException e) {
		e.printStackTrace(System.err);
		throw new RuntimeException("SAXException:"+e);  
	        }
	}

private static void disableExternalEntities(XMLReader reader) {
	try {
		// Each feature has its own try, so a refused first feature does not stop the second. A
		// refusal is ignored.
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
	} catch (SAXException e) {
	}
	try {
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	} catch (SAXException e) {
	}
	}

// argument processing
public static void main(String[] argv) {
	// Exits with status 1 and no message.
	if (argv.length == 0 )
	     System.exit(1);
	ParserName type = DEFAULT_PARSER_NAME;
	boolean isTypeGiven = false; //override default
	
	String uri = null;
	for (int i = 0; i < argv.length; i++) {
	    // Only -p is recognised, and other dash options are skipped. The last argument without a
	    // dash becomes the uri.
	    if (argv[i].startsWith("-")) {
		if (argv[i].equals("-p")) {
		    if (i == argv.length - 1) {
			System.err.println("error: missing parser name");
			System.exit(1);
		    }
		    isTypeGiven = true;
		    // ++i uses up the name argument. getParserName throws on an unknown name.
		    type = WFChecker.getParserName(argv[++i]);
		    if (type == null) throw new RuntimeException(" Invalid parser class name ");
		    continue;
		    }
		}
	    else
		uri = argv[i];
	    }


	WFChecker checker = new WFChecker(type);
        System.err.println(uri+':');
	// Without -p, each listed name is printed before a check call on the checker built from the
	// default type.
	try {if (!isTypeGiven) {
			  for (int i=0; i < parserNames.length; i++) {
				ParserName t = parserNames[i];
				System.err.println("Checking with "+t);
				checker.check(uri);
				}
		}
		else {
			System.err.println("Checking with "+type);
		 checker.check(uri);
		}
	}
	catch (Exception e) {
	  // The first exception ends all checking and is printed to standard output.
	  System.out.println("Error parsing "+uri+e);
	  }
}



public void parse (String systemId) 
    throws SAXException, IOException { 

	// Rebuilds the reader from the class name stored by the last initializeParser call.
	if (parser == null) initializeParser(this.pName);
	parser.parse(systemId);
    }

public void parse (InputSource input)
    throws SAXException, IOException {

	// Unlike parse(String), this does not create a reader, so one must already exist.
	parser.parse(input);
    }

public void setContinueOnError(boolean b)  {
 	this.continueOnError = b;
	}

public void setDTDHandler (DTDHandler dtdH){
		this.dtdHandler = dtdH;
		// Storing the field lets a later initializeParser install it again. parser must be
		// non-null here.
		parser.setDTDHandler(dtdH);
	}
public DTDHandler getDTDHandler (){
		// Reads from the reader, which can differ from the stored field when the reader came from
		// the XMLReader constructor.
		return parser.getDTDHandler();
	}

public void setContentHandler (ContentHandler docH){
		this.docHandler = docH;
		parser.setContentHandler(docH);
	}

public ContentHandler getContentHandler (){
		return parser.getContentHandler();
	}

public void setEntityResolver (EntityResolver entR){
		this.entityResolver = entR;
		parser.setEntityResolver(entR);
	}
public EntityResolver getEntityResolver (  ){
		return parser.getEntityResolver();
	}


public void setErrorHandler (ErrorHandler errH){
		this.errorHandler = errH;
		parser.setErrorHandler(errH);
	}
public ErrorHandler getErrorHandler (){
		return parser.getErrorHandler();
	}

public  void setFeature(String str , boolean val) 
throws SAXNotRecognizedException, SAXNotSupportedException {
	parser.setFeature(str,val);
}

public boolean getFeature (String str) 
	throws SAXNotRecognizedException, SAXNotSupportedException {

	return parser.getFeature(str);
	}

public void setProperty	(String str , Object obj)
	throws SAXNotRecognizedException, SAXNotSupportedException{
	parser.setProperty(str,obj);
}



public Object getProperty  (String str)
	throws SAXNotRecognizedException, SAXNotSupportedException {

	return parser.getProperty(str);

}



public void warning(SAXParseException  ex )
     {
	 // Never throws, whatever continueOnError is.
	 addExceptionMessage("[Warning] "+
        	         getLocationString(ex)+ ": "+
                           ex.getMessage());
     }

}
