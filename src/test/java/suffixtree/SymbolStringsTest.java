/*
 * Tests the older suffixtree package with the same comma alphabet and helpers as the newer copy,
 * adding flattenings, SubstitutionTable growth and repeats limited by their number of occurrences.
 * Standard input is emptied before the tests run.
 */
package suffixtree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The older copy: choices, flattenings, subsumption, substitutions and suffix-tree nodes.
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
    assertEquals("a,b+,c", modifiedPattern("a,b,c", "a,b,b,b,c"));
    assertEquals("x?,a,b", modifiedPattern("x,a,b", "a,b"));
  }

  @Test
  public void choicesAndFlattenings() {
    SymbolString[] alternatives = {string("b"), string("a")};
    assertEquals("(a|b)", SymbolString.getChoiceString(alternatives).toString());
    assertEquals("b", alternatives[0].toString());
    // Flattening a,?,b drops the ? and gives its symbols as a repeated choice, (a|b)+.
    assertEquals("(a|b)+", SymbolString.getFlattening(new SymbolString[] {string("a,?,b")}).toString());
    // A string built from an empty symbol array has nothing to flatten, so null comes back.
    assertNull(SymbolString.getFlattening(new SymbolString[] {new SymbolString(alphabet, new int[0], "e")}));
  }

  @Test
  public void substitutionTableWithNoRoomGrows() {
    // With capacity 0 the table has no room, so the first put must grow it before x can be stored
    // and read back under the id.
    SubstitutionTable table = new SubstitutionTable(0);
    SymbolStringID id = new SymbolStringID(0, 0, 1);
    table.put(id, string("x"));
    assertEquals("x", table.getSubstitution(id).toString());
  }

  @Test
  public void repeatsKeepToTheLengthLimitAndTheLeastNumberOfOccurrences() {
    Repeats upToTwo = new Repeats(new SuffixTree(new SymbolString[] {string("c,a,b,a,b")}));
    upToTwo.findRepeats(2, 2);
    assertEquals("[2 x ID:0 start:1 end:3= ID:0 start:1 end:5]", upToTwo.getRepeats().toString());
    Repeats threeTimes = new Repeats(new SuffixTree(new SymbolString[] {string("a,c,a,a")}));
    // The expected empty list shows that the three single a's in a,c,a,a are not reported under
    // these arguments.
    threeTimes.findRepeats(3, -1);
    assertEquals("[]", threeTimes.getRepeats().toString());
  }

  @Test
  public void nodesOutsideTheSubtree() {
    SuffixTree tree = new SuffixTree(new SymbolString[] {string("a,b,c")});
    SubStringNode a = (SubStringNode) tree.getChildren().elementAt(0);
    SubStringNode b = (SubStringNode) tree.getChildren().elementAt(1);
    SubStringNode bc = (SubStringNode) b.getChildren().elementAt(0);
    assertEquals(1, b.distanceTo(bc));
    // bc sits one level under b and outside a's subtree, hence 1 and -1.
    assertEquals(-1, a.distanceTo(bc));
  }
}
