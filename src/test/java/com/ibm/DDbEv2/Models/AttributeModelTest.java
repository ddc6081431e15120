/*
 * Builds the model of attribute k on element p by running DDModel in this JVM over a two-element
 * document, with k constrained to the NAME type. It then checks the model after further calls.
 * Instances added after processing must show up as tokens. The declaration comment must read the
 * same on every call.
 */
package com.ibm.DDbEv2.Models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;

import com.ibm.DDbEv2.Run;
import com.ibm.DDbEv2.Interfaces.Constants;

/**
 * An attribute's model after the generator has processed it: more instances, and its comments.
 */
public class AttributeModelTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  @BeforeClass
  public static void failedAssertionsThrow() {
    // Standard input becomes an empty stream, so any read the generator makes from it meets end of
    // input at once instead of waiting.
    System.setIn(new ByteArrayInputStream(new byte[0]));
  }

  AttributeModel processedModelOfK() throws Exception {
    // k takes x and 1; 1 is not an XML Name, so the NAME constraint cannot hold for k, and the
    // comment test below looks for that.
    Run.write(tmp.getRoot(), "doc.xml", "<r><p k=\"x\"/><p k=\"1\"/></r>");
    File params = Run.write(tmp.getRoot(), "p.xml", "<params><path name=\"doc.xml\"/>"
        + "<constraint elementName=\"p\" attributeName=\"k\"><simpleType baseType=\"NAME\"/></constraint></params>");
    DDModel model = new DDModel(new String[] {"-s", params.getPath()});
    model.process();
    return model.getAttributeModel("p", "k");
  }

  @Test
  public void instancesAddedAfterProcessingReachTheTypes() throws Exception {
    AttributeModel k = processedModelOfK();
    Element p = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(new ByteArrayInputStream("<p k=\"y z\"/>".getBytes())).getDocumentElement();
    // The new value "y z" is split on white space, so after process() the token list holds y and z
    // after the earlier x and 1.
    k.addInstance(p);
    k.process();

    assertEquals("[x, 1, y, z]", Arrays.asList(k.getTokenInstances()).toString());
  }

  @Test
  public void declarationCommentsAreTheSameOnEveryCall() throws Exception {
    AttributeModel k = processedModelOfK();
    // The declaration is built once before the comment is read twice, so the second read must not
    // add to or change the first.
    k.createAttributeDeclString(Constants.DTD);
    String comment = k.getDeclComment();

    assertTrue(comment, comment.contains("<appinfo source='com.ibm.DDbEv2.Models.AbstractXModel.IMPOSSIBLE'>"));
    assertEquals(comment, k.getDeclComment());
  }
}
