package suffixtree;

import com.ibm.DDbEv2.Utilities.Assert;
import com.ibm.DDbEv2.Utilities.Perl;

import java.util.Vector;

/**
	Constructs ContentModelS using the common subexpressions
	in a list of sequential ContentModelS i.e. SymbolStrings.
*/
public class CMBuilder
{

	private static String
	rcsHeader = "$Header: /usr/local/cvsroot/DDbEv2/Src/suffixtree/CMBuilder.java,v 1.7 2001/01/02 10:04:09 devuser Exp $";
	/**
	 * A level count of 0 makes getCM skip factoring, so the default builds an unfactored model.
	 */
	public static final int
	defaultMaxLevels = 0;
        

	public static final boolean
	debug = false ;
        private int
	  maxLevels ;
	/**
		what to do with nodes with no children i.e. lists
	 */
	private boolean
	  listAtBottomLevel = true ;

	/**
		Return a ContentModel made of the factor and the
		factored ContentModel, joined with the remainder
		strings when there are any.
	 */
	private SymbolString getCM (
	  final PotentialFactor factor ,
	  final SymbolString factoredCM,
	  final SymbolString[] remainder,
          final int levels ) {
	  	final SymbolString
      factorString = factor . getNode() . getSymbolString();
		SymbolString
		  wholeString = null;

		// The factor type is compared as a string. Any type other than PREFIX or SUFFIX throws.
		if ( factor . getType()
		  . equals( Factorizer.PREFIX ) ) {
			wholeString = SymbolString. concatenate
			  ( factorString, factoredCM ) ;
		} else if ( factor. getType() . equals ( Factorizer.SUFFIX ) ) {
			wholeString = SymbolString. concatenate
			  ( factoredCM, factorString ) ;
		} else {
			throw new RuntimeException
			  ( "factor parameter to getCM method should be of type " +
				 "Factorizer . PREFIX or . SUFFIX" ) ;
		}
		// Without remainder strings the joined string is final. Otherwise it is factored again
		// together with the remainder at the same level count.
		if ( ( remainder == null ) || ( remainder . length == 0 )  ) {
		  return wholeString;
		} else {
			SymbolString[]
			  strings = new SymbolString[ remainder . length + 1 ];
			strings[0] = wholeString;
			System. arraycopy ( remainder, 0, strings, 1, remainder .  length);
			return getCM ( strings, levels);
   	}
	} ;
	/**
		Build a ContentModel for the strings of the
		Factorizer's tree, factoring recursively.
	*/
	public SymbolString getCM(
	  final Factorizer fctzr ,
	  final int levels
	  ) {

    // A single string is answered unchanged, and levels of 0 stop factoring.
    if ( fctzr . getTree() . countStrings() == 1 )
		  return ( SymbolString )fctzr . getTree(). getStrings().elementAt( 0 ) ;
    else if ( levels == 0 ) {
      return getNoFactoringCM( fctzr . getTree(), levels );
    }
	  SymbolString
	    factored = null ;
    boolean
	    isTotalFactor = true ;
	  final SymbolString[]
	    stringsOfFactored ;
		PotentialFactor factor =
			fctzr . getTotalFactor();
		if ( factor == null ) {
			// When there is no factor shared by every string, the best partial factor is tried and
			// uses up a level.
			isTotalFactor = false ;
			factor =
				fctzr
				. getBestFactor();
		}
		Assert . isTrue( factor == null ||
		factor . getNumberOccurrences() != 1,
		"Expecting: factor == null || " +
		  "factor . getNumberOccurrences() != 1 " ) ;
		if ( factor == null ) {
			// Note recall that for levels = 0 we eliminated the factoring.
			return getNoFactoringCM( fctzr . getTree(), 1 ) ;
		}
		// a total factor does not use up a level
    final int
      nextLevels = isTotalFactor ? levels : levels - 1 ;
	  stringsOfFactored = fctzr . getFactoredStrings( factor ) ;
		final Vector
			nonNullStrings = new Vector() ;
		for ( int i = 0 ; i < stringsOfFactored . length ; i ++ )
			if ( stringsOfFactored[ i ] . getLength() != 0 )
				nonNullStrings . addElement( stringsOfFactored[ i ] ) ;
		final boolean
			factoredStringsAreOptional =
				nonNullStrings . size() != stringsOfFactored. length ;
		// true iff some factored string is empty
    final SymbolString[] remainder = fctzr . getRemainder( factor );
    // Empty factored strings are dropped before recursing, and their absence is recorded as
    // optionality.
    factored = getCM( ( SymbolString[] ) Perl. v2a ( nonNullStrings,
      SymbolString. class ), nextLevels );
    final Alphabet
			alpha = factored . getAlphabet(); // shorthand
		final int[]
		  syms = new int[ 2 ];
		// Optionality is expressed with a trailing ?, which applies only to one symbol. So a
		// becomes a?, a+ becomes a*, and a* or a? stay as they are.
		if ( factoredStringsAreOptional ) {
			if ( factored . getLength() == 1 ) { /* a => a? */
				syms[ 0 ] = factored . symbolIndexAt( 0 );
				syms[ 1 ] = Alphabet. QM;
			} else if ( factored . getLength() == 2 ) {
				final int secondSymbolIndex = factored . symbolIndexAt( 1 );
				if ( Alphabet. isUnarySymbol ( secondSymbolIndex ) ) {
					syms[ 0 ] = factored . symbolIndexAt( 0 ) ;
					switch ( secondSymbolIndex ) {
						case Alphabet. PLUS: /* a+ => a* */
						case Alphabet. STAR:
							syms[ 1 ] = Alphabet. STAR; break;
						case Alphabet. QM:
							syms[ 1 ] = secondSymbolIndex ; break;
						default: throw new RuntimeException( "Impossible" );
					}
				} else {
					// A longer string is first replaced by its abbreviation Symbol, so the ?
					// covers the whole string.
					syms[ 0 ] = alpha . getAbbrev ( factored ) .
					getSymbolIndex();
					syms[ 1 ] = Alphabet. QM;
				}
			} else {
				// longer than 2
				syms[ 0 ] = alpha . getAbbrev ( factored ) . getSymbolIndex();
				syms[ 1 ] = Alphabet. QM;
			}
			factored = new SymbolString
				( alpha, syms );
		}
		// The factor is reattached as a prefix or suffix, then joined with the remainder.
		factored = getCM ( factor, factored, remainder, nextLevels ) ;
		return factored ;
	} ;

	/**
		Build and return a ContentModel for these example
		strings, or null when there are none.
	 */
	private SymbolString getCM
	( final SymbolString[] examples, final int levels ) {
		// Null or empty input gives null, not an empty model.
		if (
			examples == null ||
			examples . length <= 0
			) return null;
		final SuffixTree
			tree = new SuffixTree( examples );
		return getCM( new Factorizer( tree ), levels) ;
	}
	public int getDefaultMaxLevels() {return defaultMaxLevels;}

	public int getMaxLevels() {return maxLevels;}

	/**
		Return indicating how to construct a ContentModel
		from a list of examples when a factor cannot be found.
	 */
	public SymbolString getNoFactoringCM
	  ( final SuffixTreeIF tree, final int levels )
	  {

	    final Vector
	      alternativesVector =
		    	tree . getStrings();
    	final SymbolString[] alternatives =
		(SymbolString[]) Perl. v2a
      ( alternativesVector,
      SymbolString. class );
    final SymbolString choice;
      // Only at the bottom level, and only when listAtBottomLevel is set, are alternatives
      // flattened into a list instead of a choice.
      if ( listAtBottomLevel && levels == 0 )
			  choice =
				  SymbolString. getFlattening ( alternatives );
			else
        choice =
				  SymbolString. getChoiceString ( alternatives );
    return choice;
  };


	public void setMaxLevels ( final int newMaxLevels ) {
		maxLevels = newMaxLevels;
	}

	public static void showRCSHeader() {
		System . err . print( rcsHeader );
	}
	public void setListAtBottomLevel ( boolean b ) {
		this . listAtBottomLevel = b ;
	}
	public CMBuilder() { this ( defaultMaxLevels ); }
	public CMBuilder( final int levels ) {
		maxLevels = levels;
	}
}
