package suffixtree;

import com.ibm.DDbEv2.Utilities.Assert;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** the class implementing the essential functionality for computation to
 * factor a tree
 */
public class Factorizer {
  private static String rcsHeader = "$Header: /usr/local/cvsroot/DDbEv2/Src/suffixtree/Factorizer.java,v 1.6 2001/01/03 15:08:07 devuser Exp $";
  public final static String PREFIX = "PREFIX";
  public final static String SUFFIX = "SUFFIX";

  /** list of potential factors
   */
  private Vector potentialFactorVector = new Vector();

  /**
   * the tree on which this Factorizer is operating
   */
  private SuffixTreeIF tree;

  /**
   * cache for value numStrings in tree, a test that occurs very often
   */
  private int numStrings;

  /**
   * Value is depth times occurrence count. For example, depth 4 and 3 occurrences give 12.
   */
  public void computeValue(PotentialFactor factor)
  {
    int length = factor.getNode().getDepth();
    int frequency = factor.getNumberOccurrences();

    factor.setValue(length * frequency);
  }

  /**
   * return and array of SymbolStrings that result from applying the factorization
   * of tree according to the factor f .
   * @param  factor a potential factor for for this, 
   * @return one SymbolString per occurrence of the factor
   * @production for each string s which occurred in factor removes the factor occurrence from
   * s and stores the result in the return array r in the position numberocc.
   */
  public SymbolString[] getFactoredStrings(PotentialFactor factor) {
    SymbolString current;
    int numStrings = factor.getNumberOccurrences();
    SymbolString[] newStrings = new SymbolString[numStrings];
    Vector occurrences = factor.getOccurrences();
    // All occurrences are of the same node string, so the first one's length serves for all.
    // Requires at least one occurrence.
    int factorLength = ((SymbolStringID) occurrences.elementAt(0)).getLength();
    int factorSuffixLength = 0;
    int factorPrefixLength = 0;
    String type = factor.getType();
    if (type.equals(SUFFIX)) {
      factorSuffixLength = factorLength;
    } else if (type.equals(PREFIX)) {
      factorPrefixLength = factorLength;
    } else {
      Assert
        .isTrue(false,
        "factor parameter to getFactoredStrings method should be of type PREFIX or . SUFFIX");
    }

    for (int i = 0; i < numStrings; i++) {
      SymbolStringID ssid = (SymbolStringID) occurrences.elementAt(i);
      SymbolString ssAll = tree.getString(ssid.getExampleID());
      // Keeps the string minus the factor. For a 10-symbol string and a factor of length 3, PREFIX
      // gives start 3, end 10 and SUFFIX gives start 0, end 7.
      SymbolStringID currentSSID = new SymbolStringID(ssid.getExampleID(),
        factorPrefixLength, ssAll.getLength() - factorSuffixLength);
      current = tree.getString(currentSSID);
      // If the factor was the whole string, the empty remainder is kept as is.
      if (current.getLength() == 0) {
        newStrings[i] = current;
        continue;
      }

      int firstSymbol = current.symbolIndexAt(0);
      Alphabet alpha = tree.getAlphabet();

      // A remainder must not start with a unary symbol. Each such case fails an assertion.
      if (Alphabet.isUnarySymbol(firstSymbol)) { // result starts with a
        // unarySymbol

        if (Alphabet.STAR == firstSymbol) {
          Assert
            .isTrue(false,
              "invalid factor: * may not be first symbol in factored strings");
        } else if (Alphabet.QM == firstSymbol) {
          Assert
            .isTrue(false,
              "invalid factor: ? may not be first symbol in factored strings");
        } else if (firstSymbol == Alphabet.PLUS) {
          Assert
            .isTrue(false,
              "invalid factor: + occurred may not be first symbol in factored strings");

          /*
           * general procedure add the + and the next char to result vector
           * then copy from currentSymbolStringID.startIndex - 1 to
           * currentSymbolStringID.endIndex
           */

          int[] syms = new int[currentSSID.getLength() + 1];

          SymbolString modifiedSymbol = tree.getString(new SymbolStringID(
            currentSSID.getExampleID(), currentSSID.getStartIndex() - 1,
            currentSSID.getStartIndex()));
          int modifiedIndex = modifiedSymbol.symbolIndexAt(0);
          syms[0] = modifiedIndex;
          syms[1] = Alphabet.STAR;
          

          int[] currentSymbols = current.getSymbolIndexes();
          System.arraycopy(currentSymbols, 1, syms, 2,
            currentSymbols.length - 1);
          current = new SymbolString(alpha, syms, current.getElementName());

        } else {
          Assert.isTrue(false,
            "i thought unary symbols were only +  , * or ?  . .  .");
        }

      } // has unary symbol at front

      newStrings[i] = current;
    }

    return newStrings;
  }

  /**
   * returns the potential factors computed from the tree
   */
  public Vector getPotentialFactors() {
    return potentialFactorVector;
  }

  /**
   * Potential factors are computed in the constructor with this value, so changing it later does
   * not recompute them.
   */
  private int minRepetitionsToFactor = 2;

  public int getMinRepetitionsToFactor() {
    return minRepetitionsToFactor;
  }

  /**
   * @param factor ,the factor to extract from tree
   * @return all strings in tree NOT having occurrence  factor.strOccurred
   * @production for each string s in this Factorizer's tree not having occurred the result
   * contains s and appears just before s'(if any) s'.strID = s.strID + 1 and s' has occurred
   * (i.e. all strings following s up to but not including the next string that did occur)
   */
  public SymbolString[] getRemainder(PotentialFactor factor) {
    int countAllStrings = tree.countStrings();
    int remainderSize = countAllStrings - factor.getNumberOccurrences();

    SymbolString[] remainder = new SymbolString[remainderSize];

    Enumeration factoredStrings = factor.getOccurrences().elements();
    int nextFactoredID = ((SymbolStringID) factoredStrings.nextElement())
      .getExampleID();
    int currentID = 0;
    for (int i = 0; i < remainderSize; i++) {
      // Once the last occurrence is passed, nextFactoredID stays at its value and currentID only
      // moves past it.
      while (currentID == nextFactoredID) {

        currentID++;
        if (factoredStrings.hasMoreElements()) {
          nextFactoredID = ((SymbolStringID) factoredStrings.nextElement())
            .getExampleID();
        }

      }

      remainder[i] = tree.getString(currentID);
      currentID++;
    }
    return remainder;
  }

  /**
   * @return the tree that this Factorizer is operating on
   */
  public SuffixTreeIF getTree() {
    return tree;
  }

  /**
   * compute the potentialFactorVector by scanning the suffixes for every
   * (tree SuffixTree) That is each unique factor and each occurrence of
   * that factor
   */
  private void computeFactoringData() {
    // Requires the tree to be a SuffixTree whose table has already been computed.
    Hashtable hash = ((SuffixTree) getTree()).getTable();
    if (hash == null) {
      throw
        new RuntimeException("computeData() must be called on suffix tree before computeFactoringData may be called");
    }

    Vector suffixVector = getTree().getSuffixes();

    if (suffixVector != null) { // handle Suffix factoring
      int count;
      Enumeration suffixes = suffixVector.elements();
      while (suffixes.hasMoreElements()) {
        SubStringNodeIF currentSuffix = (SubStringNodeIF) suffixes
          .nextElement();

        Vector occurrences = currentSuffix.getOccurrencesAsSuffix();
        // skip suffixes that occur too rarely or start with a unary symbol

        count = occurrences == null ? 0 : occurrences.size();

        if (count < getMinRepetitionsToFactor()) {
          continue;
        }
        SymbolString suffixSS = currentSuffix.getSymbolString();
        // Indexes up to PCDATA count as unary symbols here. Suffixes starting with one are not
        // offered as factors.
        if (suffixSS.symbolIndexAt(0) > Alphabet.PCDATA) {
          PotentialFactor e = new PotentialFactor(currentSuffix, count, SUFFIX,
            occurrences);
          potentialFactorVector.addElement(e);
        }
      }

    }
    Vector nodesVector = getTree().getDescendants();
    if (nodesVector != null) {

      Enumeration nodes = nodesVector.elements();
      while (nodes.hasMoreElements()) {

        SubStringNodeIF currentNode = (SubStringNodeIF) nodes.nextElement();
        Vector occurrences = currentNode.getOccurrencesAsPrefix();

        int count = occurrences == null ? 0 : occurrences.size();

        if (count < getMinRepetitionsToFactor()) {
          continue;
        }

        // drop occurrences that are followed by a unary symbol
        Vector ret = (Vector) occurrences.clone();
        Enumeration ssidE = ret.elements();
        while (ssidE.hasMoreElements()) {
          SymbolStringID ssid = (SymbolStringID) ssidE.nextElement();
          SymbolString sym = tree.getString(ssid.getExampleID());

          int endIndex = ssid.getEndIndex();
          // An occurrence that ends at the end of its string has no following symbol and is kept.
          if (sym.getLength() > endIndex
            && sym.symbolIndexAt(endIndex) <= Alphabet.PCDATA) {
            occurrences.removeElement(ssid); // are we messing up other passes
          }
        }
          // Only the count left after the removals decides whether the prefix qualifies.
          count = occurrences != null ? occurrences.size() : 0;
          if (count >= getMinRepetitionsToFactor()) {
            PotentialFactor e = new PotentialFactor(currentNode, count, PREFIX,
              occurrences);
            potentialFactorVector.addElement(e);
          }
      }
    }
  }

  /**
   * Returns the deepest factor whose occurrence count equals the number of strings. On equal depth
   * the earlier one wins. Returns null if none qualifies.
   */
  public PotentialFactor getTotalFactor() {
    Enumeration e = potentialFactorVector.elements();
    int val = -1;
    PotentialFactor factor = null;
    while (e.hasMoreElements()) {
      PotentialFactor pf = (PotentialFactor) e.nextElement();
      if (!isTotalFactor(pf)) {
        continue;
      }

      int tVal = pf.getNode().getDepth();

      if (tVal > val) {
        factor = pf;
        val = tVal;
      }
    }
    return factor;
  }

  /**
   * Returns the factor with the largest depth times occurrence count, recomputed here rather than
   * read from getValue. Ties keep the earlier factor. Returns null when there are no factors.
   */
  public PotentialFactor getBestFactor()
    {
    Enumeration e = potentialFactorVector.elements();
    int val = -1;
    PotentialFactor factor = null;
    while (e.hasMoreElements()) {
      PotentialFactor pf = (PotentialFactor) e.nextElement();
      int tVal = pf.getNode().getDepth() * pf.getNumberOccurrences();
      if (tVal > val) {
        factor = pf;
        val = tVal;
      }
    }
    return factor;
  }

  /**
   * @return true iff all strings in tree have an occurrence in PotentialFactor pf
   */
  private final boolean isTotalFactor(PotentialFactor factor) {
    // numStrings is cached when the tree is set in the constructor.
    return factor.getNumberOccurrences() == numStrings;
  }

  public void setMinRepetitionsToFactor(int newMinRepetitionsToFactor) {
    minRepetitionsToFactor = newMinRepetitionsToFactor;
  }

  /** prints rcsheader to standard error
   */
  public static void showRCSHeader() {
    System.err.print(rcsHeader);
  }

  /**
   * create a Factorizer that operates on a 
   * @param st st must not contain the empty string
   */
  public Factorizer(SuffixTreeIF st) {
    super();
    tree = st;
    // Cached for isTotalFactor, which is called for every potential factor.
    numStrings = tree.countStrings();

    Enumeration e = st.getStrings().elements();
    while (e.hasMoreElements()) {
      Assert
        .isTrue(((SymbolString) e.nextElement()).getLength() > 0, " Factorizer expects tree not containing the empty string");
    }
    // Runs last, after the empty-string check, so the factor data is never computed for a tree
    // that fails it.
    computeFactoringData();
  }
}
