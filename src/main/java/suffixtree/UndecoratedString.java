package suffixtree;

/** The SymbolString class represents sequences that
    are composed of Symbol objects.  Sometimes it's needed to
    deal with such objects, but completely independent of the connector 
    symbols.  The UndecoratedString does so.  The UndecoratedString wraps a decorated SymbolString
    and ignores its unary symbols.
   The naturalInterface is "equals", and its the main point of this class. */
public class UndecoratedString {
    private static String rcsHeader =
        "$Header: /usr/local/cvsroot/DDbEv2/Src/suffixtree/UndecoratedString.java,v 1.2 2000/12/22 19:05:49 jdoe Exp $";
    // local fields
/** The underlying decorated SymbolString. */
    private SymbolString decorated;
    /** Keep track of the length of the underlying undecorated string, to ease  computation. */
    private int undecLength;
    // methods
/*Two instances are equal if they have the same length of the undecorated symbols and
 the same SymbolSequence in the undecorated symbols. */
    public boolean equals(Object o){
	if (!(o instanceof UndecoratedString)) return false;
	UndecoratedString other = (UndecoratedString)o;
	if (undecLength!=other.undecLength) return false;
	// Only a null decorated string has length -1, so both wrap nothing.
	if (decorated == null) return true;
	// These fields are compared with !=, so for objects this is reference identity.
	if (other.decorated.getConnector()!=this.decorated.getConnector()) return false;
	if (other.decorated.getAlphabet()!=this.decorated.getAlphabet()) return false;
	int j=0;
	int i=0;
	// Each string skips unary symbols on its own side before symbols are compared. For example,
	// a,U,b equals a,b.
	for (;i<other.decorated.getLength()&&j<this.decorated.getLength();)
	{
	    if (Alphabet.isUnarySymbol(this.decorated.symbolIndexAt(j)))
		j++;
	    else if (Alphabet.isUnarySymbol(other.decorated.symbolIndexAt(i)))
		i++;
	    else if (!this.decorated.symbolAt(j).equals(other.decorated.symbolAt(i)))
		 return false;
		else {
		    i++;
		    j++;
		}
	}
	// now any remaining symbols should come from unary.
	while (j<this.decorated.getLength()){
	    if (!Alphabet.isUnarySymbol(this.decorated.symbolIndexAt(j++)))
		return false;
	}	
	while (i<other.decorated.getLength()){
	    if (!Alphabet.isUnarySymbol(other.decorated.symbolIndexAt(i++)))
		return false;
	}
	return true;
    }
    public SymbolString getDecorated() {
	return decorated;
    }
    /** Return the length of the undecorated part of the string. */
    public int getUndecLength() {
	return undecLength;
    }
    public int hashCode() {
	int retVal=0;
	// A null decorated string hashes to a fixed constant instead of failing.
	if (decorated==null) return 0XDEADBEEF;
	for (int i=0; i<decorated.getLength(); i++) {
	    // Only non-unary symbols are summed, matching equals, which ignores unary ones. The sum
	    // does not depend on the order of symbols.
	    if (!Alphabet.isUnarySymbol(decorated.symbolIndexAt(i)))
		retVal+=decorated.symbolAt(i).hashCode();
	}	
	// The connector is added because equals also requires the same connector.
	return retVal+decorated.getConnector();
    }
    /** Set the underlying decorated string and update the undecorated length. */
    public void setDecorated(SymbolString s) {
	decorated = s;
	// equals uses undecLength as a shortcut. If the decorated string changes in place, call
	// setUndecLength again.
	setUndecLength();
    }
    /** Update the length of the  undecorated substring--when the underlying decorated string changes. */
    public void setUndecLength() {
	if (decorated!=null)
	{
	    // Only non-unary symbols count. -1 below marks a missing decorated string.
	    undecLength = 0;
	    for (int i=0; i<decorated.getLength(); i++) {
		if (!Alphabet.isUnarySymbol(decorated.symbolIndexAt(i)))
		    ++undecLength;
	    } 
	}
		else
		    undecLength=-1;
	}    
    /** Show RCS header */
    public static void showRCSHeader() {
	System.err.print(rcsHeader);
    }
    // ctor
    public UndecoratedString(SymbolString s)
    {
	setDecorated(s);
    }
}
