package suffixtree;

import com.ibm.DDbEv2.Interfaces.Constants;
import com.ibm.DDbEv2.Models.CModel;
import com.ibm.DDbEv2.Models.DecoratedToken;
import com.ibm.DDbEv2.Utilities.Assert;
import com.ibm.DDbEv2.Utilities.Perl;

import java.util.Enumeration;
import java.util.Vector;

public class SymbolString {
  private static String rcsHeader = "$Header: /usr/local/cvsroot/DDbEv2/Src/suffixtree/SymbolString.java,v 1.6 2001/01/03 21:34:59 devuser Exp $";
  // possible types for connectors
  public static final char SEQUENCE = ',';
  public static final char CHOICE = '|';
  /**
   * Weights cycled through by hashCode.
   */
  public static final int primes[] = { 2, 3, 5, 7, 11, 13, 17, 19, 23, 29, 31, 37, 41, 43, 47, 53, 59, 61, 67, 71, 73, 79, 83, 89, 91, 97 };
  private int level;
// point to the alphabet of the string
  private Alphabet alphabet = null;


//************************************************************ instance methods
//  get methods
  public final Alphabet getAlphabet() {
    return alphabet;
  }
  public char getConnector() {
    return connector;
  }
  // modifier symbol indexes: 0 is '+', 1 is '*', 2 is '?'
  public final boolean isOptional() {
    if (getConnector() == CHOICE) {
      Assert.isTrue(false, "Choices are optional only if followed by '?' or '*'");
    }
    boolean retVal = true;
    for (int i=0; i<getLength(); i++) {
      if (i + 1 == getLength()) {
        retVal = false;
        break;
      } else if (this.symbolIndexAt(i + 1) == Alphabet.STAR || this.symbolIndexAt(i + 1) == Alphabet.QM) {
        i++;
      } else {
        retVal = false;
        break;
      }
    }
    return retVal;
  }
  /**
   * Only a two-symbol sequence whose second symbol is '+' or '*' counts. A trailing '?' does not.
   */
  public final boolean isMultiple() {
    if ((getConnector() != CHOICE) && getLength() == 2)  {
      if ((this.symbolIndexAt(1) == Alphabet.STAR) || (this.symbolIndexAt(1) == Alphabet.PLUS)) {
        return true;
      }
    }
    return false;
  }
  public final String getElementName() {
    return elementName;
  }
  public int getLevel() {
    return level;
  }
  public final int getLength() {
    return symbols.length;
  }
  public final String getSeparator() {
    return alphabet.getSeparator();
  }
  /**
   * A copy is returned so callers cannot alter this string's symbols.
   */
  public final int[] getSymbolIndexes () {
    return symbols.clone();
  }
  public Symbol[] getSymbols () {
    Symbol s[] = new Symbol[symbols.length];
    for (int i=0; i<symbols.length; i++) {
      s[i] = alphabet.getSymbol(symbols[i]);
    }
    return s;
  }
  public boolean equals (Object o) {
    if ( ! (o instanceof SymbolString) ) {
      return false;
    }
    SymbolString other = (SymbolString)o;
    if (other.connector != connector) {
      return false;
    }
    // Alphabets are compared by identity, so equal contents in separate alphabets do not match.
    if (this.getAlphabet() != other.getAlphabet() || this.getLength() != other.getLength()) {
      return false;
    }
    for (int i=0; i<symbols.length; i++) {
      if (symbols[i] != other.symbols[i]) {
        return false;
      }
    }
    return true;
  }
  /**
   * Symbol k is weighted by primes[k % primes.length], added to the alphabet's hash. For example,
   * indexes {5,7} give alphabet hash + 2*5 + 3*7 = alphabet hash + 31. Equal strings always hash
   * alike; the connector is left out, so a choice and a sequence can share a hash.
   */
  public int hashCode() {
    int k = 0;
    int hash = this.getAlphabet().hashCode();
    for (int j=0; j<symbols.length; j += primes.length) {
      for (int i=0; i<primes.length && k < symbols.length; i++) {
        hash += primes[i]*symbols[k++];
      }
    }
    return hash;
  }
// set methods
  public final void setAlphabet (Alphabet alpha) {
    alphabet = alpha;
  }
  /**
   * Switching a string to CHOICE raises its level by one, but only when it holds more than one
   * real symbol (one that is not a modifier). The count stops at two, and the
   * level is never raised twice because setting CHOICE again is a no-op.
   */
  private void setConnector(char v) {
    if (v == CHOICE && v != connector) {
      int j = 0;
      int numberOfSymbols = 0;
      for (j=0; numberOfSymbols <= 1 && j < this.getLength(); j++) {
        if (symbols[j] >= Alphabet.NUMBER_UNARY_SYMBOLS) {
          numberOfSymbols++;
        }
      }
      if (numberOfSymbols > 1) {
        setLevel(1 + getLevel());
      }
    }
    connector = v;
  }
  public final void setElementName(String v) {
    // A null name is stored as "" so comparisons and concatenate can call methods on it.
    if (v == null) {
      v = "";
    }
    elementName = v;
  }
  /**
   * The level is the highest level among the symbols; an empty string gets 0.
   */
  private void setLevel () {
    int maxLevel = 0;
    for (int i=0; i<symbols.length; i++) {
      int level = alphabet.getSymbol(symbols[i]).getLevel();
      if (level > maxLevel) {
        maxLevel = level;
      }
    }
    setLevel(maxLevel);
  }
  private void setLevel (int newLevel) {
    level = newLevel;
  }
// read / compare methods
  public String toString () {
    String s = "";
    if (symbols.length == 0) {
      return "#EMPTY";
    }
    String sep = "";
    if (this.getConnector() == CHOICE) {
      sep = "|";
    } else {
      sep = this.getSeparator();
    }
    //Start with the first one, since in general, we don't put in separators
    Symbol firstSymbol = alphabet.getSymbol(symbols[0]);
    s = firstSymbol.toString();
    for (int i=1; i<symbols.length; i++) {
      // Modifiers attach to the preceding symbol with no separator. For example, with separator
      // ",", [a, +, b] prints as "a+,b".
      if (symbols[i] < Alphabet.NUMBER_UNARY_SYMBOLS) {
//If you're not actually a symbol then don't require a separator.
        s = s + alphabet.getSymbol( symbols[i] ).toString();
      }
      else {
        s = s + sep + alphabet.getSymbol( symbols[i] ).toString();
      }
    }
    return s;
  }

  /**
   * Return the minOccurs / maxOccurs attributes for a modifier index.
   */
static String getSchemaFrequencyModifiers(int type) {
  String s = "";
  switch (type) {
  case Alphabet.PLUS:
    s += " minOccurs='1' maxOccurs='unbounded'";
    break;
  case Alphabet.STAR:
    s += " minOccurs='0' maxOccurs='unbounded'";
    break;
  case Alphabet.QM:
    s += " minOccurs='0' maxOccurs='1'";
    break;
  default:
    s += "";
  }
  return s;
}
  /**
   * Return string suitable for embedding in xml schema.
   * A schema format yields a choice / sequence group; any other format yields
   * the parenthesized content model.
   */
  public String toXMLSchema(int format) {
    String open = null;
    String close = null;
    String separator = "";
    String retVal;
    if (symbols.length == 0) {
      return "";
    }
    if (format == Constants.XML_SCHEMA) {
      open = "<";
      if (this.getConnector() == CHOICE) {
        open = open + "choice";
        close = "</choice>\n";
      } else {
        open = open + "sequence";
        close = "</sequence>";
      }
      // A group of exactly one symbol and one modifier puts the frequency on the group element.
      if (symbols.length == 2 && Alphabet.isUnarySymbol(symbols[1])) {
        open = open + getSchemaFrequencyModifiers(symbols[1]) + ">\n";
      } else {
        open = open + ">\n";
      }
      String containedSymbols = "";

      // A leading PCDATA is skipped here. A symbol followed by a modifier consumes that modifier
      // and passes it to the symbol's own schema output.
      for (int i=(symbols[0] == Alphabet.PCDATA) ? 1 : 0; i<symbols.length; i++) {
        Symbol thisSymbol = alphabet.getSymbol(symbols[i]);
        if (i + 1 < symbols.length && Alphabet.isUnarySymbol(symbols[i+1])) {
          containedSymbols = containedSymbols + separator + thisSymbol.toXMLSchema(format, symbols[++i]);
        } else {
          containedSymbols = containedSymbols + separator + thisSymbol.toXMLSchema(format, -1);
        }
      }
      if (format == Constants.XML_SCHEMA) {
        retVal = open + containedSymbols + close;
      } else {
        if (symbols[0] == Alphabet.PCDATA) {
     // choices have necessary parens in them
          containedSymbols = "#PCDATA" + containedSymbols;
          retVal = "(" + containedSymbols + ")";
        } else {
          containedSymbols = containedSymbols.substring(1);
          retVal="";
          if (symbols.length == 1) {
            retVal = containedSymbols;
          } else if (symbols.length == 2 && Alphabet.isUnarySymbol(symbols[1])) {
     // may need to put in parens!!!
            switch (containedSymbols.charAt(containedSymbols.length()-1)) {
              case '*':
              case '+':
              case '?':
                containedSymbols = "(" + containedSymbols + ")";
              default:
            }
            retVal = containedSymbols + Alphabet.getUnaryToken(symbols[1]);
          } else if (symbols.length >= 2) {
            retVal = "(" + containedSymbols + ")";
          }
        }
      }
      return retVal;
    }
    // Other formats reuse the DTD-like text form, parenthesized unless it already carries #PCDATA,
    // whose choices have their own parens.
    retVal = toString();
    if (retVal.indexOf("#PCDATA") < 0) {
      retVal = "(" + retVal + ")";
    }
    return retVal;
  }
  /**
   * Recursively checks that each remaining symbol is paired with '*' or '?'. A start equal to the
   * length means nothing is left, so it matches.
   */
  public boolean matchesNull(int start) {
    if (start == getLength()) {
      return true;
    }
    int mod;
    // If the alphabet reports a positive unary op index for this symbol, the check starts one
    // position earlier, at the symbol before it.
    if (getAlphabet().getUnaryOpIndex(symbolAt(start)) > 0) {
      start--;
    }
    if (start+1 >= getLength()) {
      return false;
    }
    mod = symbolAt(start+1).getSymbolIndex();
    // only '?' and '*' let a symbol match nothing
    if (mod != Alphabet.QM && mod != Alphabet.STAR) {
      return false;
    }
    return matchesNull (start + 2);
  }
  /**
   * Only the alphabet and symbols change; level, connector and element name keep their previous
   * values.
   */
  public void resetSymbolString(Alphabet alpha, int[] symbolIndexes) {
    this.alphabet = alpha;
    this.symbols = new int[symbolIndexes.length];
    for (int i=0; i<symbols.length; i++) {
      symbols[i] = symbolIndexes[i];
    }
  }
  public Symbol symbolAt (int i) {
    return alphabet.getSymbol(symbols[i]);
  }
  public int symbolIndexAt (int i) {
    return symbols[i];
  }
  public Integer orderByElementName (SymbolString other) {
    return new Integer (this.getElementName().compareTo(other.getElementName()));
  }
//***************************************************************** static methods
  public static SymbolString CM2SymbolString(CModel cm, Alphabet alpha){
    CModel.Connector cn = cm.getConnect();
    DecoratedToken dt = cm.getDecoratedToken();
    int numChildren = cm.getChildCount();
    boolean decorationRequired = cn != CModel.empty &&
      cn != CModel.sequence && cn != CModel.choice;
    int arraySize = numChildren;
    // if this model is a token, return it
    if (dt != null) {
      return alpha.getSS(dt);
    }
    int[] cld;
    if (numChildren == 1) {
      // degenerate case
      CModel child = (CModel)cm.getChildAt(0);
      // An undecorated group of one child adds nothing, so the child's own string is returned.
      if (!decorationRequired) {
        // just return child
        return CM2SymbolString(child, alpha);
      }
      // A decorated single child becomes [abbreviation, modifier], for example [X, *] for list0.
      cld = new int[2];
      cld[0] = alpha.getSymbolIndex(alpha.getAbbrev(CM2SymbolString(child, alpha)));
      Assert.isTrue(!Alphabet.isUnarySymbol(cld[0]));
      if (cn == CModel.list0) {
        cld[1] = alpha.getStar().getSymbolIndex();
      } else if (cn ==CModel.list1) {
        cld[1] = alpha.getPlus().getSymbolIndex();
      } else if (cn == CModel.optional) {
        cld[1] = alpha.getQuestionMark().getSymbolIndex();
      }
      return new SymbolString(alpha, cld);
    }
    // defer treatment of SEQUENCE until the end
    Assert.isFalse(decorationRequired);
    SymbolString ss;
    int i;
    if (cn == CModel.choice) {
      SymbolString alts[] = new SymbolString[numChildren];
      for (i=0; i<numChildren; i++) {
        alts[i] = CM2SymbolString((CModel)cm.getChildAt(i), alpha);
      }
      return getChoiceString(alts);
    } else {
      // Each child whose connector is list0, list1 or optional needs one extra slot for its
      // modifier. For example, children a and b* give [a, b, *]. The sizing relies on
      // getModifierIndex being non-negative only for those connectors.
      for (i=0; i<numChildren; i++) {
        CModel.Connector xcn = ((CModel)cm.getChildAt(i)).getConnect();
        if ( xcn == CModel.list0 || xcn == CModel.list1 || xcn == CModel.optional) {
          arraySize++;
        }
      }
      cld = new int[arraySize];
      SymbolString childSS;

      int numberOfDecorations = 0;
      for (i=0; i<numChildren; i++) {
        childSS = CM2SymbolString((CModel)cm.getChildAt(i), alpha);
        cld[i+numberOfDecorations] = alpha.getAbbrev(childSS).getSymbolIndex();
        int connectorIndex = alpha.getModifierIndex(((CModel)cm.getChildAt(i)).getConnect());
        if (connectorIndex >= 0) {
          numberOfDecorations++;
          cld[i+numberOfDecorations] = connectorIndex;
        }
      }
    }

    if (decorationRequired) {
      // make a decorated string
      ss = new SymbolString(alpha, cld);
      cld = new int[2];
      cld[0] = alpha.getAbbrev(ss).getSymbolIndex();
      cld[1] = alpha.getConnectorIndex(cn);
    }


    return new SymbolString(alpha, cld);
  }
  // Get a SymbolString for a vector of SymbolStrings
  // note that this may be a 1 element MULTIPLE
  public static SymbolString getChoiceString(Vector v) {
    return getChoiceString((SymbolString[])Perl.v2a(v,
      SymbolString.class));
  }



  /**
   * Merges alternatives into one choice. An a+ or a* goes into the plussed set and replaces an
   * earlier plain a. A single symbol, or a symbol with '?' or '*', reduces to its base symbol and
   * is dropped if already present. Longer alternatives become their abbreviation. For example, a,
   * b+, c? give [a, c, b, +] as a choice, abbreviated to X, then returned as [X, ?] because c? was
   * optional.
   */
  public static SymbolString getChoiceString(SymbolString alternatives[]) {
    int nextOrdinary = 0;
    int nextPlussed = 0;
    boolean optional = false;
    if (alternatives.length == 0) {
      return null;
    }
    Symbol symbols[] = new Symbol[alternatives.length];
    Alphabet alpha = null;
    int i;
    for (i=0; i<alternatives.length; i++) {
      if (alternatives[i] != null) {
        alpha = alternatives[i].getAlphabet();
        break;
      }
    }
    Assert.isFalse(alpha == null, "Choice must contain at least one symbol");
    Symbol plussedSymbols[] = new Symbol[alternatives.length];



    Symbol sym;
    int thisLength;

    //Build up an ordinarySymbol array of places to put 'a', 'b', 'c'
    //and another array of plussedSymbol places to put 'a+', 'b+', 'c+'
    //Merge together all of the choices passed in
    for (i=0; i<alternatives.length; i++) {
      thisLength = alternatives[i].getLength();
      boolean thisOptional = false;
      optional |= (thisOptional = alternatives[i].isOptional());

      //Don't do anything if the string is empty
      if (thisLength == 0) continue;

      //Now, check to see if the string has MULTIPLE
      if (alternatives[i].isMultiple()) {
        //Break off the first letter and put it into the plussed array
        sym = alternatives[i].symbolAt(0);//Break off the first symbol
        if (Perl.indexOf(plussedSymbols, sym) < 0) {
          int ij = Perl.indexOf(symbols, sym);
          if (ij >= 0 && ij < nextOrdinary) {
            symbols[ij] = symbols[--nextOrdinary];
          }
          plussedSymbols[nextPlussed++] = sym;
        }
      }
      else {
        //Let's see if we can be simplified
        sym = null;
        int ij = -1;
        if (thisLength == 1 ||
            (thisOptional && thisLength == 2)) {
          sym = alternatives[i].symbolAt(0);
          ij = Perl.indexOf(plussedSymbols, sym);
          if (ij >= 0 && ij < nextPlussed) {
            continue;
          }
          ij = Perl.indexOf(symbols, sym);
          if (ij >= 0 && ij < nextOrdinary) {
            continue;
          }
        }
        if ( (thisOptional && thisLength == 2) || (alternatives[i].getLength() == 1)) {
          //We just have a simple a?
            symbols[nextOrdinary++] = alternatives[i].symbolAt(0);
        }
        else {
          //Longer alternatives are replaced by their abbreviation
            symbols[nextOrdinary++] = alpha.getAbbrev(alternatives[i]);
        }
      }
    }
    //Sort the leading alternatives
    Perl.sort(symbols, 0, nextOrdinary, null, 0, null);
    //And sort the symbols in plussedSymbols to recognize redundancies . . .
    Perl.sort(plussedSymbols, 0, nextPlussed, null, 0, null);
    // The array must end up holding the ordinary symbols plus a symbol-and-'+' pair for each
    // plussed symbol.
    if (2*nextPlussed + nextOrdinary != symbols.length) {//resize the array
      Assert.isTrue(nextPlussed + nextOrdinary <= symbols.length);
      Symbol resized[] = new Symbol[2*nextPlussed + nextOrdinary];
      System.arraycopy(symbols, 0, resized, 0, nextOrdinary);
      symbols = resized;
    }

    //Take care of the case when the choice list has only one element
    //Make a copy of it, as if it weren't in a medial setting
    boolean isDegenerate = false;
    // With one entry, no choice abbreviation is built. [a] becomes [a, ?] if any alternative was
    // optional; [a, +] becomes [a, *].
    if (nextOrdinary + nextPlussed == 1) {
      isDegenerate = true;
    }
    //Each plussed symbol is appended to the ordinary symbols as the pair a,+
    for (i=0; i<nextPlussed; i++) {
      //Basically, the original MULTIPLE turns into a sequence
      //Push the plussed symbols into the ordinary symbol array
      symbols[nextOrdinary++] = plussedSymbols[i];
      symbols[nextOrdinary++] = alpha.getPlus();
    }
    if (isDegenerate) {
      //Hand special case of degeneracy
      if (symbols.length == 1) {
        if (optional) {
          sym = symbols[0];
          symbols = new Symbol[] { sym, alpha.getQuestionMark() };
        }
      }
      else {
        if (optional) {
          symbols[1] = alpha.getStar();
        }
      }
      return new SymbolString (alpha, symbols);
    }

    SymbolString choice = new SymbolString(alpha, symbols);
    choice.setConnector(CHOICE);
    Symbol abbrev = alpha.getAbbrev(choice);

    if (!optional) {
      return new SymbolString(alpha, new Symbol[] { abbrev });
    } else {
      //Optional only if some of the elements were optional
      return new SymbolString(alpha, new Symbol [] { abbrev, alpha.getQuestionMark() });
    }
  }
  /**
   * Both strings must share one alphabet. The name survives only if both names are equal,
   * otherwise it becomes "". The result is always a SEQUENCE.
   */
  public static SymbolString concatenate (SymbolString first, SymbolString second) {
    Alphabet alpha = first.alphabet;
    Assert.isTrue(alpha == second.alphabet, "attempt to concatenate symbolstrings from different alphabets");
    String name = first.getElementName();
    if (!name.equals(second.getElementName())) {
      name = "";
    }
    int length = first.getLength() + second.getLength();
    int syms [] = new int[length];
    int firstSyms[] = first.getSymbolIndexes();
    System.arraycopy(firstSyms, 0, syms, 0, firstSyms.length);
    int secondSyms[] = second.getSymbolIndexes();
    System.arraycopy(secondSyms, 0, syms, firstSyms.length, secondSyms.length);
    return new SymbolString(alpha, syms, name);
  }
  /**
   * create a PCDATA string whose symbols are contained in a list
   * of strings.  Drop all symbols of index <= ANY
   */
  public static SymbolString createPCDATA(SymbolString[] in, int start, int stop) {
    // Symbols from in[start] up to but not including in[stop] are merged, and in[start] is always
    // read even if stop <= start. The alphabet comes from in[0] and the element name from
    // in[start].
    if (in == null) return null;
    Vector v = new Vector();
    String el = in[start].getElementName();
    Alphabet alpha = in[0].getAlphabet();
    /**
     * pull the right number of alternatives out of the inputs
     * Always prefix with PCDATA
     */
    do {
      for (int j=0; j<in[start].getLength(); j++) {
        int k = in[start].symbolIndexAt(j);
        if (k > Alphabet.ANY) {
          Integer ii = new Integer(k);
          if (v.indexOf(ii) < 0) {
            v.addElement(ii);
          }
        }
      }
    } while (++start < stop);
    Perl.sort(v, null);
    int choiceIndexes[] = new int[1+v.size()];
    int i=0;
    // PCDATA (index 3) leads the choice. toXMLSchema treats a string starting with it as #PCDATA.
    // For example, inputs holding {7,6} and {6,9} give the choice [3,6,7,9], which is returned as
    // [X, *].
    choiceIndexes[i++] = Alphabet.PCDATA;

    Enumeration e = v.elements();
    while (e.hasMoreElements()) {
      choiceIndexes[i++] = ((Integer)e.nextElement()).intValue();
    }
    SymbolString choice = new SymbolString(alpha, choiceIndexes, el);
    choice.setConnector(CHOICE);
    return new SymbolString(alpha,
      new Symbol[] { alpha.getAbbrev(choice), alpha.getStar() }, el);
  }

  /**
   * get the flattening of a list of SymbolStrings.
   * In effect, get a list of the symbols that are contained in these listStrings
   * including embedded support within choices and support within
   * string containing MULTIPLE
   */
  public static SymbolString getFlattening(SymbolString alternatives[]) {
    if (alternatives.length == 0) {
      return null;
    }
    Vector v = new Vector();
    Alphabet alpha = null;
    int i;
    for (i=0; i<alternatives.length; i++) {
      if (alternatives[i] != null) {
        alpha = alternatives[i].getAlphabet();
        break;
      }
    }
    Assert.isFalse(alpha == null, "Flattening must contain at least one symbol");


    SymbolString thisString;
    int thisLength;

    //Decide whether the flattening may match nothing
    int j;
    boolean isOptional = false;
    // The flattening may match nothing if any alternative is empty or has '*' or '?' after every
    // symbol. That decides between '*' and '+' on the result.
    outer:
    for (i=0; i<alternatives.length; i++) {
      thisString = alternatives[i];
      thisLength = thisString.getLength();
      if (thisLength == 0) {
        isOptional = true;
        break;
      }
      j = 0;
      while (true) {
        if (j >= thisLength) {
          //every symbol of this string is followed by '*' or '?'
          isOptional = true;
          break outer;
        }
        if (j + 1 >= thisLength) {
          // a bare final symbol: this string cannot match nothing
          isOptional = false;
          break;
        }
        j++;
        Symbol modifier = thisString.symbolAt(j);
        int index = modifier.getSymbolIndex();
        isOptional = (index == Alphabet.STAR || index == Alphabet.QM);
        if (!isOptional) {
          break;
        }
        j++;
      }
    }
    for (i=0; i<alternatives.length; i++) {
      thisString = alternatives[i];
      for (j=0; j<thisString.getLength(); j++) {
 //Collect every non-unary symbol once
        Symbol symbol = thisString.symbolAt(j);
        // Modifiers are skipped; each real symbol joins the choice once, as a one-symbol string.
        if (!symbol.isUnarySymbol()) {
          SymbolString symbolAsString = symbol.getSymbolAsString();
          if (v.indexOf(symbolAsString) < 0) {
            v.addElement(symbolAsString);
          }
        }
      }
    }
    SymbolString ss = getChoiceString((SymbolString[])Perl.v2a(v,
      SymbolString.class));

    // With no real symbol in any alternative there is nothing to flatten, as with no alternatives.
    if (ss == null) {
      return null;
    }
    Symbol decoration = (isOptional) ? alpha.getStar() : alpha.getPlus();
    // getChoiceString puts the base symbol or the choice abbreviation first in every shape it
    // returns.
    Symbol sym = ss.symbolAt(0);
    return new SymbolString(alpha, new Symbol[] { sym, decoration });

  }

//**************************************************************** constructors
  public SymbolString () {
  }
  public SymbolString(Alphabet alpha, String example) {
    this (alpha, example, "");
  }

  public SymbolString (Alphabet alpha, String example, String eName) {
    alphabet = alpha;
    // With an empty separator, each character is one token; otherwise the text is split on the
    // separator.
    if (getAlphabet().getSeparator().equals("")) {
      symbols = new int[example.length()];
      for (int i=0; i<symbols.length; i++) {
        symbols[i] = alpha.getSymbolForToken(String.valueOf(example.charAt(i))).getSymbolIndex();
      }
    }
    else {
      Vector v = Perl.split(getAlphabet().getSeparator(), example);
      symbols = new int[v.size()];
      for (int i=0; i<symbols.length; i++) {
        symbols[i] = alpha.getSymbolForToken((String)v.elementAt(i)).getSymbolIndex();
      }
    }
    this.setElementName(eName);
    setLevel();
  }
  public SymbolString (Alphabet alpha, int [] syms) {
    this (alpha, syms, "");
  }
  public SymbolString (Alphabet alpha, int [] syms, String eName) {
    alphabet = alpha;
    symbols = new int[syms.length];
    System.arraycopy(syms, 0, symbols, 0, syms.length);
    setElementName(eName);
    setLevel();
  }
  public SymbolString (Alphabet alpha, Symbol[] syms) {
    this (alpha, syms, "");
  }
  public SymbolString (Alphabet alpha, Symbol[] syms, String eName) {
    setElementName(eName);
    alphabet = alpha;
    this.symbols = new int[syms.length];
    for (int i=0; i<syms.length; i++) {
      symbols[i] = syms[i].getSymbolIndex();
    }
    this.setLevel();
  }
  public SymbolString (SymbolString s) {
    this (s.alphabet, s.symbols, s.elementName);
    // The connector and the level are taken over directly, so the level increase that
    // setConnector applies for choices is neither lost nor repeated on the copy.
    connector = s.connector;
    setLevel(s.getLevel());
  }
// global variables
  //the connector codes the relationship among the symbols inside the string
// SEQUENCE implies concatenation, CHOICE implies alternation
  private char connector = SEQUENCE;
// parent symbols should have a name
  private String elementName = "";
// symbolString object shares an alphabet with all its progeny and all other
// symbolStrings from the alphabet
// the alphabet knows the mapping from a small integer to a Symbol (with
// attached count information, when necessary)
  private int symbols[] = null;
  public static void showRCSHeader() {
    System.err.print(rcsHeader);
  }
}
