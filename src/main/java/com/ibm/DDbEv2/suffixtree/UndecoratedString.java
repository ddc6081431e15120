package com.ibm.DDbEv2.suffixtree;

/**
 * A SymbolString from which all decorations, that is all embedded unary symbols,
 * have been removed. 
 */
public class UndecoratedString
{
	public final static String copyright = "(c) Copyright Sample Works 2002.";
    
    private static String rcsHeader = "$Header: /usr/local/cvsroot/DDbEv2/Src/suffixtree/UndecoratedString.java,v 1.2 2000/12/22 19:05:49 jsmith Exp $";
    /**
     * the SymbolString before stripping of decorations, of which this is an undecorated version
     */
	private SymbolString decorated;
	/**
	 * the number of non-unary Symbols, that is the length of undecorated string
	 */
	private int undecLength;
/**
 * Creates the undecorated view of the given decorated string.
 */
public UndecoratedString(SymbolString decString) {
	super();
	setDecorated(decString);
}
/**
 * Does this object represent the same undecorated string as the object given as parameter
 */
public boolean equals(Object obj)
{
	if (!(obj instanceof UndecoratedString))
		return false;
	UndecoratedString os = (UndecoratedString) obj;
	//shortcut on lengths
	if (undecLength != os.undecLength)
		return false;
	// shortcut if connectors differ
	if (os.decorated.getConnector() != decorated.getConnector())
		return false;
	// shortcut if alphabets differ
	if (os.decorated.getAlphabet() != decorated.getAlphabet())
		return false;

	// OK, we need to compare character by character
	int offset1 = 0;
	int offset2 = 0;
	// Each cursor skips unary symbols on its own, so strings that differ only in where their unary
	// symbols sit compare equal.
	while ((offset2 < os.decorated.getLength()) && (offset1 < decorated.getLength()))
	{
		if (Alphabet.isUnarySymbol(decorated.symbolIndexAt(offset1)))
		{
				offset1++;
				continue;
		}
		if (Alphabet.isUnarySymbol(os.decorated.symbolIndexAt(offset2)))
		{
			offset2++;
			continue;
		}
		if (!decorated.symbolAt(offset1).equals(os.decorated.symbolAt(offset2)))
			return false;
		offset2++;
		offset1++;
	}

	// at least one is at end; the rest of the other must be all unary symbols
	while (offset1 < decorated.getLength())
	{
		if (!Alphabet.isUnarySymbol(decorated.symbolIndexAt(offset1)))
			return false;
		offset1++;
	}
	while (offset2 < os.decorated.getLength())
	{
		if (!Alphabet.isUnarySymbol(os.decorated.symbolIndexAt(offset2)))
			return false;
		offset2++;
	}
	return true; //all reasons for return false have been exhausted
}
/**
 * Method getDecorated.
 * @return SymbolString
 */
public SymbolString getDecorated() {
	return decorated;
}
/**
 * Method getUndecLength.
 * @return int
 */
public int getUndecLength() {
	return undecLength;
}
/**
 * Make a hashCode based on the undecorated symbols, so ignore all unary symbols
 * @return int
 */
public int hashCode()
{
	// Unary symbols are left out of the sum, matching equals, so strings equal without their
	// decorations hash equally.
	if (decorated == null)
		return 0xdeadbeef;
	int sum = 0;
	for (int offset = 0; offset < decorated.getLength(); offset++)
	{
		if (!Alphabet.isUnarySymbol(decorated.symbolIndexAt(offset)))
			sum += decorated.symbolAt(offset).hashCode();
	}
	sum += decorated.getConnector();
	return sum;
}
/**
 * Method setDecorated.
 * @param string
 */
public void setDecorated(SymbolString string) {
	decorated = string;
	setUndecLength();
}
/**
 * A count of -1 marks that no decorated string is set.
 */
public void setUndecLength() 
{
	if (decorated != null)
	{
		undecLength = 0;
		for (int offset = 0; offset < decorated.getLength(); offset++)
		{
			if (!Alphabet.isUnarySymbol(decorated.symbolIndexAt(offset)))
				undecLength++;
		}
	}
	else
		undecLength = -1;
}
public static void showRCSHeader() { System.err.print(rcsHeader); }
}
