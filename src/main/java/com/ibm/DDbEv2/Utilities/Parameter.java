package com.ibm.DDbEv2.Utilities;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Collects example sources, parameter files and constraints from the command
 * line and from the xml parameter files.
 */
public class Parameter {
	public static final String copyright = "(c) Copyright Example Vendor 2002.";
	private static String rcsHeader 
    = "$Header: /usr/local/cvsroot/DDbEv2/Src/com/ibm/DDbEv2/Utilities/Parameter.java,v 1.13 2001/01/07 20:09:19 jdoe Exp $";

/** <[AttributeConstraint]> */
private Vector textParameterVector = new Vector();  
/** <[ContentModelConstraint]> */
private Vector contentModelParameterVector = new Vector();
/** boolean - value denotes whether we should continue to generate DTD/schema
    even when errors (constraints that cannot be learned) are encountered. */
private boolean continueOnError = true;
/** boolean - whether the user has specified that she wants schema generated */
private boolean schemaRequested = true;
/** boolean - whether the user has specified that she wants dtd generated */
private boolean dtdRequested    = true;

/** boolean - whether this object has processed this information */
private boolean processed = false;
private int msgCnt = 0;

/** sources: both examples and supplemental information is specified by user. */
private Vector sources = new Vector();
/** parameterFiles: files containing xml parameter control file data. */
private Vector parameterFiles = new Vector();
/** How many of the parameter files processParameterFiles has read. */
private int parameterFilesProcessed = 0;
/** fsrw - encapsulates files, streams, readers and writers for parameterfiles */
private FileStringRW fsrw = new FileStringRW();


// Output directory, related to argument of the -w switch .
private String outTarget  = null;
// Output preference file.
private String outputFileName = "ddBeGenerated";
/** arguments given on command line: not null only if given on command line */
private String [] args;

/** idrefRequired: This will be set to true if this file contains attributes of type ID or IDREF
               */
private boolean idrefRequired = false;

/** path2Here: the canonical path of the current directory. */
private String path2Here; 

/**
 * Constructor for Parameter.
 */
public Parameter() 
{
    try 
    {
		// Resolved once from the working directory at construction.
		path2Here = (new File("")).getCanonicalPath();
	}
    catch (IOException e) 
    {
        throw new RuntimeException("new File(\"\") . getCanonicalPath() failed");
    }
}
/**
 * Parameter: copies the sources and the output file name of old.
 */
Parameter(Parameter old) 
{
    // Only sources and the output name are copied; path2Here, constraints and flags keep field
    // defaults and processed is false.
    this.setSources(old.getSources());
    this.outputFileName = old.getOutputFileName();
}
/**
 * Parameter from command line arguments.
 */
public Parameter(String[] commandLineArgs) 
{
	// Syntax: [-w path] [-s filePath] ... sourceFile ...
    //
	// Save args to string for error reporting.
    this.args = commandLineArgs;
    
    // All arguments are read here, before process(), so -w takes effect on output paths even when
    // given after -s.
    for (int at=0; at<args.length; at++) 
    {
    	// Capture any control flags.
       	if (args[at].charAt(0)=='-') 
        {
        	// A bare -w or -s must be followed by its value.
        	if ((args[at].equals("-w") || args[at].equals("-s")) && at+1==args.length) 
        	{
        		throw new RuntimeException("The flag " + args[at] + " must be followed by a value.");
        	}
        	if (args[at].startsWith("-w")) 
            {
        		// Target path for generated data.
            	String newTarget;
                if (args[at].length()==2) 
                {
                	// "-w path" consumes the following argument; "-wpath" takes the rest of the
                	// same argument.
                	at++;
                	newTarget = args[at];
                }
                else 
                {
                	newTarget = args[at].substring(2);
                }
                // A second -w throws rather than overriding the first.
                if (outTarget!=null) 
                {
                	throw new RuntimeException(
                     "Only one output target parameter may be specified."
                     +  "Attempt to specify two: >"+ outTarget + ","
                       +   newTarget + "<");
                }
                outTarget = newTarget;
            }
            else if (args[at].startsWith("-s")) 
            {
             	// Control/parameter data.
            	if (args[at].length()==2) 
                {
            		// "-s file" and "-sfile" are both accepted, and -s may repeat.
            		at++;
                    addParameterFile(args[at]);
                }		
                else 
                {
                	addParameterFile(args[at].substring(2));
                }
            }
            else 
            {
            throw new RuntimeException(
			  "DDbEv2 accepts on input-source and parameter xml files. "
			  +  "  Parameter files must be introduced by the '-s' flag."
			  +  "\n\tYour command line contains the illegal flag: "
			  +  args[at]);
            }
        }
        else 
        {
           	// Examples data.
           	addSource(args[at]);
        }
    }
}
/**
* Process: receives the examples and control data.
*/
public void process() {
   // Parameter files run first because their path elements add sources. setSources then makes
   // every source absolute and resets processed, so setProcessed(true) must come last.
   processParameterFiles();
   setSources(
    (String[])Perl.v2a(sources,
	String.class)
    );
  setProcessed(true);
}
/**
 * Returns the attribute constraints; process() must have been called.
 *
 * @return Vector <[AttributeConstraint]>
 */
public Vector getTextParameterVector() 
{
    // The constraint vectors are filled only by process(), so reading them earlier throws.
    if (!getProcessed()) 
    {
    	throw new RuntimeException(
        "Must call Parameter.process() before getTextParameterVector");
    }
    return textParameterVector;
}
/**
 * Returns the content model constraints; process() must have been called.
 *
 * @return Vector <[ContentModelConstraint]>
 */
public Vector getContentModelParameterVector() 
{
    if (!getProcessed()) 
    {
    	throw new RuntimeException(
        "Must call Parameter.process() before getContentModelParameterVector");
    }
    return contentModelParameterVector;
}
/** 
    Value denotes whether we should continue to generate DTD/schema
    even when errors (constraints that cannot be learned) are encountered.
    */
public boolean getContinueOnError() 
{
	return continueOnError;
}
/**
 * Whether process() has been called since the last change.
 */
public boolean getProcessed() 
{
    return processed;
}
private void setProcessed(boolean set) 
{
this.processed = set;
}
/**
 * Whether any source file has been given.
 */
public boolean getInputFileSpecified() 
{
	return sources.size()!=0;
}
/**
 * The name of the output file.
 */
public String getOutputFileName() 
{
    return outputFileName;
}
/** 
    Whether the user has specified that she wants schema generated 
    */
public boolean getSchemaRequested() 
{
	return schemaRequested;
}
/** 
    Whether the user has specified that she wants dtd generated 
    */
public boolean getDtdRequested() 
{
	return dtdRequested;
}
/**
 * The source file paths.
 */
final public  String[] getSources() 
{
	return (String[])Perl.v2a(sources,
	         String.class);
}
/**
 * processParameterFiles - handles the parsing of the control XML files:
 * the DDbEv2 element's options, the path elements and the constraint elements.
 */			
private void processParameterFiles() {
    
    // With no parameter files there are no constraints and the flags keep their defaults. Files
    // read by an earlier process() are not read again.
    if (parameterFiles.size()==parameterFilesProcessed) return;
    
    // Get the input document parsed.
    fsrw.setFile((String[])Perl.v2a(parameterFiles,
	                        String.class));
    // Note: no validation required.
    WrappedXML4J xml4j = WrappedXML4J.createNonValidatingDOMParser();
    if (!xml4j.parse(fsrw, true)) {
        throw new RuntimeException("Parameter files do not parse.\n\n" + xml4j.getExceptionMessages());
    }


    Document documents[];
    // Localize process to a single document.
    Document xDocument;

    documents = xml4j.getDocuments();
    // Stops at the first null entry; documents[count] is paired with fsrw.getFile(count) for
    // resolving relative paths.
    for (int count=parameterFilesProcessed;
    count < documents.length && documents[count] != null; count++ ) {
        xDocument = documents[count];
        xDocument.normalize();
        // Capture any global control data.
        NodeList globalList = xDocument.getElementsByTagName("DDbEv2");
        int numGlobals = globalList.getLength();

        // More than one DDbEv2 element throws; none leaves the current settings. Each later file
        // overwrites settings from earlier ones.
        if (1<numGlobals) {
        throw new RuntimeException(
        "Should  be exatly one DDbEv2 element in each parameterfile.  This file has: " 
        	+  globalList.getLength());
        }
        else if (numGlobals==1) {
            Element globalElement = (Element)globalList.item(0);
            // DOM getAttribute returns "" for an absent attribute, which both setters treat as
            // their default of true.
            setContinueOnError(globalElement.getAttribute("continueOnError"));
            setOutputFileType(globalElement.getAttribute("outputType"));
        }


        // Examples and/or supplemental data, or the output file.
        NodeList pathList = xDocument.getElementsByTagName("path");
        int numPaths = pathList.getLength();
        // getElementsByTagName matches at any depth, in document order.
        for (int pathFiles=0; pathFiles < numPaths; pathFiles++) {

            Element pathElement = (Element)pathList.item(pathFiles);
            String path = pathElement.getAttribute("name");
            // Relative paths are relative to the parameter file's directory.
            if (!(new File(path)).isAbsolute()) {
                path =   new File(
                             (fsrw.getFile(count)).getParent(), path)
                            . getAbsolutePath();    
            };
            
            String type = pathElement.getAttribute("type");
            if ("output".equals(type)) {
                // Keep only the file name and place it in the output target directory.
                if (outTarget!=null) {
                	try {
                	    // "/tmp/sourceDirectory" --> "/tmp/targetDirectory"
                		path = path.substring(1+path.lastIndexOf(File.separator));
                		path = (new File(outTarget, path)).getCanonicalPath();
                    }
                    catch (IOException e) {
                    	throw new RuntimeException(
                    	"Attempt to construct invalid output file path from: " 
                     + outTarget + "," + path);
                    }
                }
                // When several output paths appear, the last one processed wins.
                setOutputFileName(path);
            }
            else {
            	// Any type other than "output", including none, is a source.
            	addSource(path);
            }

        }
         
        NodeList constraints = xDocument.getElementsByTagName("constraint");
        int numConstraints = constraints.getLength();
        for (int cc = 0; cc < numConstraints; cc++) {
        	processConstraint((Element) constraints.item(cc));
        }
    }
    parameterFilesProcessed = parameterFiles.size();
}
/**
* processConstraint: For each constraint associated with one element/attribute pair.
*/
public void processConstraint(Element constraintElement) {
    String attName=constraintElement.getAttribute("attributeName");
    String elName = constraintElement.getAttribute("elementName");
    // Parse out the subelements:
    NodeList kids = constraintElement.getChildNodes();
    // Whitespace text children satisfy this check, so such a constraint passes and adds nothing.
    if (kids.getLength()<1) {
    	throw new RuntimeException(
            "Constraint node must have at least one child."
             + "Constraint for element:"+elName+" attribute:"+attName
            + " has none.");
    }
    String tagName = null;
	// Process each child element; all must have the same tag.
	for (int kidIndex=0; kidIndex<kids.getLength(); kidIndex++) {
		Node node = kids.item(kidIndex);
		if (node instanceof Element) {
			Element one = (Element) node;
			String kidTagName = one.getTagName();
			// Every element child of one constraint must share the tag of the first.
			Assert.isTrue(tagName==null || tagName.equals(kidTagName));
            tagName = kidTagName;

			if (tagName.equals("simpleType")) {
                // Remember whether any ID/IDREF attributes occur.
                String baseType = one.getAttribute("baseType");
                if ("ID".equals(baseType)||"IDREF".equals(baseType)) {
                    // Once set by any file, idrefRequired is never cleared.
                    idrefRequired=true;
                }
				textParameterVector.addElement(new AttributeConstraint(one, elName, attName));
			}
			else if (tagName.equals("contentModelConstraint")) {
				contentModelParameterVector.addElement(new ContentModelConstraint(one, elName));
			}
			else {
			    throw new RuntimeException(
                "Constraint for element:" + elName + " attribute:"+attName 
                + ".\n   Unknown constraint type tag: "+tagName);
			}
		}
		else {
			// We will ignore any other kind of node, text, comment, etc.
		}
	}
}
public void setContinueOnError(boolean continueOnError) 
{
	this.continueOnError = continueOnError;
}
/** Sets continueOnError from its attribute text: "" or "true", or "false".
    */
private void setContinueOnError(String value) 
{
	// Comparison is case-sensitive. An unknown value is reported and the current setting is kept.
	if (value!=null) 
	{
    	if ("".equals(value) || value.equals("true")) 
        {
    		setContinueOnError(true);
        }
        else if (value.equals("false")) 
        {
            setContinueOnError(false);
        }
		else 
		{
        // Log an error if the option is not recognized
			System.err.println("Unexpected 'continueOnError' value: "
			+ value+".  Ignored.");
		}
	}            
}
/**
* Set flags that indicate what kinds of output files (DTD and/or schema)
* the user has requested
    */
private void setOutputFileType(String types) 
{
    if (types == null) return;
	boolean foundKeyword = false;
	// Kept so that a value with neither keyword leaves both flags as they were.
	boolean dtdWasRequested = dtdRequested, schemaWasRequested = schemaRequested;
    
    // Keywords are found by substring, so "dtd,schema" requests both and "schema" alone turns dtd
    // off. An empty value requests both.
    if (types.length() == 0 || types.indexOf("dtd") >= 0) {
    	setDtdRequested(true);
    	foundKeyword = true;
    }
    else {
    	setDtdRequested(false);
	}
    
    if (types.length() == 0 || types.indexOf("schema") >= 0) {
    	setSchemaRequested(true);
    	foundKeyword = true;
    }
    else {
    	setSchemaRequested(false);
	}
    
    // Unrecognized text such as "xsd" has set both flags false, so they are put back.
    if (!foundKeyword) {     
    	setDtdRequested(dtdWasRequested);
    	setSchemaRequested(schemaWasRequested);
    	// Log an error if the option is not recognized
        System.err.println("Unexpected 'outputType' value: "
        + types + ".  Ignored.");
    }
}
/**
 * Sets the name of the output file.
 *
 * @param outputFileName String
 */
public void setOutputFileName(String outputFileName) 
{
    this.outputFileName = outputFileName;
}
/**
* Set Schema Requested - Whether the user has specified that she wants schema generated
    */
public void setSchemaRequested(boolean schemaRequested) 
{
	this.schemaRequested = schemaRequested;
}
/**
* Set dtd Requested -  whether the user has specified that she wants dtd generated
    */
public void setDtdRequested(boolean dtdRequested) 
{
	this.dtdRequested = dtdRequested;
}
/**
 * Replaces the sources with the absolute paths of newSources.
 */
private void setSources(String[] newSources) 
{
	setProcessed(false);
    // Rewrites the given array in place to absolute paths before storing it.
    for (int count =0; count< newSources.length; count++) {
        newSources[count] = 
            (new File(newSources[count])).getAbsolutePath();
    }
	sources = Perl.a2v(newSources);
}
/**
 * Describes the command line arguments, or else the source and parameter files.
 */
public String toString() 
{
    // args is set only by the command-line constructor, so other instances describe their files.
    if (args != null) {
        return "Command line arguments: "+Perl.join(" ", args);
    }

	StringBuffer answer = null;
    if (sources.size()>0) 
    {
        answer = new StringBuffer("Examples files: ");
        for (int count=0; count<sources.size(); count++) {
            answer.append(sources.elementAt(count)).append(" ");
        }
        answer.append("\n\n");
    }
    if (answer==null) {
        answer = new StringBuffer("Parameter Files: ");
    }

    if (parameterFiles.size()>0) 
	{
  		if (sources.size()>0) answer.append("Parameter Files: ");
  		for (int count=0; count<parameterFiles.size(); count++) {
			answer.append(parameterFiles.elementAt(count)).append(" ");
		}
        answer.append("\n");
	}
	return answer.toString();
}
/**
 * @return idrefRequired: true if this file contained attributes of type ID or IDREF.
               
 */
public boolean getIdrefRequired() 
{
	return idrefRequired;
}
/**
 * addSource(String)
 * Add an individual given command line argument as data example files.
 */
public void addSource(String newPath) {
	setProcessed(false);
	// Relative paths resolve against the current working directory, and any change resets
	// processed.
	sources.addElement((new File(newPath)).getAbsolutePath());
}
/**
 * Adds an xml parameter file.
 */
public void addParameterFile(String newFile) {
    setProcessed(false);
    parameterFiles.addElement((new File(newFile)).getAbsolutePath());
}
}
