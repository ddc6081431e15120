package suffixtree;

import com.ibm.DDbEv2.Utilities.Assert;
import com.ibm.DDbEv2.Utilities.Perl;

import java.util.Enumeration;
import java.util.Vector;

public class Subsume  {
  private static String rcsHeader =
    "$Header: /usr/local/cvsroot/DDbEv2/Src/suffixtree/Subsume.java,v 1.2 2000/12/22 19:05:49 devuser Exp $";

  /**
   * Static buffers shared by every call to cover, so concurrent calls would overwrite each other's
   * state.
   */
  private static UndecoratedString left = new UndecoratedString(null),
    right = new UndecoratedString(null);
  private static Vector coverVector = new Vector();

  /** Create the cover of two SymbolStrings with the same base
   * symbols; decorations that disagree become '*'.
   *
   * TBD: Would be nice to handle SymbolStrings of 
   * different sequence lengths.
   *
   * TBD: The implementation is rather awkward. Improve with a separate
   * SymbolClass or SymbolString method!
   *
   * @param a the first string to cover
   * @param b the second string to cover
   *
   * @return the cover of a and b, or the other argument if one is null.
   */
  public static SymbolString cover(SymbolString a, SymbolString b) {
    if (a == null)
      return b;
    if (b == null)
      return a;
    Alphabet alpha = a.getAlphabet();
    
    // A length-1 string is a plain symbol; a length-2 string whose second symbol is unary is a
    // decorated symbol; anything else is complex.
    boolean aIsSymbol = a.getLength() == 1;
    boolean bIsSymbol = b.getLength() == 1;
    int aDecoration = -1, bDecoration = -1;
    boolean aIsDecoratedSymbol = 
      a.getLength() == 2 && alpha.isUnarySymbol(a.symbolIndexAt(1));
    boolean bIsDecoratedSymbol = 
      b.getLength() == 2 && alpha.isUnarySymbol(b.symbolIndexAt(1));

    if (aIsDecoratedSymbol)
      aDecoration = a.symbolIndexAt(1);
    if (bIsDecoratedSymbol)
      bDecoration = b.symbolIndexAt(1);
    /* A string is "complex" if it is neither
     *     a symbol,
     * nor a decorated symbol.
     */
    boolean aIsComplex = 
      ! aIsDecoratedSymbol
      &&
      ! aIsSymbol;
    boolean bIsComplex = 
      ! bIsDecoratedSymbol
      &&
      ! bIsSymbol;
    // Mixed case: the single symbol is replaced by its alphabet expansion and covered with the
    // complex string. If that symbol was decorated, the cover is abbreviated back to one symbol
    // followed by the decoration, giving [abbrev, decoration].
    if (aIsComplex && ! bIsComplex) {
      SymbolString covered = 
        cover(a, alpha.getExpansion(b.getSymbols()[0]));
      if (bDecoration < 0)
        return covered;
      int[] tmp = new int[2];
      tmp[0] = 
        alpha.getAbbrev(covered).getSymbolIndex();
      tmp[1] = bDecoration;
      return
        new SymbolString(alpha, tmp);
    } else if (bIsComplex && ! aIsComplex) {
      SymbolString covered =
        cover(b, alpha.getExpansion(a.getSymbols()[0]));
      if (aDecoration < 0)
        return covered;
      int[] tmp = new int[2];
      tmp[0] = 
        alpha.getAbbrev(covered).getSymbolIndex();
      tmp[1] = aDecoration;
      return
        new SymbolString(alpha, tmp);
    }
    /* Otherwise, a and b are both complex or both not,
     * so we just have to march down the two strings,
     * and calculate out a new cover. */
    left.setDecorated(a);
    right.setDecorated(b);
    int undecLength = left.getUndecLength();
    Assert.isTrue(undecLength == right.getUndecLength());
    int[] decorations = new int[undecLength]; // decoration of each base symbol
    int[] base = new int[undecLength]; // base symbols

    for (int i = 0; i < undecLength; ++i)
      decorations[i] = -1;
    int i = 0, j = 0;
    // Splits a into base symbols and their decorations, stopping one short because a decoration
    // needs a following slot. For [x, d, y] with d unary: base is [x, y] and decorations are [d,
    // -1]; y is taken after the loop.
    while (i < a.getLength() - 1) {
      int iSym = a.symbolIndexAt(i);
      int iDec = a.symbolIndexAt(i + 1);
      Assert.isTrue(! Alphabet.isUnarySymbol(iSym));
      base[j] = iSym;
      if (alpha.isUnarySymbol(iDec)) {
        decorations[j] = iDec;
        ++i;
      }
      ++i;
      ++j;
    }
    if (i < a.getLength()) {
      base[j] = a.symbolIndexAt(i);
    }
    i = 0; j = 0;
    // b must have the same base symbols. A decoration present only in b is adopted, and differing
    // decorations become STAR.
    while (i < b.getLength() - 1) {
      int iSym = b.symbolIndexAt(i);
      int iDec = b.symbolIndexAt(i + 1);
      Assert.isTrue(base[j] == iSym, "sequences should have same base symbols");
      if (alpha.isUnarySymbol(iDec)) {
        ++i;
        // we already copied over the non decorated stuff
        if (decorations[j] == -1)
          decorations[j] = iDec;
        else if (iDec != decorations[j])
          decorations[j] = Alphabet.STAR;
      }
      ++i;
      ++j;
    }
    i = 0;
    // One slot per base symbol plus one per decorated symbol, e.g. 3 bases with 1 decoration gives
    // 4.
    int outLength = undecLength;
    for (; i < undecLength; ++i) {
      if (decorations[i] != -1)
        ++outLength;
    }
    int[] retVal = 
      new int[outLength];
    i = 0;
    j = 0;
    while (i < undecLength) {
      retVal[j] = base[i];
      if (decorations[i] != -1) {
        ++j;
        retVal[j] = decorations[i];
      }
      ++i;
      ++j;
    }
    Assert.isTrue(j == outLength);
    return new SymbolString(alpha, retVal);
  }

  /**
   * These arrays are indexed from 1; index 0 stands for the empty prefix, as in subsumes.
   */
  Symbol[] patternSymbols;
  Symbol[] targetSymbols;
  SymbolString pattern = null, target;
  int[] patternDecoration;
  int[] targetDecoration;
  int[] outDecoration;
  char[][] state;
  int patternLength, targetLength;

  /** Take the pattern and modify its decorations by the subsuming
   * target, which must already have been set with <code>subsumes</code>.
   * Returns null if the pattern does not subsume the target. */
  public SymbolString getModifiedPattern() {
    int outLength; // how large the output buffer needs to be.
    outDecoration = new int[patternLength + 1];
    int j = patternLength;
    // 'f' in the final cell means no alignment exists, so there is nothing to modify.
    if (state[patternLength][targetLength] == 'f')
      return null;
    /* Walk back through the alignment, calculating the
     * decorations for pattern as modified by target. */
    j = patternLength + 1;
    // Walks the target from its end. For each target symbol, pattern positions are scanned
    // downward until a '.' or '+' cell; '?' cells mark pattern symbols left unmatched. j carries
    // over between target symbols, so each pattern position is visited at most once.
    for (int i = targetLength; i > 0; --i) {
      matched:
      for (--j; j > 0; --j) {
        int tDec = targetDecoration[i];
        int pDec = patternDecoration[j];
        char stateChar = state[j][i];
        switch(stateChar) {
        default:
          // Only '.', '+' and '?' are expected here
          Assert.isTrue(false, "Unexpected state[][]");
          break;
        case '.' : /* aligned match: combine the pattern and
                      target decorations. */
          if (tDec < 0) {
            outDecoration[j] = patternDecoration[j];
          } else if (pDec < 0) {
            outDecoration[j] = targetDecoration[i];
          } else {
            switch (tDec) {
            case Alphabet.PLUS:
              if (pDec == Alphabet.PLUS)
                outDecoration[j] = Alphabet.PLUS;
              else
                outDecoration[j] = Alphabet.STAR;
              break;
            case Alphabet.STAR: outDecoration[j] = Alphabet.STAR;
              break;
            case Alphabet.QM: 
              if (pDec == Alphabet.PLUS || pDec == Alphabet.STAR)
                outDecoration[j] = Alphabet.STAR;
              else
                outDecoration[j] = Alphabet.QM;
              break;
            default:
              Assert.isTrue(false, "Unexpected decoration");
            }
          }
          break matched;
        case '+' : /* match reached by skipping target symbols:
                      a decoration of '*' or '?' in the pattern or
                      target gives '*', otherwise '+'. */
          if (tDec == Alphabet.QM || tDec == Alphabet.STAR
              || pDec == Alphabet.QM || pDec == Alphabet.STAR)
            outDecoration[j] = Alphabet.STAR;
          else
            outDecoration[j] = Alphabet.PLUS;
          // The same pattern symbol took the target symbols before this one, back to its '.'
          // cell: they are passed over here.
          while (state[j][i - 1] == '+') --i;
          --i;
          break matched;
        case '?' : /* pattern symbol not matched in the target:
                      an undecorated symbol or a decoration of '?'
                      gives '?', otherwise '*'. */
          if (pDec == Alphabet.QM
              ||
              pDec == -1) {
            outDecoration[j] = Alphabet.QM;
          } else {
            outDecoration[j] = Alphabet.STAR;
          }
          break;
        }
      }
    }
    // Pattern symbols before the first aligned one are unmatched, as in a '?' cell.
    for (--j; j > 0; --j)
      outDecoration[j] = (patternDecoration[j] == Alphabet.QM || patternDecoration[j] == -1) ? Alphabet.QM : Alphabet.STAR;
    outLength = patternLength;
    // Output size is the pattern's base count plus one slot per position whose decoration is not
    // -1.
    for (int i = patternLength; i > 0; --i) {
      if (outDecoration[i] != -1)
        ++outLength;
    }
    Symbol[] sym = new Symbol[outLength];
    j = 0;
    // Each inserted decoration shifts later symbols right by one. Symbols [x, y] with decorations
    // [QM, -1] give [x, ?, y].
    for (int i = 0; i < patternLength; ++i) {
      sym[i + j] = patternSymbols[i + 1];
      if (outDecoration[i + 1] != -1) {
        /* positions of decorated tokens are
         * moved over by previous decorations. */
        sym[i+j+1] = pattern.getAlphabet().getSymbol(outDecoration[i+1]);
        ++j;
      }
    }
    String name = pattern.getElementName();
    if (name.equals(target.getElementName()) == false)
      name = "";
    return
      new SymbolString(pattern.getAlphabet(), sym, name);
  }

  /**
   * Reads examples, applies two rounds of repeat collapsing and substitution, then for each
   * element name tests every example against each earlier one and prints the alignment table.
   */
  public static void main(String[] args) {
    ExampleFileReader efr =
      new ExampleFileReader();
    efr.setFiles(args);
    SymbolString[] ssa = efr.getExamples();
    SuffixTree firstTree = new SuffixTree(ssa);
    firstTree.collapseSingleCharacterRepeats(2);
    SuffixTree secondTree =
      new SuffixTree(firstTree.applySubstitutions());
    secondTree.collapseSingleCharacterRepeats(2);
    secondTree.applySubstitutions();
    Subsume subsume = new Subsume();
    Enumeration elements = efr.getElementNames();
    while (elements.hasMoreElements()) {
      String name = (String) elements.nextElement();
      SymbolString[] ex = 
        (SymbolString[]) Perl.v2a(secondTree.getStrings(name),
                                  SymbolString.class);
      for (int i = 1; i < ex.length; ++i) {
        subsume.setPattern(ex[i]);
        for (int j = 0; j < i; ++j) {
          subsume.subsumes(ex[j]);
          SymbolString subsumingString = subsume.getModifiedPattern();
          System.out.println(subsume.toString());
          if (subsumingString == null)
            System.out.println("\tNo subsuming pattern with same base symbol sequence");
          else
            System.out.println("\tsubsumed by: " + subsumingString.toString());
        }
      }
    }
  }

  /** Set the pattern for calculating more subsuming scores. */
  public void setPattern(SymbolString s) {
    // Only base symbols count toward patternLength; unary symbols are decorations, matching the
    // PLUS, STAR and QM values used in getModifiedPattern.
    pattern = s;
    patternLength = 0;
    // unary symbol indices are decorations
    for (int i = 0; i < pattern.getLength(); ++i)
      if (pattern.symbolAt(i).getSymbolIndex() >= Alphabet.NUMBER_UNARY_SYMBOLS)
        ++patternLength;
  }

  private void setTarget(SymbolString s) {
    target = s;
    targetLength = 0;
    for (int i = 0; i < target.getLength(); ++i)
      if (target.symbolAt(i).getSymbolIndex() >= Alphabet.NUMBER_UNARY_SYMBOLS)
        ++targetLength;
  }

  public static void showRCSHeader() {
    System.err.print(rcsHeader);
  }

  /** Fill the alignment table of the current pattern against target.
   * Returns true if the whole pattern aligns with the whole target.
   */
  public boolean subsumes(SymbolString target) {
    setTarget(target);
    Assert.isTrue(pattern != null && target != null,
                  "Must set pattern and target before calling subsumes .");
    /* Index 0 of each array stands for the empty prefix. */
    state = new char[patternLength + 1][targetLength + 1];
    patternDecoration = new int[patternLength + 1];
    targetDecoration = new int[targetLength + 1];
    patternSymbols = new Symbol[patternLength + 1];
    targetSymbols = new Symbol[targetLength + 1];
    // A decoration attaches to the base symbol just before it; a base symbol starts with
    // decoration -1, meaning undecorated.
    for (int i = 1, symbolIndex = 1;
         i < pattern.getLength() + 1; ++i) {
      if (i <= patternLength)
        state[i][0] = '?';
      Symbol sym = pattern.symbolAt(i - 1);
      if (sym.getSymbolIndex() >= Alphabet.NUMBER_UNARY_SYMBOLS) {
        patternDecoration[symbolIndex] = -1;
        patternSymbols[symbolIndex++] = sym;
      } else {
        patternDecoration[symbolIndex-1] = sym.getSymbolIndex();
      }
    }
    for (int i = 1, symbolIndex = 1;
         i < target.getLength() + 1; ++i) {
      if (i <= targetLength)
        state[0][i] = 'f';
      Symbol sym = target.symbolAt(i - 1);
      if (sym.getSymbolIndex() >= Alphabet.NUMBER_UNARY_SYMBOLS) {
        targetDecoration[symbolIndex] = -1;
        targetSymbols[symbolIndex++] = sym;
      } else {
        targetDecoration[symbolIndex-1] = sym.getSymbolIndex();
      }
    }
    state[0][0] = 't';
    for (int i = 1; i <= patternLength; ++i) {
      for (int j = 1; j <= targetLength; ++j) {
        state[i][j] = 'f';
        // A target symbol can only be passed over through '+' after a match, while a pattern
        // symbol can always be left unmatched through '?'.
        if (patternSymbols[i].equals(targetSymbols[j])) {
          char upLeft = state[i-1][j-1],
            left = state[i][j-1],
            up = state[i-1][j];
          if (upLeft != 'f')
            state[i][j] = '.';
          else if (left == '.' || left == '+')
            state[i][j] = '+';
          else if (up == '.' || up == '+')
            state[i][j] = '?';
        } else if (state[i-1][j] != 'f') {
          state[i][j] = '?';
        }
      }
    }
    if (state[patternLength][targetLength] != 'f')
      return true;
    return false;
  }

  /**
   * Appends the alignment table with one row per pattern prefix, starting from the empty one.
   */
  public String toString() {
    String str = toShortString();
    for (int i = 0; i <= patternLength; ++i) {
      str += "\n\t";
      for (int j = 0; j <= targetLength; ++j) {
        str += (state[i][j] + " ");
      }
    }
    return str;
  }

  private String toShortString() {
    return
      "\nPattern: " + pattern
      +
      "\nTarget: " + target
      +
      "\n";
  }
}
