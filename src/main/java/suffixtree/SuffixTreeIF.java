/*
 * Declares what the root of a suffix tree offers beyond an ordinary node. This covers access to
 * the stored example strings by index, by substring ID and by element name, and substring and
 * occurrence queries. It also covers the shared alphabet and substitution table, and the grouping
 * of nodes by their undecorated strings.
 */
package suffixtree;

import java.util.Vector;

public interface
SuffixTreeIF
   extends SubStringNodeIF
{
   /**
    * Interface fields are implicitly public, static and final, so this is one constant shared by
    * every implementer.
    */
   public static String rcsHeader 
      = "$Header: /usr/local/cvsroot/DDbEv2/Src/suffixtree/SuffixTreeIF.java,v 1.2 2000/12/22 19:05:49 jdoe Exp $";

   public abstract void
   addUndecorated(
      SubStringNode ssn );

   public abstract SymbolString[]
   applySubstitutions();

   public abstract int
   countOccurrencesOf(
      SymbolString sub );

   public abstract int
   countOccurrencesOf(
      SymbolString sub,
      String elementName );

   public abstract int
   countStrings();

   public abstract int
   countStrings(
      String elementName );
   
   public abstract Alphabet
   getAlphabet();

   public abstract SubStringNodeIF
   getDescendant(
      SymbolStringID prefixID );

   public abstract Vector
   getOccurrencesOf(
      SymbolString s );

   public abstract SymbolString
   getString( 
      int i );

   public abstract SymbolString
   getString(
      SymbolStringID ssid );

   public abstract Vector
   getStrings();

   public abstract Vector
   getStrings(
      String elementName );

   public abstract SubstitutionTable
   getSubstitutionTable();

   public abstract Vector
   getUndecorated(
      SubStringNode ss );

   public abstract boolean isSubString( SymbolString sub );

   public void setSubstitutionTable( SubstitutionTable table );
}
