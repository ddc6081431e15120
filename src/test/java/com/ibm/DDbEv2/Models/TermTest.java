package com.ibm.DDbEv2.Models;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Matching a term against a pattern of optional and repeated tokens, as the factoring does.
 */
public class TermTest {

  @Test
  public void optionalPatternTokensConsumeOnlyTheSymbolsTheyMatch() {
    assertTrue(new Term("a?,b").matches(new Term("b")));
    assertTrue(new Term("a?,b+").matches(new Term("b,b")));
    assertFalse(new Term("a?,b").matches(new Term("b,b")));
    assertFalse(new Term("a?,b?").matches(new Term("c")));
  }
}
