package com.ibm.DDbEv2.suffixtree;

import com.ibm.DDbEv2.Utilities.Assert;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Factorizes a family of SymbolStrings.
 * currently: just computes "splittings" of the family
 * (lists of SymbolStrings) with common parts 
 * (prefixes and suffixes).  some splittings contain every one of the 
 * SymbolStrings (totalSplittings), 
 * some of them may contain several SymbolStrings.
 */


public class Factorizer {

  public static final String copyright = "(c) Copyright Sample Works 2002.";


  public static final String PREFIX = "PREFIX";

  public static final String SUFFIX = "SUFFIX";

  private static String rcsHeader = "$Header: /usr/local/cvsroot/DDbEv2/Src/suffixtree/Factorizer.java,v 1.6 2001/01/03 15:08:07 jdoe Exp $";

  private SuffixTreeIF tree;
  private int numStrings; // number of strings in the tree
  private Vector potentialFactorVector = new Vector();

  private int minRepetitionsToFactor = 2;


  /**
* create a factorizer for suffixtree.  The suffixtree should have a table.
* (computeData() on tree should have been called)
   *
   * 
   @param tree suffix tree to factor
   
   */

  public Factorizer(SuffixTreeIF tree) {
    this.tree = tree;
    numStrings = this.tree.countStrings();
    // check for empty strings
    Enumeration stV = tree.getStrings().elements();
    while (stV.hasMoreElements()) {
      SymbolString sstring = (SymbolString)stV.nextElement();
      Assert.isTrue(sstring.getLength() > 0, " Factorizer expects tree not containing the empty string");
    }
    // Factoring data is computed once, here, so a later setMinRepetitionsToFactor call leaves the
    // stored potential factors unchanged.
    computeFactoringData();
  }


  /**
	* gets factoring data from data stored in tree 
	* stores this data in internal 
	* "potential factors" found by table entries for suffixes/descendants 
	*/
	private void computeFactoringData() {
		// fill in the potentialFactorVector (of POTENTIALFACTORs) with data from 
		// tree
		if (((SuffixTree)getTree()).getTable() == null) {
			// The cast means a SuffixTreeIF that is not a SuffixTree fails with ClassCastException
			// before the table check.
			throw new RuntimeException(
					"computeData() must be called on suffix tree "
					+"before computeFactoringData may be called");
		}
		SubStringNodeIF subStringNode;
		// look at suffixes
		Vector sV = getTree().getSuffixes();
		if (sV != null) {
			Enumeration sE = sV.elements();
			while (sE.hasMoreElements()) {
				subStringNode = (SubStringNodeIF)sE.nextElement();
				Vector occVector = subStringNode.getOccurrencesAsSuffix();
				// A null occurrence vector counts as zero occurrences, so the node is never a
				// factor.
				int size = occVector == null? 0:occVector.size();
				// symbol indices up to PCDATA are special characters
				if (size >= getMinRepetitionsToFactor() 
					&& subStringNode.getSymbolString().symbolIndexAt(0) > Alphabet.PCDATA) {
					// create the poential factor and add it to the vector
					PotentialFactor potentialFactor =
		 				new PotentialFactor(subStringNode, size, SUFFIX, occVector);
					potentialFactorVector.addElement(potentialFactor);
				}
			}
		}
		// look at descendants
		Vector dV = getTree().getDescendants();
		if (dV != null) {
			Enumeration dE = dV.elements();
			while (dE.hasMoreElements()) {
			subStringNode = (SubStringNodeIF)dE.nextElement();
				Vector occVector = subStringNode.getOccurrencesAsPrefix();
				int size = occVector == null? 0:occVector.size();
				if (size >= getMinRepetitionsToFactor()) {
					// remove any occurrence followed by a special character
					// (iterating over a copy of occVector while removing from it)
					Vector clonedOccVector = (Vector)occVector.clone();
					Enumeration oE = clonedOccVector.elements();
					while (oE.hasMoreElements()) {
						SymbolStringID occurrence = (SymbolStringID)oE.nextElement();
						SymbolString example = tree.getString(occurrence.getExampleID()); 
						int endIndex = occurrence.getEndIndex();
						// An occurrence that ends at the end of its string has no following symbol
						// and is kept; the length test also keeps symbolIndexAt in range.
						if (example.getLength() > endIndex 
								&& example.symbolIndexAt(endIndex) <= Alphabet.PCDATA) {
							occVector.removeElement(occurrence);
						}
					}
					// The count is taken again after removals, so a prefix that passed the first
					// threshold can still be dropped here.
					size = occVector == null? 0:occVector.size();
					if (size >= getMinRepetitionsToFactor()) {
						// create the poential factor and add it to the vector
						PotentialFactor potentialFactor =
		 					new PotentialFactor(subStringNode, size, PREFIX, occVector);
						potentialFactorVector.addElement(potentialFactor);
					}
				}
			}
		}
	}
  


	/**
	* computes the value for a potential factor (how good a factor 
	* it is.  SIDE EFFECT: sets value o factor
	*/

  public void computeValue(PotentialFactor factor) {
	  // for now: value = length * number occurrences
	  factor.setValue(factor.getNode().getDepth() * factor.getNumberOccurrences());
  }



	/**
	* returns an array of strings that result from taking factor from
	* each string that factor occurs in.  uses occurrences from factor 
	*/

  public SymbolString[] getFactoredStrings(PotentialFactor factor) {
	  SymbolString [] result;

	  int n =  factor.getNumberOccurrences();
	  result = new SymbolString[n];
	  Vector occurrences = factor.getOccurrences();
	  // All occurrences of one node share a length, so the first one stands for all; an empty
	  // occurrence vector throws here.
	  int length =  ((SymbolStringID)occurrences.elementAt(0)).getLength();
	  int start = 0;
	  int end = 0;
	  String type = factor.getType(); 
	  if (type.equals(SUFFIX)) {
		// factoring suffixes, removing last part of the string
		  end = length;
	  }
	  else if (type.equals(PREFIX)) {
		// factoring prefixes, removing first part of the string
		  start = length;
	  }
	  else {
		  Assert.isTrue(false, "factor parameter to getFactoredStrings method should be "
					  +"of type PREFIX or . SUFFIX");
	  }
	  for (int i = 0  ; i < n ; i++) {
		  // turn string into SymbolStringID to get 
		  SymbolStringID ssid = (SymbolStringID)occurrences.elementAt(i);
		  SymbolString original = tree.getString(ssid.getExampleID()); 
		  // For example, with a string of length 7 and a factor of length 2, SUFFIX keeps 0..5 and
		  // PREFIX keeps 2..7.
		  SymbolStringID chunkSSID = new SymbolStringID(ssid.getExampleID(), 
														start, 
														original.getLength() - end);
		  SymbolString chunk = tree.getString(chunkSSID);
		  if (chunk.getLength() == 0) {
			// no point in dealing with the following, but
			// if this is ever changed....
			  result[i] = chunk;
		  }
		  else { 
			  // see if we need to munge this chunk -- 
			  // if it begins with a unary symbol
			  int prefixUnary = chunk.symbolIndexAt(0);
			  Alphabet alphabet = tree.getAlphabet();
			  if (Alphabet.isUnarySymbol(prefixUnary)) {
				  if (Alphabet.STAR == prefixUnary) {
					  Assert.isTrue(false, "invalid factor: * may not be first symbol in "
									+"factored strings");
				  }
				  else if (Alphabet.QM == prefixUnary) {
					  Assert.isTrue(false, "invalid factor: ? may not be first symbol in "
									+"factored strings");
				  }
				  else if (Alphabet.PLUS == prefixUnary) {
					  Assert.isTrue(false, "invalid factor: + occurred may not be first"
									+" symbol in factored strings");
					  // rebuild the chunk as: preceding symbol, *, rest of the chunk
					  int [] indices = new int[chunkSSID.getLength()+1];
					  indices[0] = tree.getString(
						  new SymbolStringID(
							  chunkSSID.getExampleID(), 
							  chunkSSID.getStartIndex() - 1, 
							  chunkSSID.getStartIndex())
						  ).symbolIndexAt(0);
					  indices[1] = Alphabet.STAR;
					  int [] old = chunk.getSymbolIndexes();
					  // The copy skips old[0], so a chunk of 3 symbols becomes 4 entries:
					  // preceding symbol, '*', then the last two symbols.
					  System.arraycopy(old,  1, indices, 2, old.length -1);
					  chunk = new SymbolString(alphabet, indices, chunk.getElementName());
				  }
				  else {
					  Assert.isTrue(false, "i thought unary symbols were only + "
									+" , * or ? "
									+" . .  .");
				  }  
			  }
			  result[i] = chunk;
		  }
	  }
	  return result;
  }

	/**
	* getter for potentialFactorVector 
	*/
	public Vector getPotentialFactors() {
		return potentialFactorVector;
	}

  
	/**
	* getter for minRepetitionsToFactor
	*/
	public int getMinRepetitionsToFactor() {
		return minRepetitionsToFactor;
	}


	/**
	* gets array of symbol strings that aren't occurrences
	 * of factor
	 *
	 *
	 @param factor
	 @return
	 */
  public   SymbolString[] getRemainder(PotentialFactor factor) {

	  SymbolString [] result;
	  // For example, 5 strings with occurrences in examples 1 and 3 give strings 0, 2 and 4;
	  // occurrences must be in ascending exampleID order, one per example.
	  int n = tree.countStrings() - factor.getNumberOccurrences();
	  result = new SymbolString[n];
	  Enumeration relevantSSIDs = factor.getOccurrences().elements();
	  int forbiddenExample = ((SymbolStringID)relevantSSIDs.nextElement()).getExampleID();
	  int ii = 0;
	  for (int i  = 0  ; i < n ;i++) {
		  // A while loop, so adjacent forbidden examples are skipped; once occurrences run out,
		  // forbiddenExample stays behind ii and nothing more is skipped.
		  while (ii == forbiddenExample) {
			  ii++;
			  if (relevantSSIDs.hasMoreElements()) {
				  forbiddenExample = ((SymbolStringID)relevantSSIDs.nextElement()).getExampleID();
			  }
		  }
		  result[i] = tree.getString(ii);
		  ii++;
	  }
	  return result;
  }


	/**
	* returns the tree used to make this factorizer
	*/
	public SuffixTreeIF getTree() {
		return tree;
	}


	/**
	* gets potential factor that occurs in each string, 
	* with longest length
	*/
	public PotentialFactor getTotalFactor() {
		// note that if there are no potential factors of length 
		// 1 or greater, there may be no string occurring in each trie string
		int globalMaxLength = -1;
		// Stays null when no factor occurs in every string; on equal depth the first factor found
		// is kept.
		PotentialFactor totalFactor = null;
		Enumeration pFE = potentialFactorVector.elements();
		while (pFE.hasMoreElements()) {
			PotentialFactor pF = (PotentialFactor)pFE.nextElement();
			if (isTotalFactor(pF)) {
				int length = pF.getNode().getDepth();
				if (length  > globalMaxLength) {
					totalFactor = pF;
					globalMaxLength = length;
				}
			}
		}
		return totalFactor;
	}

	/**
	* gets factor with best value 
	* (see computeValue)
	*/
	public PotentialFactor getBestFactor() {
		int maxValue = -1;
		PotentialFactor bestFactor = null;
		Enumeration pFE = potentialFactorVector.elements();
		while (pFE.hasMoreElements()) {
			PotentialFactor pF = (PotentialFactor)pFE.nextElement();
			// same measure as computeValue
			int value = pF.getNode().getDepth() * pF.getNumberOccurrences(); 
			if (value > maxValue) {
				maxValue = value;
				bestFactor = pF;
			}
		}
		return bestFactor;
	}


	private final boolean isTotalFactor(PotentialFactor pF) {
			// The count is compared with the string count taken at construction.
			return  pF.getNumberOccurrences() == numStrings;
	}

	
	/**
	 * Only computeFactoringData reads this, and it runs in the constructor, so call this before
	 * relying on new factors.
	 */
	public void setMinRepetitionsToFactor(int minRepetitionsToFactor) {
		this.minRepetitionsToFactor = minRepetitionsToFactor;
	}
	



  /**
    *show current version number
    *
    */

  public static void showRCSHeader() {
    System.err.print(rcsHeader);
  }



}
