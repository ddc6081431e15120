/*
 * Tests the symbol-string classes directly on strings built over a comma-separated alphabet with
 * the label "e". Subsume rewrites a pattern so that it covers a target, SymbolString builds
 * choices, Repeats searches a SuffixTree, and SubStringNode answers distances and counts. Standard
 * input is emptied before the tests run.
 */
package com.ibm.DDbEv2.suffixtree;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Choices, subsumption and the nodes of a suffix tree, which the Repeats and Subsume commands rest on.
 */
public class SymbolStringsTest {

  final Alphabet alphabet = new Alphabet(",");

  @BeforeClass
  public static void failedAssertionsThrow() {
    System.setIn(new ByteArrayInputStream(new byte[0]));
  }

  SymbolString string(String text) {
    return new SymbolString(alphabet, text, "e");
  }

  String modifiedPattern(String pattern, String target) {
    Subsume subsume = new Subsume();
    subsume.setPattern(string(pattern));
    subsume.subsumes(string(target));
    return subsume.getModifiedPattern().toString();
  }

  @Test
  public void subsumingPatternsTakeTheRepeatsAndGapsOfTheTarget() {
    // The target repeats b three times, so b becomes b+; the target a,b lacks the pattern's x, so
    // x becomes optional.
    assertEquals("a,b+,c", modifiedPattern("a,b,c", "a,b,b,b,c"));
    assertEquals("x?,a,b", modifiedPattern("x,a,b", "a,b"));
  }

  @Test
  public void choicesDoNotDependOnTheOrderOfAlternatives() {
    SymbolString[] alternatives = {string("b"), string("a")};
    // Alternatives come out sorted, a before b, while the caller's array keeps its own order.
    assertEquals("(a|b)", SymbolString.getChoiceString(alternatives).toString());
    assertEquals("b", alternatives[0].toString());
    // The duplicate a,+ appears once, and the + after each symbol stays attached to it inside the
    // choice.
    assertEquals("(a+|b+)", SymbolString.getChoiceString(new SymbolString[] {string("a,+"), string("b,+"), string("a,+")}).toString());
  }

  @Test
  public void repeatsUpToTheLengthLimitAreFound() {
    Repeats repeats = new Repeats(new SuffixTree(new SymbolString[] {string("c,a,b,a,b")}));
    // a,b occurs twice back to back from index 1, so one repeat is reported, spanning 1 to 3 and,
    // together with its second copy, 1 to 5.
    repeats.findRepeats(2, 2);
    assertEquals("[2 x ID:0 start:1 end:3= ID:0 start:1 end:5]", repeats.getRepeats().toString());
  }

  @Test
  public void nodesOutsideTheSubtreeOrNamesThatDoNotOccur() {
    SuffixTree tree = new SuffixTree(new SymbolString[] {string("a,b,c")});
    // For a,b,c, the root's first two children are the a and b branches, and b's first child is
    // the node for b,c.
    SubStringNode a = (SubStringNode) tree.getChildren().elementAt(0);
    SubStringNode b = (SubStringNode) tree.getChildren().elementAt(1);
    SubStringNode bc = (SubStringNode) b.getChildren().elementAt(0);
    assertEquals(1, b.distanceTo(bc));
    // bc lies one step below b but outside a's subtree, which gives -1.
    assertEquals(-1, a.distanceTo(bc));
    assertEquals(0, a.countOccurrences("other"));
    // A name that does not occur in the tree counts zero occurrences and zero suffixes.
    assertEquals(0, a.countSuffixes("other"));
  }
}
