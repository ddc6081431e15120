/*
 * Exercises separate helpers on small inputs in a temporary folder: Perl.sort on part of an array,
 * FileStringRW reading a file that changed, Parameter processed twice with a source added in
 * between, and ValueTracker looked up by element name with no model. Standard input is emptied
 * once for the class before any test runs.
 */
package com.ibm.DDbEv2.Utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

import com.ibm.DDbEv2.Run;
import com.ibm.DDbEv2.Models.DDModel;

/**
 * The helpers the generator rests on: sorting, file reading, parameter files and value tracking.
 */
public class UtilitiesTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @BeforeClass
  public static void failedAssertionsThrow() {
    System.setIn(new ByteArrayInputStream(new byte[0]));
  }

  @Test
  public void sortsARangeWithTheCallersScratchSpace() {
    Object[] a = {"z", "y", "c", "a", "b"};
    // Only the three elements from index 2 are sorted: c,a,b becomes a,b,c, while z and y in front
    // keep their unsorted order.
    Perl.sort(a, 2, 3, new Object[3], 0, null);
    assertEquals("[z, y, a, b, c]", Arrays.asList(a).toString());
  }

  @Test
  public void readingAgainGivesTheNewText() throws Exception {
    File f = Run.write(tmp.getRoot(), "a.txt", "one");
    FileStringRW rw = new FileStringRW();
    rw.setFile(new String[] {f.getPath()});
    rw.read(0);
    // The file is overwritten between the two reads, so the second read(0) must replace the
    // earlier contents with "two".
    Run.write(tmp.getRoot(), "a.txt", "two");
    rw.read(0);
    assertEquals("two", rw.getContents());
  }

  @Test
  public void processingAgainReadsEachParameterFileOnce() throws Exception {
    Run.write(tmp.getRoot(), "doc.xml", "<r/>");
    File params = Run.write(tmp.getRoot(), "p.xml", "<params><path name=\"doc.xml\"/>"
        + "<constraint elementName=\"r\"><simpleType baseType=\"NMTOKEN\"/></constraint></params>");
    Parameter p = new Parameter(new String[] {"-s", params.getPath()});
    p.process();
    // A second source is added before processing again, so two sources are expected, yet the
    // file's single constraint must be counted once, not once per process() call.
    p.addSource(new File(tmp.getRoot(), "more.xml").getPath());
    p.process();
    assertEquals(2, p.getSources().length);
    assertEquals(1, p.getTextParameterVector().size());
  }

  @Test
  public void valuesAreTrackedByElementNameAndWithoutModel() throws Exception {
    Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    ValueTracker value = new ValueTracker("b1", "book", null, doc);
    // new String gives a different object with equal content, so the lookup must match "book" by
    // content rather than by identity with the literal passed to the constructor.
    assertEquals(1, value.getCount(new String("book"), null, doc));
    assertTrue(value.occursIn(new String("book"), null, doc));

    File f = Run.write(tmp.getRoot(), "doc.xml", "<r/>");
    value.addOccurrenceIn(doc);
    // Against a model built from a bare <r/> document, no ID reference is reported possible for
    // this value.
    assertNull(value.isIdRefPossible(new DDModel(new String[] {f.getPath()})));
  }
}
