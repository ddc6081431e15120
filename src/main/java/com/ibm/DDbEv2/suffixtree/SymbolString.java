/*
 * Represents a regular-expression-like string as an array of int symbol indexes into an Alphabet,
 * plus a connector saying whether the symbols form a sequence or a choice, a nesting level and an
 * optional element name. The static builders turn CModel trees, lists of alternatives and sets of
 * symbols into such strings. They call Alphabet.getAbbrev to collapse a whole sub-string into one
 * symbol, so a nested group sits in its parent as a single index, optionally followed by a unary
 * operator ('*', '+' or '?'). CM2SymbolString recurses through the content model and hands choices
 * to getChoiceString, which merges duplicate and repeated alternatives; getFlattening and
 * createPCDATA build starred or plussed choices. toString and toXMLSchema render the result, and
 * equals and hashCode work from alphabet identity and the symbol indexes.
 */
package com.ibm.DDbEv2.suffixtree;

import com.ibm.DDbEv2.Interfaces.Constants;
import com.ibm.DDbEv2.Models.CModel;
import com.ibm.DDbEv2.Models.DecoratedToken;
import com.ibm.DDbEv2.Utilities.Assert;
import com.ibm.DDbEv2.Utilities.Perl;

import java.util.Enumeration;
import java.util.Vector;

/***
 * SymbolString objects represent strings of Symbols, normally XML tag names
 * or content model regular expressions.  These strings can be concatenated and
 * simplified by combining equivalent subexpressions.
 */

public class SymbolString {

    /**
     * This implementation of a 'substring' of the root alphabet consists of
     * an array containing int's whose values represent the symbols in the
     * content model.
     */

    public static final String copyright = "(c) Copyright IBM Corporation 2002.";

    /**
     * Connector values for the connector field. Only CHOICE changes how the string prints: a
     * SEQUENCE string is joined with the alphabet's separator, not with this character.
     */
    public static final char SEQUENCE = ',';
    public static final char CHOICE = '|';

    /**
     * Nesting depth. setLevel() takes the highest level among the symbols, and setConnector adds
     * one when the string becomes a choice of two or more ordinary symbols.
     */
    private int level;
    private char connector = SEQUENCE;

    /**
     * Never null, because setElementName turns null into "". concatenate and createPCDATA carry it
     * into their results, but equals and hashCode ignore it.
     */
    private String elementName = "";
    private Alphabet alphabet = null;
    /**
     * Indexes into the alphabet. Values below Alphabet.NUMBER_UNARY_SYMBOLS are unary operators
     * that modify the symbol before them, as toString and setConnector treat them.
     */
    private int symbols[] = null;

    /**
     * Leaves alphabet and symbols null, so getLength, toString and the other readers throw
     * NullPointerException until resetSymbolString supplies both.
     */
    public SymbolString() {
    }
    public SymbolString(Alphabet alphabet, String string) {
        this(alphabet, string, "");
    }
    /**
     * Tokenizes the text and maps each token to its symbol with alphabet.getSymbolForToken. With
     * an empty separator every character is one token, so "ab" gives two symbols; otherwise the
     * tokens come from Perl.split on the separator.
     */
    public SymbolString(Alphabet alphabet, String string, String elementName) {
        this.alphabet = alphabet;
        // getAlphabet() reads the field assigned on the line before, so these two steps must stay
        // in this order.
        if (getAlphabet().getSeparator().equals("")) {
            symbols = new int[string.length()];
            for (int index=0; index < symbols.length; index++) {
                String oneCharacter = String.valueOf(string.charAt(index));
                symbols[index] =
                alphabet.getSymbolForToken(oneCharacter).getSymbolIndex();
            }
        } else {
            Vector vector = 
            Perl.split(getAlphabet().getSeparator(), string);
            symbols = new int[vector.size()];
            for (int index=0; index < symbols.length; index++) {
                symbols[index] = alphabet.getSymbolForToken((String)
                    vector.elementAt(index)).getSymbolIndex();
            }
        }
        setElementName(elementName);
    }
    public SymbolString(Alphabet alphabet, int symbols[]) {
        this(alphabet, symbols, "");
    }
    /**
     * The caller's array is copied, so later changes to it do not reach this string. setLevel runs
     * after the alphabet is set because it looks up each symbol's level.
     */
    public SymbolString(Alphabet alphabet, int symbols[], String elementName) {
        this.alphabet = alphabet;
        this.symbols = new int[symbols.length];
        System.arraycopy(symbols, 0, this.symbols, 0, symbols.length);
        setElementName(elementName);
        setLevel();
    }
    public SymbolString(Alphabet alphabet, Symbol symbols[]) {
        this(alphabet, symbols, "");
    }

    /**
     * Stores each Symbol's index rather than the Symbol itself, then computes the level from those
     * symbols.
     */
    public SymbolString(Alphabet alphabet, Symbol symbols[],
            String elementName) {
        setElementName(elementName);
        this.alphabet = alphabet;
        this.symbols = new int[symbols.length];
        for (int index=0; index < symbols.length; index++) {
            this.symbols[index] = symbols[index].getSymbolIndex();
        }
        setLevel();
    }
    /**
     * The delegated constructor resets the connector to SEQUENCE, so it is copied afterwards. The
     * level is recomputed from the symbols and not copied, and assigning the field directly skips
     * setConnector's level step.
     */
    public SymbolString(SymbolString SS) {
        this(SS.alphabet, SS.symbols, SS.elementName);
        this.connector = SS.connector;
    }

    /**
     * Recursive conversion. A decorated token maps straight to the alphabet's string for it. A
     * single child is either passed through or becomes [abbreviation, modifier]. A choice goes to
     * getChoiceString. A sequence or empty model becomes the children's abbreviations, each
     * followed by its modifier index when it has one. A model with no children that is not a
     * choice yields an empty string; an empty choice yields null from getChoiceString.
     */
    public static SymbolString CM2SymbolString(CModel contentModel,
            Alphabet alphabet) {
        SymbolString answer = null;

        CModel.Connector connect = contentModel.getConnect();
        DecoratedToken type = contentModel.getDecoratedToken();
        int childCount = contentModel.getChildCount();

        // Modifiers '*', '+', '?' are converted to a SymbolString
        //      consisting of the abbreviated operand followed by the modifier

        boolean hasRegexpModifier =  connect != CModel.empty 
                                     && connect != CModel.sequence
                                     && connect != CModel.choice;
        int questionFactor = childCount;
        CModel baseModel = null;
        int[] indexes;
        
        if (type != null) {
            return alphabet.getSS(type);
        }
        if (childCount == 1) {
            baseModel = (CModel) contentModel.getChildAt(0);
            if (!hasRegexpModifier) {
                return CM2SymbolString(baseModel, alphabet);
            }
            int[] symbolIndexes = new int[2];
            // The child is converted, then abbreviated to one symbol, so the result is exactly two
            // symbols: operand and operator.
            symbolIndexes[0] = alphabet.getSymbolIndex(alphabet.getAbbrev
                                (CM2SymbolString(baseModel,
                                    alphabet)));
            // The operand must be an ordinary symbol; a unary index here would put two operators
            // side by side.
            Assert.isTrue(!Alphabet.isUnarySymbol(symbolIndexes[0]));
            if (connect == CModel.list0) {
                symbolIndexes[1] = alphabet.getStar().getSymbolIndex();
            } else if (connect == CModel.list1) {
                symbolIndexes[1] = alphabet.getPlus().getSymbolIndex();
            } else if (connect == CModel.optional) {
                symbolIndexes[1] = alphabet.getQuestionMark().getSymbolIndex();
            }
            return new SymbolString(alphabet, symbolIndexes);
        }

        // Beyond this point a modifier can only apply when the model has several children or none.
        Assert.isFalse(hasRegexpModifier);
        if (connect == CModel.choice) {
            SymbolString choices[] = new SymbolString[childCount];
            for (int index=0; index<childCount; index++) {
                choices[index] =
                    CM2SymbolString((CModel) contentModel.getChildAt(index),
                    alphabet);
            }
            return getChoiceString(choices);
        }

        // the remaining connectors are sequence or empty

        for (int index=0; index<childCount; index++) {
            CModel subModel = (CModel) contentModel.getChildAt(index);
            CModel.Connector subConnect = subModel.getConnect();
            if (subConnect == CModel.list0
                    || subConnect == CModel.list1
                    || subConnect == CModel.optional) {
                questionFactor++;
            }
        }
        // questionCount counts the modifiers written so far, so child i lands at slot
        // i+questionCount and its modifier right after it. For children a, b*, c the slots are a,
        // b, '*', c.
        indexes = new int[questionFactor];
        int questionCount = 0;
        for (int index=0; index < childCount; index++) {
            baseModel = (CModel) contentModel.getChildAt(index);
            indexes[index+questionCount] = alphabet.getAbbrev(CM2SymbolString(
                    baseModel,
                    alphabet
                                                   )
                                              ).getSymbolIndex();
            // getModifierIndex returns a negative value for children without a modifier; those
            // children take one slot only.
            questionFactor = alphabet.getModifierIndex(
                    ((CModel) contentModel.getChildAt(index)).getConnect());
            if (questionFactor < 0) {
                continue;
            }
            questionCount++;
            indexes[index+questionCount] = questionFactor;
        }
        if (hasRegexpModifier) {
            // wrap the whole sequence in an abbreviation followed by the modifier
            answer = new SymbolString(alphabet, indexes);
            indexes = new int[2];
            indexes[0] = alphabet.getAbbrev(answer).getSymbolIndex();
            indexes[1] = alphabet.getConnectorIndex(connect);
        }
        return new SymbolString(alphabet, indexes);
    }

    /**
     * Both strings must share one Alphabet instance. The result is a SEQUENCE holding a's symbols
     * followed by b's, so [a] and [b,*] give [a,b,*]. The element name survives only if both names
     * match; "x" and "y" give "".
     */
    public static SymbolString concatenate(SymbolString a, SymbolString b) {
        Alphabet alphabet = a.alphabet;
        Assert.isTrue(alphabet == b.alphabet, "attempt to concatenate " +
            "symbolstrings from different alphabets");

        // keep the element name only if both strings have the same one

        String name = a.getElementName();
        if (!name.equals(b.getElementName())) {
            name = "";
        }
        int symbols[] = new int[a.getLength() + b.getLength()];
        int aSymbols[] = a.getSymbolIndexes();
        int bSymbols[] = b.getSymbolIndexes();
        System.arraycopy(aSymbols, 0, symbols, 0, aSymbols.length);
        System.arraycopy(bSymbols, 0, symbols, aSymbols.length,
            bSymbols.length);
        return new SymbolString(alphabet, symbols, name);
    }


    /**
     * Builds the mixed-content form (#PCDATA|s1|s2...)* from strings first up to last-1. Each
     * symbol index greater than Alphabet.ANY is collected once; reserved indexes are dropped. The
     * indexes are sorted, #PCDATA is put in front, the list becomes a choice, and the choice is
     * abbreviated and starred. A null array returns null, and the name comes from SSs[first].
     */
    public static SymbolString createPCDATA(SymbolString[] SSs, int first,
            int last) {
        if (SSs==null) {
            return null;
        }
        Vector vector = new Vector();
        Alphabet alphabet = getAlphabet(SSs);
        String name = SSs[first].getElementName();
        // The bound is tested only after a pass, so SSs[first] is scanned even when first is
        // already at or past last.
        while (true) {

            for (int index=0; index<SSs[first].getLength(); index++) {
                Integer symbolIndex = new Integer(SSs[first].symbolIndexAt(index));
                // Only symbols past the reserved indexes are added
                // to the choice list

                if (symbolIndex.intValue()>Alphabet.ANY) {
                    // vector.indexOf compares Integers by value, so an index seen in an earlier
                    // string is not added twice.
                    if (vector.indexOf(symbolIndex)<0) {
                        vector.addElement(symbolIndex);
                    }
                }
            }
            if (++first >= last) {
                break;
            }
        }
        Perl.sort(vector, null);
        int symbolIndexes[] = new int[1 + vector.size()];
        int index=0;
        // '#PCDATA' always comes first; toXMLSchema checks position 0 for it.
        symbolIndexes[index++] = Alphabet.PCDATA;

        // Copies the sorted indexes after #PCDATA in slot 0; the loop body is empty because the
        // assignment sits in the update clause.
        for (Enumeration enumeration = vector.elements();
                enumeration.hasMoreElements();
                symbolIndexes[index++] =
                    ((Integer) enumeration.nextElement()).intValue());
        SymbolString SS = new SymbolString(alphabet, symbolIndexes, name);
        SS.setConnector(CHOICE);

        int symbolIndexes2[] = new int[2];
        symbolIndexes2[0] = alphabet.getAbbrev(SS).getSymbolIndex();
        symbolIndexes2[1] = alphabet.getStar().getSymbolIndex(); // '*'

        return new SymbolString(alphabet, symbolIndexes2, name);
    }

    /**
     * Two strings are equal when they have the same connector, the same Alphabet instance and the
     * same indexes in the same order. Element name and level are not compared.
     */
    public boolean equals(Object object) {
        if (!(object instanceof SymbolString)) {
            return false;
        }
        SymbolString SS = (SymbolString) object;
        if (SS.connector != connector) {
            return false;
        }
        if (getAlphabet() != SS.getAlphabet()) {
            return false;
        }
        if (getLength() != SS.getLength()) {
            return false;
        }
        for (int index=0; index<symbols.length; index++) {
            if (symbols[index] != SS .symbols[index]) {
                return false;
            }
        }
        return true;
    }

    public final Alphabet getAlphabet() {
        return alphabet;
    }

    /**
     * Converts the Vector to an array with Perl.v2a and uses the array version.
     */
    public static SymbolString getChoiceString(Vector vector) {
        return getChoiceString((SymbolString[]) Perl.v2a(vector, SymbolString.class));
    }

    /**
     * Merges alternatives into one string. Plain alternatives go to symbols (nostarCount entries).
     * Alternatives of the form X* or X+ put X in nostars (noplusCount entries). A null or optional
     * alternative sets hasEpsilon. For example a, b* and null: symbols holds a, nostars holds b,
     * hasEpsilon is true, and the result is an abbreviation of the choice a|b+ followed by '?'. No
     * input may have the CHOICE connector, because isOptional asserts against it.
     */
    public static SymbolString getChoiceString(SymbolString[] SSs) {
        int index=0, noplusCount=0, nostarCount=0, questionRequired=0;
        boolean hasEpsilon = false;

        if (SSs.length==0) {
            return null;  // asked to attend a choice with no choices!
        }
        Symbol symbols[] = new Symbol[SSs.length];
        Alphabet alphabet = getAlphabet(SSs);
        // getAlphabet returns null when every alternative is null, so the assertion needs at least
        // one non-null entry.
        Assert.isFalse(alphabet == null, "Choice must contain at least one symbol");
        Symbol nostars[] = new Symbol[SSs.length];
        for (int SSIndex = 0; SSIndex < SSs.length; SSIndex++) {
            // index is reused below for the position found in nostars, so it is reset for each
            // alternative.
            index = 0;
            if (SSs[SSIndex] == null) {
                hasEpsilon = true;
                continue;
            }
            int length = SSs[SSIndex].getLength();
            // X* counts as optional, because isOptional skips a symbol followed by '*' or '?', so
            // a starred alternative also sets hasEpsilon; X+ does not.
            boolean optional = SSs[SSIndex].isOptional();
            hasEpsilon |= optional;
            if (length == 0) {
                continue;
            }
            // X* and X+ both record only the operand X; the '*' is recovered later through
            // hasEpsilon. If X was already taken as a plain alternative, it is removed by moving
            // the last plain entry into its slot and shrinking nostarCount.
            if (SSs[SSIndex].isMultiple()) { // SSs[SSIndex] =~ /.*[*+]/
                Symbol last = SSs[SSIndex].symbolAt(0);
                if (Perl.indexOf(nostars, last)<0) {
                    int index2 = Perl.indexOf(symbols, last);
                    if (0<=index2 && index2<nostarCount) {
                        symbols[index2] = symbols[--nostarCount];
                    }
                    nostars[noplusCount++] = last;
                }
                continue;
            }
            Symbol nostarFirst = null;

            int symbolIndex = -1;

            // A single symbol X, or X? as an optional pair, is skipped when X already appears as a
            // repeated or plain alternative. The '?' itself is not kept; its optionality is
            // already recorded in hasEpsilon.
            if (length==1 || optional && length==2) {

                nostarFirst = SSs[SSIndex].symbolAt(0);
                if ((index = Perl.indexOf(nostars, nostarFirst))>=0 
                        && index<noplusCount) {
                    continue; // already in the nostars list
                }
                symbolIndex = Perl.indexOf(symbols, nostarFirst);
                if (symbolIndex >= 0 && symbolIndex < nostarCount) {
                    continue; // already in the list of symbol indexes
                }
            }
            // X and X? contribute the bare symbol X; any longer alternative is replaced by its
            // abbreviation, with no duplicate check.
            if (optional && length==2
                            || SSs[SSIndex].getLength()==1) {
                symbols[nostarCount++] = SSs[SSIndex].symbolAt(0);
            } else { 
                symbols[nostarCount++] = alphabet.getAbbrev(SSs[SSIndex]);
            }
        }
        Perl.sort(symbols, 0, nostarCount, null, 0, null);
        Perl.sort(nostars, 0, noplusCount, null, 0, null);
        // The output needs one slot per plain alternative and two per repeated one (X and '+').
        // For a, c and b+ that is 2 + 2*1 = 4 slots against an input length of 3, so the array is
        // rebuilt, keeping the first nostarCount entries.
        if (noplusCount*2 + nostarCount != symbols.length) { // resize array
            Assert.isTrue(noplusCount + nostarCount <= symbols.length);
            Symbol symbols2[] = new Symbol[noplusCount*2 + nostarCount];
            System.arraycopy(symbols, 0, symbols2, 0, nostarCount);
            symbols = symbols2;
        }

        // A single alternative needs no choice connector

        if (nostarCount + noplusCount == 1) {
            ++questionRequired;
        }
        // Each repeated operand is appended after the plain ones, followed by '+'.
        for (index=0; index<noplusCount; index++) {
            symbols[nostarCount++] = nostars[index];
            symbols[nostarCount++] = alphabet.getPlus();
        }
        if (questionRequired != 0) {
            // Length one means a single plain alternative: X, or X? when something was optional.
            // Otherwise the single alternative is X+, which becomes X* when something was
            // optional.
            if (symbols.length == 1) {
                if (hasEpsilon) {
                    Symbol symbol2 = symbols[0];
                    symbols = new Symbol[2];
                    symbols[0] = symbol2;
                    symbols[1] = alphabet.getQuestionMark();
                }
            } else {
                if (hasEpsilon) { // a+ -> a*
                    symbols[1] = alphabet.getStar();
                }
            }
            return new SymbolString(alphabet, symbols);
        } else {
            // The choice string is abbreviated to one symbol. The result is that symbol alone, or
            // that symbol followed by '?' when an alternative was null or optional.
            SymbolString answer = new SymbolString(alphabet, symbols);
            answer.setConnector(CHOICE);
            Symbol abbrev = alphabet.getAbbrev(answer);
            if (!hasEpsilon) {
                return new SymbolString(alphabet, new Symbol[] {abbrev});
            } else {
                return new SymbolString(alphabet, new Symbol[] { abbrev,
                    alphabet.getQuestionMark() });
            }
        }
    }

    public char getConnector() {
        return connector;
    }

    public final String getElementName() {
        return elementName;
    }
    /**
     * Builds (s1|s2|...)* or (s1|s2|...)+ from every distinct ordinary symbol in the inputs. Each
     * entry must be non-null, since its length is read directly. With no inputs it returns null.
     */
    public static SymbolString getFlattening(SymbolString[] SSs) {

        int index=0;
        
        if (SSs.length==0) {
            return null; // asked to attend a choice with no choices!
        }

        Vector vector = new Vector();
        Alphabet alphabet = getAlphabet(SSs);
        Assert.isFalse(alphabet == null,
            "Flattening must contain at least one symbol");

        boolean hasStar = false;

        // hasStar ends true when some input is empty, or when every symbol in some input is
        // followed by '*' or '?'. The loop checks positions 1, 3, 5 and so on: [a,*,b,?] ends with
        // index 4 equal to its length, so it counts, while [a,+] and [a,*,b] do not.
        outer: for (int SSIndex=0; SSIndex<SSs.length; SSIndex++) {
            SymbolString SS = SSs[SSIndex];
            int length = SS.getLength();
            if (length==0) {
                hasStar = true;
                break outer;
            }
            for (index=0; index<length-1; index++) {
                int unaryIndex = SS.symbolAt(++index).getSymbolIndex();
                hasStar = unaryIndex == Alphabet.STAR || unaryIndex == Alphabet.QM;
                if (!hasStar) {
                    break;
                }
            }
            if (length==index) {
                hasStar = true;
                break outer;
            }
        }
        // Unary operators are dropped and each remaining symbol is wrapped as a one-symbol string.
        // vector.indexOf uses SymbolString.equals, so repeats across inputs are kept once.
        for (int SSIndex=0; SSIndex<SSs.length; SSIndex++) {
            SymbolString SS = SSs[SSIndex];
            for (index=0; index<SS.getLength(); index++) {
                Symbol symbol = SS.symbolAt(index);
                if (symbol.isUnarySymbol()) {
                    continue;
                }
                SymbolString symbolAsString = symbol.getSymbolAsString();
                if (vector.indexOf(symbolAsString)<0) {
                    vector.addElement(symbolAsString);
                }
            }
        }

        // Only the first symbol of the merged choice is used: the abbreviation of the choice, or
        // the single symbol when there is one alternative. It is then given '*' or '+'.
        SymbolString head = getChoiceString((SymbolString[])
            Perl.v2a(vector, SymbolString.class));
        Symbol symbol = hasStar ? alphabet.getStar() : alphabet.getPlus();
        Symbol headSymbol = head.symbolAt(0);

        return new SymbolString(alphabet, new Symbol[]{headSymbol, symbol});
    }

    public final int getLength() {
        return symbols.length;
    }
    public int getLevel() {
        return level;
    }

    // map the unary symbol index ('+', '*', '?') to the schema
    // minOccurs/maxOccurs attributes

    static String getSchemaFrequencyModifiers(int frequency) {
        String string = "";
            switch (frequency) {
        case Alphabet.STAR:
            string += " minOccurs='0' maxOccurs='unbounded'";
            break;
        case Alphabet.QM:
            string += " minOccurs='0' maxOccurs='1'";
            break;
        case Alphabet.PLUS:
            string += " minOccurs='1' maxOccurs='unbounded'";
            break;
        // Any other value adds no attributes, which leaves XML Schema's default of exactly one
        // occurrence.
        default:
            string += "";
            break;
            }
        return string;
    }

    public final String getSeparator() {
        return alphabet.getSeparator();
    }
    /**
     * Returns a clone, so callers can't modify the internal array through it.
     */
    public final int[] getSymbolIndexes() {
        return symbols.clone();
    }
    /**
     * Builds a new Symbol array on each call by looking every index up in the alphabet.
     */
    public Symbol[] getSymbols() {
        Symbol returnSymbols[] = new Symbol[symbols.length];
        for (int index=0; index<symbols.length; index++) {
            returnSymbols[index] = alphabet.getSymbol(symbols[index]);
        }
        return returnSymbols;
    }

    /**
     * Multipliers for hashCode, cycled through in order; the table has 26 entries.
     */
    public static final int primes[] = new int[] {2, 3, 5, 7, 11, 13, 17, 19, 23, 29, 31, 37, 41, 43, 47, 53, 59, 61, 67, 71, 73, 79, 83, 89, 91, 97};
    /**
     * Adds symbol i times primes[i mod 26] to the alphabet's hash; [4,9] adds 2*4 + 3*9 = 35. The
     * connector is left out, which keeps equal strings hashing alike, and int overflow simply
     * wraps.
     */
    public int hashCode() {
        int result = getAlphabet().hashCode();
        // hash: add the prime[index]*symbols[symbolIndex] together
        for (int index=0, symbolIndex=0; index<symbols.length; index += primes.length) {
            for (int primeIndex=0; primeIndex<primes.length && symbolIndex < symbols.length; primeIndex++) {
                result += primes[primeIndex] * symbols[symbolIndex++];
            }
        }
        return result;
    }
    /**
     * True only for a two-symbol non-choice string whose second symbol is '*' or '+'. [a,*]
     * qualifies; [a,?] and a choice [a,b] do not.
     */
    public final boolean isMultiple() {
        if (getConnector() == CHOICE || getLength() != 2) {
            return false;
        }
        boolean isMultiple = symbolIndexAt(1) == Alphabet.STAR || symbolIndexAt(1) == Alphabet.PLUS;
        return isMultiple;
    }

    // For choices, the value of isOptional() is undefined.

    public final boolean isOptional() {
        if (getConnector() == CHOICE) {
            Assert.isTrue(false, "Choices are optional only if followed by '?' or '*'");
        }
        boolean isOptional = true;
        int index = 0;
        for (; index<getLength(); index++) {
            if (index+1 < getLength()
                    && (symbolIndexAt(index+1)==Alphabet.STAR || symbolIndexAt(index+1)==Alphabet.QM)) {
                index++; // skip '*','?'
                continue;
            }
            isOptional = false;
            break;
        }
        return isOptional;
    }

    /**
     * Reports whether the rest of the string from index onward can match nothing. It holds when
     * each remaining symbol is followed by '?' or '*'. If index lands on an operator, the check
     * steps back to that operator's operand. For [a,*,b,?], matchesNull(0) recurses to 2 and then
     * 4, the end, and returns true.
     */
    public boolean matchesNull(int index) {
        if (index == getLength()) {
            return true;
        }
        if (getAlphabet().getUnaryOpIndex(symbolAt(index)) > 0) {
            index--;
        }
        if (index+1 >= getLength()) {
            return false;
        }
        int unaryOp = symbolAt(index+1).getSymbolIndex();
        if (unaryOp != Alphabet.QM && unaryOp != Alphabet.STAR) {
            return false;
        }
        return matchesNull(index+2);
    }
    /**
     * Wraps String.compareTo of the element names: negative, zero or positive.
     */
    public Integer orderByElementName(SymbolString SS) {
        return new Integer(getElementName().compareTo(SS.getElementName()));
    }
    /**
     * Replaces the alphabet and copies the indexes. Connector, level and element name keep their
     * old values.
     */
    public void resetSymbolString(Alphabet alphabet, int indexes[] ) {
        this.alphabet = alphabet;
        this.symbols = new int[indexes.length];
        for (int index=0; index<symbols.length; index++) {
            symbols[index] = indexes[index];
        }
    }
    public final void setAlphabet(Alphabet alphabet) {
        this.alphabet = alphabet;
    }
    private void setConnector(char connector) {
        // Switching to CHOICE raises the level by one only when there are at least two ordinary
        // symbols (not unary). Counting stops once two are found, and setting CHOICE again does
        // not raise the level again.
        if (connector==CHOICE && connector != this.connector) {
        int index = 0, count=0;
            for (index = 0; count<=1 && index<getLength(); index++) {
            if (symbols[index]>=Alphabet.NUMBER_UNARY_SYMBOLS) {
                count++;
            }
        }
        if (count>1) {
            setLevel(1+getLevel());
        }
        }
        // The connector is stored in every case, including a switch back to SEQUENCE, which does
        // not lower the level.
        this.connector = connector;
    }
    public final void setElementName(String elementName) {
        if (elementName == null) {
            elementName = "";
        }
        this.elementName = elementName;
    }
    /**
     * The level is the highest level of any symbol, or 0 for an empty string. The alphabet must
     * already be set, since every index is looked up.
     */
    private void setLevel() {
        int maxLevel = 0;
        for (int index=0; index<symbols.length; index++) {
        final int level = alphabet.getSymbol(symbols[index]).getLevel();
        if (level > maxLevel) {
            maxLevel = level;
        }
    }
        setLevel(maxLevel);
    }

    private void setLevel(int level) {
    this.level = level;
    }

    public Symbol symbolAt(int index) {
        return alphabet.getSymbol(symbols[index]);
    }

    public int symbolIndexAt(int index) {
        return symbols[index];
    }

    public String toString() {
    // An empty string prints as "#EMPTY".
    if (symbols.length == 0) {
        return "#EMPTY";
    }
    String sep = "";
    if (getConnector()==CHOICE) {
            sep = "|";
        } else {
            sep = getSeparator();
        }
    // The first symbol gets no leading separator, so [a] prints as just "a".
    String string = alphabet.getSymbol(symbols[0]).toString();

    //concatenate all the characters into a string.
    int index = 1;
    for (; index<symbols.length; index++) {
        // The unary operators attach to the preceding symbol with no separator. With separator
        // ",", [a,b,*] prints as "a,b*".
        if (symbols[index]<Alphabet.NUMBER_UNARY_SYMBOLS) {
        string += alphabet.getSymbol(symbols[index]).toString();
        } else {
        string += sep + alphabet.getSymbol(symbols[index]).toString();
        }
    }
    return string;
    }

    // The Schema expression for an element is one of the following
    //  1. '<sequence> ... </sequence>' for SEQUENCE connector
    //  2. '<choice> ... </choice>'     for CHOICE connector
    // Any other style yields the DTD form, using '|', ',' and '( )'.

    public String toXMLSchema(int format) {
    // For Constants.XML_SCHEMA, the symbols are wrapped in a choice or sequence element, and each
    // symbol renders itself with the index of the unary operator after it, or -1 when none
    // follows. A two-symbol string ending in an operator also puts that operator's minOccurs and
    // maxOccurs on the wrapper. Other formats fall back to toString. An empty string yields "".
    String string = null;

    String empty = "";
    if (symbols.length == 0) {
        return empty;
    }
    if (format == Constants.XML_SCHEMA) {
        String startElement = "<";
        String endElement = "";
        String preString = "";
            String postString = "";

                if (getConnector()==CHOICE) {
                preString = startElement + "choice";
                endElement = "</choice>\n";
            } else {
                preString = startElement + "sequence";
                endElement = "</sequence>";
            }
            // Only the exact form [X, operator] puts occurrence attributes on the wrapper; [a,*]
            // gets minOccurs='0' maxOccurs='unbounded'.
            if (symbols.length == 2 && Alphabet.isUnarySymbol(symbols[1])) {
            preString += getSchemaFrequencyModifiers(symbols[1]) + ">\n";
        } else {
            preString += ">\n";
        }
        // if first symbol is '#PCDATA', then skip it

        int index = (symbols[0] == Alphabet.PCDATA) ? 1 : 0;
        for (; index<symbols.length; index++) {
            Symbol symbol = alphabet.getSymbol(symbols[index]);
            // a following unary operator is passed along with its operand
            if (index+1 < symbols.length && Alphabet.isUnarySymbol(symbols[index+1])) {
                postString += empty + symbol.toXMLSchema(format, symbols[++index]);
            } else {
                postString += empty + symbol.toXMLSchema(format, -1);
            }
        }
        if (format == Constants.XML_SCHEMA) {
        string = preString + postString + endElement;
        return string;
        }

        // format != XML_SCHEMA for the remainder of this branch

        if (symbols[0] == Alphabet.PCDATA) {
            // '#PCDATA' is skipped in schema fragment
            // so restore it for the DTD grammar
            postString = "#PCDATA" + postString;
            string = "(" + postString + ")";
        } else {
            postString = postString.substring(1);
            string = "";
            if (symbols.length == 1) {
                string = postString;
        } else if (symbols.length == 2 && Alphabet.isUnarySymbol(symbols[1])) {
                switch (postString.charAt(postString.length()-1)) {
                case '?':
                case '*':
                case '+':
                    postString = "(" + postString + ")";
                default:
                    break;
                }
                string = postString + Alphabet.getUnaryToken(symbols[1]);
            } else if (symbols.length >= 2){
                string = "(" + postString + ")";
            }
        }
    } else {
        // The DTD-style text is parenthesized unless it contains "#PCDATA"; "a,b*" becomes
        // "(a,b*)".
        string = toString();
        if (string.indexOf("#PCDATA")<0) {
            string = "(" + string + ")";
        }
    }
    return string;
    }
    /**
     * Returns a variant of this string that also matches the empty
     * sequence: 'T' becomes 'T?', 'T+' becomes 'T*', and longer strings
     * are abbreviated and followed by '?'.  Returns null if the string
     * is already a single symbol followed by '*' or '?'.
     */

        public SymbolString makeEmptyOK() {
            SymbolString ss = null;
            // One symbol X becomes [X,?]. Two symbols ending in an operator become [X,*] when that
            // operator is '+', and otherwise leave ss null. Anything else is abbreviated and
            // followed by '?'. The element name is carried over in each case.
            if (getLength() == 1) {
            ss = new SymbolString(alphabet,
                    new int[] { symbolIndexAt(0),
                alphabet.getQuestionMark().getSymbolIndex() },
                getElementName());
        } else if (getLength() == 2 && symbolAt(1).isUnarySymbol()) {
                // '+' becomes '*'
                if (symbolIndexAt(1) == Alphabet.PLUS) {
                    ss = new SymbolString(alphabet, new int[] {
                                                symbolIndexAt(0), Alphabet.STAR },
                                                getElementName());
            }
        } else {
            // This branch also covers empty strings and two-symbol strings whose second symbol is
            // not an operator; [a,b] becomes [abbreviation of a,b, ?].
            ss = new SymbolString(alphabet, new int[] {
                    alphabet.getAbbrev(this).getSymbolIndex(),
                    alphabet.getQuestionMark().getSymbolIndex()
                    }, getElementName());
        }
            return ss;
    }

    /**
     * Returns the alphabet of the first non-null string, or null when the array is empty or all
     * null. This lets getChoiceString accept null alternatives.
     */
    public static Alphabet getAlphabet(SymbolString SS[]) {
        Alphabet alphabet = null;
        for (int index=0; index<SS.length; index++) {
            if (SS[index] != null) {
                alphabet = SS[index].getAlphabet();
                break;
            }
        }
        return alphabet;
    }

}
