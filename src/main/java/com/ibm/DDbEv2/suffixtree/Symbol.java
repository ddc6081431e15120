package com.ibm.DDbEv2.suffixtree;

import com.ibm.DDbEv2.Interfaces.Constants;
import com.ibm.DDbEv2.Utilities.Assert;

/**
 * A Symbol that belongs to an Alphabet object.
 * A symbol is a token with an index in its alphabet; the
 * quantifiers +, * and ? are symbols too.
 * A symbol other than a quantifier also keeps a one-or-more string
 * of itself and a symbol string of just itself.
 */
public class Symbol 
{

	/** The copyright string. */
	public static final String copyright = "(c) Copyright IBM Corporation 2002.";

	/** The RCS Header. */
	private static String rcsHeader = "$Header: /usr/local/cvsroot/DDbEv2/Src/suffixtree/Symbol.java,v 1.3 2001/01/03 21:34:59 devuser Exp $";

	/** The alphabet this symbol belongs to. */
	private Alphabet alphabet = null;

	/** The spelling of the token for this symbol. */
	private String token;

	/** A symbolstring for a 1-or-more quantifier on this symbol. */
	private SymbolString oneOrMore;

	/** A symbol string for JUST this symbol alone. */	
	private SymbolString symbolAsString;

	/** The symbol code for this Symbol meaning its index IN THE ALPHABET. */
	private int symbolIndex = -1;

	//////////////////////////////////////////////////////////////////////////////
	///////////////////////////// Constructors  //////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////

	/**
	 * Create a symbol with the given token in the given alphabet.
	 * @param a the alphabet this symbol belongs in.
	 * @param elementName the name of JUST THIS SYMBOL, which is this symbol's name.
	 */ 
	Symbol( final Alphabet a, final String elementName )
	{
		// Token and alphabet are set first because the index lookup below may compare this symbol
		// through equals and hashCode, which read both fields.
		token = elementName;
		alphabet = a;
		// Only the first character is tested, so any token starting with '+', '?' or '*' is taken
		// as a quantifier. An empty name throws here. Quantifiers keep null oneOrMore and
		// symbolAsString. The assertions fix plus at index 0, star at 1 and question mark at 2.
		switch ( elementName.charAt(0) )
		{
			// the plus quantifier
			case '+' :
				symbolIndex = a.getSymbolIndex( this );
				Assert.isTrue( symbolIndex == Alphabet.PLUS,
					"plus should be symbol 0 in alphabet");
				break;

			// the question mark quantifier
			case '?' :
				symbolIndex = a.getSymbolIndex( this );
				Assert.isTrue( symbolIndex == Alphabet.QM,
					"star should be symbol 2 in alphabet");
				break;

			// the star quantifier
			case '*' :
				symbolIndex = a.getSymbolIndex( this );
				Assert.isTrue( symbolIndex == Alphabet.STAR,
					"star should be symbol 1 in alphabet");
				break;

			default: // just set the one symbol of this name

				// alphabet.getPlus() is used just below, so the plus symbol must exist before any
				// ordinary symbol is built.
				symbolIndex = a.getSymbolIndex( this );
				// create the one-or-more string of it
				oneOrMore
					= new SymbolString( a, new Symbol[]{ this, alphabet.getPlus() } );

				symbolAsString  
					= new SymbolString( a, new Symbol[]{ this } );

				break;
		}
	}


	//////////////////////////////////////////////////////////////////////////////
	//////////////////////// Public methods //////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////////


	/**
	 * Returns true if two symbols have 
	 * the same token string from the same alphabet.
	 * @param o an object.
	 */
	public boolean equals( final Object o )
	{
		// if o is null or of some other class,
		// o and this are not equal.
		if ( (o == null) || ( o.getClass() != this.getClass() ) )
			return false;

		// Classes must match exactly, so an instance of a subclass never equals a plain Symbol.
		final Symbol s = ( (Symbol) o );

		// same alphabet, and same token
		return 
			(this.getAlphabet() == s.getAlphabet() ) && 
			(this.getToken().equals( s.getToken() ));
	}

	/**
	 * Return the alphabet.
	 */
	public Alphabet getAlphabet()
	{
		return alphabet;
	}

	/**
	 * Get the level: the level of the expansion, or 0 if there is none.
	 */
	public int getLevel()
	{
		// get the expansion, in the case where IS defined.
		SymbolString expansion = alphabet.getExpansion( symbolIndex );

		// If the expansion exists, then get its level.
		if ( expansion != null )
		{
			return expansion.getLevel();
		}
		else
		{
			return 0;
		}

	}

	/**
	 * Get a {@link SymbolString} of this symbol followed by the plus symbol.
	 */
	public SymbolString getOneOrMore()
	{
		return oneOrMore;
	}

	/**
	 * This method returns the single symbolstring that has only this in it.
	 */
	public SymbolString getSymbolAsString()
	{
		return symbolAsString;
	}

	/**
	 * Get the index of this symbol in its alphabet.
	 */
	public int getSymbolIndex()
	{
		return symbolIndex;
	}

	/**
	 * Get the token that the symbol represents.
	 * This is different from its string value.
	 */
	public String getToken()
	{
		return token;
	}

	/**
	 * @return an int value equal to the sum of the hashcode of this
	 * object's {@link Alphabet} and the hashcode of this object's token.
	 */
	public int hashCode()
	{
		// This is consistent with equals: equal symbols share the same alphabet object and token.
		return 
			getAlphabet().hashCode() + getToken().hashCode();
	}

	/**
	 * Is this symbol a unary symbol.
	 */
	public boolean isUnarySymbol()
	{
		return Alphabet.isUnarySymbol( symbolIndex );
	}

	/** Reset the symbol to a different alphabet and token. */
	public void resetSymbol( Alphabet alphabet, String elementName )
	{
		// Only alphabet and token change; symbolIndex and the cached strings keep their old
		// values. Because equals and hashCode change too, a symbol must not be reset while it is a
		// key in a hash table.
		this.alphabet = alphabet;
		this.token = elementName;
	}

	/**
	 * Put out the rcs header on standard error.
	 */
	public static void showRCSHeader()
	{
		System.err.print( rcsHeader );
	}

	/** Return either the symbol's token or a parenthesized 
	 * expansion if the alphabet is not short and an expansion exists.
	 */
	public String toString()
	{
		// if short, just return the symbol
		if ( alphabet.isShortToString() )
		{
			return token;
		}
		// otherwise, look at an expansion if one exists,
		else
		{
			SymbolString expansion = getAlphabet().getExpansion( this );
			if ( expansion != null )
			{
				return "("+expansion.toString()+")";
			}
			else
			{
				return token;
			}

		}
	}

	/** Return an XML Schema representation for the symbol, or for
		its expansion symbol string, if that exists.
		For a DTD, the token followed by the unary token of the
		frequency; otherwise an element declaration.
	 */
	public String toXMLSchema( int format, int frequency )
	{
		String r;


		// only defined symbols have expansions
		SymbolString expansion = alphabet.getExpansion( this );

		if ( expansion == null )
		{
			// A DTD gets the token plus the unary token of the frequency; any other format gets an
			// element declaration.
			if ( format == Constants.DTD )
			{
				// just return the token with the frequency modifier.
				r = 
					getToken() + Alphabet.getUnaryToken( frequency );
			}
			else
			{
				String frequencyModifiers 
					= SymbolString.getSchemaFrequencyModifiers( frequency );
				r =
					"<element name='" + getToken() + "'" + frequencyModifiers + "/>\n";
			}


		}
		else
		{
			r = expansion.toXMLSchema( format );
		}
		return r;
	}

}
