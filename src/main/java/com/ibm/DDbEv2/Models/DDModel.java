/*
 * Builds a DTD or XML Schema that describes a set of XML documents, acting as the root model over
 * them. processConstraints takes the source files from the parameters, hands them to an
 * ExampleGenerator whose sources become the instances, and picks up an encoding from the first
 * file. processInstance, given a Document, reconciles its declared encoding and walks its elements
 * into per-tag ElementModel parts. Attribute models sit in one table keyed by element and
 * attribute name, with "" as the element name for element-independent ones. save writes the
 * printAs text to files named after the output name.
 */
package com.ibm.DDbEv2.Models;

import com.ibm.DDbEv2.Interfaces.Constants;
import com.ibm.DDbEv2.Utilities.Assert;
import com.ibm.DDbEv2.Utilities.AttributeConstraint;
import com.ibm.DDbEv2.Utilities.ContentModelConstraint;
import com.ibm.DDbEv2.Utilities.ExampleGenerator;
import com.ibm.DDbEv2.Utilities.FileStringRW;
import com.ibm.DDbEv2.Utilities.Parameter;
import com.ibm.DDbEv2.Utilities.Perl;
import com.ibm.DDbEv2.Utilities.ValueTracker;
import com.ibm.DDbEv2.suffixtree.Alphabet;
import com.ibm.eTypes.xml.xmlFactory;
import com.ibm.etools.xml.encoding.SupportedJavaEncoding;

import java.io.FileInputStream;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.xml.serialize.OutputFormat;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.EntityReference;
import org.w3c.dom.Node;

/**
 * The class <code>DDModel</code>  is the root of the data descriptor (DD) "model"
 * of a collection of documents.
 * It drives a parse of all of the input data, and keeps track of associated information,
 * such as alphabets and element lists.
 */
public class DDModel extends AbstractXModel {

    public static final String copyright = "(c) Copyright Example Software Group 2002.";

    private static String rcsHeader =
        "$Header: /usr/local/cvsroot/DDbEv2/Src/com/ibm/DDbEv2/Models/DDModel.java,v 1.13 2001/01/08 13:19:38 jdoe Exp $";

    final static boolean debug = false;
    private Alphabet alphabet = new Alphabet();
    static String message = null;
    /**
     * Cache of the sorted element tag names; null until processAllInstances fills it, which
     * getTagArray triggers on first use.
     */
    private String[] tagArray = null;
    private AbstractXModel[] importAndInclude = null;
    /**
     * Entity declaration text, one value per declaration; getENDeclarations prints its values
     * ahead of the body.
     */
    private Hashtable enTable = new Hashtable();
    /**
     * Maps a node name to its ValueTracker; this same table is handed to id_rChecker when it is
     * built below.
     */
    private final Hashtable values = new Hashtable();
    /**
     * Attribute models keyed by AttributeModelIdentifier, so one attribute name under different
     * elements gives separate models.
     */
    private Hashtable attributes = new Hashtable();
    /**
     * Shared lookup key, reset before each get on the attributes table and never stored in it.
     */
    static AttributeModelIdentifier ami = new AttributeModelIdentifier();
    private Vector possibleIdVector = new Vector();
    private Vector possibleIdRefVector = new Vector();
    com.ibm.DDbEv2.Models.Types.ID_REF id_rChecker = new com.ibm.DDbEv2.Models.Types.ID_REF(values);
    static final String defaultAttributeName = "";
    private AttributeConstraint universalAttributeConstraint;
    private ContentModelConstraint universalContentModelConstraint;
    Parameter parameter;
    ExampleGenerator exampleGenerator = null;

    /**
     * First non-blank encoding found in the input; null means none was seen, and getXMLDecl then
     * declares UTF-8.
     */
    private String encoding = null;
    static StringWriter sw = new StringWriter();

    //
    //  Private model identifier classes
    //

    private static class AttributeModelIdentifier {
        String elementName, attributeName;
        AttributeModelIdentifier(String elementName, String attributeName) {
            reset(elementName, attributeName);
        }
        AttributeModelIdentifier() {
        }
        /**
         * Rejects null names because hashCode and equals dereference both fields; returns this so
         * a reset key can go straight into a lookup.
         */
        final AttributeModelIdentifier reset(String elementName, String attributeName) {
            if (elementName == null || attributeName == null)
                throw new RuntimeException("AttributeModelIdentifier requires both element and attribute name != null.  \"\" is OK.");
            this.elementName   = elementName;
            this.attributeName = attributeName;
            return this;
        }
        /**
         * Sums the two string hashes, consistent with equals, which compares both names.
         */
        public final int hashCode() {
            return elementName.hashCode() + attributeName.hashCode();
        }
        public final boolean equals(Object obj) {
            if (!(obj instanceof AttributeModelIdentifier)) return false;
            AttributeModelIdentifier s = (AttributeModelIdentifier) obj;
            return s.elementName.equals(elementName)
                && s.attributeName.equals(attributeName);
        }
    }

    //
    // Constructors
    //

    public DDModel(Parameter parameter) {
        this.setParameter(parameter);
    }

    public DDModel(String cmd[]) {
        this(new Parameter(cmd));
    }

    /**
     * Command-line entry: the arguments become a Parameter, all instances are processed, then the
     * requested DTD and/or schema is written.
     */
    public static void main(String[] args) {
        DDModel model = new DDModel(args);
        model.process();
        model.save();
    }

    //
    // Public interfaces
    //

    public void save() {
        boolean saveAsSchema;
        // The assignment records whether a schema was requested so the DTD check below can reuse
        // it.
        if (saveAsSchema = getParameter().getSchemaRequested())
            save(Constants.XML_SCHEMA);
        // a dtd is written whenever a schema is
        if (saveAsSchema | getParameter().getDtdRequested())
            save(Constants.DTD);
    }

    /**
     * Constants.DTD writes a DTD and Constants.XML_SCHEMA a schema, for example an output name "out" gives "out.dtd" or
     * "out.xsd". Only the schema text is pretty-printed.
     */
    private void save(int dtdOrSchema) {
	String forWriting = printAs(dtdOrSchema);
	FileStringRW w;
	if (dtdOrSchema == Constants.XML_SCHEMA)
	    forWriting = xmlFactory.prettyPrintXMLString(forWriting);

        (w = new FileStringRW()).setFile(new String[] { getParameter().getOutputFileName()
                                      + ( dtdOrSchema == Constants.DTD ? ".dtd" : ".xsd" ) });
        w.setContents(forWriting);
	// The model's encoding name is mapped to the Java converter name used to write the file.
	w.write(new SupportedJavaEncoding().getJavaConverterName(getEncoding()));
    }

    protected void processInstance(Node instance) {
	Document doc;
	doc = (Document) instance;
	if (doc instanceof Document) {
	    String declaredEncoding;
	    // An OutputFormat built from the document reports the document's declared encoding.
	    OutputFormat o = new OutputFormat(doc);
	    if (( declaredEncoding = o.getEncoding()) != null && !declaredEncoding.trim().equals("")) {
		// The first non-blank encoding wins: a later document with a different one only raises a
		// warning, so inputs in UTF-8 and then ISO-8859-1 keep UTF-8 for the output.
		if (null != getEncoding()
		    && !getEncoding().equals(declaredEncoding))
		    showWarning("Documents processed with two distinct encodings: "
				 + getEncoding() + " and " + declaredEncoding + "\n\t\t"
				 + getEncoding() + " withh be used\n");
		else
		    setEncoding(declaredEncoding);
	    }
	}
	// Registers each element of the document, starting at the root, with the element model for its
	// tag.
	getTagsBeneath(doc.getDocumentElement());
    }

    static String node2String(Node instance) {
        Assert.isTrue(false, "Replace this for port to xerces");
        String returnString = "";
        return returnString;

    }

    /**
     * True when at least one entity declaration has been recorded.
     */
    private boolean ENExists() {
        return enTable.keys().hasMoreElements();
    }

    AttributeModel addAttribute(String tag, String attName) {
        // Returns the existing model when this exact element/attribute pair is already known, so
        // repeated calls create no duplicates.
        AttributeModel am = (AttributeModel) attributes.get(ami.reset(tag, attName));
        if (am != null) return am;
        Assert.isTrue(!"".equals(tag), "Adding attribute without element");
        AttributeModel newModel = new AttributeModel(attName, getElementInsist(tag));
        // A fresh identifier is stored rather than ami, because every later lookup resets ami and
        // would change a stored key's hash and equality.
        attributes.put(new AttributeModelIdentifier(tag, attName), newModel);
        return newModel;
    }

    void addValueTracker(String nodeName, ValueTracker tracker) {
        values.put(nodeName, tracker);
    }

    void createStringInstances() {
    }

    /**
     * Exact lookup only, with no fallback to the element-independent model.
     */
    private final AttributeModel findModel(String tag, String attName) {
        ami.reset(tag, attName);
        return (AttributeModel) attributes.get(ami);
    }

    Alphabet getAlphabet() {
        return alphabet;
    }

    // falls back on the element-independent ("") attribute model before adding a new one
    final AttributeModel getAttributeModel(String tag, String attName) {
        // For tag "book" and attribute "id", the exact pair is tried, then ("", "id"); only if
        // both miss is a book/id model added. With tag "" the recursion stops and null comes back
        // when no model exists.
        AttributeModel am = findModel(tag, attName);
        if (am == null && !tag.equals("")) {
            am = getAttributeModel("", attName);
            if (am == null) am = addAttribute(tag, attName);
        }
        return am;
    }

    /**
     * With "" every attribute model is returned; otherwise those keyed to elementName plus the
     * element-independent ones, so "book" yields (book, id) and ("", lang) but not (chapter, id).
     * Order follows Hashtable enumeration.
     */
    public Enumeration getAttributes(String elementName) {
        Vector vec = new Vector();
        if (elementName.equals("")) return attributes.elements();
        AttributeModelIdentifier id;
        for (Enumeration e = attributes.keys(); e.hasMoreElements();)
            if (elementName.equals(
                                   (id = (AttributeModelIdentifier) e.nextElement()).elementName)
                || (id.elementName == null) || "".equals(id.elementName))
                vec.addElement(attributes.get(id));
        return vec.elements();
    }

    /**
     * Builds a DTD head whose root dtdBuilder allows any content, followed by an empty-tag
     * declaration for every known element except tag; the first call processes all instances if
     * the tag array is not yet built.
     */
    public String getCoverageDataDescriptorFor(String tag) {
        StringBuffer desc = new StringBuffer
            ("<?xml version=\"1.0\"?>\n"
             + "<!DOCTYPE dtdBuilder [\n\n"
             + " <!ELEMENT dtdBuilder ANY>\n");
        String[] tags = getTagArray();
        for (int i = 0; i < tags.length; i++)
            if (!tags[i].equals(tag))
                desc.append(getElementModel(tags[i]).getEmptyTagDecl());
        return desc.toString();
    }

    //    Some helpers
    String getDTDComment() {
        // The key text is added once, and only when at least one attribute model exists; the
        // example generator's comment is appended either way, so an example generator must already
        // be set.
        StringBuffer s = null;
        for (Enumeration e = attributes.elements(); e.hasMoreElements();) {
            AttributeModel am = (AttributeModel) e.nextElement();
            if (s == null) s = new StringBuffer
                               ("\n"
                                + "\t\tComments within this dtd indicate possible attribute declarations.  Key:\n\n"
                                + "\t\tE ==>> values are each a single Nmtoken (ENUMERATION consistent),\n"
                                + "\t\tI ==>> ID possible,\n"
                                + "\t\tR(S) ==>> IDREF(S) possible,\n"
                                + "\t\tN(S) ==>> NMTOKEN possible,\n"
                                + "\t\tX(S) ==>> values match NAME(S),\n"
                                + "\t\tS implies plural declaration is required.\n\n"
                                + "\tOnly the most constraining\n"
                                + "\tpossibilities are mentioned.\n\n"
                                + "\t\t>>> NOTE: THE DECLARATIONS "
                                + " MAY NOT BE SIMULATANEOUSLY CONSISTENT\n"
                                + ""
                                + "");
        }
        final String s1 = s == null ? "" : s.toString();
        return s1 + getExampleGenerator().getExampleGeneratorCommentString();
    }

    /**
     * Each entity declaration is followed by a newline, in Hashtable enumeration order.
     */
    private String getENDeclarations() {
        Enumeration e = enTable.keys();
        StringBuffer sb = new StringBuffer();
        while (e.hasMoreElements()) {
            sb.append(enTable.get(e.nextElement()));
            sb.append("\n");
        }
        return sb.toString();
    }

    /**
     * Returns the element model for tag, creating one and adding it as a part of this model on
     * first sight.
     */
    private ElementModel getElementInsist(String tag) {
        ElementModel e = getElementModel(tag);
        if (e == null) addPart(e = new ElementModel(this, tag));
        return e;
    }

    private final ElementModel getElementModel(String tag) {
        return (ElementModel) getPart(tag);
    }

    private final String getEncoding() {
        return encoding;
    }

    public ExampleGenerator getExampleGenerator() {
        return exampleGenerator;
    }

    public String getExamplesAsString() {
        // Makes sure the sorted tag array exists, since the loop below reads the field directly.
        if (tagArray == null) getTagArray();
        StringBuffer b = new StringBuffer("");
        for (int i = 0; i < tagArray.length; i++) {
            // Each element's content-model examples are joined with spaces, giving entries such as
            // "book: (title author)" after a blank line.
            String s = Perl.join
                (	" ",
                    ((ContentModel)
                     getElementModel(tagArray[i]).getGlobalType("CONTENT_MODEL"))
                    .getExamplesInDTDForm());
            b.append("\n\n").append(tagArray[i]).append(": (").append(s).append(")");
        }
        return b.toString();
    }

    public com.ibm.DDbEv2.Models.Types.ID_REF getID_rChecker() {
        return id_rChecker;
    }

    String getInstanceAsString(Node doc) {
        // Only Document nodes are accepted; the text returned is the node name.
        if (!(doc instanceof Document)) {
            Assert.isTrue(false, "Only document nodes can be instances associated with a DDModel");
        }
        return doc.getNodeName();
    }

    public Parameter getParameter() {
        // Parameters are processed lazily on first access, so callers get processed values.
        if (!parameter.getProcessed())
            parameter.process();
        return parameter;
    }

    /**
     * The DD model is the root, so it is its own parent.
     */
    protected final AbstractXModel getParent() {
        return this;
    }

    private String[] getTagArray() {
        // The first call processes all instances, which fills tagArray.
        if (tagArray == null) processAllInstances();
        return tagArray;
    }

    /**
     * Elements are registered and their children walked; entity references are walked without
     * being registered, so elements inside an entity expansion still count; any other node type
     * ends the descent.
     */
    private void getTagsBeneath(Node node) {
        if (node instanceof Element)
            getElementInsist(((Element) node).getTagName()).addInstance(node);
        else if (!(node instanceof EntityReference))
            return;
        for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
            if ((n instanceof Element) || (n instanceof EntityReference))
                getTagsBeneath(n);
        }
    }

    ValueTracker getValueTracker(String nodeName) {
        return (ValueTracker) values.get(nodeName);
    }

    /**
     * Produces the necessary <kbd>xml</kbd> declaration to start a dtd if
     * <kbd>forDTD</kbd> is <kbd>true</kbd>, or a schema if it is <kbd>false</kbd>.
     *
     * @param forDTD true value produces a dtd declaration; false, schema declaration.
     */

    private String getXMLDecl(boolean forDTD) {
	String lEncoding = getEncoding();
	// Without a known encoding the declaration names UTF-8, e.g. <?xml version='1.0'
	// encoding="UTF-8"?> followed by a newline.
	if (lEncoding == null) lEncoding = "UTF-8";
	return("<?xml "
	       // missing version param implies 1.0.
	       + (forDTD ? "version='1.0' " : "") 
	       // encoding used in both.
	       + "encoding=\"" + lEncoding + "\"?>\n");
    }

    protected void globalTypeDetermination() {
        super.globalTypeDetermination();
    }

    String printBody(int schemaOrDTD) {
        StringBuffer s = new StringBuffer("");
        // Entity declarations come before the superclass's body.
        s.append(getENDeclarations());
        s.append(super.printBody(schemaOrDTD));
        return s.toString();
    }

    String printFoot(int schemaOrDTD) {
        // A DTD needs no closing text; a schema closes the root element opened in printHead.
        if (schemaOrDTD == Constants.DTD) return "";
        return "\n</schema>\n";
    }

    String printHead(int schemaOrDTD) {
        // Both start with the declaration (its version is required); a schema then opens its root.
        if (schemaOrDTD == Constants.DTD) return getXMLDecl(true);
        return getXMLDecl(true) + "<schema xmlns='http://www.w3.org/2001/XMLSchema'>\n";
    }
    protected void processAllInstances() {
	super.processAllInstances();
	// Once the superclass has processed every instance, the part names are copied into an array
	// and sorted, giving the tag order used by getCoverageDataDescriptorFor and
	// getExamplesAsString.
	tagArray = (String[]) Perl.v2a
	    (	Perl.e2v(getPartsNames()),
		String.class);
	Perl.sort(tagArray, null);
    }

    protected void processConstraints() {
	Parameter p = getParameter();
	FileStringRW f = new FileStringRW();
	// Input files are mandatory; without them processing stops with a RuntimeException.
	if (p.getInputFileSpecified()) {
	    String[] s = p.getSources();
	    if (s.length > 0) {
		// Only the first source file is inspected for an encoding. Any failure leaves the
		// encoding as it was, and the stream is closed either way.
		try (FileInputStream inputStream = new FileInputStream(s[0])) {
		    com.ibm.etools.b2b.util.EncodingHelper helper = new com.ibm.etools.b2b.util.EncodingHelper(inputStream);
		    // Try and obtain the encoding from inside first.
		    // This is a shortcut:  we know we're dealing with xml.
		    setEncoding(helper.getEncodingTag(true));
		} catch (Exception e) {
		}
	    }
	    // All sources, not only the first, go to the example generator, whose sources then become
	    // the instances to process.
	    f.setFile(s);
	    setExampleGenerator(new ExampleGenerator(f, p.getContinueOnError()));
	    instances = Perl.a2v(getExampleGenerator().getSources());
	    // ID/IDREF checking is registered as a global type only when the parameters request it.
	    if (p.getIdrefRequired())
		addGlobalType2Check("ID_REF", id_rChecker);
	} else {
	    throw new RuntimeException("Input file(s) must be specified");
	}
    }

    private final void setEncoding(String string) {
	encoding = string;
    }

    /**
     * Set the example generator for this model and mark the model unprocessed.
     */

    void setExampleGenerator(ExampleGenerator egen) {
        setProcessed(false);
        exampleGenerator = egen;
    }

    /**
     * Set the parameters, processing them first if that has not been done yet.
     */

    public void setParameter(Parameter newValue) {
        if (!newValue.getProcessed())
            newValue.process();
        parameter = newValue;
    }

    /**
     * Forwards a request for name, made on behalf of the given model, to the ID/IDREF checker.
     */
    void request(AbstractXModel type, String name) {
        id_rChecker.request(type, name);
    }

    void setAlphabet(Alphabet alphabet) {
        this.alphabet = alphabet;
    }

    private void unimplementedFeature(String s) {
    }

    /**
     * Collects the text constraints for this element/attribute pair: appliesTo gives 0 to skip,
     * positive to append, negative to join a leading group kept in arrival order. For results +,
     * -, +, - on r1..r4 the vector is [r2, r4, r1, r3].
     */
    Vector getTextConstraints(String tag, String attName) {
        Enumeration e = getParameter().getTextParameterVector().elements();
        Vector vec = new Vector();
        int negativeTotal = 0;
        while (e.hasMoreElements()) {
            AttributeConstraint r = (AttributeConstraint) e.nextElement();
            int posneg;
            if ((posneg = r.appliesTo(tag, attName)) == 0) continue;
            if (posneg > 0) vec.addElement(r);
            else vec.insertElementAt(r, negativeTotal++);
        }
        return vec;
    }

    /**
     * Same ordering as getTextConstraints, but matched on the element tag alone.
     */
    Vector getContentModelConstraints(String tag) {
        Enumeration e = getParameter().getContentModelParameterVector().elements();
        Vector vec = new Vector();
        int negativeTotal = 0;
        while (e.hasMoreElements()) {
            ContentModelConstraint t = (ContentModelConstraint) e.nextElement();
            int posneg;
            if ((posneg = t.appliesTo(tag)) == 0) continue;
            // terms are in precedence
            if (posneg > 0) vec.addElement(t);
            // force negative terms to front, but in order, relative to one another
            else vec.insertElementAt(t, negativeTotal++);
        }
        return vec;
    }

    //
    // Overrides
    //

    public String printAs(int dtdOrSchema) {
        return super.printAs(dtdOrSchema);
    }

    public void process() {
        super.process();
    }
}
