package suffixtree;

import java.util.Vector;

/**
 * This class is a representation of a potential factor in a given (sub) tree
 * A potential factor is a string found in the tree represented by the tree node
 * a potential factor is such that we have found it at least numberOccurrences times,
 * and it has been found in the context prefixes or sufix of each of the words in
 * the tree's corpus .
 * @see SubStringNode , the internal tree node used.
 */
public class PotentialFactor {

  /** the tree node representing this potential factor in suffix tree @see SubStringNode**/
  private SubStringNodeIF node;

  /** number of occurrences of the string associated with this potential factor
   */
  private int numberOccurrences;

  /** type of this potential factor, PREFIX or SUFFIX
   */
  private String type;

  /**
   * the SymbolStringIDs of the occurrences of this potential factor
   */
  private Vector occurrences;
  /**
   * the value of this potential factor i.e. the result of some value
   * function which is applied after the SuffixTree is computed
   */
  private int value;
  /** @return the internal node representing the string factor in suffix tree
      @see SubStringNode , the internal tree node used. */
  public SubStringNodeIF getNode() {
    return node;
  }

  public int getNumberOccurrences() {
    return numberOccurrences;
  }

  /**
   * @return shows where this potential factor occured in the underlying tree
   */
  public String getType() {
    return type;
  }

  /**
   * @return a vector of the SymbolStringIDs of the occurrences
   */
  public Vector getOccurrences() {
    return occurrences;
  }

  /**
   * @return value the value of this potential factor @see computeValue
   */
  public int getValue() {
    return value;
  }

 /**
  * set the value for this potential factor @see getValue
  */
 void setValue(int newValue) {
   // Stays -1 from construction until a value is set, for example by Factorizer.computeValue.
   value = newValue;
 }

  public String toString() {
    return (new StringBuffer()).append(node.getSymbolString().toString())
      .append(" value: ").append(value).append(" count: ").append(
      numberOccurrences).append(" ").append(type).append(" ").append(
      occurrences.toString()).toString();
  }

  /** compare this PotentialFactor against another
   * @return 1 if value > e.value 0  if value == e.value -1 otherwise
   */
  public int compare(PotentialFactor e) {
    // Orders by value only. Factors with equal values compare as 0 regardless of node or type.
    if (value < e.value) {
      return -1;
    }
    if (value == e.value) {
      return 0;
    }
    return 1;

  }

  /**
   * construct a PotentialFactor based on the SubStringNode , with count
   * occurrences and the perscribed occurrences, and the information denoted by
   * an int value can be associated with this potential factor
   * @param ssNode the SubStringNode representing factor being considered
   * @param numOccurrences the number of occurrences
   * @param prefixOrSuffix is the type, either PREFIX or SUFFIX  @see getType
   * @param occurrenceIDs the SymbolStringIDs of the occurrences
   * @see getNumberOccurrences,.getOccurrences, getType , setValue
   */
  public PotentialFactor(SubStringNodeIF ssNode, int numOccurrences,
    String prefixOrSuffix, Vector occurrenceIDs) {
    node = ssNode;
    numberOccurrences = numOccurrences;
    type = prefixOrSuffix;
    occurrences = occurrenceIDs;
    // -1 marks a value that has not been computed yet.
    value = -1;
  }
}
