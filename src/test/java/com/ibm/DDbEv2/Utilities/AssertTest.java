/*
 * Swaps System.in for prepared text before each read and puts the saved stream back after every
 * test, so Assert reads its answers from known bytes: a full input with nothing left over from an
 * earlier read, and one answer line for each failed assertion.
 */
package com.ibm.DDbEv2.Utilities;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.After;
import org.junit.Test;

/**
 * The answers read on standard input when an assertion fails or input is asked for.
 */
public class AssertTest {

  final InputStream in = System.in;

  @After
  public void restoreInput() {
    System.setIn(in);
  }

  static void input(String text) {
    System.setIn(new ByteArrayInputStream(text.getBytes()));
  }

  @Test
  public void inputIsReturnedWithoutStaleBytes() {
    // 256 'x' characters, so the first input is 258 bytes and the second is 256; the second result
    // must not carry the trailing "ab" left from the first.
    String chunk = new String(new char[256]).replace('\0', 'x');
    input(chunk + "ab");
    assertEquals(chunk + "ab", Assert.getInput(null));
    input(chunk);
    assertEquals(chunk, Assert.getInput(null));
  }

  @Test
  public void eachFailedAssertionReadsItsOwnAnswerLine() {
    input("y\ny\n");
    Assert.isTrue(false, "first");
    Assert.isTrue(false, "second");
  }
}
