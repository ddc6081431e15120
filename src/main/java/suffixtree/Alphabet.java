package suffixtree;

import com.ibm.DDbEv2.Models.CModel;
import com.ibm.DDbEv2.Models.DecoratedToken;
import com.ibm.DDbEv2.Utilities.Assert;

import java.util.Hashtable;
import java.util.Vector;

/**
 Maintains an Alphabet of Symbols, allowing clients to manipulate
 easily.
 */
public class Alphabet
{

	private static String
	rcsHeader = "$Header: /usr/local/cvsroot/DDbEv2/Src/suffixtree/Alphabet.java,v 1.2 2000/12/22 19:05:49 devuser Exp $";

	public static final int
	NUMBER_UNARY_SYMBOLS = 3;


	/**
		Short forms of the symbols, indexed by symbol index.
	*/
	private static String
	letters =
	"+*?" +
	"abcdefghijklmnopqrstuvwxyz" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	/**
	 Indices of unary connectors +, *, ? and of
	 #PCDATA, #EMPTY and #ANY.
	 May not be altered.
	 */

	public static final int
	PLUS = 0,
	STAR = 1,
	QM = 2,
	PCDATA = 3,
	EMPTY = 4,
	ANY = 5;

	/**
		Undecorated Strings.
	 */
	private final UndecoratedString
	sud = new UndecoratedString(null);

	private Vector
	symbols = new Vector();
	Hashtable
		ht = new Hashtable();
	private String
		separator = ",";
	private boolean
		shortToString = false;

	private boolean
		strictAbbrev = true;

	Symbol
		plus,
		star,
		questionMark,
		pcdata,
		empty,
		any;
	final Symbol[]
		unaryConnectors = new Symbol[ NUMBER_UNARY_SYMBOLS ];

	/**
		Answer a Symbol that represents a given SymbolString.

		A SymbolString with at most one non-unary Symbol
		(other than a lone #PCDATA) is represented by its
		first Symbol; otherwise a new Symbol is defined and
		bound to the SymbolString in both directions.

		If an abbreviation already exists for the undecorated
		SymbolString, the abbreviation of its cover with this
		SymbolString is recorded for the undecorated SymbolString,
		and the existing abbreviation is answered unless
		strictAbbrev is set.
	 */
	public Symbol getAbbrev ( SymbolString ss ) {
		// The table holds three kinds of key: a SymbolString maps to its Symbol, an abbreviation
		// Symbol maps back to its SymbolString, and an UndecoratedString maps to a Symbol. An
		// exact match is answered first.
		Object o = ht.get ( ss );
		Symbol
		retVal = null;
		if ( o != null ) return ( Symbol )o;
		// The lookup goes through the shared sud instance, so the key is stored below as a fresh
		// UndecoratedString. Storing sud itself would change the key on the next call.
		o = getUndecoratedAbbrev ( ss );
		if ( o != null ) {
			SymbolString
			y2 = getExpansion ( ( Symbol )o );
			// The undecorated entry is widened to the cover of the old expansion and this string,
			// so later decorated variants share one abbreviation.
			y2 = Subsume.cover ( y2, ss );
			ht.put ( new UndecoratedString ( ss ),
			getStrictAbbrev ( y2 ) );
			retVal = ( Symbol )o;
			// With strictAbbrev, which starts true, each decorated variant gets its own
			// abbreviation instead of the shared one.
			if ( strictAbbrev )
				retVal = getStrictAbbrev ( ss );

		} else {
			retVal = getStrictAbbrev ( ss );
			ht.put ( new UndecoratedString ( ss ), retVal );
		}
		return retVal;
	}

	final public Symbol getAbbrev ( UndecoratedString uds ) {
		Object o = ht.get ( uds );
		return ( Symbol ) o;
	}

	public int getConnectorIndex ( final CModel.Connector cn ) {
		// Choice maps to the * index and sequence to the + index. An empty connector gives -1.
		if ( cn == CModel . choice ) return getStar(). getSymbolIndex();
		else if ( cn == CModel . sequence ) return getPlus(). getSymbolIndex();
		else if ( cn == CModel . empty ) return - 1;
		else {
			Assert . isTrue ( false, "Unexpected CModel.Connector: "
				+ cn . toString());
			return - 1;
		}
	}

	public SymbolString getExpansion ( final int symbolIndex ){
		return getExpansion(getSymbol(symbolIndex));
	}

	/**
		Answer the SymbolString abbreviated by the Symbol s .
	 */
	SymbolString getExpansion ( final Symbol s ) {
		return ( SymbolString )ht.get ( s );
	}

	public int getModifierIndex ( final CModel.Connector cn ) {
		// list0 becomes *, list1 becomes + and optional becomes ?. Any other connector gives -1.
		if ( cn == CModel . list0 ) return getStar(). getSymbolIndex();
		else if ( cn == CModel . list1 ) return getPlus(). getSymbolIndex();
		else if ( cn == CModel . optional ) return getQuestionMark(). getSymbolIndex();
		else return - 1;
	}
	public Symbol getPlus() {
		return plus;
	}
	public Symbol getQuestionMark() {
		return questionMark;
	}
	/*
		Answers SymbolString corresponding to a DecoratedToken
	*/
	public SymbolString getSS( final DecoratedToken dt ) {
		final char
		decor = dt . getDecoration();
		Symbol
		sym = new Symbol( this, dt . getAtomicSymbol() );
		// A blank decoration means an undecorated token. Any character other than ' ', '+', '*' or
		// '?' throws.
		switch( decor ) {
			case ' ':
				return sym . getSymbolAsString() ;
			case '+':
				return sym . getOneOrMore() ;
			case '*':
				return new SymbolString( this,
				new Symbol[]{ sym, getStar() } );
			case '?':
				return new SymbolString( this,
				new Symbol[]{ sym, getQuestionMark() } );
			default:
				throw new RuntimeException
				( "Unexpected decoration: " + decor );
		}
	}

	public String getSeparator() {
		return separator ;
	}

	public int getSize() {
		return symbols . size() ;
	}
	public Symbol getStar() {
		return star;
	}

	private Symbol getStrictAbbrev( final SymbolString y ) {
		Object o = ht . get( y ) ;
		Symbol
		abbrev = null;
		if ( o instanceof Symbol ) {
			abbrev = ( Symbol )o ;
		} else {
			// A non-Symbol value here means y is already a key of another kind.
			if ( o != null )
				Assert. isTrue
				( o instanceof Symbol, "Duplicate somethings" );
			// This counts non-unary symbols and stops once it passes one, since only "0 or 1"
			// matters.
			int j = 0 ;
			int numberOfSymbols = 0 ;
			while ( numberOfSymbols <= 1 &&
				j < y . getLength()
				) {
				if ( y . symbolIndexAt( j ) >= Alphabet . NUMBER_UNARY_SYMBOLS ) {
					numberOfSymbols ++ ;
				}
				j ++ ;
			}
			// A string with at most one non-unary symbol is named by its first symbol; for
			// example, a followed by * is named a. The exception is a string starting with
			// PCDATA, which gets a new Symbol.
			if ( numberOfSymbols <= 1 &&
			    ( numberOfSymbols != 1 ||
			      Alphabet. PCDATA != y . symbolIndexAt( 0 ) ) ) {
				abbrev = y . symbolAt( 0 ) ;
			} else {
				// The name is built from the current size, for example "%a6" when six symbols
				// exist.
				abbrev = new Symbol
					( this, "%a" + getSize() ) ;
				// Both directions are stored so that getExpansion can recover the string.
				ht . put( abbrev, y ) ;
				ht . put( y, abbrev ) ;
			}
		}
		return abbrev ;
	}

	public Symbol getSymbol( final int symbolIndex ){
		return ( Symbol )symbols . elementAt( symbolIndex ) ;
	}
	/**
		Return a Symbol which matche this token,
		if one already exists.
		Else create and add to alphabet and return
		a new Symbol for this token.
	 */
	Symbol getSymbolForToken( final String tok ) {
		final int i = getSymbolIndex( tok ) ;
		if ( i >= 0 ){
			return getSymbol( i ) ;
		} else {
			return new Symbol( this, tok ) ;
		}
	}

	private int getSymbolIndex( final String token ) {
		for ( int i = 0 ; i < symbols . size() ; i ++ ) {
			if ( ((Symbol)
				symbols . elementAt( i ) ) . getToken() .
				equals( token ) ) {
				return i ;
			}
		}
		return - 1 ;
	}

	/**
		Maintain symmetric relaiton between
		Symbols and integer index.
	 */
	public int getSymbolIndex( final Symbol t ) {

		// A cached index of -1 means the Symbol has not been placed yet.
		final int alreadySet = t . getSymbolIndex();
		if ( alreadySet != - 1 ) {
			Assert .
			isTrue( t . equals( getSymbol( alreadySet ) ),
			"Symbol inconsistent with this alphabet" );
			return alreadySet ;
		} else {
			// indexOf compares with equals. A new Symbol is appended, so indices follow insertion
			// order.
			int indx = symbols . indexOf( t ) ;
			if ( indx < 0 ) {
				indx = symbols . size() ;
				symbols . addElement( t ) ;
			}
			return indx ;
		}
	}
	public int getUnaryOpIndex( final Symbol s ) {
		int i = 0 ;
		for ( i = 0 ; i < NUMBER_UNARY_SYMBOLS ; i ++ ) {
			// This compares identity, not equals.
			if ( s == unaryConnectors[ i ] ){
				return i ;
			}
		}
		return - 1 ;
	}
	public static final String getUnaryToken( final int i ) {
		switch( i )  {
			case PLUS:
				return "+" ;
			case STAR:
				return "*" ;
			case QM:
				return "?" ;
			default:
				return "" ;
		}
	}

	/**
	 * This is not reentrant, because every call overwrites the shared sud.
	 */
	public Symbol getUndecoratedAbbrev( SymbolString ss ) {

		sud . setDecorated ( ss );
		return getAbbrev ( sud );
	}

	public final boolean isPresent( final Symbol t ){
		return symbols . indexOf( t ) >= 0 ;
	}

	public boolean isShortToString() {
		return shortToString ;
	}

	/**
		Indicate whether this Symbol is a unary
		connector, e.g. +, * or ? .
	 */
	public static boolean isUnarySymbol( final int symbolIndex ) {
		// Negative indices such as -1 also count as unary here.
		return symbolIndex < NUMBER_UNARY_SYMBOLS ;
	}

	public void setSeparator( String newSeparator ){
		separator = newSeparator;
	}

	public void setShortToString( boolean newShortToString ){
		this . shortToString = newShortToString;
	}


	/**
		Return alphbetic for SymbolIndex,
		offset by the number unary connectors
	 */
	public char shortFor( final int symbolIndex ) {
		// Indices 0 to 2 give "+*?", 3 gives 'a' and 29 gives 'A'. Any index of 55 or more throws.
		return letters . charAt( symbolIndex ) ;
	}

	public static void showRCSHeader(){
		System . err . print( rcsHeader );
	}

	public Alphabet () {
		this ( "," ) ;
	}
	public Alphabet( final String symbolSeparator ) {
		separator = symbolSeparator ;
		plus = new Symbol ( this, "+" );
		star = new Symbol ( this, "*" );
		questionMark = new Symbol ( this, "?" );
		pcdata = new Symbol ( this, "#PCDATA" );
		empty = new Symbol ( this, "#EMPTY" );
		any = new Symbol ( this, "#ANY" );
		// PLUS, STAR and QM rely on the three connectors being indexed first, in this order.
		unaryConnectors[ getSymbolIndex ( plus ) ] = plus;
		unaryConnectors[ getSymbolIndex ( star ) ] = star;
		unaryConnectors[ getSymbolIndex ( questionMark ) ] = questionMark;
		// This checks that each connector's slot matches its alphabet index.
		for (
			int i = 0 ;
			i < NUMBER_UNARY_SYMBOLS ;
			i ++ ) {
			if ( i != getSymbolIndex
				( unaryConnectors[ i ] )
				) Assert . isTrue
				( false, "HSDJHDFSJK:ALS" ) ;
		}
	}
}
