/*
 * Runs WFChecker as its own command in a temporary folder on one well-formed and one ill-formed
 * file, first with the default parser and then with -p DOMParser, and checks the printed text.
 */
package com.ibm.DDbEv2.Utilities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ibm.DDbEv2.Run;

/**
 * The well-formedness command, with the default parser and with a DOM parser.
 */
public class WFCheckerTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  String check(String... args) throws Exception {
    return Run.command(tmp.getRoot(), "com.ibm.DDbEv2.Utilities.WFChecker", args);
  }

  @Test
  public void acceptsWellFormedAndReportsIllFormedDocuments() throws Exception {
    Run.write(tmp.getRoot(), "good.xml", "<?xml version=\"1.0\"?>\n<a><b/></a>\n");
    Run.write(tmp.getRoot(), "bad.xml", "<a><b></a>\n");
    assertWellFormed(check("good.xml"));
    assertIllFormed(check("bad.xml"));
    assertWellFormed(check("-p", "DOMParser", "good.xml"));
    assertIllFormed(check("-p", "DOMParser", "bad.xml"));
  }

  static void assertWellFormed(String output) {
    // A well-formed file's report begins with its name and a colon, names the parser it checked
    // with, and holds no parse error.
    assertTrue(output, output.startsWith("good.xml:") && output.contains("Checking with"));
    assertFalse(output, output.contains("Error parsing"));
  }

  static void assertIllFormed(String output) {
    assertTrue(output, output.contains("Error parsing bad.xml"));
    // bad.xml leaves <b> open when </a> arrives, which must produce the parser's end-tag mismatch
    // message.
    assertTrue(output, output.contains("must be terminated by the matching end-tag"));
  }
}
