package com.ibm.DDbEv2.suffixtree;

import com.ibm.DDbEv2.Utilities.Assert;
import com.ibm.DDbEv2.Utilities.Perl;

import java.util.Vector;

/**
 * Create the CMs recursively, using a Depth-first traversal of the Factorizer generation tree nodes.
 *
 * The only constraint on the nested structure of the CM is the number of times recursive factorization is applied, which is specified by the constructor
 * parameter.
 */
public class CMBuilder {
    public static final String copyright = "(c) Copyright Acme Software 2002.";
    /**
     * How many levels of recursive factorization to perform.
     */
    private int maxLevels;
    public static final int defaultMaxLevels = 0;

    /**
     * How the strings are combined at level 0 when no factoring is done: "list" flattens them, anything else makes a choice of them.
     */
    private String bottomLevelType = "regular";
    public static final boolean debug = false;

    /**
     * Create a new CMBuilder with the default number of levels of recursive factorization.
     **/
    public CMBuilder() {
        this(defaultMaxLevels);
    }

    /**
     * Create a new CMBuilder with at MOST the given number of levels of recursive factorization.
     */
    public CMBuilder(int levels) {
        maxLevels = levels;
    }

    /**
     * Place the factor's SymbolString in sequence with orcm (before it for a PREFIX factor, after it for a SUFFIX factor);
     * if there are remainder strings, build the CM of that result together with the remainders.
     *
     * @param orcm   CM of the factored strings, or null.
     * @param cm     Remainder SymbolStrings of this factor, or null.
     * @param levels Levels of recursive factorization still allowed.
     **/
    private SymbolString getCM (PotentialFactor factor, SymbolString orcm, SymbolString[] cm,
                                int levels) {
        SymbolString ret, subCM;
        subCM = factor.getNode ( ).getSymbolString ( );
        // The factor type is matched by string: PREFIX goes before the combined CM, SUFFIX after
        // it, and a null or empty orcm leaves just the factor.
        if (factor.getType ( ).equals (Factorizer.PREFIX)) {
            if (orcm == null || orcm.getLength ( ) == 0) {
                ret = subCM;
            } else {
                ret = SymbolString.concatenate (subCM, orcm);
            }
        } else if (factor.getType ( ).equals (Factorizer.SUFFIX)) {
            if (orcm == null || orcm.getLength ( ) == 0) {
                ret = subCM;
            } else {
                ret = SymbolString.concatenate (orcm, subCM);
            }
        } else
            throw new RuntimeException ("factor parameter to " +
                    "getCM method should be of type Factorizer . PREFIX or . SUFFIX");
        // With no remainders the sequence alone is the result.
        if (cm == null || cm.length == 0) {
        } else { //Remainder SymbolStrings (the list of them (perhaps only one . ))
            // Example: PREFIX factor "a", orcm "b c" and remainder "d" give "a b c", then the CM
            // of {"a b c", "d"} is built with the same levels.
            SymbolString[] nextCM = new SymbolString[cm.length + 1];
            nextCM[0] = ret;
//add the created next level CM onto the head of the cm list, which represents the remainders of the current factor.
            System.arraycopy (cm, 0, nextCM, 1, cm.length);
            ret = getCM (nextCM, levels);

        }
        return ret;
    }//method getCM ()

    /**
     * Format the CM associated with this Factorizer and return the corresponding SymbolString.
     *
     * @param levels How many levels of recursive factorization to perform; reduced by one for each recursive call that does not use the total factor.
     */
    public SymbolString getCM (Factorizer factorizer,
                               int levels) {

        SuffixTreeIF st = factorizer.getTree ( );
        SymbolString ret;
        // A single string needs no combining and is returned unchanged.
        if (st.countStrings ( ) == 1) {
            ret = (SymbolString) st.getStrings ( ).elementAt (0);
        } else if (levels == 0) {
            ret = getNoFactoringCM (st, levels);
        } else {
            // The total factor is always tried first and does not consume a level; falling back to
            // the best factor costs one.
            boolean useTotal = true;
            PotentialFactor factor;
            if (useTotal &&
                    (factor = factorizer.getTotalFactor ( )) != null) {
            } else {
                useTotal = false;
                factor = factorizer.getBestFactor ( ); //can be null
            }
            Assert.isTrue (factor == null || factor.getNumberOccurrences ( ) != 1,
                    "Expecting: factor == null || factor . getNumberOccurrences () != 1 ");
            if (factor == null) { //nothing to factor: make a choice of the strings
                // Passing 1 rather than levels forces a choice even when bottomLevelType is
                // "list".
                return getNoFactoringCM (factorizer.getTree ( ), 1);
            } else { //create the factoring CM and return it.
                int nextLevels =
                        (useTotal) ? levels : levels - 1;
                SymbolString[] ssa = factorizer.getFactoredStrings (factor);
                // Example: factored strings "b", "" and "b c" keep two, so someBecameEmpty becomes true.
                Vector cmV = new Vector ( ); //only save the ones that do not become epsilon.
                for (int i = 0; i < ssa.length; ++i)
                    if (ssa[i].getLength ( ) != 0)
                        cmV.addElement (ssa[i]);
                boolean someBecameEmpty = (cmV.size ( ) != ssa.length); //true if some factored string became epsilon, so the result is optional
                SymbolString[] remainders = factorizer.getRemainder (factor);
                // If every factored string was empty the array is empty, orcm is null and the
                // factor stands alone.
                SymbolString orcm = getCM ((SymbolString[])
                        Perl.v2a (cmV, SymbolString.class), nextLevels);
                if (orcm != null) {
                    Alphabet alphabet = orcm.getAlphabet ( );
                    int[] qString = new int[2];
                    if (someBecameEmpty) {
                        // Makes orcm optional as a two-symbol string: "x" becomes "x ?", "x +" and
                        // "x *" become "x *", and "x ?" stays.
                        if (orcm.getLength ( ) == 1) {
                            qString[0] = orcm.symbolIndexAt (0);
                            qString[1] = Alphabet.QM;
                        } else if (orcm.getLength ( ) == 2) {
                            int orOperator = orcm.symbolIndexAt (1);
                            if (Alphabet.isUnarySymbol (orOperator)) {
                                qString[0] = orcm.symbolIndexAt (0);
                                //three possibilities
                                switch (orOperator) {
                                    case Alphabet.PLUS:
                                    case Alphabet.STAR:
                                        qString[1] = Alphabet.STAR;
                                        break;
                                    case Alphabet.QM:
                                        qString[1] = orOperator;
                                        break;
                                    default:
                                        throw new RuntimeException ("Impossible");
                                }
                            } else {
                                // Two non-unary symbols, or any longer string, are first
                                // abbreviated to one symbol, so "a b" becomes its abbreviation
                                // followed by ?.
                                qString[0] = alphabet.getAbbrev (orcm).getSymbolIndex ( );
                                qString[1] = Alphabet.QM;
                            }
                        } else {
                            qString[0] = alphabet.getAbbrev (orcm).getSymbolIndex ( );
                            qString[1] = Alphabet.QM;
                        }
                        orcm = new SymbolString (alphabet, qString);

                    }
                }
                // Remainders are combined with the full levels, not nextLevels.
                return getCM (factor, orcm, remainders, levels);
            }
        }
        return ret;
    } //method getCM ( )

    /**
     * Return a CM for the given set of SymbolStrings, or null if there are none.
     *
     * @param suffixesArray Input array of SymbolStrings, which will be merged into a CM.
     * @param levels        As the same parameter in getCM ().
     * @see #getCM (Factorizer, int)
     */
    private SymbolString getCM (SymbolString[] suffixesArray,
                                int levels) {

        SymbolString ret = null;
        // Null or empty input gives null; each call builds a fresh suffix tree and factorizer.
        if (suffixesArray != null && suffixesArray.length > 0) {
            SuffixTreeIF sbst = new SuffixTree (suffixesArray);
            Factorizer bf = new Factorizer (sbst);
            ret = getCM (bf, levels);
        }
        return ret;
    }

    /**
     * Return the default maximum level of recursive factorization.
     */
    public int getDefaultMaxLevels ( ) {
        return defaultMaxLevels;
    }

    public int getMaxLevels ( ) {
        return this.maxLevels;
    }

    /**
     * Return the Choice SymbolString which contains the elements of each of the given array of SymbolStrings,
     * or their flattening if the bottom level type is "list" and levels is 0.
     */
    public SymbolString getNoFactoringCM (SuffixTreeIF st,
                                          int levels) {
        SymbolString[] ssa = (SymbolString[]) Perl.v2a (st.getStrings ( ),
                SymbolString.class);
        SymbolString ret;
        // The flattening is used only at level 0 with type "list"; the default "regular" always
        // gives a choice.
        if (bottomLevelType.equals ("list") && levels == 0) {
            ret = SymbolString.getFlattening (ssa);
        } else
            ret = SymbolString.getChoiceString (ssa);
        return ret;
    }//method getNoFactoringCM

    /**
     * Set the maximum number of levels of recursive factorization.
     */
    public void setMaxLevels (int levels) {
        maxLevels = levels;
    }

    public void setBottomLevelType (String s) {
        bottomLevelType = s;
    }
}
