package com.ibm.DDbEv2.suffixtree;

import com.ibm.DDbEv2.Utilities.Assert;
import com.ibm.DDbEv2.Utilities.Perl;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class is the wrapper class of a suffix tree, as well as 
 * its root.  It holds all the suffix strings and some other 
 * private data.
 * It uses SubStringNodes for the internal nodes of the tree.
 */
public class SuffixTree extends SubStringNode implements SuffixTreeIF
{

	/** The copyright string. */
	public static final String copyright = "(c) Copyright IBM Corporation 2002.";

	/** The RCS Header. */
	private static String rcsHeader = "$Header: /usr/local/cvsroot/DDbEv2/Src/suffixtree/SuffixTree.java,v 1.2.2.1 2001/01/15 16:22:52 devuser Exp $";

	/** The substitution table. */
	SubstitutionTable st;

   /** The trivial repeats. */
	Repeats singleCharacterRepeats;

	/** The alphabet for this element.  It is set by the constructor. */
	private Alphabet alphabet;

	/** Strings which go to make up tree. */
	private Vector strings;

	////////////////////////////////////////////////////////////////////////////
	/// Some instance variables for substitutions:
	/** The hashtable for undecorated strings. */
	private Hashtable table = null;

	/** The default size of the substitution table. */
	static final int defaultSubstitutionTableSize = 50;

	/** Shared lookup key, reused to avoid creating a new key
	 * for every lookup in the table. */
	private static UndecoratedString udsStatic = new UndecoratedString(null);

	////////////////////////////////////////////////////////////////////////////
	/** The minimum number of repetions to factor repeats. */
	private static final int minRepetitionsToFactor = 2;

	////////////////////////////////////////////////////////////////////////////
	/////////////////////////////// Constructors  //////////////////////////////
	////////////////////////////////////////////////////////////////////////////

	/**
	 * A SuffixTree is created from a list of SymbolStrings that should
	 * be added to it. This does all the work of generating an alphabet.
	 */
	public SuffixTree( SymbolString [] v )
	{
		// The root has no parent & no string, an invalid edge start & no id.
		super( null, ROOTNODESYMBOL, null );
		// All of its children also have this as its tree.
		setOwnerTree( this );
		// create its alphabet
		setAlphabet( SymbolString.getAlphabet( v ));
		// set the strings & build the tree.
		setStrings( v );
	}

	/**
	 * Given a node, add it to the vector that its undecorated string
	 * maps to in the table, creating the key and vector if needed.
	 * @param ssn the SubStringNode whose string should have attributes
	 * shaved off to add to the Hashtable.
	 */
	public void addUndecorated( SubStringNode ssn )
	{
		// get the undecorated string and its associated vector
		SymbolString ss = ssn.getSymbolString();
		// The static key is shared by every tree and overwritten by each lookup. It is only ever
		// passed to get and never stored in the table, or its contents would change under the next
		// lookup.
		udsStatic.setDecorated( ss );
		// The table is null until computeData has run, so this must not be called earlier.
		Vector v = (Vector) table.get( udsStatic );
		// if the vector is null, create it and create the key via the string.
		if ( v == null )
		{
			// create the vector
			v = new Vector();
			// create the key
			UndecoratedString uds = 
				new UndecoratedString( ssn.getSymbolString() );
			// add to hashtable
			table.put( uds, v );
		}
		// Assert that the node is not already there.
		Assert.isTrue( (v.indexOf(ssn)<0) );
		// add to it the given node
		v.addElement( ssn );

	}

	/** Replace all strings currently in the tree via the CURRENT substitution
	 * table.  This does not generate a tree. */
	public SymbolString[] applySubstitutions()
	{
		// When the table gives back null, the current strings are returned as an array instead, so
		// the caller still gets the unsubstituted strings.
		SymbolString [] v =
			getSubstitutionTable().applySubstitutions( strings );

		if ( v == null )
		{
			v = (SymbolString[])
				Perl.v2a
				(
				getStrings(),
				SymbolString.class
				);

		}

		return v;
	}

	/** Replace all repeats of the same symbol in a row with a one-or-more
	 * of that symbol, via the substitution table. */
	public void collapseSingleCharacterRepeats( int minlength )
	{
		// create a repeats object for this suffix tree but that does not
		// alter it.
		Repeats repeats = new Repeats( this );

		// Find the repeats of a single symbol.
		repeats.findRepeats( 
			minRepetitionsToFactor,
			1 );

		// get the vector
		Vector v= repeats.getRepeats();

		// for each one
		for( Enumeration e = v.elements(); e.hasMoreElements(); )
		{
			// get the next repeat
			RepeatID ri = (RepeatID) e.nextElement();

			// Each repeat found has a single symbol occurring at least minRepetitionsToFactor
			// times in a row. For example, "a a a" is entered into the table as "a +". The
			// symbol's one-or-more string is the replacement.
			SymbolStringID ssid = new SymbolStringID ( ri );

			// and create this, the SymbolString to replace the entire set.
			SymbolString ss = 
				getIthString( ssid.getExampleID()).
				symbolAt( ssid.getStartIndex() ).
				getOneOrMore();

			// ssid better be a symbol string in the consistent part of the
			// substitution table
			Assert.isTrue( st.isConsistent( ssid ) , "ARGHHH" );

			// st is the table that computeData creates, so this needs the tree built first.
			st.put( ssid, ss );

		}

	}

	/**
	 * Create the base hashtable for representing the decoration-free strings,
	 * and then call the superclass method (SubStringNode) to compute the
	 * information for each node.
	 * <p>
	 * Will create a new SubstitutionTable.
	 */
	protected void computeData()
	{
		// A fresh substitution table and hashtable are made on every call, so entries from an
		// earlier build never survive. Both exist before the superclass pass runs over the nodes.
		setSubstitutionTable( new SubstitutionTable( defaultSubstitutionTableSize ));
		table = new Hashtable();

		super.computeData();
	}

	/**
	 * Not supported here; always returns 0.
	 */
	public int countOccurrences( String elementName )
	{
		return 0;
	}

	/**
	 * This could be called with a decorated or undecorated string.
	 * Wrapper for countOccurencesOf( SymbolString s, "");
	 */
	public int countOccurrencesOf( SymbolString ss )
	{
		return countOccurrencesOf( ss, "" );
	}

	/** As with other method of this name in other classes, but now allow
	 * descendants with attributes to be counted. */
	public int countOccurrencesOf( SymbolString s, String elementName )
	{
		// The walk starts at index 0 from the root, so only a whole string counts, not a piece of
		// it; null means it is absent.
		SubStringNodeIF ssi = getDescendant( s, 0 );

		// if the string is not there, return 0.
		if ( ssi == null )
		{
			return 0;
		}

		else
		{
			return ssi.countOccurrences( elementName );
		}
	}

	/*
	 * Count the number of symbol strings in this tree.
	 * O(1) time.
	 */
	public int countStrings()
	{
		return strings.size();
	}

	/*
	 * Count the number of symbol strings in this tree that have the given tag.
	 * The vector must be computed each time it is called.
	 * @param elementName is the element name.
	 * If this is the empty string, it means any name.
	 */
	public int countStrings( String elementName )
	{
		// Each call builds a new vector, O(N) in the number of strings.
		return getStrings(elementName).size();
	}


	/**
	 * Return the alphabet.
	 */
	public Alphabet getAlphabet()
	{
		return alphabet;
	}

	/**
	 * The depth of the root is 0.
	 * @return 0 here.
	 */
	public int getDepth()
	{
		return 0;
	}

	/** Get the descendant of the suffix tree for the string of the given ID,
	 * which must be the ID of a prefix. */
	public SubStringNodeIF getDescendant( final SymbolStringID id )
	{

		// Only prefixes are accepted because the lookup below always walks from position 0 of the
		// extracted string.
		Assert.isTrue( 
			id.getStartIndex() <= 0, 
			"argument for getDescendant( SubStringID ) must be the ID of a prefix" );
		return getDescendant( 
			getString( id ), 0 ); // always the start of the string
	}

	/** Get a SymbolString by number. */
	public SymbolString getIthString( int i )
	{
		// This returns the stored object itself, unlike getString(int), which copies; changing it
		// changes the tree's string.
		return (SymbolString) strings.elementAt( i );
	}

	/**
	 * Get the minimum number of repetitions required to factor.
	 */
	public int getMinRepetitionsToFactor()
	{
		return minRepetitionsToFactor;
	}


	/*
	 * Get the symbol that would follow a repeat, if it exists.
	 */
	public Symbol getNextSymbol( final RepeatID rid )
	{
		// the symbol string on which this has a repeat
		SymbolString s =
			getString( rid.getExampleID());
		// there is a 'next' symbol if the end of the repeat is before
		// the end of the string

		final int loadEnd = rid.getStartIndex()+rid.getLength();
		// The end is exclusive. With length 5, start 2 and length 3, loadEnd is 5 and there is no
		// next symbol; with length 6 the next one is symbolAt(5).
		if  ( s.getLength() <= loadEnd )
		{
			return null;
		}
		else
		{
			return s.symbolAt( loadEnd );
		}
	}

	/*
	 * Get a symbol that would follow a load, if it exists.
	 * If the load's ID does not end the string, the next thing is the symbol
	 * at the end of the load's string.
	 */
	public Symbol getNextSymbol( final SymbolStringID load )
	{
		// getString(int) copies the whole example string on every call.
		SymbolString s =
			getString( load.getExampleID());

		// the load has a 'next' symbol if its end is not the end of the string
		if  ( s.getLength() <= load.getEndIndex() )
		{
			return null;
		}
		else
		{
			return s.symbolAt( load.getEndIndex());
		}
	}

	/**
	 * Not supported here; always returns null.
	 */
	public Vector getOccurrences( String elementName )
	{
		return null;
	}

	/**
	 * Return the vector of occurrences of the given string
	 * in the tree, or an empty vector, 
	 * if there is no occurrence of the given string in the tree.
	 * @param s the string being looked up.
	 */
	public Vector getOccurrencesOf( final SymbolString s )
	{
		// this will return the node if it exists, or null if it does not.
		SubStringNodeIF ssn = getDescendant( s, 0 );

		// if the string is not there, return empty Vector.
		if ( ssn == null )
		{
			// A new empty vector each time, so a caller may add to it without touching the tree.
			return  new Vector( 0,0 );
		}
		// get the list of occurrences.
		else
		{
			return ssn.getOccurrences();
		}

	}

	/*
	 * Return a copy of the string with the given number.
	 */
	public SymbolString getString( int i )
	{
		return new SymbolString( 
			(SymbolString) strings.elementAt( i ));
	}

	/**
	 * Returns the substring denoted by the ID, i.e. the
	 * actual substring, as a SymbolString.
	 * This can be expensive, as it must create a NEW SymbolString
	 * out of the ID.
	 */
	public SymbolString getString( final SymbolStringID ssid )
	{
		// endIndex is exclusive. Start 2 and end 5 give three symbols, taken from indices 2, 3 and
		// 4. The result keeps the element name of the string it came from.
		Assert.isTrue( isValid( ssid ), 
			"symbol string id refers to inexisting substring" );

		final int exampleID = ssid.getExampleID();
		final int startIndex = ssid.getStartIndex();
		final int endIndex = ssid.getEndIndex();

		// Take the element name of the initial string from which it came.
		final String elementName =
      ((SymbolString) strings.elementAt( exampleID )).getElementName();

		// create its actual string by getting symbols from the example string
		final int [] symbolIndices = new int [endIndex - startIndex ];

		for ( int i = startIndex; i < endIndex; i++ )
		{
			symbolIndices
        [ i-startIndex ] =
			((SymbolString) strings.elementAt( exampleID )).symbolIndexAt( i );
		}

		// Now return an instance of this.
		return new SymbolString( getAlphabet(), symbolIndices, elementName );


	}

	/*
	 * Create a copy of the vector of strings in this trie. O(N) time.
	 */
	public Vector  getStrings()
	{
		// Vector.clone is shallow: the copy's membership is independent, but the SymbolStrings are
		// the tree's own objects.
		if ( strings == null )
				return null;
		else
				return (Vector) strings.clone();
	}

	/*
	 * Create a vector of those symbol strings in the tree 
	 * which have the given name.
	 * Cannot be null.
	 * @param elementName the element name of the strings that are to be 
	 *  returned.  If empty, returns all strings.
	 * @return all the SymbolStrings in this with the given element name.
	 */
	public Vector getStrings( String elementName )
	{
		// elementName must not be null. An empty name returns a copy of every string.
		if ( elementName.equals( "" ) )
				return getStrings();

		// v stays null only when strings is null; otherwise a possibly empty vector is returned.
		Vector v = null;
		
		if ( strings != null )
		{
				v = new Vector();
				for ( Enumeration e = strings.elements(); e.hasMoreElements(); )
				{
						SymbolString s = (SymbolString) e.nextElement();
						if ( elementName.equals(  s.getElementName() ) )
								v.addElement( s );
				}
		}

		return v;
		
	}
	/** Return the substitution table. */
	public SubstitutionTable getSubstitutionTable()
	{
		return st;
	}


	/**
	 * Get the hashtable that maps undecorated strings to vectors of
	 * {@link SubStringNode}s.
	 */
	Hashtable getTable()
	{
		return table;
	}

	/** Get the nodes for the undecorated version of the string of
	 * a given SubStringNode. */
	public Vector getUndecorated( final SubStringNode s )
	{
		// Null if no node has this undecorated string.
		udsStatic.setDecorated( s.getSymbolString() );
		return (Vector) table.get( udsStatic );
	}


	/** Get the nodes for the undecorated version of a given decorated 
	 * string. */
	public Vector getUndecorated( final SymbolString s )
	{
		udsStatic.setDecorated( s );
		return (Vector) table.get( udsStatic );
	}

	/**
	 * Process an array of SymbolStrings for #PCDATA.
	 * <p>
	 * Null strings are dropped and the rest are sorted by element name.
	 * For each element name, if one of its strings starts with #PCDATA,
	 * all strings with that element name are replaced by one PCDATA string;
	 * otherwise they are copied as they are.
	 * @param unProcessed The symbolstrings as read 
	 * @return The processed symbolstrings
	 */
	private SymbolString [] handlePCDATA(SymbolString [] unProcessed)
	{
		// Used for throwing out null symbol strings.
		Vector v = new Vector();
		// Null entries are dropped here, so the result never holds null.
		for ( int i = 0; i < unProcessed.length; i++ )
		{
			if ( unProcessed[i] != null )
				v.addElement( unProcessed[i] );
		}

		// convert the vector to an array
		SymbolString[] strings = (SymbolString[]) 
			Perl.v2a(
			v,
			SymbolString.class );
		// The vector is emptied and reused to collect the output. The sort that follows makes
		// strings with equal element names adjacent, which the grouping loop below depends on.
		v.removeAllElements();

		// sort all of them on the string of the element name
		Perl.sort(
			strings,
			Perl.getComparisonMethod( 
			"orderByElementName",
			SymbolString.class ));

		// now, for each string, make them a PCDATA if agreed to by 
		// the rest of them with the same element name
		for( int i=0; strings != null &&  i < strings.length; )
		{
			// getting parent element: get next element
			String parentName = strings[i].getElementName();

			// [i, j) becomes the group sharing parentName. For names [a, a, b] with no PCDATA in
			// the a strings, j stops at 2 and indices 0 and 1 are copied. If strings[0] starts
			// with PCDATA, the scan breaks at 0, then j is advanced to 2, and both are merged into
			// one string.
			int j=i; // start scanning in this array for parent element names
			boolean isPCDATAcontent = false;
			do
			{
				// if first symbol is PCDATA, go NOW
				if ( (strings[ j ].getLength() > 0) && 
					(strings[ j ].symbolIndexAt(0)==Alphabet.PCDATA) )
				{
					// Breaking leaves j inside the group, so the loop below must still advance it
					// to the group's end.
					isPCDATAcontent = true;
					break;
				}
				else
				{
					// A zero-length string is never read at index 0, because the length test comes
					// first.
					j++;
				}
			} // while all strings have the same element name as that of i,
			// i.e. they are all children of the same parent
			while ( ( j < strings.length ) && 
				(parentName.equals( strings[ j ].getElementName()))
				);

			// If there is some PCDATA, then
			// take all the strings with the same parent element name 
			// and replace them all with the PCDATA symbol string.
			// OR, if no PCDATA, then just copy them.
			if ( isPCDATAcontent )
			{
				// set j to the first index AFTER all the parent element
				// names with that particular one.
				while ( (j < strings.length) && (parentName.equals( strings[ j ].getElementName()) ))
				{
					j++;
				}

				// Create a new PCDATA and make it from the element names
				v.addElement( SymbolString.createPCDATA( strings, i, j ) );
				// i jumps past the whole group, so each string is consumed exactly once.
				i = j;
			}
			// copy all of them to the vector
			else
			{
				while ( i < j )
				{
					v.addElement(strings[i]);
					i++;
				}
			}

		}

		// Now convert the vector to an array
		strings = (SymbolString[]) 
			Perl.v2a(
			v,
			SymbolString.class );
		return strings;

	}


	/** 
	 * Check to see if the string starting at the root is a substring.
	 * <br> Same as getDescendant() != null.
	 */
	public boolean isSubString( final SymbolString s )
	{
		return getDescendant( s, 0 ) != null;
	}

	/**
	 *	Return true if this ID refers to a substring currently in the tree.
	 * @param id a substring id.
	 */
	public boolean isValid( SymbolStringID id )
	{
		if 
			( 
			( id.getExampleID() < strings.size() ) &&
			( id.getStartIndex() >= 0 ) &&
			( id.getEndIndex() <= ((SymbolString) strings.elementAt( id.getExampleID() ))
			.getLength() )
			)
			return true;
		else
			return false;

	}

	/**
	 * Set the alphabet.
	 */
	public void setAlphabet( final Alphabet a )
	{
		alphabet = a;
	}


	/**
	 * Copy the array of SymbolStrings into the vector of Strings.
	 * Build the data for each of these strings.
	 * @param v an array of symbol strings.
	 */
	private void setStrings( SymbolString [] v )
	{
		// Start fresh with the substitution table.
		if ( st != null )
		{
			st.clear();
		}

		//  finds all PCDATA elements and consolidates them 
		v = handlePCDATA( v );

		//  Copy each of them to the strings vector
		strings = new Vector();
		for  ( int  i = 0; i < v.length; i++ )
		{
			if ( v[ i ] != null )
			{
				strings.addElement( v[ i ] );
			}
		}

		//  Now walk through them again, adding every suffix
		for  ( int  i = 0; i < v.length; i++ )
		{
			// Every suffix of every string is added before computeData, so the node data covers
			// the complete tree.
			SymbolString s = v[i];
			final int stringLimit = s.getLength();
			for  ( int  j = 0; j < stringLimit; j ++ )
			{
				// The example number i must match the string's position in strings; both loops
				// walk the same null-free array in the same order. For a string of length 3, the
				// IDs are [0,3), [1,3) and [2,3). An empty string adds nothing.
				addSuffix( s, j, new SymbolStringID( i, j, stringLimit ));
			}
		}

		// compute all the node data.
		computeData();

	}


	/** Set the table for substitutions. */
	public void setSubstitutionTable( SubstitutionTable sT )
	{
		st = sT;
	}


	/** Show the rcs header. */
	public static void showRCSHeader()
	{
		System.err.print( rcsHeader );
	}

	public String toString()
	{
		return "root";
	}



}
