package com.ibm.DDbEv2.suffixtree;

import java.util.Enumeration;
import java.util.Vector;

/**
 *  A datastructure for storing subStrings of a SymbolString.
 */
public interface SubStringNodeIF
{

  public static final String copyright = "(c) Copyright Example Corporation 2002.";

  public static final String rcsHeader = "$Header: /usr/local/cvsroot/DDbEv2/Src/suffixtree/SubStringNodeIF.java,v 1.2 2000/12/22 19:05:49 devuser Exp $";

  /**
   * Return a local enumeration of the "child" SubString nodes 
   */
  public abstract Enumeration children();

  public abstract int countOccurrences();

  public abstract int countOccurrences(String s);

  public abstract int countOccurrencesAsPrefix();

  public abstract int countOccurrencesAsPrefix(String s);

  public abstract int countOccurrencesAsSuffix();

  public abstract int countOccurrencesAsSuffix(String s);

  public abstract int countSuffixes();

  public abstract int countSuffixes(String elementName);

  /**
   * Number of edges between this node and su, with this node as the ancestor.
   */
  public abstract int distanceTo(SubStringNodeIF su);

  /**
   * Return the prefix tree child node that has a 
   * symbol index i.   Returns null if the child
   * does not exist.
   */
  public abstract SubStringNodeIF getChild(int i);

  /**
   * Return the prefix tree child node that has the 
   * index of the given symbol.   Returns null if the child
   * does not exist.
   */
  public abstract SubStringNodeIF getChild(Symbol symbol);

  /**
   * How many children are there.
   */
  public abstract int getChildCount();

  /**
   * Return the child subStringNodes as a vector
   */
  public abstract Vector getChildren();

  public abstract int getDepth();

  /**
   * Follows s from index to its end one child per symbol, returning null when a symbol has no
   * child and this node when index equals the length.
   */
  public SubStringNodeIF getDescendant(SymbolString s, int index) ;

  /**
   * All nodes below this one, not including this node itself.
   */
  public abstract Vector getDescendants();

  public abstract Vector getElementNames();

  public abstract Vector getOccurrences();

  /**
   * Occurrences of this node's string whose element name matches, or all when the name is empty.
   */
  public abstract Vector getOccurrences(String elementName);

  public abstract Vector getOccurrencesAsPrefix();

  public abstract Vector getOccurrencesAsPrefix(String elementName);

  public abstract Vector getOccurrencesAsSuffix();

  public abstract Vector getOccurrencesAsSuffix(String elementName);

  /**
   * Returns the suffix Tree that contains the current SubstringNode.
   */
  public SuffixTreeIF getOwnerTree();

  /**
   * Answer the SymbolString upon which the current 
   * SubstringNode is based
   */
  public abstract SymbolString getSymbolString();

  public abstract Vector getSuffixes();

  /**
   * Nodes at or below this one where suffixes with the given element name end.
   */
  public abstract Vector getSuffixes(String elementName);

  /**
   * Answer that returns the symbol for the current SubstringNode.
   */
  public Symbol getSymbol();

  /**
   * Answer that returns the symbol index for the current SubstringNode.
   */
  public abstract int getSymbolIndex();

  /**
   * Query for symbol equality
   */
  public abstract boolean hasSymbolIndex(int i);

}
