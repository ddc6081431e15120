package suffixtree;

import com.ibm.DDbEv2.Utilities.Assert;
import com.ibm.DDbEv2.Utilities.FileStringRW;
import com.ibm.DDbEv2.Utilities.WrappedXML4J;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * the Data RW that reads strings from Files. In particular it reads and parses strings
 * encoded in xml format into java arrays of SymbolStringS
 * do not use in lieu of parsing XML using XML4J , in particular this class ignores
 * most non data xml encoding i.e. mixed content encoding 
 * xml files of the following format 
 * <pre>
 * <code>
 * &lt;program&gt;
 * &lt;SynchronizationSeq id="short4" filecode="1jlj"  &gt;
 * &lt;element name="Synch"&gt;
 *	&lt;example&gt;SENDDIDILRQLLINS&lt;/example&gt;
 *	&lt;example&gt;NAVNVARLPGLNLNV&lt;/example&gt; 
 * &lt;/element &lt; &gt;
 * &lt;element name="Struct"&gt;
 *      &lt;example&gt;HHHHHHHHHHHHHHHH&lt;/example&gt;
 * &lt;/element &lt; &gt;
 * &lt;/SynchronizationSeq&gt;
 * &lt;/program&gt;
 * </code>
 * </pre>
 * are processed as follows
 * each file should have an xml &lt;program&gt; element that is the root xml element
 * &lt;example&gt; elements are required to have valid character data following the xml element start tag.
 * &lt;element&gt; elements are required to be valid named elements i.e. the xml attribut name="ElementName"
 * the logical ordering of strings (and hence their names) are treated as a partial mapping of SymbolStrings to
 * strings names. the names are the element names of the XML 
 */
public class ExampleFileReader {
  /**
   * The constructor below always supplies an alphabet, so getAlphabet never returns this initial
   * null.
   */
  private static String rcsHeader = "$Header: /usr/local/cvsroot/DDbEv2/Src/suffixtree/ExampleFileReader.java,v 1.2 2000/12/22 19:05:49 devuser Exp $";
  private FileStringRW fsrw;
  private WrappedXML4J parser;
  /**
   * the documents parsed by the last read
   */
  private Document[] documents;
  /**
   * the distinct element names in document order; the ith name belongs to
   * the ith Vector in exampleVector
   */
  private Vector elementNames;
  private Vector exampleVector;
  private Alphabet alphabet = null; // set to non null by constructor
  private SymbolString[] ssa = null;

  /**
   * determine the un-annotated separator between symbols from the first document read
   */
  private String determineSeparator() {
    String separator = "";

    Document d = documents[0];
    NodeList nl = d.getElementsByTagName("element");
    for (int i = 0; i < nl.getLength(); i++) {
      if ((((Element) nl.item(i)).getAttribute("name")).length() > 1) {
        separator = ",";
        break;
      }
    }
    nl = d.getElementsByTagName("example");
    if (separator.equals("")) {
      for (int i = 0; i < nl.getLength(); i++) {
        // An example with no child node has nothing to test and is skipped.
        Node first = nl.item(i).getFirstChild();
        String str = first == null ? null : first.getNodeValue();
        if (str != null && str.indexOf(',') >= 0) {
          separator = ",";
          break;
        }
      }
    }

    return separator;
  }

  public Alphabet getAlphabet() {
    return alphabet;
  }

  /**
   * returns in document order the names of the strings read so far
   */
  public Enumeration getElementNames() {
    return elementNames.elements();
  }

  private int getExampleIndex(String exampleName) {
    return elementNames.indexOf(exampleName);
  }

  /**
   * returns all elements read so far.
   */
  public SymbolString[] getExamples() {
    // After the first call the same cached array is returned, so files set afterwards are not
    // read.
    if (ssa != null) {
      return ssa;
    }

    int numExamples = readExamples();

    ssa = new SymbolString[numExamples];

    Enumeration elemEnum = exampleVector.elements();
    int i = 0;
    while (elemEnum.hasMoreElements()) {
      Vector exam = (Vector) elemEnum.nextElement();

      Enumeration examEnum = exam.elements();
      while (examEnum.hasMoreElements()) {
        ssa[i++] = (SymbolString) examEnum.nextElement();
      }
    }

    return ssa;
  }

  /**
   * returns a Vector of SymbolStrings representing the n SymbolStrings
   * associated with the elementName which have been read so far
   * @param elementName matches the name attribute of an &lt element
   * &gt element so far
   */
  public Vector getExamplesFor(String elementName) {
    // Fills elementNames and exampleVector before the lookup below.
    getExamples();  // force all input processing to occur

    int elementIndex = getExampleIndex(elementName);
    // An unknown name yields a new empty Vector rather than null.
    if (elementIndex == -1) {
      Vector v = new Vector(0, 0);
      return v;
    }
    // This is the stored Vector itself, so changes to it show up in later calls.
    return (Vector) exampleVector.elementAt(elementIndex);
  }

  /*
   * parse the files and collect the examples grouped by element name,
   * returns the number of examples read
   */
  private int readExamples() {
    // Both lists are rebuilt from scratch on each read, so their ith entries stay paired.
    elementNames = new Vector();
    exampleVector = new Vector();

    parser.parse(fsrw, true);

    documents = parser.getDocuments();
    Assert
      .isTrue(documents != null && documents.length > 0,
      "Cannot read examples , no valid documents have been found .");
    Vector v = parser.getExceptionMessages();

    // Parser messages are only printed. Reading continues with whatever documents were produced.
    if (v.size() > 0) {
      System.out.println(v);
    }

    String separator = determineSeparator();

    int numExamples = 0;
    // The separator is set on the alphabet before any example below is built with it.
    this.getAlphabet().setSeparator(separator);

    for (int i = 0; i < documents.length; i++) {
      NodeList elements = documents[i].getElementsByTagName("element");
      for (int k = 0; k < elements.getLength(); k++) {
        Element exampleElement = (Element) elements.item(k);
        String elementName = exampleElement.getAttribute("name");
        NodeList exampleStrings = exampleElement
          .getElementsByTagName("example");
        int stringNumber = exampleStrings.getLength();

        int elementIndex = elementNames.indexOf(elementName);
        Vector currentElementExamples;
        if (elementIndex == -1) { // first time we've seen example
          elementNames.addElement(elementName);
          currentElementExamples = new Vector(stringNumber);
          exampleVector.addElement(currentElementExamples);
        } else {
          currentElementExamples = (Vector) exampleVector
            .elementAt(elementIndex);
          // Grows the existing group once for this element's examples instead of once per
          // addition.
          currentElementExamples.ensureCapacity(currentElementExamples.size()
            + stringNumber);

        }
        for (int j = 0; j < stringNumber; j++) {
          Element example = (Element) exampleStrings.item(j);
          // Merges adjacent text nodes so the first child holds the whole example text. The first
          // child must be a Text node, or the cast fails.
          example.normalize();
          Text txt = (Text) example.getFirstChild();
          // An empty <example> becomes an empty string.
          String exampleString = txt == null ? "" : txt.getData();

          exampleString = exampleString.trim();  // remove white space

          SymbolString symbolString = new SymbolString(this.getAlphabet(),
            exampleString, elementName);
          numExamples++;
          currentElementExamples.addElement(symbolString);
        }
      }
    }
    return numExamples;
  }

  /**
   * set the alphabet, the Alphabet that mangages the cannonical symbols
   * associated with all symbolStrings in these Files. In particular
   * symbols may be shared across/between files if they use the same alphabet
   */
  public void setAlphabet(Alphabet a) {
    alphabet = a;
  }

  public void setFiles(File[] files) {
    fsrw.setFile(files);
  }

  public void setFiles(String[] files) {
    fsrw.setFile(files);
  }

  public void setFiles(String[] argv, String basePath) {
    fsrw.setFile(argv, basePath);

  }

  /**
   * prints rcsheader to standard error
   */
  public static void showRCSHeader() {
    System.err.print(rcsHeader);
  }

  /**
   * create a ExampleFileReader with an empty alphabet
   */
  public ExampleFileReader() {
    this(new Alphabet());
  }

  /**
   * create an ExampleFileReader with the Alphabet a
   * @param a all SymbolStrings read by this ExampleFileReader will use the symbols
   * in a as the underlying representation
   */
  public ExampleFileReader(Alphabet a) {
    super();
    // The parser does not validate, so malformed structure is only reported, not rejected.
    parser = WrappedXML4J.createNonValidatingDOMParser();
    fsrw = new FileStringRW();
    elementNames = new Vector();
    exampleVector = new Vector(); // Vector of Vectors
    setAlphabet(a);
  }
}
