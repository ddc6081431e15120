/*
 * Represents one token of an alphabet together with the index the alphabet assigns to it. Two
 * symbols are equal when they belong to the same alphabet instance and have the same token. The
 * constructor looks the symbol up in its alphabet; operator tokens starting with +, * or ? must
 * land on the fixed indexes. Every other token gets a precomputed one-or-more string and a
 * one-symbol string. A symbol may have an expansion in its alphabet, which getLevel, toString and
 * toXMLSchema use in place of the bare token.
 */
package suffixtree;

import com.ibm.DDbEv2.Interfaces.Constants;
import com.ibm.DDbEv2.Utilities.Assert;

public class
Symbol
{
   private static String rcsHeader 
      = "$Header: /usr/local/cvsroot/DDbEv2/Src/suffixtree/Symbol.java,v 1.3 2001/01/03 21:34:59 jdoe Exp $";

   private String token;
   private Alphabet alphabet = null;
   /**
    * The symbol followed by plus; it is built only for non-operator tokens, so it stays null for
    * +, * and ?.
    */
   private SymbolString oneOrMore;
   private SymbolString symbolAsString;
   /**
    * Stays -1 until the constructor looks the symbol up in its alphabet.
    */
   private int symbolIndex = -1;


   public boolean
   equals(
      Object other )
   {
      // Requires an exact class match, so a subclass instance never equals a Symbol. Alphabets are
      // compared by identity and tokens by content.
      if ( ( other == null ) || ( other.getClass() != getClass() ) )
      { return false; }

      Symbol param = (Symbol)other;

      return (    ( getAlphabet() == param.getAlphabet() )
               && ( getToken().equals(param.getToken()) ) );
   } ; 

   public Alphabet
   getAlphabet()
   { return alphabet; } ;

   public int
   getLevel()
   {
      // The level comes from the alphabet's expansion of this symbol's index; a symbol without an
      // expansion is at level 0.
      SymbolString expansion = alphabet.getExpansion( symbolIndex );

      if ( expansion != null )
      { 
         return expansion.getLevel();
      }
      else
      { 
         return 0; 
      }
   } ;

   public SymbolString
   getOneOrMore()
   { return oneOrMore; } ;

   public SymbolString
   getSymbolAsString()
   { return symbolAsString; } ;

   public int
   getSymbolIndex()
   { return symbolIndex; } ;

   public String
   getToken()
   { return token; } ;

   /**
    * Built from the same two parts as equals, so equal symbols hash alike.
    */
   public int  hashCode()
   { return getAlphabet().hashCode() + getToken().hashCode(); } ;

   public boolean 
   isUnarySymbol()
   { return Alphabet.isUnarySymbol( symbolIndex ); } ;

   public void
   resetSymbol( 
      Alphabet alpha
      , String s )
   {
      // Only the alphabet and token change, while symbolIndex, oneOrMore and symbolAsString keep
      // their old values. Because equals and hashCode depend on the changed fields, a symbol
      // should not be reset while it is used as a hash key.
      alphabet = alpha;
      token = s;
   } ;

   public static void
   showRCSHeader()
   {
      System.err.print( rcsHeader );
   } ;

   public String
   toString()
   {
      // don't do the expand though on short-to-string set alphabets
      // because then the unary ER's are not resolved. !HACK!

      if ( !alphabet.isShortToString() )
      {
         // A symbol that has an expansion prints as that expansion in parentheses.
         SymbolString ss = getAlphabet().getExpansion( this );

         // short circuit : if leaf, return precomputed token
         if ( ss != null )
         { return ( "(" + ss.toString() + ")" ); }
      }

      return token;
   } ;

   public String 
   toXMLSchema(
      int emitMode 
      , int frequency )
   {
      SymbolString ss = getAlphabet().getExpansion( this );

      String xml;

      // With no expansion, the DTD mode emits the token with a unary suffix and any other mode
      // emits an element tag.
      if ( ss == null )
      {
         if ( emitMode == Constants.DTD )
         {
            xml = getToken() + Alphabet.getUnaryToken( frequency );
         }
         else
         {
            String modifiers = SymbolString.getSchemaFrequencyModifiers( frequency );

            xml = "<element name='" + getToken() + "'" 
                  + modifiers + "/>\n";
         }
      }
      else
      {
         // With an expansion, the whole output comes from it and frequency is not passed on.
         xml = ss.toXMLSchema( emitMode );
      }

      return xml;

   } ;


   /* package */
   Symbol(
      Alphabet alpha
      , String t )
   {
      // Token and alphabet are assigned before getSymbolIndex(this), so the alphabet can use this
      // symbol's equals and hashCode during the lookup.
      token = t;
      alphabet = alpha;

      // Dispatches on the first character, so an empty token throws. Tokens starting with +, * or
      // ? must resolve to the indexes PLUS, STAR and QM.
      switch( t.charAt(0) )
      {
         case '+':
            symbolIndex = alpha.getSymbolIndex( this );

            Assert.isTrue( symbolIndex == Alphabet.PLUS
                         , "plus should be symbol " + Alphabet.PLUS + " in alphabet" );
            break;
         case '*':
            symbolIndex = alpha.getSymbolIndex( this );

            Assert.isTrue( symbolIndex == Alphabet.STAR
                         , "star should be symbol " + Alphabet.STAR + " in alphabet" );
            break;
         case '?':
            symbolIndex = alpha.getSymbolIndex( this );

            Assert.isTrue( symbolIndex == Alphabet.QM
                         , "star should be symbol " + Alphabet.QM + " in alphabet" );
            break;
         default:
            symbolIndex = alpha.getSymbolIndex( this );
            // Only ordinary symbols get the one-or-more form and the one-symbol string.
            oneOrMore = new SymbolString( alpha,new Symbol[]{ this, alpha.getPlus() } );
            symbolAsString = new SymbolString( alpha,new Symbol[]{ this } );
      }
   }

}
