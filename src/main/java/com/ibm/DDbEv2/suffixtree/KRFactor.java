package com.ibm.DDbEv2.suffixtree;

import com.ibm.DDbEv2.Utilities.Assert;
import com.ibm.DDbEv2.Utilities.ContentModelConstraint;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * heuristic factoring algorithm that approximates a maximal factor
 * of a family of symbol strings.
*<p>
 * gets part of the family with common prefix, and part of the family
 * with suffix.  makes a list of possible second elements, and repeats
 * this procedure until no new "common" parts are found.
 */

public class KRFactor {

    public static final String copyright = "(c) Copyright Sample Works 2002.";
    private static String rcsHeader = "$Header: /usr/local/cvsroot/DDbEv2/Src/suffixtree/KRFactor.java,v 1.1.2.5 2001/01/15 16:22:52 jdoe Exp $";
    private int maxLevels; // max levels down into recursion to go
    public static final int defaultMaxLevels = 2;
    public static final boolean debug = false;



    /**
	 *show current version number
	 *
	 */
    public static void showRCSHeader(){
	System.err.print(rcsHeader);
    }


    Hashtable ht = new Hashtable();


    /**
	 * approximates maximal factor of family of symbol strings.
	 <br> the approximation should attemt
	 * 1) be a maximal factor (can't extend to longer maximal factor)
	 * 2) have strings in family only uniquely factored to family
	 * 3) pilse of the factoring should be minimal
	 *
	 *
	 @param symbolStrings array of SymbolStrings that have the same 
     element name.
	 @param cmc constraint supplying the maximum depth
	 
	 */
    
    public static SymbolString factor(SymbolString symbolStrings [],
									  ContentModelConstraint cmc)
	{
		// An empty family gives null rather than an empty string.
		if (symbolStrings.length == 0) {
			return null;
		}
		// The alphabet and element name come from the first string, and all strings are built
		// against them.
		Alphabet alphabet = symbolStrings[0].getAlphabet();

		// repeated = symbols that occur more than once 
		Vector repeated = new Vector();
		// hastable assoicating symbols with indices of 
		// the last strings they occur in 
		Hashtable firstStringOf = new Hashtable();
		int [] prefixLength = new int[symbolStrings.length];
		int stringNumber = 0;
		// elementName of all the strings
		String elementName = symbolStrings[0].getElementName();



		for (stringNumber = 0  ; stringNumber < symbolStrings.length ; 
			 stringNumber++) {

			SymbolString ss = symbolStrings[stringNumber];
			int n = ss.getLength();
			for (int j = 0  ; j < n ; j++) {
				Symbol symbol = ss.symbolAt(j);
				if (Alphabet.isUnarySymbol(symbol.getSymbolIndex())) {
					continue;
				}
				// A symbol becomes repeated only when seen twice in the same string: "a b a" makes
				// a repeated, "a b" and "a c" do not.
				Object object = firstStringOf.get(symbol);
				if (object == null) {
					firstStringOf.put(symbol, new Integer(stringNumber));
					// symbol doesn't occur more than once
				}
				else if (stringNumber == ((Integer)object).intValue()) {
					// symbol occurs more than once in this 
					// real string in the family -- add it to 
					// repeated if it isn't already in repeated
					if  (repeated.indexOf(symbol) < 0) {
						repeated.addElement(symbol);
					}
				} 
				else {
					// this is the first occurrence of this symbol
					// in this string
					firstStringOf.put(symbol, new Integer(stringNumber));
				} 
			}
		}

		// candidates = symbols that follow a repeated symbol in a string
		Vector pending = new Vector();


		boolean changed;

		// symbols occurring after a repeated symbol enter pending;
		// upon detecting another occurrence of a "repeated",
		// repeated += all in pending and changed = true

		do {
			// Pending is cleared for each string, so only a repeated symbol later in the same
			// string promotes a candidate. For example, in "a x a" x also becomes repeated.
			changed = false;

			for (int stringN = 0  ; stringN < symbolStrings.length ; 
				 stringN++) {
				// step through real strings
				SymbolString ss = symbolStrings[stringN];
				int n = ss.getLength();
				boolean seenRepeated = false; 
				//	a repeated symbol has occurred in this string
				pending.removeAllElements();

				for (int j = 0  ; j < n ; j++) {
					// step through elements of the row;
					Symbol symbol = ss.symbolAt(j);
					if (Alphabet.isUnarySymbol( symbol.getSymbolIndex())) {
						/* NOOP */
					}
					else if (repeated.indexOf(symbol) >= 0) {
						seenRepeated = true;
						if (pending.size() > 0) {
							// pending is a candidate to have became
							// "repeated by virtue of this string."
							changed = true;
							for (Enumeration e = pending.elements() ; 
								 e.hasMoreElements() ;) {
								repeated.addElement(e.nextElement());
							}
							pending.removeAllElements();
						}
					}
					else if (seenRepeated) {
						// still a candidate
						if (pending.indexOf(symbol) < 0) {
							pending.addElement(symbol);
						}
					}
				}
			}} while (changed);

			SymbolString prefixes[] = new SymbolString[symbolStrings.length];
			boolean commonPrefix = false;
			boolean prefNull = false;
			// get the prefixes

			for (int stringN = 0  ; stringN < symbolStrings.length ; 
				 stringN++) {
				SymbolString ss = symbolStrings[stringN];
				int n = ss.getLength();
				int j;
				for (j = 0  ; j < n ; j++) {
					// step through elements of the row;
					Symbol symbol = ss.symbolAt(j);
					// special characters shouldn't appear in 
					// repeated 
					if (Alphabet.isUnarySymbol(symbol.getSymbolIndex())){
						/* NOOP */
					}
					else if (repeated.indexOf(symbol) >= 0) {
						break;
					}}
				// For example, "p q a r" with a repeated gives 2; a string with no repeated symbol
				// gives its full length.
				prefixLength[stringN] = j; 
				// first place at which 
				// a repeated symbol occurs
				if (j != 0) {
					// common prefix is not null
					commonPrefix = true;
					int indices [] = new int[j];
					for (int p = 0  ; p < j ; p++) {
						indices[p] = ss.symbolIndexAt(p);
					}
					// The element name becomes empty as soon as two prefixed strings disagree; it
					// is later used for the repeats string.
					if (!ss.getElementName().equals(elementName))
						elementName = ""; // "null string or key word
					prefixes[stringN] = new SymbolString(
						alphabet,
						indices, 
						ss.getElementName());
				}
				else prefNull = true;
			}

			// get common prefix
			SymbolString cmPref = null;

			if (commonPrefix) {
				CMBuilder cmb = new CMBuilder(); 
				// builds strings from suffix trees

				cmb.setBottomLevelType("list");
				cmPref = cmb.getCM(new Factorizer(new SuffixTree(prefixes)), 
								   cmc.getMaxDepth());

				// does common prefix occur in null string
				if (prefNull)
					cmPref = cmPref.makeEmptyOK(); 
			}

			boolean commonSuffix = false;
			// step through strings to get separate
			// (non magic-symbol) suffixes
			SymbolString[] suffixes = new SymbolString[symbolStrings.length];
			for (int stringN = 0  ; stringN < symbolStrings.length ; 
				 stringN++) {
				SymbolString ss = symbolStrings[stringN];
				int n = ss.getLength();
				// step through elements of the row;
				int j;
				// The scan runs backwards and never goes below the prefix, so prefix and suffix
				// cannot overlap.
				for (j = n - 1  ; j >= 0  && j >= prefixLength[stringN] ; 
					 j--) {
					Symbol symbol = ss.symbolAt(j);
					if (Alphabet.isUnarySymbol(symbol.getSymbolIndex())){
						/* NOOP */
					}
					else if (repeated.indexOf(symbol) >= 0) {
						break;
					}
					Assert.isTrue(j != prefixLength[stringN]);
				}
				// A suffix counts only if it has more than one trailing unary symbol. With no
				// repeated symbol, j starts at n - 1, so no suffix is ever found.
				if (n - 1 != j && (n - 2 != j || !Alphabet.isUnarySymbol(ss.symbolAt(n-1).getSymbolIndex()))) {
					// commonSuffix = non null suffix
					commonSuffix = true;
					int indices [] = new int[n - 1 - j];
					for (int p = 0  ; p < n - 1-j ; p++) {
						// The index equals j + 1 + p, e.g. n = 6 and j = 3 copy positions 4 and 5.
						indices[p] = ss.symbolIndexAt(n - (n - 1 - j) + p);
					}
					suffixes[stringN] = new SymbolString(
						alphabet, 
						indices, 
						ss.getElementName());
				}
			}


			SymbolString suffChoice = null;
			if (commonSuffix) {


				// make magic suffix symbol string = "( str1 | str2 |
				// ...)"  or "( (str1 | str2 | ...) ? )"
				suffChoice = SymbolString.getChoiceString(suffixes);
			}


			// make magic symbol string for repeated = "( this1 | this2
			// | ...)*"
			SymbolString repeats = null;
			if (repeated.size() != 0) {
				for (int i = 0  ; i < repeated.size() ; i++) {
					repeated.setElementAt(
						((Symbol)repeated.elementAt(i)).getSymbolAsString(),
						i); 
					// delay making indeces to avoid alphabet
					// conflicts
				}
				repeats = SymbolString.getChoiceString(repeated);
				int ai[] = new int[2];
				// Only the first symbol of the choice string is kept, so the choice must be a
				// single symbol.
				ai[0] = repeats.symbolIndexAt(0);
				ai[1] = Alphabet.STAR;

				// this changes repeats to
				// "(repeate1|repeate2... )*"
				repeats = new SymbolString(alphabet, ai, elementName);
			}

			SymbolString answer = null; 
			// class SymbolString result

			if (cmPref == null) {
				if (suffChoice == null) {
					answer = repeats;
				}
				else {
					// concatenates repeated with suffChoice
					answer = SymbolString.concatenate(repeats, suffChoice);
				}
			}
			else {
				if (repeats != null){
                    // concatenates prefix with repeated
					answer = SymbolString.concatenate(cmPref, repeats);
				}
				else {
					// if repeats is null, suffixes choice is null too
					Assert.isTrue(suffChoice == null);
					answer = cmPref;
				}
				if (suffChoice != null) {
					// concatenates  with suffChoice
					answer = 
						SymbolString.concatenate(answer, suffChoice);
				}
			}

			return answer;
	}


}
