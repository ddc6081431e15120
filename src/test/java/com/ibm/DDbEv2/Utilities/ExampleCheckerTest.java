/*
 * Writes four s elements to a temporary file, builds and processes a DDModel from it, and asks
 * ExampleChecker which of the four child sequences a given content model fails to cover.
 */
package com.ibm.DDbEv2.Utilities;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ibm.DDbEv2.Run;
import com.ibm.DDbEv2.Models.DDModel;

/**
 * The coverage check that decides which inferred sequences a content model keeps.
 */
public class ExampleCheckerTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @BeforeClass
  public static void failedAssertionsThrow() {
    System.setIn(new ByteArrayInputStream(new byte[0]));
  }

  @Test
  public void answersExactlyTheExamplesNotCovered() throws Exception {
    File examples = Run.write(tmp.getRoot(), "ex.xml", "<r><s><a/><b/></s><s><a/></s><s><b/><a/></s><s><b/></s></r>");
    DDModel model = new DDModel(new String[] {examples.getPath()});
    model.process();
    String[] s = {"<a/><b/>", "<a/>", "<b/><a/>", "<b/>"};

    // a,b? accepts <a/><b/> and <a/> but nothing that starts with b, so the last two examples
    // remain, in their input order.
    assertEquals("[<b/><a/>, <b/>]",
        ExampleChecker.getUncoveredExamples("a,b?", Perl.a2e(s), model, "s").toString());
    // (a|b)+ accepts any non-empty run of a and b, so every example is covered and the list is
    // empty.
    assertEquals("[]",
        ExampleChecker.getUncoveredExamples("(a|b)+", Perl.a2e(s), model, "s").toString());
  }
}
