/*
 * Runs the generator as a user would: DDModel's main in its own JVM, with the temporary folder as
 * its working directory. Each test writes example documents and parameter files there. It then
 * reads the DTD and schema the run writes, by default ddBeGenerated.dtd and ddBeGenerated.xsd, or
 * under the output path a parameter file names. Most checks go through flat, so they match
 * declarations whatever the line breaks and indentation. Some checks instead match the printed
 * output, for messages and warnings.
 */
package com.ibm.DDbEv2.Models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.ibm.DDbEv2.Run;

/**
 * The generator as a user runs it: example documents and parameter files in, DTD and schema out.
 */
public class DDModelTest {

  /**
   * The two books have different children: title and two authors, then title, author and year.
   * shelf refers to both ids in one value.
   */
  static final String LIBRARY = "<?xml version=\"1.0\"?>\n<library>\n"
      + "  <book id=\"b1\" lang=\"en\"><title>Java</title><author>Ann</author><author>Bob</author></book>\n"
      + "  <book id=\"b2\"><title>XML</title><author>Cy</author><year>2001</year></book>\n"
      + "  <shelf ref=\"b1 b2\"/>\n</library>\n";
  /**
   * A second document for the parameter-file tests: it adds lang fr and a third id, b3, of the
   * same length as b1 and b2.
   */
  static final String LIBRARY2 = "<library><book id=\"b3\" lang=\"fr\"><title>C</title><author>Di</author></book>"
      + "<shelf ref=\"b3\"/></library>\n";
  /**
   * Five child sequences of s, used to compare the list, regular and kr content models.
   */
  static final String S_EXAMPLES = "<r>\n<s><a/><b/><b/><c/></s>\n<s><a/><b/><c/></s>\n<s><a/><c/></s>\n"
      + "<s><d/><a/><b/><b/><b/><c/></s>\n<s><d/><e/></s>\n</r>\n";

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  String generate(String... args) throws Exception {
    // Answers all that the run printed, standard output and error together, so tests can look for
    // messages in it.
    return Run.command(tmp.getRoot(), "com.ibm.DDbEv2.Models.DDModel", args);
  }

  /** The text of a file with every run of white space made one blank. */
  String flat(String name) throws Exception {
    // Collapsing white space lets one expected string match a declaration that the generator
    // spreads over several indented lines.
    return Run.read(new File(tmp.getRoot(), name)).replaceAll("\\s+", " ");
  }

  /** A parameter file over the library examples, with the given constraints. */
  void writeLibraryParams(String name, String global, String constraints) throws Exception {
    Run.write(tmp.getRoot(), "library.xml", LIBRARY);
    Run.write(tmp.getRoot(), "library2.xml", LIBRARY2);
    // The global text goes before the paths, and the output path "typed" makes the run write
    // typed.dtd and typed.xsd.
    Run.write(tmp.getRoot(), name, "<?xml version=\"1.0\"?>\n<params>\n" + global
        + "\n <path name=\"library.xml\"/> <path name=\"library2.xml\"/> <path name=\"typed\" type=\"output\"/>\n"
        + constraints + "</params>\n");
  }

  /** Runs the generator on one example document under one constraint. */
  void generateFor(String document, String constraint) throws Exception {
    // doc.xml and p.xml are overwritten on each call; with no output path the results go to the
    // default ddBeGenerated files.
    Run.write(tmp.getRoot(), "doc.xml", document);
    Run.write(tmp.getRoot(), "p.xml", "<params><path name=\"doc.xml\"/>" + constraint + "</params>");
    generate("-s", "p.xml");
  }

  static String constraint(String element, String attribute, String simpleType) {
    // A null attribute gives a constraint on the element's text, as used for year.
    return " <constraint elementName=\"" + element + "\""
        + (attribute == null ? "" : " attributeName=\"" + attribute + "\"") + ">" + simpleType + "</constraint>\n";
  }

  @Test
  public void infersDtdAndSchemaFromExamples() throws Exception {
    Run.write(tmp.getRoot(), "library.xml", LIBRARY);
    // With no parameter file, the run uses the default output names and infers every type as CDATA
    // or string.
    generate("library.xml");

    String dtd = flat("ddBeGenerated.dtd");
    assertTrue(dtd, dtd.contains("<!ELEMENT book (title,((author,year)|author+)) >"));
    assertTrue(dtd, dtd.contains("<!ELEMENT library (book+,shelf) >"));
    assertTrue(dtd, dtd.contains("<!ELEMENT shelf EMPTY >"));
    assertTrue(dtd, dtd.contains("<!ELEMENT title (#PCDATA) >"));
    // The text before the ATTLIST ends in "-->", so each attribute declaration is preceded by a
    // comment.
    assertTrue(dtd, dtd.contains("--> <!ATTLIST book id CDATA #IMPLIED >"));
    assertTrue(dtd, dtd.contains("--> <!ATTLIST shelf ref CDATA #IMPLIED >"));

    File xsd = new File(tmp.getRoot(), "ddBeGenerated.xsd");
    // Read raw, not flattened, to check that the schema is indented two spaces per level.
    assertTrue(Run.read(xsd).contains("\n  <element name='author'>\n    <complexType"));
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(true);
    Element schema = factory.newDocumentBuilder().parse(xsd).getDocumentElement();
    assertEquals("schema", schema.getLocalName());
    assertEquals("http://www.w3.org/2001/XMLSchema", schema.getNamespaceURI());
    // Only direct children of schema count, so local element declarations do not add names twice.
    assertEquals("[author, book, library, shelf, title, year]", names(schema, "element", true).toString());
    assertEquals("[id, lang, ref]", names(schema, "attribute", false).toString());
    // ref holds "b1 b2", two tokens, so it is declared as a list of strings.
    assertTrue(flat("ddBeGenerated.xsd").contains("<list> <simpleType> <restriction base='string'/> </simpleType> </list>"));
  }

  static Set names(Element schema, String tag, boolean topLevelOnly) {
    // A TreeSet sorts the names and keeps each once, which makes the expected strings independent
    // of document order.
    Set names = new TreeSet();
    NodeList nodes = schema.getElementsByTagName(tag);
    for (int i = 0; i < nodes.getLength(); i++)
      if (!topLevelOnly || nodes.item(i).getParentNode() == schema)
        names.add(((Element) nodes.item(i)).getAttribute("name"));
    return names;
  }

  @Test
  public void contentModelConstraintAndOutputPathOfParameterFile() throws Exception {
    Run.write(tmp.getRoot(), "ex.xml", S_EXAMPLES);
    // The %s slot takes the depth and model type; outputType dtd means no schema is written.
    String params = "<?xml version=\"1.0\"?>\n<params>\n <DDbEv2 outputType=\"dtd\"/>\n"
        + " <path name=\"ex.xml\"/> <path name=\"cm\" type=\"output\"/>\n"
        + " <constraint elementName=\"s\"><contentModelConstraint maxRepetitions=\"2\" %s/></constraint>\n</params>\n";
    Run.write(tmp.getRoot(), "list.xml", String.format(params, "maxDepth=\"0\" modelType=\"list\""));
    Run.write(tmp.getRoot(), "regular.xml", String.format(params, "maxDepth=\"2\" modelType=\"regular\""));

    tmp.newFolder("outdir");
    // -w redirects output into outdir, and the checks confirm nothing lands in the working folder
    // itself.
    generate("-w", "outdir", "-s", "list.xml");
    assertTrue(flat("outdir/cm.dtd").contains("<!ELEMENT s ((a|b|c|d|e)+) >"));
    assertFalse(new File(tmp.getRoot(), "outdir/cm.xsd").exists());
    assertFalse(new File(tmp.getRoot(), "cm.dtd").exists());

    generate("-s", "regular.xml");
    // The regular model at depth 2 factors the shared a…c sequences and keeps d,e as its own
    // branch.
    assertTrue(flat("cm.dtd").contains("<!ELEMENT s (((((a,b?)|(d?,a,b+)),c)|(d,e))) >"));
  }

  @Test
  public void parameterFileLeavesDefaultsInPlaceOfMissingOrUnknownValues() throws Exception {
    Run.write(tmp.getRoot(), "ex.xml", S_EXAMPLES);
    Run.write(tmp.getRoot(), "p.xml", "<params><DDbEv2 outputType=\"xsd\"/><path name=\"ex.xml\"/>"
        + "<constraint elementName=\"s\"><contentModelConstraint/></constraint></params>");

    // The unknown outputType is reported and ignored, so both files are still written. An empty
    // contentModelConstraint gives the same model as regular at depth 2.
    assertTrue(generate("-s", "p.xml").contains("Unexpected 'outputType' value: xsd.  Ignored."));
    assertTrue(flat("ddBeGenerated.dtd").contains("<!ELEMENT s (((((a,b?)|(d?,a,b+)),c)|(d,e))) >"));
    assertTrue(new File(tmp.getRoot(), "ddBeGenerated.xsd").exists());
  }

  @Test
  public void krModelKeepsWhatFollowsTheRepeatsOfEachExample() throws Exception {
    // Under kr, whatever follows the repeats of each example is kept: c after the first s, while
    // d,e,d contributes only repeatable symbols.
    generateFor("<r><s><a/><b/><a/><c/></s><s><d/><e/><d/></s></r>\n", "<constraint elementName=\"s\">"
        + "<contentModelConstraint maxRepetitions=\"2\" maxDepth=\"2\" modelType=\"kr\"/></constraint>");

    assertTrue(flat("ddBeGenerated.dtd").contains("<!ELEMENT s ((a|b|d|e)*,c?) >"));
  }

  @Test
  public void outputKeepsTheEncodingOfTheExamples() throws Exception {
    // Run.write stores the text in ISO-8859-1, so the accented values are single bytes, and the
    // DTD must declare the same encoding and hold the same characters.
    generateFor("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n"
        + "<menu><dish name=\"caf\u00e9\"/><dish name=\"th\u00e9\"/></menu>\n",
        constraint("dish", "name", "<simpleType baseType=\"ENUM\"/>"));

    String dtd = Run.read(new File(tmp.getRoot(), "ddBeGenerated.dtd"));
    assertTrue(dtd, dtd.startsWith("<?xml version='1.0' encoding=\"ISO-8859-1\"?>"));
    assertTrue(dtd, dtd.contains("name (caf\u00e9|th\u00e9) #IMPLIED"));
  }

  @Test
  public void typedAttributesAndText() throws Exception {
    // continueOnError lets the run go on past any type that cannot hold, and each constraint tries
    // a different base type.
    writeLibraryParams("params.xml", "<DDbEv2 outputType=\"dtd,schema\" continueOnError=\"true\"/>",
        constraint("book", "lang", "<simpleType baseType=\"ENUM\"/>")
        + constraint("book", "id", "<simpleType baseType=\"ID\"/>")
        + constraint("shelf", "ref", "<simpleType baseType=\"IDREF\"/>")
        + constraint("year", null, "<simpleType baseType=\"NMTOKEN\"/>"));
    generate("-s", "params.xml");

    String dtd = flat("typed.dtd");
    assertTrue(dtd, dtd.contains("<!ATTLIST book lang (en|fr) #IMPLIED >"));
    assertTrue(dtd, dtd.contains("<!ATTLIST book id ID #IMPLIED >"));
    // The single ref value "b1 b2" holds two ids, so IDREF becomes IDREFS in the DTD and a list of
    // IDREF in the schema.
    assertTrue(dtd, dtd.contains("<!ATTLIST shelf ref IDREFS #IMPLIED >"));
    String xsd = flat("typed.xsd");
    // b1, b2 and b3 all have length 2, so the ID restriction gets equal maxLength and minLength.
    assertTrue(xsd, xsd.contains("<restriction base='ID'> <maxLength value='2'/> <minLength value='2'/> </restriction>"));
    assertTrue(xsd, xsd.contains("<list> <simpleType> <restriction base='IDREF'/> </simpleType> </list>"));
    assertTrue(xsd, xsd.contains("<restriction base='NMTOKEN'> <enumeration value='en'/> <enumeration value='fr'/>"));
    assertTrue(xsd, xsd.contains("<element name='year'> <complexType mixed='true'> <simpleContent> <restriction>"
        + " <simpleType> <restriction base='NMTOKEN'>"));
  }

  @Test
  public void enumerationNamesEachValueOnce() throws Exception {
    // x appears twice but the enumeration lists it once, in first-seen order.
    generateFor("<r><p k=\"x\"/><p k=\"y\"/><p k=\"x\"/></r>\n", constraint("p", "k", "<simpleType baseType=\"ENUM\"/>"));

    assertTrue(flat("ddBeGenerated.dtd").contains("<!ATTLIST p k (x|y) #IMPLIED >"));
    assertTrue(flat("ddBeGenerated.xsd").contains("<enumeration value='x'/> <enumeration value='y'/> </restriction>"));
  }

  @Test
  public void nmtokenHoldsForTokensButNotForWholeListsUnderForbidden() throws Exception {
    // Under FORBIDDEN the whole value "b1 b2" must be one NMTOKEN, and the blank breaks it. The
    // type is marked IMPOSSIBLE and ref stays CDATA, while lang's en and fr pass.
    writeLibraryParams("params.xml", "",
        constraint("book", "lang", "<simpleType baseType=\"NMTOKEN\"/>")
        + constraint("shelf", "ref", "<simpleType baseType=\"NMTOKEN\" list=\"FORBIDDEN\"/>"));
    generate("-s", "params.xml");

    String dtd = flat("typed.dtd");
    assertTrue(dtd, dtd.contains("<!ATTLIST book lang NMTOKEN #IMPLIED >"));
    assertTrue(dtd, dtd.contains("AbstractXModel.IMPOSSIBLE'> <restriction base='NMTOKEN'/> </appinfo>"));
    assertTrue(dtd, dtd.contains("--> <!ATTLIST shelf ref CDATA #IMPLIED >"));
  }

  @Test
  public void valuesThatAreNoNamesRuleOutId() throws Exception {
    // The "*" element applies the constraint to id on both p and q. q's value 2y starts with a
    // digit and is no Name, so only q falls back to CDATA.
    generateFor("<r><p id=\"a1\"/><p id=\"a2\"/><q id=\"q1\"/><q id=\"2y\"/></r>\n",
        constraint("*", "id", "<simpleType baseType=\"ID\"/>"));

    String dtd = flat("ddBeGenerated.dtd");
    assertTrue(dtd, dtd.contains("<!ATTLIST p id ID #IMPLIED >"));
    assertTrue(dtd, dtd.contains("<!ATTLIST q id CDATA #IMPLIED >"));
  }

  @Test
  public void unknownTypeIsReportedOrStopsTheRun() throws Exception {
    String colour = constraint("book", "lang", "<simpleType baseType=\"colour\"/>");
    writeLibraryParams("go.xml", "<DDbEv2 continueOnError=\"true\"/>", colour);
    writeLibraryParams("stop.xml", "<DDbEv2 continueOnError=\"false\"/>", colour);

    String message = "Request to check for unknown global type: colour";
    assertTrue(generate("-s", "go.xml").contains(message));
    assertTrue(flat("typed.dtd").contains("<!ATTLIST book lang CDATA #IMPLIED >"));
    // The file is removed so the next check sees only what the stopping run writes.
    new File(tmp.getRoot(), "typed.dtd").delete();

    // The same message is printed, but with continueOnError false no DTD is written.
    assertTrue(generate("-s", "stop.xml").contains(message));
    assertFalse(new File(tmp.getRoot(), "typed.dtd").exists());
  }

  @Test
  public void commandLineErrors() throws Exception {
    // Running with no arguments and running with an unknown flag each print an error.
    assertTrue(generate().contains("Input file(s) must be specified"));
    assertTrue(generate("-x", "library.xml").contains("illegal flag: -x"));
  }
}
