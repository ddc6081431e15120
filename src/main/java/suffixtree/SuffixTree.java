/*
 * Builds a suffix tree over a set of example symbol strings, with this object acting as the root
 * node, and answers substring and occurrence queries by walking down from the root with
 * getDescendant(sub, 0). Construction takes the alphabet from the first example. setStrings then
 * merges PCDATA groups, stores the examples and inserts every suffix of every example. Finally
 * computeData resets the substitution table and the undecorated-string table before the superclass
 * computation runs. The substitution table is shared state: collapseSingleCharacterRepeats fills
 * it and applySubstitutions rewrites the stored strings through it.
 */
package suffixtree;

import com.ibm.DDbEv2.Utilities.Assert;
import com.ibm.DDbEv2.Utilities.Perl;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class
SuffixTree // also the root node of the suffix tree
   extends SubStringNode
   implements SuffixTreeIF
{
   private static String rcsHeader 
      = "$Header: /usr/local/cvsroot/DDbEv2/Src/suffixtree/SuffixTree.java,v 1.2 2000/12/22 19:05:49 jdoe Exp $";

   static final int defaultSubstitutionTableSize = 50;
   /**
    * One key object reused by every instance for table lookups. Its decorated string is
    * overwritten on each lookup, so it is never stored in the table itself and lookups must not
    * run concurrently.
    */
   private static UndecoratedString udsStatic = new UndecoratedString( null );
   /**
    * Minimum number of repetitions passed to Repeats.findRepeats when collapsing single-symbol
    * repeats, and the value reported by getMinRepetitionsToFactor.
    */
   private static final int minRepetitionsToFactor = 2;


   /**
    * Files the node in the list kept under the UndecoratedString key built from its symbol string,
    * creating that list on first use.
    */
   public void
   addUndecorated(
      SubStringNode ssn )
   {
      SymbolString ss = ssn.getSymbolString();
      Vector v;
   
      udsStatic.setDecorated( ss );
   
      v = (Vector)table.get( udsStatic );
   
      if ( v == null )
      {
         v = new Vector();
   
         // On a miss a fresh key is stored, because udsStatic is rewritten by the next lookup and
         // would change a key already inside the table.
         UndecoratedString uds = new UndecoratedString( ssn.getSymbolString() );
   
         table.put( uds, v );
      } 
   
      // Each node may be filed only once; adding the same node again fails the assertion.
      Assert.isTrue( v.indexOf( ssn ) < 0 );
   
      v.addElement( ssn );
   } ;
   

   public SymbolString[]
   applySubstitutions()
   {
      // A null result falls back to the stored examples converted to an array, so callers then get
      // the strings unchanged.
      SymbolString[] newStrings
         = getSubstitutionTable().applySubstitutions( strings );
      
      if ( newStrings == null )
      {
         // none substitutions yet

         newStrings = (SymbolString[])Perl.v2a( getStrings(),
                                                SymbolString.class );
      }
      
      return newStrings;
   } ;
   
   
   public void
   collapseSingleCharacterRepeats(
      int length2Collapse )
   {
      // Looks only for repeats of length 1 that occur at least minRepetitionsToFactor times.
      Repeats repeats          = new Repeats(this);
      repeats.findRepeats(minRepetitionsToFactor, 1);
   
      Vector v = repeats.getRepeats();
      Enumeration e = v.elements();
   
      while( e.hasMoreElements() )
      {
         RepeatID rep             = (RepeatID) e.nextElement();
         SymbolStringID ssid      = new SymbolStringID(rep);
         // The repeated symbol is read from the repeat's example and start position and mapped to
         // its one-or-more form. For example, a becomes a followed by plus, which is recorded in
         // the substitution table for that location.
         Symbol toReplace         = getIthString(ssid.getExampleID()).symbolAt(ssid.getStartIndex());
         SymbolString oneOrMore   = toReplace.getOneOrMore();
   
         Assert.isTrue( st.isConsistent( ssid ), "ARGHHH");
   
         st.put( ssid, oneOrMore );
      } // while
   } ;
   
   
   protected void
   computeData()
   {
      // Both tables are replaced before delegating to the superclass, so substitutions and
      // groupings left from earlier strings are dropped. 50 is the initial table size.
      setSubstitutionTable( new SubstitutionTable( defaultSubstitutionTableSize ) );
   
      table = new Hashtable();
   
      super.computeData();
   } ;
   
   
   public int 
   countOccurrences(
      String elementName )
   { return 0; } ;
   
   
   public int 
   countOccurrencesOf(
      SymbolString sub )
   { return countOccurrencesOf( sub, "" ); } ;
   
   
   public int 
   countOccurrencesOf(
      SymbolString sub,
      String elementName )
   {
      // Descends from the root matching sub; when no node is found, sub is not a substring and has
      // no occurrences.
      SubStringNodeIF subNode = getDescendant( sub, 0 );
   
      if ( subNode == null )
      { 
         return 0; 
      }
      else 
      { 
         return subNode.countOccurrences( elementName ); 
      }
   } ;
   
   
   public int
   countStrings()
   { return strings.size(); } ;
   
   public int 
   countStrings(
      String elementName )
   { return getStrings( elementName ).size(); } ;
   
   public Alphabet getAlphabet() { return alphabet; } ;

   public int
   getDepth()
   { return 0; } ;

   public SubStringNodeIF
   getDescendant(
      SymbolStringID prefixID )
   {
      // Only IDs whose start index is at most 0 are accepted. The prefix text is rebuilt and then
      // looked up from the root.
      Assert.isTrue( prefixID.getStartIndex() <= 0
                   , "argument for getDescendant( SubStringID ) must be the ID of a prefix" );

      SymbolString prefix = getString( prefixID );

      return getDescendant( prefix, 0 );
   } ;
   
   public SymbolString
   getIthString(
      int i )
   { return (SymbolString)strings.elementAt( i ); } ;
   
   public int 
   getMinRepetitionsToFactor()
   { return minRepetitionsToFactor; } ;
   
   public Symbol
   getNextSymbol( 
      RepeatID rid )
   {
      SymbolString ss = getString( rid.getExampleID() );
   
      // Index just past the repeat: a repeat starting at 2 with length 3 covers 2 to 4, so the
      // next symbol is at 5. The result is null if the example has only 5 symbols.
      int nextSymbolIndex = rid.getStartIndex() + rid.getLength();
   
      if ( ss.getLength() <= nextSymbolIndex )
      {
         return null;
      }
   
      return ss.symbolAt( nextSymbolIndex );
   } ;
   
   public Symbol
   getNextSymbol( 
      SymbolStringID ssid )
   {
      SymbolString ss = getString( ssid.getExampleID() );
   
      // The end index is exclusive, so it already points at the symbol after the substring. The
      // result is null when the substring reaches the end of its example.
      if ( ss.getLength() <= ssid.getEndIndex() )
      {
         return null;
      }
   
      return ss.symbolAt( ssid.getEndIndex() );
   } ;
   
   public Vector 
   getOccurrences(
      String elementName )
   { return null; } ;
   
   public Vector 
   getOccurrencesOf(
      SymbolString s )
   {
      SubStringNodeIF subNode = getDescendant( s, 0 );
   
      if ( subNode == null )
      { 
         // Returns an empty vector rather than null when s is absent, so callers can iterate the
         // result directly.
         return new Vector( 0, 0 ); 
      }
      else 
      { 
         return subNode.getOccurrences(); 
      }
   } ;
   
   
   public SymbolString
   getString(
      int exampleID )
   {
      // Wraps the stored example in a new SymbolString, so callers receive a different object than
      // the one held in strings.
      return new SymbolString( (SymbolString)strings.elementAt(exampleID) );
   
   } ; 
   
   public SymbolString
   getString(
      SymbolStringID ssid )
   {
      Assert.isTrue( isValid( ssid )
                   , "symbol string id refers to inexisting substring" );
   
      int exampleID = ssid.getExampleID();
      int startIndex = ssid.getStartIndex();
      int endIndex = ssid.getEndIndex();
      String elementName = ((SymbolString)strings.elementAt( exampleID )).getElementName();
   
      // The range is half-open: start 1 and end 4 copy the symbol indexes at 1, 2 and 3. The new
      // string keeps the example's element name.
      int symbolIDs[] = new int[ endIndex - startIndex ];
   
      for ( int i = startIndex; i < endIndex; i++ )
      {
         symbolIDs[ i-startIndex ] = ((SymbolString)strings.elementAt(exampleID)).symbolIndexAt(i);
      }
   
      return new SymbolString( getAlphabet(), symbolIDs, elementName );
   
   } ; 
   
   public Vector
   getStrings()
   {
      if ( strings == null )
      {
         return null ;
      }
      
      // return a copy, for which add is legal, not expensive, and has no effects
      return (Vector)strings.clone();
   } ; 
   
   public Vector
   getStrings(
      String elementName )
   {
      Vector v = null;
   
      // An empty name selects every example and yields the same copy as getStrings(). Any other
      // name returns only the examples with exactly that element name, or null when no strings are
      // set.
      if ( elementName.equals( "" ) )
      {
         return getStrings();
      }
   
      if ( strings != null )
      {
         v = new Vector();
   
         Enumeration ss = strings.elements();
   
         while ( ss.hasMoreElements() )
         {
            SymbolString currentString = (SymbolString)ss.nextElement();
   
            if ( elementName.equals( currentString.getElementName() ) )
            {
               v.addElement( currentString );
            }
         }
   
         return v;
      }
   
      return v;
   
   } ; 
   
   public SubstitutionTable
   getSubstitutionTable()
   { return st; } ;
   
   Hashtable
   getTable() 
   { return table;  }
   
   public Vector
   getUndecorated( 
      SubStringNode ss )
   {
      udsStatic.setDecorated( ss.getSymbolString() );
      return (Vector)table.get( udsStatic );
   } ;
   
   public Vector
   getUndecorated(
      SymbolString ss )
   {
      udsStatic.setDecorated( ss );
      return (Vector)table.get( udsStatic );
   } ;
   
   
   /**
    * Sorts the array in place by element name. Groups in which any string starts with PCDATA are
    * merged into one string by createPCDATA; every other group passes through unchanged.
    */
   private SymbolString[]
   handlePCDATA(
      SymbolString[] in )
   {
      Vector v = new Vector();
      int i = 0;
   
      Perl.sort( in
               , Perl.getComparisonMethod( "orderByElementName"
                                         , SymbolString.class 
                                         ) 
               );
   
      while( in != null && i < in.length )
      {
         String currentName = in[i].getElementName();
         int k = i;
         boolean skipToNext = false;
   
         // Scans the run of strings sharing currentName until one begins with the PCDATA symbol.
         // Strings of length 0 are passed over because they have no first symbol.
         do
         {
            if( in[k].getLength() > 0 && in[k].symbolIndexAt(0) == Alphabet.PCDATA  )
            {
               skipToNext = true;
               break;
            }
            k++;
         } while( k < in.length && currentName.equals( in[k].getElementName() ) );
   
         if ( !skipToNext )
         {
            // none PCDATA
   
            while ( i < k )
            {
               v.addElement( in[i++] );
            }
         }
         else
         {
            // Extends k to the end of the name run so the whole group from i to k is merged. For
            // names a, a, b where the second a begins with PCDATA, both a strings become one and b
            // is handled on the next pass.
            while( k < in.length && currentName.equals( in[k].getElementName() ) )
            {
               k++;
            }
   
            // we now have i <= k so let's put together the PCDATA
            v.addElement( SymbolString.createPCDATA( in, i, k ) );
   
            // continue with the next element name
            i = k;
         }
      }
   
      return (SymbolString[])Perl.v2a( v
                                     , SymbolString.class 
                                     );
   } ; 
   
   public boolean isSubString( SymbolString sub )
   { return getDescendant( sub, 0 ) != null; } ;
   
   public boolean
   isValid( 
      SymbolStringID ssid )
   {
      // True when the example index is below the number of strings, the start is not negative and
      // the end does not pass that example's length.
      if (   ( ssid.getExampleID()  < strings.size() )
          && ( ssid.getStartIndex() >= 0 )
          && ( ssid.getEndIndex()   <= ((SymbolString)strings.elementAt( ssid.getExampleID() )).getLength() )
         )
      {
         return true;
      }
      else
      {
         return false;
      }
   } ;
   
   public void
   setAlphabet( Alphabet alpha )
   { alphabet = alpha; } ;
   
   private void
   setStrings( SymbolString[] examples )
   {
      // Clears substitutions recorded for earlier strings; when st has not been set yet there is
      // nothing to clear.
      if ( st != null )
      { st.clear(); }
   
      // handle the case where you have multiple PCDATA per element 
      // and/or multiple ER's per elementName.
   
     examples = handlePCDATA( examples );
   
      // initialize vector
      strings = new Vector( examples.length, 5 );
   
      for ( int i = 0; i < examples.length; i++ )
      { strings.addElement( examples[i] ); }
   
      // Inserts every suffix of every example with an ID running from position k to the example's
      // end. An example i of length 3 adds suffixes at 0, 1 and 2 with IDs (i,0,3), (i,1,3) and
      // (i,2,3).
      for ( int i = 0; i < examples.length; i++ )
      {
         SymbolString currentExample = examples[i];
         int exampleLength = currentExample.getLength();
   
         for ( int k = 0; k < exampleLength; k++ )
         {
            addSuffix( currentExample
                     , k
                     , new SymbolStringID( i, k, exampleLength ) 
                     );
         }
     }
   
      // Runs only after all suffixes are in the tree.
      computeData();
   } ; 
   
   public void
   setSubstitutionTable( SubstitutionTable table )
   { st = table; } ;
   
   public static void
   showRCSHeader()
   {
      System.err.print( rcsHeader );  
   } ;

   public String 
   toString()
   { return "root"; }
   

   /**
    * Package-visible substitution table shared by setStrings, collapseSingleCharacterRepeats and
    * applySubstitutions.
    */
   SubstitutionTable st;
   Repeats singleCharacterRepeats;
   private Alphabet alphabet;
   /**
    * Stored examples after PCDATA merging, indexed by example ID.
    */
   private Vector strings;
   /**
    * Maps an UndecoratedString key to the Vector of nodes filed under it by addUndecorated;
    * computeData rebuilds it.
    */
   private Hashtable table = null;

   public
   SuffixTree(
      SymbolString[] examples )
   {
      // The root has no parent, carries ROOTNODESYMBOL and is registered as its own owner tree.
      super( null, ROOTNODESYMBOL, null );

      setOwnerTree( this );
      // The alphabet comes from the first example, so the array must not be empty. It is set
      // before setStrings so it is available while the tree is built.
      setAlphabet( examples[0].getAlphabet() );
      setStrings( examples );
   }
}
