package suffixtree;

import com.ibm.DDbEv2.Utilities.Assert;
import com.ibm.DDbEv2.Utilities.Perl;

import java.util.Enumeration;
import java.util.Vector;

public class Repeats {

  private static String rcsHeader = "$Header: /usr/local/cvsroot/DDbEv2/Src/suffixtree/Repeats.java,v 1.1.1.1 2000/12/20 08:01:20 devuser Exp $";
  private static Subsume subsume = new Subsume();
  private SuffixTree tree;
  private Vector repeats = new Vector();

  // Constructors:    ----------------------------------------

  public Repeats (SuffixTree st) {
    tree = st;
  }

  // Public Methods: ----------------------------------------

  public SymbolString[] collapseRepeats () {
    // Collapse the repeats found.
    // First find the substitutions:
    Vector v = getSubstitutionsFromRepeats();
    Enumeration e = v.elements();
    SubstitutionTable st = tree.getSubstitutionTable();
    // The table is shared with the tree, so substitutions from any previous call are dropped
    // first.
    st.clear();
    while (e.hasMoreElements()) {
      SubstitutionTable.Substitution subs = (SubstitutionTable.Substitution) e.nextElement();
      SymbolStringID ssid = subs.getSSID();
      // Order matters: v lists substitutions from the best repeats first, and each is checked
      // against those already put, so earlier entries take precedence.
      if (! st.isConsistent(ssid)) continue;
      st.put(subs);
    }

    // Apply the substitution
    return st.applySubstitutions (tree.getStrings());
  }

  public void filter () {
    // remove marginal repeats
    // Not implemented.
  }

  public void findRepeats (int minNumberRepetitions, int length) {
    findRepeats(minNumberRepetitions, length, true);
  }

  public void findRepeats (int minNumberRepetitions, int length, boolean exact) {
    findRepeats (tree, minNumberRepetitions, length, exact);
  }

  public void findRepeats (int minNumberRepetitions, boolean exact) {
    findRepeats (tree, minNumberRepetitions, -1, exact);
  }

  public void findRepeats (SubStringNode sNode, int minNumberRepetitions, int repetitionLength, boolean exact) {

    // Invoked mainly on the root (use the other version for only
    // specific ranges).  Finds adjacent occurrences of paradigms.
    // Only finds significant occurrences: those of at least
    // minNumberRepetitions occurrences and of lengths up to
    // repetitionLength (inclusive).
    Enumeration children = sNode.getChildren().elements();
    SubStringNode child;
    RepeatID rID = null;
    Symbol sym = null;
    SymbolString nodeString = sNode.getSymbolString();
    // Nodes whose string starts with a unary symbol are skipped with their whole subtree.
    if ((nodeString != null) && Alphabet.isUnarySymbol (nodeString.symbolIndexAt(0))) return;
    while (children.hasMoreElements()) {
      child = (SubStringNode) children.nextElement();
      int stringLength = child.getSymbolString().getLength();
      Vector ssidV;
      if (exact) ssidV = child.getOccurrences();
      else { // SymbolString adjusted, but not the occurrence
        Vector v = tree.getUndecorated(child);
	// In inexact mode, only the first node of an undecorated group gathers the occurrences of
	// every non-unary member, so the group's occurrences are merged once.
	if (child == v.elementAt(0)) { // First one only
	  ssidV = new Vector();
	  Enumeration e = v.elements();
	  while (e.hasMoreElements()) {
	    SubStringNode ss = (SubStringNode) e.nextElement();
	    if (Alphabet.isUnarySymbol (ss.getSymbolString().symbolIndexAt(0))) continue;
	    // Not interested in repeats including special characters--unless
	    // they followed real ones (which is handled by undecoration).
	    Enumeration f = ss.getOccurrences().elements();
	    while (f.hasMoreElements()) ssidV.addElement(f.nextElement());
	  }
	}
	else ssidV = child.getOccurrences(); // Iffy.
      }
      // The node is neither scanned nor descended into unless it has at least minNumberRepetitions
      // occurrences.
      if (ssidV.size() < minNumberRepetitions) continue; // Insignificant
      // A negative repetitionLength always recurses.
      if ((repetitionLength < 0) || (stringLength < repetitionLength)) {
	findRepeats (child, minNumberRepetitions, repetitionLength, exact);
      }

      // This node is as good as any from which to find associated
      // strings, regardless of where this particular "child" lies on the
      // actual Sequence.
      SymbolStringID[] sorted = (SymbolStringID[]) Perl.v2a (ssidV, SymbolStringID.class);
      Perl.sort (sorted, SymbolStringID.compare);
      SymbolStringID thisID = null;
      rID = null;
      // Stops one short of the end because a run needs a second occurrence; zero or one occurrence
      // yields nothing.
      for (int i = 0; i < sorted.length - 1;) {
	thisID = sorted[i];
	int indexOfNextNonIntersectingID = i + 1;
	Assert.isTrue (rID == null); // Wrap-up loop should leave it so.
	while (indexOfNextNonIntersectingID < sorted.length) {
	  if (thisID.intersect(sorted[indexOfNextNonIntersectingID])) {
	    indexOfNextNonIntersectingID++;
	    continue;
	  }
	  else if (thisID.abuts (sorted[indexOfNextNonIntersectingID])) {
	    if (rID == null) {
	      // The second argument records how the repeat was found: STRICT for exact matching, LOOSE
	      // otherwise.
	      rID = new RepeatID (thisID, (exact ? RepeatID.STRICT : RepeatID.LOOSE));
	      // From here on, thisID is the growing RepeatID, so later intersect and abuts tests are
	      // made against the repeat rather than its first occurrence.
	      thisID = rID;
	    }
	    rID.increment (sorted[indexOfNextNonIntersectingID++]);
	  }
	  else {
	    // No more intersections or adjacent occurrences
	    if (rID != null) {
	      if (rID.getNumberAdjancentOccurrences() >= minNumberRepetitions) {
		sym = tree.getNextSymbol (rID);
		if ((sym != null) && Alphabet.isUnarySymbol(sym.getSymbolIndex())) {
		  rID.setFollowingSpecialCharacter (sym.getSymbolIndex());
		}
		addRepeat (rID);
	      }
	      rID = null;
	      // Together with the i++ below, this resumes the outer scan at the first occurrence that
	      // neither intersected nor abutted the finished run.
	      i = indexOfNextNonIntersectingID - 1;
	    }
	    i++;
	    break;
	  }
	} // while -- inner
	// The inner loop ran off the end, so any open run is added here and i is pushed past the end
	// to stop the outer loop.
	if (indexOfNextNonIntersectingID >= sorted.length) {
	  if (rID != null) {
	    if (rID.getNumberAdjancentOccurrences() >= minNumberRepetitions) addRepeat (rID);
	    i = indexOfNextNonIntersectingID - 1;
	  }
	  i++;
	}
      } // for (outer)
    } // while
  }

  public Vector getRepeats () {
    return repeats;
  }

  public Vector getSubstitutionsFromRepeats () {
    // Construct substitutions out of the best repeats so they can be
    // stored by example ID for subsequent replacement.
    Vector v = (Vector) getRepeats().clone();
    Perl.sort (v, Perl.getComparisonMethod ("goodness", RepeatID.class)); // best ones appear first
    Enumeration e = v.elements();
    v = new Vector();
    while (e.hasMoreElements()) {
      RepeatID rep = (RepeatID) e.nextElement();
      String currentElementName = tree.getString(rep).getElementName();
      Assert.isTrue (! currentElementName.equals(""));
      // All SymbolStrings in the rep are guaranteed to come from the
      // same ExampleID, so no need to get
      // SymbolStringID.getExampleID() each time.
      // Check all occurrences of the first substring to find paradigms
      // (largest strings that match at least one other) that contain
      // elements of the current repeat.
      Enumeration f = rep.getIDV().elements();
      SymbolString symString = tree.getString((SymbolStringID) f.nextElement());
      Enumeration ssnE = tree.getUndecorated(symString).elements();
      // Takes the first undecorated node unconditionally, so that list must not be empty.
      Vector wx = ((SubStringNode) ssnE.nextElement()).getOccurrences(currentElementName); // First element only
      while (ssnE.hasMoreElements()) {
        wx = Perl.concatenate (wx, ((SubStringNode) ssnE.nextElement()).getOccurrences(currentElementName));
      }
      // wx isn't restricted to just the elements in the current
      // repetition: it covers them all.

      if (wx.indexOf(rep) < 0) wx.addElement (rep);
      Perl.sort (wx, SymbolStringID.compare);
      f = wx.elements();
      Vector w = new Vector();
      SymbolStringID ssid;
      while (f.hasMoreElements()) {
        ssid = (SymbolStringID) f.nextElement();
        if (Alphabet.isUnarySymbol (tree.getString(ssid).symbolIndexAt(0))) {
          continue; // Don't replace unary strings
        }
        if (rep == ssid) {
          w.addElement(rep);
          continue;
        }
        else if (w.size() == 0) w.addElement (ssid);
        else {
          SymbolStringID lastElement = (SymbolStringID) w.lastElement();
          if (lastElement.abuts(ssid)) {
            if (lastElement instanceof RepeatID) {
              (((RepeatID) lastElement)).increment (ssid);
            }
            else {
              boolean b = w.removeElement (lastElement);
              Assert.isTrue (b);
              lastElement = new RepeatID (lastElement, RepeatID.LOOSE);
              (((RepeatID) lastElement)).increment (ssid);
              w.addElement(lastElement);
            }
          }
          else if (! lastElement.intersect(ssid)) {
            w.addElement(ssid);
          }
        }
        // symString grows to cover every visited occurrence, including dropped intersecting ones,
        // so the abbreviation spans all of them.
        if (ssid instanceof RepeatID) {
          Enumeration ef = (((RepeatID) ssid).getIDV()).elements();
          while (ef.hasMoreElements()) {
            ssid = (SymbolStringID) ef.nextElement();
            symString = subsume.cover (symString, tree.getString(ssid));
          }
        }
        else symString = subsume.cover (symString, tree.getString(ssid));
      }
      // rep may have been skipped above for starting with a unary symbol; it is put first so it is
      // always substituted.
      if (w.indexOf(rep) < 0) w.insertElementAt (rep, 0);
      // There are still cases where one might have "xyzxyz" while the
      // other has "bxyzxyz".
      f = w.elements();
      // No kept occurrence may be directly followed by a unary symbol.
      while (f.hasMoreElements()) {
        SymbolStringID s = (SymbolStringID) f.nextElement();
        int end = s.getEndIndex();
        SymbolString ss = tree.getString(s);
        if (end >= ss.getLength()) continue;
        Assert.isTrue (! Alphabet.isUnarySymbol (ss.symbolIndexAt(end)));
      }
      // Now construct an abbreviation symbol for (part of) this
      // substring.  Apply the abbreviation to all the occurrences
      Symbol baseReplacementSymbol = tree.getAlphabet().getAbbrev (symString);
      SymbolString oneOrMore = baseReplacementSymbol.getOneOrMore(); // Take the "+"
      SymbolString exactlyOne = baseReplacementSymbol.getSymbolAsString(); // Take just the base symbol
      f = w.elements();
      while (f.hasMoreElements()) {
        ssid = (SymbolStringID) f.nextElement();
        // Runs become the one-or-more form of the abbreviation; single occurrences become the bare
        // symbol.
        if (ssid instanceof RepeatID) {
          v.addElement (new SubstitutionTable.Substitution (ssid, oneOrMore));
        }
        else {
          v.addElement (new SubstitutionTable.Substitution (ssid, exactlyOne));
        }
      }
    }
    return v;
  }

  private void addRepeat (RepeatID r) {
    repeats.addElement(r);
    unchangedIDs = null;
  }

  boolean[] unchangedIDs;

  public boolean[] getUnchangedIndices () {
    if (repeats == null) return (null);
    // Computed once and cached until the repeats or the tree change; true means no repeat was
    // found for that example ID.
    if (unchangedIDs == null) {
      unchangedIDs = new boolean[tree.countStrings()];
      for (int i = 0; i < unchangedIDs.length; i++) unchangedIDs[i] = true;
      for (int i = 0; i < repeats.size(); i++) {
	RepeatID rp = (RepeatID) repeats.elementAt(i);
	unchangedIDs[rp.getExampleID()] = false;
      }
    }
    return unchangedIDs;
  }

  public static void main(String[] args) {
    // Test driver
    ExampleFileReader efr = new ExampleFileReader();
    efr.setFiles(args);
    SymbolString[] ssa = efr.getExamples();
    SuffixTree st = new SuffixTree(ssa);
    // Collapse many repeated symbols
    st.collapseSingleCharacterRepeats(2);
    ssa = st.applySubstitutions();
    st = new SuffixTree(ssa);
    Repeats repeats = new Repeats (st);
    // Only repeats with at least two occurrences are extracted
    repeats.findRepeats (2, false);
    SymbolString[] ssb = repeats.collapseRepeats(); // New list
    if (ssb == null) {
      System.out.println ("No extended repeats found");
      return;
    }
    // Both arrays are sorted by element name so each name's strings form a contiguous group in
    // each.
    Perl.sort (ssb, Perl.getComparisonMethod ("orderByElementName", SymbolString.class));
    Perl.sort (ssa, Perl.getComparisonMethod ("orderByElementName", SymbolString.class));
    // Demonstrate the change:
    st = new SuffixTree (ssb);
    for (int bIndex = 0, lastIndex = 0, aIndex = 0, aLastIndex = 0; bIndex < ssb.length;) {
      String currentName = ssb[bIndex].getElementName();
      boolean noChangeFlag = false;
      do bIndex++; while ((bIndex < ssb.length) && currentName.equals(ssb[bIndex].getElementName()));
      do aIndex++; while ((aIndex < ssa.length) && currentName.equals(ssa[aIndex].getElementName()));
      if ((lastIndex + 1 == bIndex) && (aLastIndex + 1 == aIndex)) {
	lastIndex++;
	aLastIndex++;
	continue; // Only one
      }
      if (bIndex - (lastIndex + 1) == aIndex - (aLastIndex + 1)) {
	// One to one correspondence
	int ij = 0;
	// A group counts as unchanged when paired strings keep their lengths.
	for (ij = 0; (ij < bIndex - lastIndex) && (ssa[aLastIndex+ij].getLength() == ssb[lastIndex+ij].getLength()); ) ij++;
	noChangeFlag = (ij == bIndex - lastIndex);
      }
      if (noChangeFlag) System.out.println ("No change for element " + currentName + ":");
      else System.out.print ("\n\nElement : " + currentName + "\n\nInput:\n");
      for (int i = aLastIndex; i < aIndex; i++) System.out.print ("\t" + ssa[i] + "\n");
      if (noChangeFlag) {
	aLastIndex = aIndex;
	lastIndex = bIndex;
	continue;
      }
      aLastIndex = aIndex;
      System.out.print ("\nMultiple repeat processed output:\n");
      for (int i = lastIndex; i < bIndex; i++) System.out.print ("\t" + ssb[i] + "\n");
      if (noChangeFlag) {
	lastIndex++;
	aLastIndex++;
      }
      else {
	lastIndex = bIndex;
	System.out.println ("\n");
      }
    } // for
    System.exit(0);
  }

  public void setSuffixTree (SuffixTree st) {
    // Found repeats refer to the old tree, so they are discarded.
    repeats.removeAllElements();
    unchangedIDs = null;
    tree = st;
  }

  public static void showRCSHeader () {
    System.err.print(rcsHeader);
  }

}
