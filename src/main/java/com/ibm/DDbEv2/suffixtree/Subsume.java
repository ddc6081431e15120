/*
 * Decides whether a pattern string subsumes a target string, where each may carry unary decoration
 * symbols after its base symbols, and builds a decorated pattern that covers the target.
 * setPattern fixes the pattern. subsumes then fills a dynamic-programming table of one-character
 * states aligning the pattern's base symbols with the target's. getModifiedPattern walks that
 * table back from its bottom-right cell to choose each symbol's decoration, so the three calls
 * must come in that order. The static cover method separately merges two strings with equal base
 * sequences, using static scratch objects shared by every call.
 */
package com.ibm.DDbEv2.suffixtree;

import com.ibm.DDbEv2.Utilities.Assert;
import com.ibm.DDbEv2.Utilities.Perl;

import java.util.Enumeration;
import java.util.Vector;

public class Subsume
{
  public final static String copyright = "(c) Copyright Example Vendor 2002.";

  private static String rcsHeader =
    "$Header: /usr/local/cvsroot/DDbEv2/Src/suffixtree/Subsume.java,v 1.2 2000/12/22 19:05:49 devuser Exp $" ;

  /**
   * Scratch objects reused by every cover call to measure the undecorated lengths of its two
   * arguments.
   */
  private static UndecoratedString left = new UndecoratedString((SymbolString)null);
  private static UndecoratedString right = new UndecoratedString((SymbolString)null);
  private static Vector coverVector = new Vector();

  SymbolString pattern,
               target;
  /**
   * Unary symbols are decorations attached to the base symbol before them and are not counted.
   */
  int patternLength,           // Number of symbols that are not unary
      targetLength;
  /**
   * state[i][j] describes aligning the first i pattern base symbols with the first j target base
   * symbols: 't' at the origin, 'f' where no alignment exists, '.' for a diagonal match, '+' where
   * the target repeats a pattern symbol, '?' where the pattern symbol is skipped.
   */
  char[][] state;
  /**
   * Indexed from 1 by base symbol: the index of the unary symbol following that base symbol, or -1
   * when none follows.
   */
  int[] patternDecoration,
        targetDecoration,
	outDecoration;
  Symbol[] patternSymbols,
	targetSymbols;

  /*
    Return a SymbolString that covers both x and y.
    If either argument is null, the other one is returned.

    A string that is neither a single symbol nor a
    (<base symbol>, <unary symbol>) pair is covered against the
    expansion of the other string's first symbol.
    Otherwise the base symbol sequences must agree and the
    decorations of x and y are merged.
  */
  public static SymbolString cover(SymbolString x, SymbolString y)
  {
    if (x == null) { return y; }
    if (y == null) { return x; }
    Alphabet alphabet = x.getAlphabet();
    /*
      See if either one is a single symbol
    */
    boolean xunary = (x.getLength() == 1),
            yunary = (y.getLength() == 1);
    /*
      See if each one is (<base symbol>, <unary symbol>)
    */
    int xunaryIndex = -1,
        yunaryIndex = -1;
    // Two symbols whose second is unary form a single decorated base symbol.
    boolean xunary2 = (x.getLength() == 2
                       && Alphabet.isUnarySymbol(x.symbolIndexAt(1))),
            yunary2 = (y.getLength() == 2
                       && Alphabet.isUnarySymbol(y.symbolIndexAt(1)));
    if (xunary2)
    {
      xunaryIndex = x.symbolIndexAt(1);
    }
    if (yunary2)
    {
      yunaryIndex = y.symbolIndexAt(1);
    }
    boolean xNeedsExpansion = (xunary2 == false && xunary == false),
            yNeedsExpansion = (yunary2 == false && yunary == false);
    // When only x is longer, it is covered against the expansion of y's first symbol. If y carried
    // a decoration, the result is abbreviated back to one symbol with that decoration attached.
    if (xNeedsExpansion && yNeedsExpansion == false)
    {
      x = cover(x, alphabet.getExpansion(y.getSymbols()[0]));
      if (yunaryIndex < 0)
      {
        return x;
      }
      else
      {
        return new SymbolString(alphabet,
          new int[] {alphabet.getAbbrev(x).getSymbolIndex(),
                  yunaryIndex});
      }
    }
    if (yNeedsExpansion && xNeedsExpansion == false)
    {
      y = cover(y, alphabet.getExpansion(x.getSymbols()[0]));
      if (xunaryIndex < 0)
      {
        return y;
      }
      else
      {
        return new SymbolString(alphabet,
          new int[] {alphabet.getAbbrev(y).getSymbolIndex(),
                  xunaryIndex});
      }
    }
    // Here both or neither string needed expansion, and their undecorated lengths must be equal.
    left.setDecorated(x);
    right.setDecorated(y);
    int n = left.getUndecLength();
    Assert.isTrue(n == right.getUndecLength());
    int[] decorations = new int[n],
          undecorated = new int[n];
    // -1 marks a base symbol without decoration
    for (int i = 0; i < n; i++) { decorations[i] = -1; }
    /*
      First load decorations and undecorated from x
    */
    int length = 0;
    int i = 0;
    // Splits x into base symbols and decorations: A d B gives bases A, B and decorations d, -1. A
    // final base symbol with no decoration after it is picked up after the loop.
    while (i < x.getLength() - 1)
    {
      int index = x.symbolIndexAt(i),
          next = x.symbolIndexAt(i + 1);
      Assert.isTrue(Alphabet.isUnarySymbol(index) == false);
      // index is not decorated
      undecorated[length] = index;
      if (Alphabet.isUnarySymbol(next))
      {
        decorations[length] = next;
        i++;
      }
      i++;
      length++;
    }
    if (i < x.getLength())
    {
      undecorated[length] = x.symbolIndexAt(i);
    }
    /*
      Now fold decorations of y into decorations and
      consolidate their decorations with existing decorations
    */
    length = 0;
    for (i = 0; i < y.getLength() - 1; i++)
    {
      int index = y.symbolIndexAt(i),
          next = y.symbolIndexAt(i + 1);
      // y's base symbols are asserted to match x's, position by position.
      Assert.isTrue(undecorated[length] == index,
	"sequences should have same base symbols");
      if (Alphabet.isUnarySymbol(next))
      {
        i++;
	// x = A d B and y = A e B d, with e != d, give A * B d.
	if (decorations[length] == -1)
	{
	  decorations[length] = next;  // x did not have a decoration
	}
	else if (next != decorations[length])
	{
	  decorations[length] = Alphabet.STAR; // x and y decorations do not agree
	}
      }
      length++;
    }
    /*
      Now form the new SymbolString
    */
    int decorationLength = 0;
    // The result holds each base symbol followed by its decoration, if it has one, so its length
    // is n plus the number of decorated positions.
    for (i = 0; i < n; i++)
    {
      if (decorations[i] != -1)
      {
        decorationLength++;
      }
    }
    int[] s = new int[n + decorationLength];
    int k = 0;
    for (i = 0; i < n; i++)
    {
      s[k] = undecorated[i];
      if (decorations[i] != -1)
      {
        k++;
	s[k] = decorations[i];
      }
      k++;
    }
    Assert.isTrue(k == s.length);
    return new SymbolString(alphabet, s);
  }

  /**
   * Reads state and the decoration arrays from the latest subsumes call, so that must run first.
   * Returns null when that call found no alignment. A '.' cell combines the two decorations, and a
   * '+' cell gives PLUS, or STAR when either side has QM or STAR. A '?' cell gives QM or STAR and
   * moves up in the same column. For pattern A B against target A A B, the walk meets '.' at
   * (2,3), then '+' at (1,2), giving A, PLUS, B.
   */
  public SymbolString getModifiedPattern()
  {
    // Slot 0 is unused; outDecoration[i] belongs to pattern base symbol i.
    outDecoration = new int[patternLength + 1];
    int answerLength = patternLength;
    if (state[patternLength][targetLength] == 'f') { return null; }
    int j = targetLength,
        i = patternLength + 1;

    for ( ; j > 0; j--)
    {
      i--;
      patternLoop:
      for ( ; i > 0; i--)
      {
        int tdecoration = targetDecoration[j],
	    pdecoration = patternDecoration[i];
        switch (state[i][j])
        {
          case '+':
            if (tdecoration == Alphabet.QM ||
        	tdecoration == Alphabet.STAR ||
                pdecoration == Alphabet.QM ||
        	pdecoration == Alphabet.STAR)
            {
              outDecoration[i] = Alphabet.STAR;
            }
            else
    	    {
              outDecoration[i] = Alphabet.PLUS;
            }
	    // The same row took the columns to the left, back to its '.' cell: they are passed
	    // over here, so the walk goes on above that cell.
	    while (state[i][j - 1] == '+') j--;
	    j--;
	    break patternLoop;
          // When neither side is decorated, the symbol stays undecorated. When both are, two PLUS
          // give PLUS, while target PLUS with pattern QM gives STAR.
          case '.':
	    if (tdecoration < 0)
	    {
              outDecoration[i] = pdecoration;
	    }
	    else if (pdecoration < 0)
	    {
              outDecoration[i] = tdecoration;
	    }
	    else
	    {
	      // Both >= 0
	      switch (tdecoration)
	      {
	        case Alphabet.PLUS:
		  if (pdecoration == Alphabet.PLUS)
		    outDecoration[i] = Alphabet.PLUS;
		  else outDecoration[i] = Alphabet.STAR;
		  break;
		case Alphabet.STAR:
		  outDecoration[i] = Alphabet.STAR;
		  break;
		case Alphabet.QM:
		  if (pdecoration == Alphabet.PLUS ||
		      pdecoration == Alphabet.STAR)
		    outDecoration[i] = Alphabet.STAR;
		  else outDecoration[i] = Alphabet.QM;
		  break;
		default:
		  Assert.isTrue(false, "Unexpected decoration");
	      }
	    }
	    break patternLoop;
          // A skipped pattern symbol gets QM if its own decoration is QM or absent, otherwise
          // STAR. Breaking only the switch keeps j, so the walk moves up.
          case '?':
	    if (pdecoration == Alphabet.QM ||
               pdecoration == -1)
	    {
              outDecoration[i] = Alphabet.QM;
	    }
	    else outDecoration[i] = Alphabet.STAR;
	    break;
          default:
	    Assert.isTrue(false, "Unexpected state[][]");
        }
      }
    }
    // Pattern symbols before the first aligned one are unmatched, as in a '?' cell.
    for (i--; i > 0; i--)
      outDecoration[i] = (patternDecoration[i] == Alphabet.QM || patternDecoration[i] == -1) ? Alphabet.QM : Alphabet.STAR;
    /*
      Count the decorations to be added to the answer
    */
    for (int k = patternLength; 0 < k; k--) if (outDecoration[k] != -1) answerLength++;
    Symbol[] s = new Symbol[answerLength];
    int k = 0;
    // Each base symbol goes to slot k + i, where k counts the decorations written so far, so each
    // decoration lands right after its symbol.
    for (i = 0; i < patternLength; i++)
    {
      s[k + i] = patternSymbols[i + 1];
      if (outDecoration[i + 1] != -1)
      {
        s[k + i + 1] = pattern.getAlphabet().getSymbol(outDecoration[i + 1]);
        k++;
      }
    }

    return new SymbolString(pattern.getAlphabet(), s);
  }

  /**
   * Reads example files and applies the suffix tree's substitutions in two rounds. Then, for each
   * element name, it tries every string as a pattern against each earlier string as target,
   * printing the state table and either the covering pattern or a note that none exists.
   */
  public static void main(String[] args)
  {
    ExampleFileReader rec = new ExampleFileReader();
    rec.setFiles(args);
    SymbolString[] e = rec.getExamples();
    SuffixTree st1 = new SuffixTree(e);
    st1.collapseSingleCharacterRepeats(2);
    SuffixTree st2 = new SuffixTree(st1.applySubstitutions());
    st2.collapseSingleCharacterRepeats(2);
    st2.applySubstitutions();
    Subsume sub = new Subsume();
    Enumeration en = rec.getElementNames();
    String element;
    SymbolString[] a;
    while (en.hasMoreElements())
    {
      element = (String)en.nextElement();
      a = (SymbolString[])Perl.v2a(st2.getStrings(element),
                          SymbolString.class);
      for (int i = 1; i < a.length; i++)
      {
        sub.setPattern(a[i]);
	for (int j = 0; j < i; j++)
	{
          sub.subsumes(a[j]);
          SymbolString answer = sub.getModifiedPattern();
          System.out.println(sub.toString());
	  if (answer == null)
          {
            System.out.println("\tNo subsuming pattern with same base symbol sequence");
          }
          else
          {
            System.out.println("\tsubsumed by: " + answer.toString());
          }
	}
      }
    }
  }

  /**
   * Counts only symbols whose index is at least NUMBER_UNARY_SYMBOLS, which are the base symbols.
   */
  public void setPattern(SymbolString p)
  {
    pattern = p;
    patternLength = 0;
    for (int i = 0; i < pattern.getLength(); i++)
      if (pattern.symbolAt(i).getSymbolIndex() >= Alphabet.NUMBER_UNARY_SYMBOLS) patternLength++;
  }

  private void setTarget(SymbolString t)
  {
    target = t;
    targetLength = 0;
    for (int j = 0; j < target.getLength(); j++)
      if (target.symbolAt(j).getSymbolIndex() >= Alphabet.NUMBER_UNARY_SYMBOLS) targetLength++;
  }

  public static void showRCSHeader()
  {
    System.err.print(rcsHeader);
  }

  /**
   * Returns true when the pattern's base symbols align with all of the target's. Row 0 is 'f' and
   * column 0 is '?', so leading pattern symbols may be skipped. For pattern A B and target A A B:
   * (1,1) is '.', (1,2) is '+' from its left neighbour, (2,1) and (2,2) are '?' from above, and
   * (2,3) is '.' because its diagonal is '+', so the result is true.
   */
  public boolean subsumes(SymbolString t)
  {
    setTarget(t);
    Symbol symbol;
    Assert.isTrue(pattern != null && target != null,
      "Must set pattern and target before calling subsumes .");
    state = new char[patternLength + 1][targetLength + 1];
    patternDecoration = new int[patternLength + 1];
    targetDecoration = new int[targetLength + 1];
    patternSymbols = new Symbol[patternLength + 1];
    targetSymbols = new Symbol[targetLength + 1];
    // Each unary symbol fills the decoration slot of the base symbol before it; cnt is the 1-based
    // index of the next base symbol.
    for (int i = 1, cnt = 1; i < pattern.getLength() + 1; i++)
    {
      if (i <= patternLength) state[i][0] = '?';
      symbol = pattern.symbolAt(i - 1);
      if (symbol.getSymbolIndex() >= Alphabet.NUMBER_UNARY_SYMBOLS)
      {
        patternDecoration[cnt] = -1;
        patternSymbols[cnt++] = symbol;
      }
      else
      {
        patternDecoration[cnt - 1] = symbol.getSymbolIndex();
      }
    }
    for (int j = 1, cnt = 1; j < target.getLength() + 1; j++)
    {
      if (j <= targetLength) state[0][j] = 'f';
      symbol = target.symbolAt(j - 1);
      if (symbol.getSymbolIndex() >= Alphabet.NUMBER_UNARY_SYMBOLS)
      {
        targetDecoration[cnt] = -1;
        targetSymbols[cnt++] = symbol;
      }
      else
      {
        targetDecoration[cnt - 1] = symbol.getSymbolIndex();
      }
    }
    state[0][0] = 't';
    char upLeft, left, up;
    for (int i = 1; i <= patternLength; i++)
    {
      for (int j = 1; j <= targetLength; j++)
      {
        state[i][j] = 'f';
        // Equal symbols give '.' when the diagonal cell is reachable, '+' when the left cell is
        // '.' or '+', and '?' when the cell above is; otherwise the cell stays 'f'.
        if (patternSymbols[i].equals(targetSymbols[j]) == true)
  	{
          upLeft = state[i - 1][j - 1];
          left = state[i][j - 1];
          up = state[i - 1][j];
	  if (upLeft != 'f')
	  {
            state[i][j] = '.';
	  }
	  else if (left == '.' || left == '+')
	  {
            state[i][j] = '+';
          }
	  else if (up == '.' || up == '+')
	  {
            state[i][j] = '?';
	  }
	}
	else if (state[i - 1][j] != 'f')
	{
	  switch (state[i - 1][j])
          {
            case '.': case '+': case '?':
              state[i][j] = '?';
              break;
          }
	}
      }
    }
    return (state[patternLength][targetLength] == 'f') ? false : true;
  }

  /**
   * Appends the state table, one line per pattern prefix, starting with row 0.
   */
  public String toString()
  {
    String answer = toShortString();
    for (int i = 0; i <= patternLength; i++)
    {
      answer += "\n\t";
      for (int j = 0; j <= targetLength; j++)
        answer += state[i][j] + " ";
    }
    return answer;
  }

  private String toShortString()
  {
    return
    "\nPattern: " + pattern
    + "\nTarget: " + target + "\n";
  }
}
