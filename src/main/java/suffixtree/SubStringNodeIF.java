/*
 * Defines the read-side contract of a suffix-trie node: moving by symbol to children and
 * descendants, rebuilding the node's path as a symbol string, and querying suffixes and
 * occurrences per element name, where "" means all elements. The query methods depend on data
 * computed over the whole tree.
 */
package suffixtree;

import java.util.Enumeration;
import java.util.Vector;

public interface SubStringNodeIF {
  final static String rcsHeader="$Header: /usr/local/cvsroot/DDbEv2/Src/suffixtree/SubStringNodeIF.java,v 1.2 2000/12/22 19:05:49 devuser Exp $";
  public Enumeration children ();
  public int countOccurrences ();
  public int countOccurrences (String elementName);
  public int countOccurrencesAsPrefix ();
  public int countOccurrencesAsPrefix (String elementName);
  public int countOccurrencesAsSuffix ();
  public int countOccurrencesAsSuffix (String elementName);
  public int countSuffixes ();
  public int countSuffixes (String elementName);
  /**
   * In the shown implementation, this gives the edge count down to descendant, or -1 when it is
   * not one.
   */
  public int distanceTo (SubStringNodeIF descendant);
  public SubStringNodeIF getChild (int symbolIndex);
  public SubStringNodeIF getChild (Symbol token);
  public int getChildCount ();
  public Vector getChildren ();
  public int getDepth ();
  /**
   * In the shown implementation, this consumes one symbol of s per level from startIndex and
   * returns null when a symbol has no child.
   */
  public SubStringNodeIF getDescendant (SymbolString s, int startIndex);
  public Vector getDescendants ();
  public Vector getElementNames ();
  public Vector getOccurrences ();
  public Vector getOccurrences (String elementName);

  public Vector getOccurrencesAsPrefix ();
  public Vector getOccurrencesAsPrefix (String elementName);
  public Vector getOccurrencesAsSuffix ();
  public Vector getOccurrencesAsSuffix (String elementName);
  public SuffixTreeIF getOwnerTree ();
  public SymbolString getSymbolString ();
  public Vector getSuffixes ();
  public Vector getSuffixes (String elementName);
  public Symbol getSymbol ();
  public int getSymbolIndex ();
  public boolean hasSymbolIndex (int symbolIndex);
}
