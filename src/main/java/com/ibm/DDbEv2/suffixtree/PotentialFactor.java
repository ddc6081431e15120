package com.ibm.DDbEv2.suffixtree;

import java.util.Vector;

/**
 * A factor has:
 * a string of symbols
 * a type determining if it's a prefix or a suffix
 <br>
 info about where it is prefix/suffix of: 
 * a vector of its occurrences
 */
public class PotentialFactor {

    public static final String copyright = "(c) Copyright Sample Works 2002.";


    /**
     * The occurrence vector is stored as given, not copied, so later changes to it show here.
     */
    private SubStringNodeIF node;
    private int numberOccurrences;
    private String type;
    private int value;
    private Vector occurrences;

    /**
	 * getter for SubStringNode
	 *
	 *
	 @return
	 */
    public SubStringNodeIF getNode() {
	return node;
    }

    /**
	 * getter for number of SymbolStrings this is a 
	 * prefix of 
	 *
	 *
	 @return
	 */
    public int getNumberOccurrences() {
	return numberOccurrences;
    }

    /**
	 * getter for type of this potential factor: 
	 * is this potential factor a prefix or suffix 
	 *
	 *
	 @return
	 */
    public String getType() {
	return type;
    }

    /**
	 * getter for Vector of occurrences (SubStringNodes IDs) of this 
	 * potential facor. 
	 *
	 *
	 @return
	 */

    public Vector getOccurrences() {
	return occurrences;
    }

    /**
     * Constructor:
	 * a factor string of symbols, 
	 * type : is prefix or suffix , 
	 * occurrences as a prefix/suffix
	 * 
     *
     *
     @param node 
     @param numberOccurrences
     @param type
     @param occurrences
     */
    public PotentialFactor(SubStringNodeIF node, int numberOccurrences,
	    String type, Vector occurrences) {
	this.node = node;
	this.numberOccurrences = numberOccurrences;
	this.type = type;
	this.occurrences = occurrences;
	// negative value = value not calculated yet
	value = -1;
    }

    /**
     * Return a string representation specific to this node
     *
     *
     * @return the symbol string followed by value, count, type and occurrences
     */
    public String toString() {
	return node.getSymbolString().toString() + 
	    " value: " + value + " count: " + 
	    numberOccurrences + " " + 
	    type + " " +
	    occurrences.toString();
    }

    /**
	 * getter for value 
	 *
	 *
	 @return
	 */
    public int getValue(){
	return value;
    }
    /**
	 * setter for value
	 *
	 *
	 @param value
	 */
    void setValue(int value) {
	this.value = value;
    }

    /**
	 * like compareTo (-1, 0, 1).
	 * at the moment compares integer values
	 *
	 *
	 @param pF
	 @return
	 */
    public int compare(PotentialFactor pF) {

	// Orders only by value; two factors with equal value compare as 0 even if their strings
	// differ.
	if (value < pF.value) return -1;
	else if (value == pF.value) return 0;
	else return 1;
    }
}
