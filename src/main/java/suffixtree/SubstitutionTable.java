package suffixtree;

import com.ibm.DDbEv2.Utilities.Assert;
import com.ibm.DDbEv2.Utilities.Perl;

import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;

/** Class to store and organize the substitutions computed in a run
 * This class stores a mapping from SymbolStringIDs to SymbolStrings and
 * maintains the SymbolStringIDs as a sorted array. Although we use a
 * hashtable to do the mapping, we also maintain the sorted array of
 * {@link SymbolStringID}s sorted by {@link SymbolStringID#compare} because
 * {@link #applySubstitutions} needs to work with the SymbolStringIDs in
 * sorted order to discover when to make substitutions.
 */
public class SubstitutionTable {
  private static String rcsHeader =
    "$Header: /usr/local/cvsroot/DDbEv2/Src/suffixtree/SubstitutionTable.java,v 1.3 2001/01/01 22:46:16 devuser Exp $";

  /** The hash table. */
  Hashtable ht;

  /**
   * Random access sorted array of {@link SymbolStringID}s coordinated with ht .
   */
  SymbolStringID[] sortedSSIDs;

  /**
   * Number of SymbolStringIDs that are in use in <code>sortedSSIDs</code>.
   */
  int numberSSIDs;

  /**
   * Looked up by reflection so Perl.sort, Perl.merge and Perl.binarySearch can order
   * SymbolStringIDs with SymbolStringID.compare.
   */
  Method compare;

  /**
   * size is only the starting capacity of sortedSSIDs; add and insertSSID grow it. A failed lookup
   * of compare is reported through Assert.
   */
  public SubstitutionTable(int size) {
    numberSSIDs = 0;
    sortedSSIDs = new SymbolStringID[size];
    ht = new Hashtable();
    compare = null;
    try {
      compare = SymbolStringID.class.getMethod("compare", new Class[] {SymbolStringID.class});
    } catch (Exception e) {
      Assert.isTrue(false, e.toString());
    }
  }

  /**
   * Map each of the provided SymbolStringIDs to the replacement and
   * merge them into the sorted array.
   *
   * @param newSSIDs a list of SymbolStringIDs not yet in this table.
   * @param replacement the new SymbolString to be substituted into those SymbolStringIDs.
   */
  public void add(Vector newSSIDs, SymbolString replacement) {
    // An empty vector leaves both ht and sortedSSIDs untouched.
    if (newSSIDs.size() == 0)
      return;

    SymbolStringID[] start = (SymbolStringID[])
      Perl.v2a(newSSIDs, SymbolStringID.class);
    // start must be sorted by compare before the merge below, which expects two sorted runs.
    Perl.sort(start, compare);

    /* Assert that start does not contain ssids we already 
     * have in sortedSSIDs. Also, put start into the hash table. */
    for (int j = 0; j < start.length; j++) {
      // Every new ssid goes into ht before the array is rebuilt; a ssid already in sortedSSIDs
      // triggers the assertion instead.
      if (ssidPresent(start[j]))
        Assert.isTrue(false, "Attempt to insert ssid twice");
      else
        ht.put(start[j], replacement);
    }

    /* Move the current array aside. */
    SymbolStringID[] saved = new SymbolStringID[numberSSIDs];
    // The merge writes into sortedSSIDs from index 0, so the old entries are copied aside first;
    // merging in place would overwrite entries not yet read. If the combined count reaches the
    // capacity, the array is replaced by one twice the combined size, e.g. 3 saved plus 2 new
    // against capacity 5 gives 10 slots, which always leaves at least one slot free.
    System.arraycopy(sortedSSIDs, 0, saved, 0, numberSSIDs);

    /* If necessary,  reallocate sortedSSIDs */
    if (saved.length + start.length 
        >=
        sortedSSIDs.length)
      sortedSSIDs = 
        new SymbolStringID[2 * (saved.length + start.length)];
    
    /* Write the sorted union back into the new sortedSSIDs array. */
    if (start.length > 0) {
      Perl.merge(start, 0, start.length, saved,
                 0, numberSSIDs, sortedSSIDs, 0, compare);
    }
    numberSSIDs += start.length;
  }

  /**
   * Apply to a vector of SymbolStrings, the substitutions we have learned.
   *
   * The resulting strings keep the order of v. Substituted strings and
   * strings after the last substitution are only added if they are not
   * already in the output.
   *
   * @param v input Vector for glossing.
   *
   * @return null if there aren't any substitutions to make, 
   * else the new SymbolStrings to be used to build a suffix tree.
   *
   * <P>
   * Notes on the code.
   * <DL><DT>v</DT>
   * <DD>is the collection of input SymbolStrings.</DD>
   * <DT>outExamples</DT>
   * <DD>an output buffer in which 
   * the substituted (or unchanged) SymbolStrings 
   * are accumulated.</DD>
   * <DT>inExampleIndex</DT>
   * <DD>the next input SymbolString
   * ready to be examined for substitutions.</DD>
   * <DT>nextSSID</DT>
   * <DD>the next SymbolStringID in sortedSSIDs
   * to be substituted.</DD>
   * <DT>currentString</DT>
   * <DD>the current input SymbolString,
   * v.elementAt(inExampleIndex).</DD>
   * <DT>currentStringIndex</DT>
   * <DD>the next position in the current input SymbolString 
   * to be examined for inclusion in the output SymbolString.</DD>
   * <DT>outV</DT>
   * <DD>a temporary buffer in which the symbols of
   * the substituted SymbolString 
   * are accumulated.</DD></DL> */
  SymbolString[] applySubstitutions(Vector v) {
    // With no substitutions the caller gets null rather than a copy of v.
    if (numberSSIDs == 0)
      return null;
    Vector outExamples = new Vector();
    // Every rebuilt string uses the alphabet of the first replacement.
    Alphabet alpha = 
      getSubstitution(sortedSSIDs[0]).getAlphabet();
    int numberOfExamples = v.size();
    Object o;
    int inExampleIndex = 0, nextSSID = 0;
    Vector outV = new Vector();
    // The walk expects sortedSSIDs grouped by ascending example ID, with ascending,
    // non-overlapping start indices inside one example (see isConsistent).
    while (inExampleIndex < numberOfExamples && nextSSID < numberSSIDs ) {
      /* First, make sure our current SSID isn't left over 
       * from a previous string. */
      if (sortedSSIDs[nextSSID].getExampleID() < inExampleIndex) {
        // An SSID below the current example is tolerated only before any example is consumed, i.e.
        // when its example ID is negative.
        Assert.isTrue(inExampleIndex == 0, "How'd I get here");
        ++nextSSID;
        continue;
      }
      /* Second, make sure that the example string with
       * the next SSID has reached the current 
       * input SymbolString ready to be examined for substitutions.
       * Enter any intermediate string into outExamples. */
      if (inExampleIndex < sortedSSIDs[nextSSID].getExampleID()) {
        // Examples with no substitution are copied as they are, without the duplicate check
        // applied to rebuilt strings.
        outExamples.addElement(v.elementAt(inExampleIndex));
        ++inExampleIndex;
        continue;
      }
      /* Now v.elementAt(inExampleIndex) IS ready to be substituted
       * into with the next SymbolStringID */
      SymbolString currentString = 
        (SymbolString) v.elementAt(inExampleIndex);
      int currentStringIndex = 0;
      // One buffer is reused for every substituted example.
      outV.removeAllElements();
      do {
        /* Scan to the first character to be substituted,
         * copying the skipped ones to the output vector,
         * outV. */
        SymbolStringID nextSubstitution = sortedSSIDs[nextSSID++];
        int nextSubstitutionIndex = 
          nextSubstitution.getStartIndex();
        while (currentStringIndex < nextSubstitutionIndex) { 
          outV.addElement(currentString.symbolAt(currentStringIndex++));
        }
        // Skips the replaced symbols. For "abcdefg", start 2 and length 3: a and b are copied, c d
        // e are dropped, the replacement is appended, and copying resumes at f.
        currentStringIndex += nextSubstitution.getLength();
        SymbolString replacementString = (SymbolString)
          ht.get(nextSubstitution);
        for (int next2add = 0;
             next2add < replacementString.getLength();
             ++next2add)
          outV.addElement(replacementString.symbolAt(next2add));
      } while (nextSSID < numberSSIDs &&
               sortedSSIDs[nextSSID].getExampleID() == inExampleIndex);
      /* copy characters beyond the last substitution
       * into outV . */
      while (currentStringIndex < currentString.getLength())
        outV.addElement(currentString.symbolAt(currentStringIndex++));
      o = 
        new SymbolString(alpha, (Symbol[])
                         Perl.v2a(outV, 
                                  Symbol.class),
                         currentString.getElementName());
      // indexOf uses equals, so a rebuilt string equal to one already output is dropped and the
      // result can be shorter than v.
      if (outExamples.indexOf(o) < 0)
        outExamples.addElement(o);
      ++inExampleIndex;
    }
    /* the while loop above can exit in two ways:
     * 1) it can run out substitutions.
     * 2) it can run out of input strings */
    for (; inExampleIndex < numberOfExamples; ++inExampleIndex) {
      // Once the SSIDs run out, the remaining examples are appended, again skipping duplicates.
      o = v.elementAt(inExampleIndex);
      if (outExamples.indexOf(o) < 0)
        outExamples.addElement(o);
    }
    return (SymbolString[]) 
      Perl.v2a(outExamples, 
               SymbolString.class);
  }

  /** A SymbolStringID paired with its replacement SymbolString. */
  public static class Substitution {
    SymbolStringID ssid;
    SymbolString replacement;
    public final SymbolStringID getSSID() {
      return ssid;
    }
    public final SymbolString getReplacement() {
      return replacement;
    }
    public String toString() {
      return ssid.toString() + " -> " + replacement;
    }
    public Substitution(SymbolStringID id, 
                        SymbolString rep) {
      ssid = id;
      replacement = rep;
    }
  }

  /**
   * clear the hashtable and randomaccess sortedSSID.
   */
  public void clear() {
    ht.clear();
    // Nulls the used slots so they hold no references; capacity is kept. The loop ends with
    // numberSSIDs at -1, so it is reset to 0 below.
    for (numberSSIDs--; numberSSIDs >= 0; --numberSSIDs)
      sortedSSIDs[numberSSIDs] = null;
    setNumberSSIDs(0);
  }

  /**
   * Returns the number of SymbolStringIDs that are in use in <code>sortedSSIDs</code>.
   */
  public int getNumberSSIDs() {
    return numberSSIDs;
  }

  /**
   *  Returns sortedSSIDs, the random access sorted
   *  array of SymbolStringIDs coordinated with ht .
   */
  public SymbolStringID[] getSortedSSIDs() {
    // This is the live internal array: its length is the capacity, and only the first numberSSIDs
    // entries are valid.
    return sortedSSIDs;
  }

  /**
   * Get the substitution for a particular example string ID.
   * 
   * @param ssid identifies a string position in the example array.
   *
   * @return the SymbolString that replaces that position when substitutions
   * are applied with {@link #applySubstitutions}.
   */
  public SymbolString getSubstitution(SymbolStringID ssid) {
    SymbolString str = (SymbolString) ht.get(ssid);
    return str;
  }

  /**
   * Insert ssid into the random access sorted SSID array,
   * growing the array if necessary.
   */
  public void insertSSID(SymbolStringID ssid) {
    if (numberSSIDs == 0) {
      // A table built with no room gets one slot.
      if (sortedSSIDs.length == 0) sortedSSIDs = new SymbolStringID[1];
      sortedSSIDs[numberSSIDs++] = ssid;
      return;
    }
    int i = Perl.indexOf(sortedSSIDs, ssid);
    /* Assert that ssid is not already in sortedSSIDs. */
    if (i >= 0)
      Assert.isTrue(false, "Attempt to insert ssid twice");
    /* If necessary,  reallocate sortedSSIDs */
    if (numberSSIDs + 1
        >=
        sortedSSIDs.length) {
      // Grows while one free slot remains, e.g. capacity 4 holding 3 becomes capacity 10, so the
      // shift below always has room.
      SymbolStringID[] t = new SymbolStringID[2 * (sortedSSIDs.length + 1)];
      System.arraycopy(sortedSSIDs, 0, t, 0, numberSSIDs);
      sortedSSIDs = t;
    }
    /* locate the SSID location */
    int location = locateSSID(ssid);
    // location -1 means before every entry. With location 1 and 4 entries, the entries at 2 and 3
    // move to 3 and 4, and ssid goes to index 2.
    Assert.isTrue(location >= -1 && location < numberSSIDs, "HI");
    /* shift the SSIDs after the insert point up by one */
    System.arraycopy(sortedSSIDs, location + 1, sortedSSIDs, location + 2, numberSSIDs - (location + 1));
    /* Save the SSID */
    sortedSSIDs[location + 1] = ssid;
    ++numberSSIDs;
  }

  /**
   * does the current list of {@link #sortedSSIDs} satisfy the sort
   * ordering needed to run {@link #applySubstitutions}? 
   *
   * This comparison guarantees that there is no overlapping of
   * applicable substitutions.
   *
   * @return a boolean which is true if sortedSSIDs are consistent.
   */
  public boolean isConsistent() {
    int i = 0;
    // Only neighbours are compared; because the array is sorted, that covers every pair in one
    // example.
    for (i = 0; i < numberSSIDs - 1; ++i) {
      SymbolStringID id0 = sortedSSIDs[i], 
        id1 = sortedSSIDs[i + 1];
      int k = id0.compare(id1);
      // k of 0 is a duplicate and k above 0 is a misordering; a misordering triggers both
      // assertions.
      if (k >= 0) {
        if (k > 0)
          Assert.isTrue(false, 
                        "SubstitutionTable . sortedSSIDs out of order at "
                        +
                        i);
        Assert.isTrue(false,
                      "duplicate SymbolStringID in "
                      +
                      "SubstitutionTable . sortedSSIDs at "
                      +
                      i);
      }
      /* Overlapping substitutions in the same example
       * make the table inconsistent. */
      if (id0.getExampleID() == id1.getExampleID()
          &&
          id0.getEndIndex() > id1.getStartIndex())
        return false;
    }
    return true;
  }

  /**
   * does the current list of {@link #sortedSSIDs} satisfy the sort
   * ordering needed to run {@link #applySubstitutions}, even with the addition
   * of a new SSID?
   *
   * @return a boolean which is true if sortedSSIDs would be consistent
   * if ssid were inserted.
   */
  public final boolean isConsistent(SymbolStringID ssid) {
    if (numberSSIDs == 0)
      return true;
    // Only the nearest predecessor and successor can overlap ssid, so just those two are checked.
    // An end index equal to the next start does not count as overlap.
    int index = locateSSID(ssid);
    SymbolStringID ithSSID;
    /* Is there a predecessor, and if so, does ssid overlap with it? */
    if (index != -1) {
      ithSSID = sortedSSIDs[index];
      if (ithSSID.getExampleID() == ssid.getExampleID()
          &&
          ithSSID.getEndIndex() > ssid.getStartIndex())
        return false;
    }
    /* Is there a successor, and if so, does ssid overlap with it? */
    ++index;
    if (index < numberSSIDs) {
      ithSSID = sortedSSIDs[index];
      if (ithSSID.getExampleID() == ssid.getExampleID()
          &&
          ssid.getEndIndex() > ithSSID.getStartIndex())
        return false;
    }
    return true;
  }

  /**
   * what is the index of the object in the sorted list, after
   * which the object SSID should be inserted?
   *
   * <DL><DT>-1 </DT>
   * <DD>where SSID = the SymbolStringID should be inserted
   * before the first SymbolStringID in the list and is also
   * used to signify that there is no preceding SymbolStringID in the list,</DD>
   * <DT>numberSSIDs-1 </DT>
   * <DD>where SSID = the SymbolStringID should be inserted
   * at the end of the list of SymbolStringIDs.
   * and is also
   * used to signify that there is no successor SymbolStringID in the list,</DD>
   * <DT>otherwise </DT>
   * <DD>where SSID = the SymbolStringID should
   * be inserted just after the SymbolStringID with this index.</DD></DL>
   *
   * @param ssid the object to be inserted in the list.
   *
   * @return the index described above
   */
  private final int locateSSID(SymbolStringID ssid) {
    // The assertions check the search result: ssid compares at or after the entry at location and
    // before the entry after it, or before the first entry when location is -1.
    int location = Perl.binarySearch(sortedSSIDs, 0, numberSSIDs, 
                                     ssid, compare);
    try {
      if (location == -1) {
        Assert.isTrue(((Integer) compare.invoke(ssid, new Object[] 
                                                { sortedSSIDs[0] })).intValue()
                      < 0,
                      "Error location = " + location);
      } else {
        Assert.isTrue(((Integer) compare.invoke(ssid, new Object[] 
                                                { sortedSSIDs[location] })).intValue()
                      >= 0,
                      "Error location = " + location);
        if (location < numberSSIDs - 1)
          Assert.isTrue(((Integer) compare.invoke(ssid, new Object[] 
                                                  { sortedSSIDs[location + 1] })).intValue()
                        < 0,
                        "Error location = " + location);
      }
    } catch (Exception e) {
      Assert.isTrue(false, e.toString());
    }
    return location;
  }

  public void put(Substitution sub) {
    this.put(sub.getSSID(), sub.getReplacement());
  }

  public void put(SymbolStringID ssid, SymbolString replacement) {
    // Duplicates in sortedSSIDs trigger the assertion. If ht already maps ssid to an equal string,
    // the method returns before insertSSID.
    if (ssidPresent(ssid))
      Assert.isTrue(false, "Attempt to insert ssid twice");
    SymbolString str = (SymbolString) ht.get(ssid);
    /* are we seeing the same SymbolStringID
     * merged into a different string? */
    if (str == null) {
      ht.put(ssid, replacement);
    } else if (str.equals(replacement))
      return;
    else
      ht.put(ssid, replacement);
    insertSSID(ssid);
  }

  public void setNumberSSIDs(int v) {
    numberSSIDs = v;
  }

  /**
   * Adopts the caller's array without copying and treats its first i entries as in use. The return
   * value comes from isConsistent, which also asserts on misordering and duplicates.
   */
  public boolean setSortedSSIDs(SymbolStringID[] ssidA, int i) {
    setNumberSSIDs(i);
    sortedSSIDs = ssidA;
    return isConsistent();
  }

  public static void showRCSHeader() {
    System.err.print(rcsHeader);
  }

  /**
   * is this object in the list?
   */
  final boolean ssidPresent(SymbolStringID ssid) {
    return Perl.indexOf(sortedSSIDs, ssid) >= 0;
  }
}
