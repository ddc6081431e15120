package com.ibm.DDbEv2.suffixtree;

import java.util.Vector;

/**
 * The interface of a suffix tree, which is also its root node.
 */
public interface SuffixTreeIF extends SubStringNodeIF
{
	// fields
	public static final String copyright = "(c) Copyright IBM Corporation 2002.";
	public static final String rcsHeader = "$Header: /usr/local/cvsroot/DDbEv2/Src/suffixtree/SuffixTreeIF.java,v 1.2 2000/12/22 19:05:49 devuser Exp $";

	// methods

	/** Add the given SubStringNode to the vector of nodes for its
	 * undecorated string. */
	public void addUndecorated( SubStringNode ssn );

	/** Replace all strings currently in the tree via the CURRENT substitution
	 * table.  This does not generate a tree. */
	public SymbolString[] applySubstitutions();

	/**
	 * Wrapper for countOccurencesOf(s,"");
	 */
	public int  countOccurrencesOf( final SymbolString s );

    /** As with other method of this name in other classes, but now allow
	 * descendants with attributes to be counted. */
	public int countOccurrencesOf( final SymbolString s, String elementName );

	/**
	 * Returns the number of elements.
	 */
	public int countStrings();

	/**
	 * Returns the number of elements with a given name.
	 * @param elementName the element name.
	 * Can be empty String, which means counts ALL.
	 * @return the number of SymbolStrings in this with the given name.
	 */
	public int countStrings( String elementName );

	/**
	 * Return the alphabet.
	 */
	public Alphabet getAlphabet();

	/**
	 * Get the descendant of the suffix tree for the string of the given ID.
	 */
	public SubStringNodeIF getDescendant( final SymbolStringID id );

	/**
	 * Return the vector of occurrences of the given string
	 * in the tree, or an empty vector if there is no occurrence 
	 * of the given string in the tree.
	 * @param s the string being looked up.
	 */
	public Vector getOccurrencesOf( final SymbolString s );

	/*
	 * Return the string with the given number.
	 */
	public SymbolString getString( int i );

	/**
	 * Returns the substring denoted by the ID, i.e. the
	 * actual substring, as a SymbolString.
	 */
	public SymbolString getString( final SymbolStringID ssid );

	/**
	 * Create a copy of the vector of strings in this trie. O(N) time.
	 */
	public Vector  getStrings();

	/**
	 * Create a vector of those symbol strings in the tree 
	 * which have the given name.
	 * @param elementName the element name of the strings that are to be 
	 *  returned.
	 * empty means all strings are to be returned.
	 * @return all the SymbolStrings in this with the given element name.
	 */
	public Vector getStrings( String elementName );

	/** Return the substitution table. */
	public SubstitutionTable getSubstitutionTable();

	/** Get the nodes for the undecorated version of the string of
	 * a given SubStringNode. */
	public Vector getUndecorated( final SubStringNode s );

	/** 
	 * Check to see if the string starting at the root is a substring.
	 */
	public boolean isSubString( final SymbolString s );

	/** Set the table for substitutions. */
	public void setSubstitutionTable( SubstitutionTable sT );

}
