/*
 * Splits a content-model token such as "a*" into its symbol and a trailing '*', '+' or '?'
 * decoration, with ' ' standing for none. Tokens can then be merged with canAbsorb, made optional,
 * queried for list or optional meaning, and printed back in the same form.
 */
package com.ibm.DDbEv2.Models;

import com.ibm.DDbEv2.Utilities.Assert;

/**
 * The <code>DecoratedToken</code> separates out standard regexp-like decorations (if possible)
 * from tokens in a content model.
 *
 */
public class DecoratedToken {

    public static final String copyright = "(c) Copyright Example Software Group 2002.";

    private static String rcsHeader =
        "$Header: /usr/local/cvsroot/DDbEv2/Src/com/ibm/DDbEv2/Models/DecoratedToken.java,v 1.1.1.1 2000/12/20 08:01:20 jdoe Exp $";
    String atomicSymbol;
    private char decoration;

    DecoratedToken(DecoratedToken t) {
        atomicSymbol = t.getAtomicSymbol();
        decoration   = t.getDecoration();
    }

    DecoratedToken(final String token) {
        if (token == null) return;
        String t = token.trim();
        if (t.length() == 0) return; // must have something
        decoration = t.charAt(t.length() - 1);
        if (!isDecoration(decoration))
            {
                decoration = ' ';
                atomicSymbol = t;
            }
        else if (t.length() >= 1)
            atomicSymbol = t.substring(0, t.length() - 1);
    }

    /**
     * Merges t into this token when the symbols match, changing only this token: no mark takes
     * t's, '*' on either side gives '*', two different marks such as '+' and '?' widen to '*', and
     * t with no mark leaves this one unchanged.
     */
    public boolean canAbsorb(DecoratedToken t) {
        if (!getAtomicSymbol().equals(t.getAtomicSymbol()))
            return false;
        if (decoration == ' ' || t.getDecoration() == '*')
            decoration = t.getDecoration();
        else if (decoration != '*'
                 && t.getDecoration() != ' '
                 && decoration != t.getDecoration())
            decoration = '*';
        return true;
    }

    /**
     * Takes a DecoratedToken, so it overloads rather than overrides Object.equals.
     */
    public boolean equals(final DecoratedToken t) {
        return decoration == t.decoration && getAtomicSymbol().equals(t.getAtomicSymbol());
    }

    public String getAtomicSymbol() {
        return atomicSymbol;
    }

    public char getDecoration() {
        return decoration;
    }

    private static boolean isDecoration(char decoration) {
        // Separators '|' and ',' must already be split off before a token reaches here.
        Assert.isTrue(decoration != '|' && decoration != ',');
        return
            decoration == '*'
            || decoration == '+'
            || decoration == '?';
    }

    boolean isList() {
        return decoration == '+' || decoration == '*';
    }

    boolean isOptional() {
        return decoration == '?' || decoration == '*';
    }

    /**
     * Widens the token to allow absence: no mark becomes '?' and '+' becomes '*'; '?' and '*' are
     * already optional.
     */
    void makeOptional() {
        if (decoration == ' ')
            decoration = '?';
        else if (decoration == '+')
            decoration = '*';
    }

    void setDecoration(char newValue) {
        decoration = newValue;
        isDecoration(newValue); // has assert--just try to force to occur...
    }

    public String toString() {
        // The final trim drops a ' ' decoration, so symbol "a" prints as "a" with no mark and as
        // "a+" with '+'.
        return (new StringBuffer(getAtomicSymbol().trim()).append(decoration)).toString().trim();
    }
}
