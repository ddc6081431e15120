package com.ibm.DDbEv2.suffixtree;

import com.ibm.DDbEv2.Models.CModel;
import com.ibm.DDbEv2.Models.DecoratedToken;
import com.ibm.DDbEv2.Utilities.Assert;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Contains the Symbols for making up SymbolStrings, and also the Hashtable for their SymbolStrings, to store all the abbreviation substitutions made on the fly.
 *
 * Methods create and maintain the Symbols.
 */
public class Alphabet {
    /**
     * shortFor indexes into this string: positions 0 to 2 match PLUS, STAR and QM, and its 55
     * characters allow indices 0 to 54 only; a larger index throws
     * StringIndexOutOfBoundsException.
     */
    public static final String copyright = "(c) Copyright Acme Software 2002.";
    private static String rcsHeader = "$Header: /usr/local/cvsroot/DDbEv2/Src/suffixtree/Alphabet.java,v 1.2 2000/12/22 19:05:49 devuser Exp $";

    /**
     * Counts the connectors +, * and ?, which must hold indices 0 to 2 both in the symbol vector
     * and in unaryConnectors.
     */
    public final static int NUMBER_UNARY_SYMBOLS = 3;

    //Only create at most one per Alphabet
    private final UndecoratedString sud = new UndecoratedString(null);
    private static String letters = "+*?" +
            "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private Vector symbols = new Vector();
    /**
     * Key is either a SymbolString, or a symbol string of an abbreviation, and item is either a Symbol (for abbreviations) or a SymbolString, expansion
     * of a symbol (the reverse mappping)
     */
    Hashtable ht = new Hashtable();
    private String separator = ",";
    private boolean shortToString = false;
    /**
     * If set to true, getAbbrev returns the strict abbreviation of the given SymbolString even when an undecorated abbreviation already exists.
     */
    private boolean strictAbbrev = true;
    //Indices into the array unaryConnectors, which are also offsets from the beginning of the Alphabet, because the array is stored at the beginning.
    public static final int PLUS = 0;
    public static final int STAR = 1;
    public static final int QM = 2;

    /**
     * Expected to match the order in which the constructor creates #PCDATA, #EMPTY and #ANY after
     * the three connectors; getStrictAbbrev compares against PCDATA.
     */
    public static final int PCDATA = 3;
    public static final int EMPTY = 4;
    public static final int ANY = 5;
    //Symbols for the unary unaryConnectors, for unary unaryConnectors
    Symbol plus;
    Symbol star;
    Symbol questionMark;
    Symbol pcdata, empty, any;
    final Symbol[] unaryConnectors = new Symbol[NUMBER_UNARY_SYMBOLS];

    public Alphabet() {
        this(",");
    }

    /**
     * Set up the couple of symbols that refer to the unary unaryConnectors.
     **/
    public Alphabet(String separator) {
        this.separator = separator;
        plus = new Symbol(this, "+");
        star = new Symbol(this, "*");
        questionMark = new Symbol(this, "?");

        pcdata = new Symbol(this, "#PCDATA");
        empty = new Symbol(this, "#EMPTY");
        any = new Symbol(this, "#ANY");

        //The unary connectors must end up at the indices PLUS, STAR and QM.
        // These constants are defined as correct indices into the array.
        // Cf. the method isUnarySymbol .

        unaryConnectors[getSymbolIndex(plus)] = plus;
        unaryConnectors[getSymbolIndex(star)] = star;
        unaryConnectors[getSymbolIndex(questionMark)] = questionMark;



        // Checks that each connector really sits at its constant index; isUnarySymbol and
        // getUnaryToken depend on it.
        for (int i = 0; i < NUMBER_UNARY_SYMBOLS; i++) {
            if (i != getSymbolIndex(unaryConnectors[i]))
                Assert.isTrue (false,"HSDJHDFSJK:ALS");
        }
    }

    /**
     * Lookup order: an exact abbreviation for ss wins; otherwise an abbreviation held by its
     * undecorated form is reused and widened; otherwise a new strict one is made.
     */
    public Symbol getAbbrev (SymbolString ss) {
        Symbol abbrev = (Symbol) ht.get(ss);
        if (abbrev != null)
            return abbrev;
        else {
            Symbol ret = getUndecoratedAbbrev(ss);   //re-use and Symbol if one already exists for the given SymbolString
            Symbol rsym;
            if (ret != null) {
                SymbolString expansion = getExpansion(ret);
                // The undecorated key is remapped to the abbreviation of a string covering both
                // the old expansion and ss, so later undecorated lookups find a Symbol valid for
                // both.
                SymbolString ssCovering = Subsume.cover
                        (expansion, ss);
                // A new UndecoratedString is stored because sud is the shared scratch key that the
                // next getUndecoratedAbbrev call overwrites.
                ht.put(new UndecoratedString(ss),
                        getStrictAbbrev(ssCovering));
                // With strictAbbrev true, the default, the caller gets the abbreviation of ss
                // itself rather than the reused one.
                rsym = ((strictAbbrev) ? getStrictAbbrev(ss) : ret);
            } else {
                rsym = getStrictAbbrev(ss);
                ht.put(new UndecoratedString(ss), rsym);
            }
            return rsym;
        }
    }

    /**
     * Given a SymbolString view ( representing an undecorated SymbolString ), get the Symbol that that SymbolString has, if any.
     **/
    public final Symbol getAbbrev (UndecoratedString v) {
        return (Symbol) ht.get(v);
    }

    /**
     * Map a CModel connector to the index of the corresponding unary Symbol, or - 1.
     */
    public int getConnectorIndex (CModel.Connector op) {
        // choice maps to the star symbol and sequence to plus; empty has no connector.
        if (op == CModel.choice)
            return getStar().getSymbolIndex ( );
        else if (op == CModel.sequence)
            return getPlus().getSymbolIndex ( );
        else if (op == CModel.empty) {
            return (- 1);
        } else {
            Assert.isTrue (false, "Unexpected CModel.Connector: " + op.toString ( ));
            return (- 1);
        }
    }

    public SymbolString getExpansion (int i) {
        return getExpansion (getSymbol (i));
    }

    /**
     * Null when s is not an abbreviation, since only getStrictAbbrev stores Symbol keys.
     */
    SymbolString getExpansion (Symbol s) {
        return (SymbolString) ht.get (s);
    }

    /**
     * Map a CModel modifier to the index of the corresponding unary Symbol, or - 1.
     */
    public int getModifierIndex (CModel.Connector op) {
        // Unlike getConnectorIndex, an unmatched connector yields -1 without an assertion.
        if (op == CModel.list0)
            return getStar().getSymbolIndex ( );
        else if (op == CModel.list1)
            return getPlus().getSymbolIndex ( );
        else if (op == CModel.optional)
            return getQuestionMark().getSymbolIndex ( );
        else
            return (- 1);
    }

    public Symbol getPlus ( ) {
        return plus;
    }

    public Symbol getQuestionMark ( ) {
        return questionMark;
    }

    public SymbolString getSS (DecoratedToken t) {
        char decorate = t.getDecoration ( );
        // The decoration is one character: '*' and '?' put that connector after the symbol, '+'
        // uses getOneOrMore, a space means none, and anything else throws.
        Symbol sym = new Symbol (this, t.getAtomicSymbol ( ));
        switch (decorate) {
            case '*':
                return new SymbolString (this,
                        new Symbol[]
                                {
                                        sym,
                                        this.getStar ( )
                                }
                );
            case '?':
                return new SymbolString (this,
                        new Symbol[]
                                {
                                        sym,
                                        this.getQuestionMark ( )
                                }
                );
            case '+':
                return sym.getOneOrMore ( );
            case ' ':
                return sym.getSymbolAsString ( );
            default:
                throw new RuntimeException (
                        "Unexpected decoration: " +
                                decorate);
        }
    }

    public String getSeparator ( ) {
        return this.separator;
    }

    public int getSize ( ) {
        return symbols.size ( );
    }

    public Symbol getStar ( ) {
        return this.star;
    }

    /**
     * Return the abbreviation Symbol for the given SymbolString. Unless the string holds at most one non-unary symbol and does not start with #PCDATA,
     * a fresh abbreviation Symbol is created and stored in the Hashtable in both directions.
     */
    private Symbol getStrictAbbrev (SymbolString ss) {
        Object abbrev = ht.get (ss);
        Symbol rsym;
        if (abbrev instanceof Symbol) {
            rsym = (Symbol) abbrev;
        } else {
            // Under a SymbolString key the value must be a Symbol; anything else is treated as an
            // inconsistency.
            if (abbrev != null && !(abbrev instanceof Symbol))
                Assert.isTrue (false, "Duplicate somethings");
            int nonStandardCount = 0;
            // Counting stops once two non-unary symbols are seen, which is enough to decide.
            for (int i = 0; nonStandardCount <= 1 &&
                    i < ss.getLength ( ); i++) {
                if (Alphabet.isUnarySymbol (ss.symbolIndexAt (i)))
                    ;
                else
                    nonStandardCount++;
            }
            // Example: "a *" counts one and returns a itself with no table entry, while "a b" or
            // "#PCDATA *" gets a fresh abbreviation.
            if (nonStandardCount <= 1 && !(nonStandardCount == 1 &&
                    PCDATA == ss.symbolIndexAt (0))) {
                rsym = ss.symbolAt (0);
            } else {
                //Values in the Hashtable are either SymbolStrings or Symbols.
                rsym = new Symbol (this, "%a" +
                        getSize ( ));
                ht.put (rsym, ss);//The key rsym is given a value of ss, that is, the Symbol rsym has the SymbolString ss as its expansion.
                ht.put (ss, rsym);//The key ss is given a value of rsym; that is, the SymbolString ss has the Symbol rsym as its abbreviation.
            }
        }
        return rsym;
    } //method getStrictAbbrev

    /**
     * Return the Symbol at the given index.
     */
    public Symbol getSymbol (int i) {
        return (Symbol) symbols.elementAt (i);
    }

    /**
     * Reuses the first symbol with the same token; otherwise a new Symbol is created.
     */
    Symbol getSymbolForToken (String s) {
        int index =
                getSymbolIndex (s);
        Symbol ret;
        if (index >= 0)
            ret = getSymbol (index);
        else
            ret = new Symbol (this, s);
        return ret;
    }

    /**
     * Return the integer index that is associated with this token ( if any . )
     */
    private int getSymbolIndex (String s) {
        int ret = - 1;
        for (int i = 0; i < symbols.size ( ); ++i) {
            if (((Symbol) symbols.elementAt (i)).getToken ( ).equals (s)) {
                ret = i;
                break;
            }
        }
        return ret;
    }

    /**
     * Add this Symbol to this Alphabet 's vector and return its index. If an equal symbol is already in the
     * Alphabet , return the index of the old symbol.
     */
    public int getSymbolIndex (Symbol s) {
        // Despite the name this can add: a symbol without an index is looked up by equals and
        // appended if absent.
        int ret = s.getSymbolIndex ( );
        if (ret != - 1) {
            // A symbol that already carries an index must equal the entry stored there.
            Assert.isTrue (s.equals (getSymbol (ret)), "Symbol inconsistent with this alphabet" );
        } else {
            ret = symbols.indexOf (s);
            if (ret < 0) { //!containment
                ret = symbols.size ( );
                symbols.addElement (s);
            }
        }
        return ret;
    }

    /**
     * If the given Symbol is one of the (single) unaryConnectors, return its index, otherwise - 1.
     **/
    public int getUnaryOpIndex (Symbol s) {
        int ret = -1;
        // Compares by identity, so only this alphabet's own connector objects match, not equal
        // copies.
        for (int i = 0; i < NUMBER_UNARY_SYMBOLS; ++i)
            if (s == unaryConnectors[i]) {
                ret = i;
                break;
            }
        return ret;
    }

    public final static String getUnaryToken (int c) {
        switch (c) {
            case PLUS:
                return "+";
            case STAR:
                return "*";
            case QM:
                return "?";
            default:
                // Indices other than the three connectors give an empty token.
                return "";
        }
    }

    /**
     * Overwrites the shared sud key on every call, so the result must be used before the next
     * call.
     */
    public Symbol getUndecoratedAbbrev (SymbolString ss) {
        //Only create at most one per Alphabet
        sud.setDecorated (ss);
        return getAbbrev (sud);
    }

    /**
     * Is this Symbol already in this Alphabet ?
     */
    public final boolean isPresent (Symbol s) {
        // Uses equals, not identity as getUnaryOpIndex does.
        return symbols.indexOf (s) >= 0;
    }

    public boolean isShortToString ( ) {
        return this.shortToString;
    }

    /**
     * Return underlying boolean :: is the index for a unary operator ?
     */
    public static boolean isUnarySymbol (int symbolIndex) {
        // Relies on the connectors holding the lowest indices.
        return symbolIndex < NUMBER_UNARY_SYMBOLS;
    }

    public static void showRCSHeader ( ) {
        System.err.print (rcsHeader);
    }

    public void setSeparator (String s) {
        this.separator = s;
    }

    public void setShortToString (boolean b) {
        this.shortToString = b;
    }

    public char shortFor (int i) {
        return letters.charAt (i);
    }
}//Class Alphabet
