/*
 * Runs the Repeats and Subsume commands of both packages on one examples file and checks the text
 * they print. Each element() call builds one element whose comma-separated child sequences are its
 * examples; runOnExamples wraps those elements in <program><anything> and writes them to
 * examples.xml before each run.
 */
package com.ibm.DDbEv2.suffixtree;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ibm.DDbEv2.Run;

/**
 * The Repeats and Subsume commands, of this package and of the older copy in package suffixtree.
 */
public class SuffixTreeCommandsTest {

  /**
   * Every test loops over both prefixes, so each expected output must hold for both copies of the
   * commands.
   */
  static final String[] PACKAGES = {"com.ibm.DDbEv2.suffixtree.", "suffixtree."};

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  String runOnExamples(String command, String elements) throws Exception {
    Run.write(tmp.getRoot(), "examples.xml", "<program><anything>\n" + elements + "</anything></program>\n");
    return Run.command(tmp.getRoot(), command, "examples.xml");
  }

  static String element(String name, String... examples) {
    StringBuffer b = new StringBuffer("<element name=\"" + name + "\">");
    for (int i = 0; i < examples.length; i++) b.append("<example>" + examples[i] + "</example>");
    return b.append("</element>\n").toString();
  }

  /**
   * The library examples differ in how many books come before a shelf; the book examples all start
   * with title,author and differ only at the end.
   */
  static final String LIBRARY = element("library", "book,book,book,shelf", "book,shelf", "book,shelf,book,shelf")
      + element("book", "title,author,year", "title,author,author", "title,author");

  @Test
  public void repeatsCollapsesRepeatedSequences() throws Exception {
    for (int i = 0; i < PACKAGES.length; i++) {
      String output = runOnExamples(PACKAGES[i] + "Repeats", LIBRARY);
      // book,book,book,shelf and book,shelf both collapse to (book+,shelf), and
      // book,shelf,book,shelf becomes that group repeated.
      assertTrue(output, output.contains("Multiple repeat processed output:\n\t(book+,shelf)\n\t(book+,shelf)+\n"));
      assertTrue(output, output.contains("No change for element book:"));
    }
  }

  @Test
  public void subsumeComparesTheExamplesOfEachElement() throws Exception {
    for (int i = 0; i < PACKAGES.length; i++) {
      String output = runOnExamples(PACKAGES[i] + "Subsume", LIBRARY);
      // title,author is tried against the target title,author+, and title,author,year is reported
      // as having no subsuming pattern with the same base sequence.
      assertTrue(output, output.contains("Pattern: title,author\nTarget: title,author+\n"));
      assertTrue(output, output.contains("subsumed by: title,author+\n"));
      assertTrue(output, output.contains("Target: title,author,year\n"));
      assertTrue(output, output.contains("No subsuming pattern with same base symbol sequence"));
    }
  }

  @Test
  public void commasSeparateSymbolsOfSingleLetterElements() throws Exception {
    for (int i = 0; i < PACKAGES.length; i++) {
      // With one-letter element names, the symbols must still be separated by commas in the
      // output, as in (a,b+,c)+, rather than run together.
      String output = runOnExamples(PACKAGES[i] + "Repeats", element("s", "a,b,b,b,c", "a,c", "a,b,c,a,b,c"));
      assertTrue(output, output.contains("\t(a,b+,c)+\n"));
    }
  }
}
