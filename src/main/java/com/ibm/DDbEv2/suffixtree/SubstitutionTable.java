/*
 * Records which stretches of example strings, each identified by a SymbolStringID, are to be
 * replaced by which SymbolString, and rewrites a list of strings to match. A Hashtable holds each
 * id's replacement. sortedSSIDs keeps the same ids in the order given by SymbolStringID.compare,
 * with only its first numberSSIDs slots in use. add merges a batch of ids into that order, put and
 * insertSSID add one id, and applySubstitutions walks the ordered ids alongside the strings to
 * splice in the replacements.
 */
package com.ibm.DDbEv2.suffixtree;

import com.ibm.DDbEv2.Utilities.Assert;
import com.ibm.DDbEv2.Utilities.Perl;

import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;

public class SubstitutionTable
{
  public final static String copyright =
  "(c) Copyright Example Vendor 2002." ;

  private static String rcsHeader =
    "$Header: /usr/local/cvsroot/DDbEv2/Src/suffixtree/SubstitutionTable.java,v 1.3 2001/01/01 22:46:16 devuser Exp $" ;


  /**
   * Maps each SymbolStringID to its replacement; add and put fill it, and clear empties it.
   */
  Hashtable ht;
  /**
   * Count of valid entries at the front of sortedSSIDs; the array's length is only its capacity.
   */
  int numberSSIDs;
  SymbolStringID[] sortedSSIDs;
  /**
   * Reflected SymbolStringID.compare, passed to Perl's sort, merge and binarySearch so they can
   * order the ids.
   */
  Method compare;

  public static class Substitution
  {
    SymbolStringID ssid;
    SymbolString replacement;

    public Substitution(SymbolStringID ssid, SymbolString replacement)
    {
      this.ssid = ssid;
      this.replacement = replacement;
    }

    public final SymbolStringID getSSID() { return ssid; }
    public final SymbolString getReplacement() { return replacement; }

    public String toString()
    {
      return ssid.toString() + " -> " + replacement;
    }
  }

  /**
   * The array starts at the estimated capacity and grows on demand; a failure to find compare is
   * reported through an assertion.
   */
  public SubstitutionTable(int estimatedNumber)
  {
    numberSSIDs = 0;
    sortedSSIDs = new SymbolStringID[estimatedNumber];
    ht = new Hashtable();
    compare = null;
    try
    {
      compare =
        SymbolStringID.class
        .getMethod("compare", new Class[]{SymbolStringID.class});
    }
    catch (Exception e)
    {
      Assert.isTrue(false, e.toString());
    }
  }

  public void add(Vector v, SymbolString replacement)
  {
    if (v.size() == 0) { return; }
    SymbolStringID[] a =
      (SymbolStringID[])Perl.v2a(v,
	SymbolStringID.class);
    // Sorting the batch first lets one merge pass combine it with the already sorted array.
    Perl.sort(a, compare);
    for (int i = 0; i < a.length; i++)
    {
      if (ssidPresent(a[i]))
      {
        Assert.isTrue(false, "Attempt to insert ssid twice");
      }
      else
      {
        ht.put(a[i], replacement);
      }
    }
    // The current entries are copied out because the merge writes into sortedSSIDs and would
    // otherwise overwrite entries it has not yet read.
    SymbolStringID[] original = new SymbolStringID[numberSSIDs];
    System.arraycopy(sortedSSIDs, 0, original, 0, numberSSIDs);
    // Growth allocates twice the combined count, e.g. 3 stored plus 2 new in an array of 5 gives
    // an array of 10.
    if (original.length + a.length >= sortedSSIDs.length)
    {
      sortedSSIDs = new SymbolStringID[2*(original.length + a.length)];
    }
    if (a.length > 0)
    {
      Perl.merge(a, 0, a.length, original, 0, numberSSIDs,
                 sortedSSIDs, 0,
                 compare);
    }
    numberSSIDs += a.length;
  }

  /**
   * Returns null when the table is empty; otherwise every string whose index appears as an example
   * ID has each covered stretch replaced. The walk expects ids grouped by example ID with start
   * indices ascending within a group. For covered "ABCDE" and one id starting at 1 with length 2
   * replaced by "X", it collects A, X, D, E. Rewritten strings, and strings after the last
   * rewritten one, are added only if no equal string is already in the result.
   */
  SymbolString[] applySubstitutions(Vector strings)
  {
    if (numberSSIDs == 0) { return null; }
    Vector substituted = new Vector();
    // Each rewritten string is built with the alphabet of the first entry's replacement.
    Alphabet alphabet = getSubstitution(sortedSSIDs[0]).getAlphabet();
    int numberStrings = strings.size();
    int stringID = 0, ssidIndex = 0;
    Vector v = new Vector();
    while (stringID < numberStrings && ssidIndex < numberSSIDs)
    {
      // Ids with an example ID below the current index are skipped; this is expected only while
      // stringID is still 0, otherwise the assertion fires.
      if (sortedSSIDs[ssidIndex].getExampleID() < stringID)
      {
	if (stringID != 0)
	{
	  Assert.isTrue(false, "How'd I get here");
	}
	ssidIndex++;
	continue;
      }
      if (stringID < sortedSSIDs[ssidIndex].getExampleID())
      {
        substituted.addElement(strings.elementAt(stringID));
        stringID++;
	continue;
      }
      SymbolString covered = (SymbolString)strings.elementAt(stringID);
      v.removeAllElements();
      int beginIndex = 0;
      // Handles every id of this example in turn: copy the symbols up to the stretch, skip the
      // stretch by its length, append the replacement's symbols.
      do
      {
        SymbolStringID ssid = sortedSSIDs[ssidIndex++];
	int startIndex = ssid.getStartIndex();
	while (beginIndex < startIndex)
	{
	  v.addElement(covered.symbolAt(beginIndex++));
	}
	beginIndex += ssid.getLength();
        SymbolString substitution = (SymbolString)ht.get(ssid);
	for (int i = 0; i < substitution.getLength(); i++)
	{
	  v.addElement(substitution.symbolAt(i));
	}
      }
      while (ssidIndex < numberSSIDs &&
	     sortedSSIDs[ssidIndex].getExampleID() == stringID);
      while (beginIndex < covered.getLength())
      {
        v.addElement(covered.symbolAt(beginIndex++));
      }
      covered = new SymbolString(alphabet,
	(Symbol[])Perl.v2a(v,
	  Symbol.class),
	  covered.getElementName());
      if (substituted.indexOf(covered) < 0)
      {
        substituted.addElement(covered);
      }
      stringID++;
    }
    // Strings left after the ids run out are appended unchanged, again skipping any already
    // present.
    for ( ; stringID < numberStrings; stringID++)
    {
      Object next = strings.elementAt(stringID);
      if (substituted.indexOf(next) < 0)
      {
        substituted.addElement(next);
      }
    }
    return ((SymbolString[])Perl.v2a(substituted,
      SymbolString.class));
  }

  /**
   * Entries are nulled to drop references, but the array keeps its capacity.
   */
  public void clear()
  {
    ht.clear();
    for (int i = numberSSIDs - 1; i >= 0; i--)
    {
      sortedSSIDs[i] = null;
    }
    setNumberSSIDs(0);
  }

  public int getNumberSSIDs() { return numberSSIDs; }

  /**
   * Returns the internal array itself; only its first getNumberSSIDs entries are meaningful.
   */
  public SymbolStringID[] getSortedSSIDs() { return sortedSSIDs; }

  public SymbolString getSubstitution(SymbolStringID ssid)
  {
    return (SymbolString)ht.get(ssid);
  }

  /**
   * Inserts into sortedSSIDs only, leaving the Hashtable unchanged. locateSSID gives the last slot
   * whose id is not greater, and the tail after it shifts right by one. Inserting b into [a, c, d]
   * gets 0, moves c and d to slots 2 and 3, and puts b in slot 1.
   */
  public void insertSSID(SymbolStringID ssid)
  {
    if (numberSSIDs == 0)
    {
      sortedSSIDs[numberSSIDs++] = ssid;
      return;
    }
    if (Perl.indexOf(sortedSSIDs, ssid) >= 0)
    {
      Assert.isTrue(false, "Attempt to insert ssid twice");
    }
    // Growth keeps a free slot, e.g. length 4 holding 3 entries becomes length 10.
    if (numberSSIDs + 1 >= sortedSSIDs.length)
    {
      SymbolStringID[] newArray = new SymbolStringID[2*(sortedSSIDs.length + 1)];
      System.arraycopy(sortedSSIDs, 0, newArray, 0, numberSSIDs);
      sortedSSIDs = newArray;
    }
    int where = locateSSID(ssid);
    Assert.isTrue(where >= -1 && where < numberSSIDs, "HI");
    System.arraycopy(sortedSSIDs,  where + 1,
                     sortedSSIDs, where + 2,
                     numberSSIDs - (where + 1));
    sortedSSIDs[where + 1] = ssid;
    numberSSIDs++;
  }

  /*
    Determine whether a SubstitutionTable is internally consistent, i.e.,
    sortedSSIDs is strictly ordered and no two entries of the same
    example overlap.
  */
  public boolean isConsistent()
  {
    int i = 0;
    for ( ; i < numberSSIDs - 1; i++)
    {
      SymbolStringID left = sortedSSIDs[i],
                    right = sortedSSIDs[i + 1];
      int comp = left.compare(right);
      // Ordering errors are reported through assertions. Only an overlap between neighbours of the
      // same example makes the result false, and an end index equal to the next start index is
      // accepted.
      if (comp >= 0)
      {
        if (comp > 0)
        {
          Assert.isTrue(false,
            "SubstitutionTable . sortedSSIDs out of order at "
	    + i);
        }
        Assert.isTrue(false,
          "duplicate SymbolStringID in SubstitutionTable . sortedSSIDs at "
	  + i);
      }
      if (left.getExampleID() == right.getExampleID())
      {
        if (left.getEndIndex() > right.getStartIndex())
        {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Tells whether ssid fits without overlapping the entries just before and just after its sorted
   * position when they belong to the same example; an empty table accepts any id.
   */
  public final boolean isConsistent(SymbolStringID ssid)
  {
    if (numberSSIDs == 0) { return true; }
    int location = locateSSID(ssid);
    if (location != -1)
    {
      SymbolStringID left = sortedSSIDs[location];
      if (left.getExampleID() == ssid.getExampleID())
      {
        if (left.getEndIndex() > ssid.getStartIndex())
        {
          return false;
        }
      }
    }
    // When locateSSID returns -1, the increment makes this check the first entry.
    if (++location < numberSSIDs)
    {
      SymbolStringID right = sortedSSIDs[location];
      if (right.getExampleID() == ssid.getExampleID())
      {
        if (ssid.getEndIndex() > right.getStartIndex())
        {
          return false;
        }
      }
    }
    return true;
  }

  /*
    Return -1, if ssid is less than everybody
    Return location, if ssid.compare(sortedSSIDs[location]) >= 0
                     && ssid.compare(sortedSSIDs[location + 1]) < 0
  */
  private final int locateSSID(SymbolStringID s)
  {
    // The binary search's answer is rechecked by invoking compare reflectively against its
    // neighbours and unboxing the Integer result.
    int n = Perl.binarySearch(sortedSSIDs, 0, numberSSIDs, s, compare);
    try
    {
      if (n == -1)
      {
        Assert.isTrue(((Integer)compare.invoke(s, sortedSSIDs[0])).intValue() < 0,
          "Error location = " + n);
      }
      else
      {
        Assert.isTrue(((Integer)compare.invoke(s, sortedSSIDs[n])).intValue() >= 0,
          "Error location = " + n);
        if (n < numberSSIDs - 1)
        {
          Assert.isTrue(((Integer)compare.invoke(s, sortedSSIDs[n + 1])).intValue() < 0,
            "Error location = " + n);
        }
      }
    }
    catch (Exception e)
    {
      Assert.isTrue(false, e.toString());
    }
    return n;
  }

  public void put(Substitution s)
  {
    put(s.getSSID(), s.getReplacement());
  }

  /**
   * An id already in sortedSSIDs trips the assertion. If the Hashtable already holds an equal
   * replacement for the id, the method returns before inserting the id into sortedSSIDs.
   */
  public void put(SymbolStringID ssid, SymbolString replacement)
  {
    if (ssidPresent(ssid))
    {
      Assert.isTrue(false, "Attempt to insert ssid twice");
    }
    SymbolString substitution = (SymbolString)ht.get(ssid);
    if (substitution == null)
    {
      ht.put(ssid, replacement);
    }
    else
    {
      if (substitution.equals(replacement))
      {
        return;
      }
      ht.put(ssid, replacement);
    }
    insertSSID(ssid);
  }

  public void setNumberSSIDs(int n) { numberSSIDs = n; }

  /**
   * Adopts the given array by reference and sets the count, leaving the Hashtable unchanged; it
   * returns isConsistent's verdict on the new contents.
   */
  public boolean setSortedSSIDs(SymbolStringID[] a, int numberSSIDs)
  {
    setNumberSSIDs(numberSSIDs);
    sortedSSIDs = a;
    return isConsistent();
  }

  public static void showRCSHeader()
  {
    System.err.print(rcsHeader);
  }

  final boolean ssidPresent(SymbolStringID ssid)
  {
    // The search is given the whole array, not only its first numberSSIDs slots.
    return Perl.indexOf(sortedSSIDs, ssid) >= 0;
  }
}
