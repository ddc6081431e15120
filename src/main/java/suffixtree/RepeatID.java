package suffixtree;

import com.ibm.DDbEv2.Utilities.Assert;

import java.util.Vector;

/**
 * helper class which represents a set of k>=1 adjacent SymbolStringIDS , all of whose
 * subranges are identical sub SymbolStrings.
 * The set of elements in a RepeatID are constructed programmatically starting from
 * a single SymbolStringID via an increment operation.
 * RepeatID.compare provides a means to compare across RepeatIDs.
 */
public class RepeatID extends SymbolStringID {
  private static String rcsHeader = "$Header: /usr/local/cvsroot/DDbEv2/Src/suffixtree/RepeatID.java,v 1.2 2000/12/22 19:05:49 devuser Exp $";
  /**
   * Both markers are negative so that they cannot collide with alphabet indexes, which toString
   * prints only when they are 0 or more.
   */
  public static final int STRICT = -1;
  public static final int LOOSE = -2;

  /**
   * compare left and right, first by exampleID and then by their ranges
   * @return Integer -1 , 0, 1 if left < right , left = right, left > right 
   */
  public static Integer compare(RepeatID left, RepeatID right) {
    // Example IDs decide first. The inherited range comparison is used only within the same
    // example.
    int leftId = left.getExampleID();
    int rightId = right.getExampleID();

    if (leftId < rightId) {
      return new Integer( -1);
    }

    if (rightId != leftId) {
      return new Integer(1);
    }
    return left.compare(right);
  }

  private Vector ssidV = new Vector();

  /** 
   * the code for the element following the RepeatID,
   * an alphabet index or RepeatID.STRICT or RepeatID.LOOSE
   */
  private int followingSpecialCharacter;

  /** 
   * @return the index of the special character following this RepeatID,
   * or RepeatID.STRICT or RepeatID.LOOSE
   */
  public int getFollowingSpecialCharacter() {
    return followingSpecialCharacter;
  }

  /**
   * @return cloned copy of the elements of this.RepeatID
   */
  public Vector getIDV() {
    return (Vector) ssidV.clone();
  }

  /**
   * @return the number of strings that make up this RepeatID
   */
  public int getNumberAdjancentOccurrences() {
    return ssidV.size();
  }

  /**
   * longer RepeatIDs come first; equal lengths fall back to compare
   */
  public final Integer goodness(RepeatID other) {
    // Longer RepeatIDs rank first. For example, lengths 6 and 4 give -1.
    int value = getLength() - other.getLength();
    if (value < 0) {
      return new Integer(1);
    }
    if (value > 0) {
      return new Integer( -1);
    }
    return compare(other);
  }

  /** 
   * update this.RepeatID to add the SymbolStringID as the next element in this
   * RepeatID. Requires ssid to start where this RepeatID ends
   * @production this.endIndex == ssid.endIndex ,
   * ssidV.lastElement == ssid
   */
  public final void increment(SymbolStringID ssid) {
    // The new element must start exactly where this RepeatID ends, and may not be added twice.
    Assert.isTrue(getEndIndex() == ssid.getStartIndex());
    setEndIndex(ssid.getEndIndex());
    Assert.isTrue(ssidV.indexOf(ssid) < 0);
    ssidV.addElement(ssid);
  }

  /**
   * set the follwing special character
   * @param v, the special character, one of RepeatID.STRICT,LOOSE or an alphabet index
   */
  public void setFollowingSpecialCharacter(int v) {
    followingSpecialCharacter = v;
  }

  /** prints rcsheader to standard error
   */
  public static void showRCSHeader() {
    System.err.print(RepeatID.rcsHeader);
  }

  /**
   * @return string representation on underling strings in textual representation
   */
  public String toString() {
    SymbolStringID ssid = (SymbolStringID) ssidV.elementAt(0);
    String str = (new StringBuffer()).append("").append(getNumberAdjancentOccurrences()).append(" x ").append(ssid.toString()).toString();
    // Adds "~" when the total span is not the element count times the first element's length. For
    // example, 3 elements of length 2 spanning 7 symbols.
    if (getLength() != ssid.getLength() * ssidV.size()) {
      str += "~"; // this means inexact times so length of strings is different
    }
    str += (new StringBuffer()).append("= ").append(super.toString()).toString();
    // Only a real alphabet index is shown; STRICT and LOOSE are negative and omitted.
    if (getFollowingSpecialCharacter() >= 0) {
      str = (new StringBuffer()).append(str).append("(").append(getFollowingSpecialCharacter()).append(")").toString();
    }
    return str;
  }

  /**
   * create a RepeatID from the single SymbolStringID s
   * @param s the first element of this RepeatID
   * @param sc RepeatID.STRICT or RepeatID.LOOSE
   * @see getFollowingSpecialCharacter
   */
  RepeatID(SymbolStringID s, int followingSpecialCharacter) {
    super(s);
    // Only STRICT or LOOSE, both negative, are accepted at construction.
    Assert.isTrue(followingSpecialCharacter < 0);
    setFollowingSpecialCharacter(followingSpecialCharacter);
    ssidV.addElement(s);
  }
}
