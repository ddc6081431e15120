package com.ibm.DDbEv2.suffixtree;

import com.ibm.DDbEv2.Utilities.Assert;
import com.ibm.DDbEv2.Utilities.Perl;

import java.util.Enumeration;
import java.util.Vector;

/** Find repeats to help 'compress' the input.  A repeat is a run of
* adjacent occurrences of the same substring.  Each repeat found in the
* suffix tree is turned into a substitution by an abbreviation symbol of
* the Alphabet, and the substitutions are applied to the tree's strings.
*/

public class Repeats {

    public static final String copyright = "(c) Copyright Example Vendor 2002.";
    private static String rcsHeader = "$Header: /usr/local/cvsroot/DDbEv2/Src/suffixtree/Repeats.java,v 1.1.1.1 2000/12/20 08:01:20 devuser Exp $";

    private static Subsume subsume = new Subsume ();

    // RepeatIDs found by the tree search are placed in the repeats vector.
    private SuffixTree tree;
    private Vector repeats = new Vector();

    /** Create the object for the given suffix tree.
     */
    public Repeats (SuffixTree tree) {
        this.tree = tree;
    }

    private void addRepeat (RepeatID repeatID) {
        repeats.addElement (repeatID);
        unchangedIDs = null;
    }

    /** Turn the repeats into substitutions and apply the consistent ones
     * to the tree's strings.
     */
    public SymbolString [] collapseRepeats () {
        Enumeration subs = getSubstitutionsFromRepeats ().elements ();
        SubstitutionTable substitutionTable = tree.getSubstitutionTable ();
        // Cleared so that substitutions from an earlier call cannot remain.
        substitutionTable.clear ();
        while (subs.hasMoreElements ()) {
            SubstitutionTable.Substitution sub 
                = (SubstitutionTable.Substitution) subs.nextElement ();
            // Substitutions arrive best first by goodness, so an earlier substitution wins over a
            // later one that conflicts with it.
            if (!substitutionTable.isConsistent (sub.getSSID ()))
                continue;
            substitutionTable.put (sub);
        }
        return substitutionTable.applySubstitutions (tree.getStrings ());
    }

    public void filter () {
    }

    /* Calls findRepeats (minOccurrences, maxLength, true) */
    public void findRepeats (int minOccurrences, int maxLength) {
        findRepeats (minOccurrences, maxLength, true);
    }

    /** Search the whole tree for repeats.
    */
    public void findRepeats (int minOccurrences, int maxLength, boolean recursive) {
        findRepeats (tree, minOccurrences, maxLength, recursive);
    }

    /** Search the whole tree for repeats with no length limit. */
    public void findRepeats (int minOccurrences, boolean recursive) {
        findRepeats (tree, minOccurrences, -1, recursive);
    }

    /** Search the children of startNode for runs of adjacent occurrences, descending
    into a child unless maxLength is non-negative and not more than its length.  When
    <tt>recursive</tt> is false, the occurrences of all undecorated forms of a node
    are gathered together.
    */
    public void findRepeats (SubStringNode startNode, int minOccurrences, int maxLength, boolean recursive) {
        Enumeration children = startNode.getChildren ().elements ();
        RepeatID repeatID = null;
        SymbolString ss = startNode.getSymbolString ();
        // Stop searching at the special characters, however they arose
        if (ss != null && Alphabet.isUnarySymbol (ss.symbolIndexAt (0))) { return; }
        while (children.hasMoreElements ()) {
            SubStringNode node;
            node = (SubStringNode) children.nextElement ();
            int bufLength = node.getSymbolString ().getLength ();
            Vector occs;
            if (recursive) {
                occs = node.getOccurrences ();
            } else {
                Vector undecorated = tree.getUndecorated (node);
                // Only the first node of an undecorated group gathers the occurrences of the whole
                // group; the other nodes use their own occurrences.
                if (node == (SubStringNode) undecorated.elementAt (0)) {
                    occs = new Vector ();
                    Enumeration undecoratedEnum = undecorated.elements ();
                    while (undecoratedEnum.hasMoreElements ()) {
                        SubStringNode undecoratedNode = (SubStringNode)undecoratedEnum.nextElement ();
                        // Don't add unary symbols.
                        if (Alphabet.isUnarySymbol (undecoratedNode.getSymbolString ().symbolIndexAt (0))) {
                            continue;
                        }
                        Enumeration occsEnum = undecoratedNode.getOccurrences ().elements ();
                        while (occsEnum.hasMoreElements ()) {
                            occs.addElement (occsEnum.nextElement ());	
                        }
                    }
                } else {
                    occs = node.getOccurrences ();
                }
            }
            // A node with too few occurrences is neither scanned nor descended into.
            if (occs.size () < minOccurrences ) { continue; }
            // A negative maxLength means no length limit. Children are searched before this node
            // is scanned, so their repeats are added first.
            if (maxLength < 0 || bufLength < maxLength) {
                findRepeats (node, minOccurrences, maxLength, recursive);
            }
            SymbolStringID [] a = (SymbolStringID []) Perl.v2a (occs, SymbolStringID.class);
            // sort it based on the SymbolStringID compare routine
            Perl.sort (a, SymbolStringID.compare);
            // The last occurrence is never a start, as nothing follows it to abut.
            for (int i = 0; i < a.length - 1; i++) {
                SymbolStringID ssid = a[i];
                repeatID = null;
                int j;
                Assert.isTrue (repeatID == null);
                for (j = i + 1; j < a.length; j++) {
                    // Overlapping occurrences are skipped
                    if (ssid.intersect (a[j])) {
                        continue;
                    }
                    // An adjacent occurrence extends the repeat
                    if (ssid.abuts (a[j])) {
                        if (repeatID == null) {
                            // The second argument is STRICT for a recursive search and LOOSE when
                            // the occurrences of undecorated forms were gathered together;
                            // getSubstitutionsFromRepeats also uses LOOSE.
                            repeatID= new RepeatID (ssid, recursive ? RepeatID.STRICT : RepeatID.LOOSE);
                            // From here on, abuts is tested against the growing repeat rather than
                            // against its first occurrence.
                            ssid = repeatID;
                        }
                        repeatID.increment (a[j]);
                        continue;
                    }
                    // A gap ends the run; keep it if it has enough occurrences
                    if (repeatID != null) {
                        if (repeatID.getNumberAdjancentOccurrences () >= minOccurrences) {
                            Symbol nextSymbol = tree.getNextSymbol (repeatID);
                            if (nextSymbol != null && Alphabet.isUnarySymbol (nextSymbol.getSymbolIndex ())) {
                                repeatID.setFollowingSpecialCharacter (nextSymbol.getSymbolIndex ());
                            }			
                            addRepeat (repeatID);
                        }
                        repeatID = null;
                        // Setting i to j - 1 lets the outer i++ resume at the occurrence that
                        // ended the run. For a run over a[2], a[3] and a[4] with a gap at a[5], i
                        // becomes 4 and the next scan starts at a[5].
                        i = j - 1;
                    }
                    // The scan from ssid stops at the first occurrence that neither overlaps nor
                    // abuts it.
                    break;
                }
                // A run reaching the end of the occurrences is kept if it has enough occurrences
                if (j >= a.length && repeatID != null) {
                    if (repeatID.getNumberAdjancentOccurrences () >= minOccurrences) {
                        Symbol nextSymbol = tree.getNextSymbol (repeatID);
                        if (nextSymbol != null && Alphabet.isUnarySymbol (nextSymbol.getSymbolIndex ())) {
                            repeatID.setFollowingSpecialCharacter (nextSymbol.getSymbolIndex ());
                        }
                        addRepeat (repeatID);
                    }
                    // With j at a.length, i becomes a.length - 1, so the outer loop ends after the
                    // increment.
                    i = j - 1;
                }
            }
        }
    }

    /** Return the repeats found so far. */
    public Vector getRepeats () {
        return repeats;
    }

    /*
    Build the substitutions for the repeats, best first.  Each repeat and the other
    occurrences of its text in the same element get an abbreviation symbol: runs of
    adjacent occurrences get its one-or-more form, single occurrences the symbol itself.
    */

    public Vector getSubstitutionsFromRepeats () {
        // Don't use the ordering that might exist in repeats.
        Vector sorted = (Vector) getRepeats ().clone ();
        // This order is what lets collapseRepeats prefer the better repeats when substitutions
        // conflict.
        Perl.sort (sorted, Perl.getComparisonMethod ("goodness", RepeatID.class));
        Enumeration repeats = sorted.elements ();
        Vector ssids = new Vector ();
        while (repeats.hasMoreElements ()) {
            RepeatID repeatID = (RepeatID) repeats.nextElement ();
            String currentElementName = tree.getString (repeatID).getElementName ();
            Assert.isTrue (!currentElementName.equals (""));
            // IV is implemented as a Vector of SymbolStringIDs
            Enumeration elemental = repeatID.getIDV ().elements ();
            // The first ID of the repeat picks the text whose undecorated forms are searched.
            SymbolString allSubs = tree.getString ((SymbolStringID) elemental.nextElement ());	
            Enumeration originalenum = tree.getUndecorated (allSubs).elements ();
            // Only occurrences in the same element as the repeat are gathered.
            Vector all = ((SubStringNode) originalenum.nextElement ()).getOccurrences (currentElementName);
            while (originalenum.hasMoreElements ()) {
                SubStringNode ssn = ((SubStringNode) originalenum.nextElement ());
                all = Perl.concatenate (all, ssn.getOccurrences (currentElementName));
            }
            // The repeat itself is not among the node occurrences, so it is added here if absent.
            if (all.indexOf (repeatID) < 0)
                all.addElement (repeatID);			
            // The sort puts neighbouring occurrences next to each other so that abutting ones can
            // be merged below.
            Perl.sort (all, SymbolStringID.compare);
            // Turn all into a vector of RepeatID's and single occurrences
            Enumeration allEnum = all.elements ();
            Vector sortedOccurrences = new Vector ();
            while (allEnum.hasMoreElements ()) {
                SymbolStringID ssid = (SymbolStringID) allEnum.nextElement ();
                if (Alphabet.isUnarySymbol (tree.getString (ssid).symbolIndexAt (0))) {
                    // Don't want repeats (or counts of 1 for that matter) of elements beginning with
                    // this type of symbol.
                    continue;
                }
                // The repeat goes in as it is, and the cover step below widens allSubs by the
                // repeat's own parts.
                if (repeatID == ssid) {
                    sortedOccurrences.addElement (repeatID);
                } else if (sortedOccurrences.size () == 0) {
                    sortedOccurrences.addElement (ssid);
                } else {
                    SymbolStringID last = (SymbolStringID) sortedOccurrences.lastElement ();
                    if (last.abuts (ssid)) {
                        if (last instanceof RepeatID) {
                            ((RepeatID) last).increment (ssid);
                        } else {
                            // A single occurrence followed by an abutting one is replaced by a new
                            // RepeatID that holds both.
                            Assert.isTrue (sortedOccurrences.removeElement (last));
                            RepeatID improvedLast = new RepeatID (last, RepeatID.LOOSE);
                            improvedLast.increment (ssid);
                            sortedOccurrences.addElement (improvedLast);
                        }
                    } else if (!last.intersect (ssid)) {
                        sortedOccurrences.addElement (ssid);
                    }
                }
                if (ssid instanceof RepeatID) {
                    Enumeration idEnum = ((RepeatID) ssid).getIDV ().elements ();
                    while (idEnum.hasMoreElements ()) {
                        SymbolStringID child = (SymbolStringID) idEnum.nextElement ();
                        allSubs = subsume.cover (allSubs, tree.getString (child));
                    }
                } else {
                    allSubs = subsume.cover (allSubs, tree.getString (ssid));
                }
            }
            // The repeat is put first if it was skipped because its string begins with a unary
            // symbol.
            if (sortedOccurrences.indexOf (repeatID) < 0) {
                sortedOccurrences.insertElementAt (repeatID, 0);
            }
            allEnum = sortedOccurrences.elements ();
            while (allEnum.hasMoreElements ()) {
                SymbolStringID item = (SymbolStringID) allEnum.nextElement ();
                int end = item.getEndIndex ();
                SymbolString ss = tree.getString (item);
                // An item ending at the end of its string has no following symbol to check.
                if (end >= ss.getLength ()) { continue; }
                // No kept occurrence may be directly followed by a unary symbol.
                Assert.isTrue (!Alphabet.isUnarySymbol (ss.symbolIndexAt (end)));
            }
			
            // The abbreviation is made for allSubs, the form that covers every kept occurrence.
            Symbol abbreviation = tree.getAlphabet ().getAbbrev (allSubs);
            SymbolString tail = abbreviation.getOneOrMore ();
            SymbolString head = abbreviation.getSymbolAsString ();
            Enumeration sortedEnum = sortedOccurrences.elements ();
            while (sortedEnum.hasMoreElements ()) {
                SymbolStringID item = (SymbolStringID) sortedEnum.nextElement ();
                if (item instanceof RepeatID) {
                    // Runs get the one-or-more form of the abbreviation, and single occurrences
                    // get the bare symbol.
                    ssids.addElement (new SubstitutionTable.Substitution (item, tail));				
                } else {
                    ssids.addElement (new SubstitutionTable.Substitution (item, head));				
                }
            }
        }
        return ssids;
    }
	
    // unchangedIDs[i] is false when string i contains a repeat.
    boolean [] unchangedIDs;

    /** For each string of the tree, tell whether no repeat was found in it.
    */
    public boolean [] getUnchangedIndices () {
        if (repeats == null) { return null; }
        // Computed on the first call, then returned unchanged until the repeats or the tree change.
        if (unchangedIDs == null) {
            unchangedIDs = new boolean [tree.countStrings ()];
            for (int i = 0; i < unchangedIDs.length; i++) {
                unchangedIDs [i] = true;
            }
            for (int i = 0; i < repeats.size (); i++) {
                RepeatID ssid = (RepeatID) repeats.elementAt (i); 
                // getExampleID is used as the index of a string in the tree.
                unchangedIDs [ssid.getExampleID ()] = false;	
            }
        }
        return unchangedIDs;
    }

    public static void main (String [] args) {
        ExampleFileReader fileArrivalStrings = new ExampleFileReader ();
        fileArrivalStrings.setFiles (args);
		SymbolString [] originalStrings = fileArrivalStrings.getExamples ();
		SuffixTree tree = new SuffixTree (originalStrings);
		// Runs of a single symbol are collapsed first, with a minimum of 2, and a new tree is
		// built on the result.
		tree.collapseSingleCharacterRepeats (2);	
		SymbolString [] collapsedStrings = tree.applySubstitutions ();				
        SuffixTree collapsed = new SuffixTree (collapsedStrings);
        Repeats collapsedRepeats = new Repeats (collapsed);
        collapsedRepeats.findRepeats (2, false);
		SymbolString [] collapsed2Strings = collapsedRepeats.collapseRepeats ();
		if (collapsed2Strings == null) {
			System.out.println ("No extended repeats found");
			return;
		}			
        // Both arrays are sorted by element name so that their strings for one element line up as
        // groups.
        Perl.sort (collapsed2Strings, Perl.getComparisonMethod ("orderByElementName", SymbolString.class));
        Perl.sort (collapsedStrings, Perl.getComparisonMethod ("orderByElementName", SymbolString.class));
        new SuffixTree (collapsed2Strings);
		
		int collapsed2start = 0;
		int collapsedstart = 0;
		int collapsed2end = 0;		
		int collapsedend = 0;				
		for (collapsed2end = 0; collapsed2end < collapsed2Strings.length; ) {
			boolean clean = true;
			String current = collapsed2Strings[collapsed2end].getElementName ();
			// Moves collapsed2end past every string that has the current element name.
			end : do {
                collapsed2end++;
				if ((collapsed2end >= collapsed2Strings.length) 
					|| !current.equals (collapsed2Strings[collapsed2end].getElementName ())) {
					break end;
				}
			} while (true);
			do {
				collapsedend++;
				if ((collapsedend >= collapsedStrings.length) 
					|| !current.equals (collapsedStrings[collapsedend].getElementName ())) {
					break;
				}
			} while (true);
			// When both groups hold a single string, both starts move on by one.
			if (((collapsed2start + 1) == collapsed2end)
				&& (collapsedstart + 1) == collapsedend) {
				collapsed2start++;
				collapsedstart++;
				continue;			
			}
			clean = false;
			// Groups with the same count and the same string lengths are reported as unchanged.
			if ((collapsed2end - (collapsed2start + 1)) == (collapsedend - (collapsedstart + 1))) {
				int m = 0;
				for (m = 0; m < (collapsed2end - collapsed2start); m++) {
					if (collapsed2Strings[collapsed2start + m].getLength ()
						!= collapsedStrings[collapsedstart + m].getLength()) {
						break;
					}
				}
				if (m == (collapsed2end - collapsed2start)) {
					clean = true;
				}
			}
			if (clean) {
				System.out.println ("No change for element " + current+ ":");
			} else {
				System.out.print ("\n\nElement : " + current + "\n\nInput:\n");
			}				
			for (int i = collapsedstart; i < collapsedend; i++) {
				System.out.print ("\t" + collapsedStrings[i] + "\n");
			}			
			if (clean) {
				collapsedstart = collapsedend;
				collapsed2start = collapsed2end;
				continue;			
			}
			collapsedstart = collapsedend;
			System.out.print ("\nMultiple repeat processed output:\n");
			for (int i = collapsed2start; i < collapsed2end; i++) {
				System.out.print ("\t" + collapsed2Strings[i] + "\n");
			}			
			if (clean) {
				collapsedstart++;
				collapsed2start++;
				continue;			
			}
			collapsed2start = collapsed2end;
			System.out.println ("\n");
		}
        System.exit (0);
    }

    /** Use another tree; the repeats found so far are discarded.
    */
    public void setSuffixTree (SuffixTree st) {
        // The repeats found in the old tree are removed before the new tree is used.
        repeats.removeAllElements ();
        unchangedIDs = null;
        this.tree = st;
    }

    public static void showRCSHeader () {
        System.err.print (rcsHeader);
    }
}
