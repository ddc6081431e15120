/*
 * Reads example strings from XML documents and turns them into SymbolStrings on one shared
 * Alphabet. The files given to setFiles are parsed by a non-validating DOM parser, and each
 * "element" element's nested "example" texts are grouped by its name attribute. Reading is lazy:
 * the first getExamples call runs readExamples and caches a flat array, and later calls return
 * that cache, so files set afterwards are not read. elementNames and exampleVector are parallel:
 * the Vector at index i of exampleVector holds the SymbolStrings for the name at index i of
 * elementNames.
 */
package com.ibm.DDbEv2.suffixtree;

import com.ibm.DDbEv2.Utilities.Assert;
import com.ibm.DDbEv2.Utilities.FileStringRW;
import com.ibm.DDbEv2.Utilities.WrappedXML4J;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Extracts examples from text files into SymbolStrings.
 */
public class ExampleFileReader {
    public final static String copyright = "(c) Copyright Acme Software 2002.";
    private static String rcsHeader = "$Header: /usr/local/cvsroot/DDbEv2/Src/suffixtree/ExampleFileReader.java,v 1.2 2000/12/22 19:05:49 devuser Exp $";
    private FileStringRW fsrw;
    private WrappedXML4J parser;
    private Document[] documents;
    private Vector elementNames;
    private Vector exampleVector;
    private Alphabet alphabet = null;
    private SymbolString[] ssa = null;

    /**
     * Create a reader that uses a new Alphabet.
     */
    public ExampleFileReader() {
        this(new Alphabet());
    }

    public ExampleFileReader(Alphabet a) {
        parser = WrappedXML4J.createNonValidatingDOMParser();
        this.fsrw = new FileStringRW();
        elementNames = new Vector();
        exampleVector = new Vector();
        setAlphabet(a);
    }

    /**
     * Only the first document is inspected. It returns "," if any element name is longer than one
     * character, or else if some example text contains a comma, and otherwise the empty string.
     * For example, names "a" and "b" with example "a b a" give "", while a name "para" gives ",".
     */
    private String determineSeparator() {
        String sep = "";
        Document doc = documents[0];
        NodeList allElements = doc.getElementsByTagName("element");
        for (int i = 0; i < allElements.getLength(); i++) {
            Element el = (Element) allElements.item(i);
            String name = el.getAttribute("name");
            if (name.length() > 1) {
                sep = ",";
                break;
            }
        }
        NodeList allExamples = doc.getElementsByTagName("example");
        if (sep.equals("")) {
            for (int i = 0; i < allExamples.getLength(); i++)
                if (allExamples.item(i).getTextContent() != null &&
                        allExamples.item(i).getTextContent().indexOf(',') >= 0) {
                    sep = ",";
                    break;
                }
        }
        return sep;
    }//method determineSeparator ()

    public Alphabet getAlphabet() {
        return alphabet;
    }


    /**
     * Gets an Enumeration of Strings corresponding to all the content element names seen so far.
     */
    public Enumeration getElementNames() {
        return elementNames.elements();
    }


    /**
     * Gives -1 for a name never read, which getExamplesFor turns into an empty Vector.
     */
    private int getExampleIndex(String elementName) {
        return elementNames.indexOf(elementName);
    }

    /**
     * Return all examples as SymbolStrings, reading them on the first call.
     */
    public SymbolString[] getExamples() {
        if (ssa != null)
            return ssa;
        // readExamples returns exactly the number of SymbolStrings it added, so the copy loop
        // fills the array with no gaps. The order is by element name in first-seen order, then by
        // document order within each name.
        ssa = new SymbolString[readExamples()];
        Enumeration enm = exampleVector.elements();
        int count = 0;
        while (enm.hasMoreElements()) {
            Vector ve = (Vector) enm.nextElement();
            Enumeration enm1 = ve.elements();
            while (enm1.hasMoreElements())
                ssa[count++] = (SymbolString) enm1.nextElement();
        }
        return ssa;
    }

    /**
     * Calls getExamples first so the files are parsed before the lookup. A known name returns the
     * stored Vector itself, not a copy.
     */
    public Vector getExamplesFor(String elt) {
        getExamples();
        int index = getExampleIndex(elt);
        if (index == -1)
            return new Vector(0, 0);
        return (Vector) exampleVector.elementAt(index);
    }

    /**
     * Extract examples from files into SymbolStrings and return how many were read.
     */
    private int readExamples() {
        // Both vectors are reset together so their indices stay parallel for this read.
        elementNames = new Vector();
        exampleVector = new Vector();
        parser.parse(fsrw, true);
        documents = parser.getDocuments();
        Assert.isTrue(documents != null && documents.length > 0,
                "Cannot read examples , no valid documents have been found .");
        // Parser exception messages are only printed; reading continues with whatever documents
        // were produced.
        Vector exceptions = parser.getExceptionMessages();
        if (exceptions.size() > 0)
            System.out.println(exceptions);
        String sep = determineSeparator();
        int totalCount = 0;
        // The separator is stored on the Alphabet before any SymbolString is built from the
        // example text below.
        getAlphabet().setSeparator(sep);
        for (int index = 0; index < documents.length; index++) {
            NodeList elementDeclarations = documents[index].getElementsByTagName("element");
            for (int i = 0; i < elementDeclarations.getLength(); i++) {
                Element element = (Element) elementDeclarations.item(i);
                String name = element.getAttribute("name");
                NodeList examples = element.getElementsByTagName("example");
                int numExamples = examples.getLength();
                int eltIndex = elementNames.indexOf(name);
                Vector stringVector;
                // A name already seen, in an earlier declaration or document, reuses its Vector,
                // so its examples are merged under one index.
                if (eltIndex == -1) { //name is new
                    elementNames.addElement(name);
                    stringVector = new Vector(numExamples);
                    exampleVector.addElement(stringVector);
                } else {//in fact add to the existing SymbolStrings
                    stringVector = (Vector) exampleVector.elementAt(eltIndex);
                    stringVector.ensureCapacity(stringVector.size() + //increment the capacity appropriately
                            numExamples);
                }
                for (int j = 0; j < numExamples; j++) {
                    Element variant = (Element) examples.item(j);
                    String text = "";
                    // Normalizing merges adjacent text nodes, so the first child holds the whole
                    // text. A missing child gives an empty example.
                    variant.normalize();
                    Text textChild = (Text) variant.getFirstChild();
                    text = (textChild == null) ? "" : textChild.getData();
                    text = text.trim();
                    SymbolString ss = new SymbolString(getAlphabet(),
                            text,
                            name); //creates a SymbolString from a String
                    // Every example is counted, including empty ones, because each adds one
                    // SymbolString.
                    ++totalCount;
                    stringVector.addElement(ss);
                } //for j
            } //for i
        } //for index
        return totalCount;
    } //method readExamples ()

    /**
     * Sets the Alphabet of all Symbols belonging to these SymbolStrings.
     *
     * @param a Alphabet to use for the SymbolStrings.
     */

    public void setAlphabet(Alphabet a) {
        this.alphabet = a;
    }

    /**
     * The files are only handed to the FileStringRW here. Parsing happens on the first getExamples
     * call.
     */
    public void setFiles(File[] files) {
        fsrw.setFile(files);
    }

    public void setFiles(String[] files) { //works on array of String file names
        fsrw.setFile(files);
    }

    public void setFiles(String[] files, String dirname) { //works on array of String file names
        fsrw.setFile(files, dirname);
    }

    public static void showRCSHeader() {
        System.err.print(rcsHeader);
    }
}
