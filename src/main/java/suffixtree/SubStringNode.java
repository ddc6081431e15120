/*
 * Holds one node of a trie of suffixes, where each node stands for the symbol string spelled from
 * the root down to it. addSuffix walks one symbol per level, creating children on demand, and
 * records the suffix's ID at the node where it ends. Once the tree is built, computeData must run
 * on the root: a pass that sets depths and stores, per element name, the suffix-end nodes and the
 * occurrences below each node in the owner tree's shared hashtable under NodeDataKey keys. Most
 * queries read that table, and the element name "" means all elements together.
 */
package suffixtree;

import com.ibm.DDbEv2.Utilities.Assert;
import com.ibm.DDbEv2.Utilities.Perl;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;


public class SubStringNode implements SubStringNodeIF {
  private static String rcsHeader="$Header: /usr/local/cvsroot/DDbEv2/Src/suffixtree/SubStringNode.java,v 1.2 2000/12/22 19:05:49 devuser Exp $";
  /**
   * Marks the root; getSymbolString stops its upward walk at a node carrying this symbol.
   */
  protected final static int ROOTNODESYMBOL=-3;
  private SuffixTree ownerTree=null;
  /**
   * Child nodes in insertion order; lookup by symbol scans this list.
   */
  private Vector children;
  private SubStringNode parent;
  private int symbol;
  /**
   * IDs of the suffixes whose last symbol lands on this node; stays null until the first one is
   * added.
   */
  private Vector suffixesEndingHere=null;
  /**
   * Stays -1 until computeData sets it; the root gets 0.
   */
  private int depth=-1;

  /**
   * Reuses an existing child with the same symbol index, so each symbol appears at most once among
   * a node's children.
   */
  protected SubStringNode addChild (int symbolIndex) {
    SubStringNode r = (SubStringNode)getChild(symbolIndex);
    if (r!=null) {
      return r;
    }
    else {
      return addChild(new SubStringNode(ownerTree, symbolIndex, this));
    }
  }

  private SubStringNode addChild (SubStringNode ch) {
    ch.setOwnerTree(ownerTree);
    ch.setParent(this);
    children.addElement(ch);
    return ch;
  }

  protected SubStringNode addChild (Symbol s) {
    return addChild(s.getSymbolIndex());
  }

  /**
   * Fills v depth-first in pre-order, each child before its own descendants; the node itself is
   * not added.
   */
  protected void addDescendantsTo (Vector v) {
    Enumeration kids = children();

    while (kids.hasMoreElements()) {
      SubStringNode currentChild = (SubStringNode)kids.nextElement();
      v.addElement(currentChild);
      currentChild.addDescendantsTo(v);
    }
  }

  /**
   * Recurses one level per symbol, starting at startIndex. For a string of length 3 and startIndex
   * 1, it descends through the symbols at 1 and 2, then records ssID at the node reached with
   * startIndex 3 and returns that node. A startIndex past the length triggers the assertion and
   * returns null.
   */
  protected SubStringNode addSuffix (SymbolString s, int startIndex, SymbolStringID ssID) {
    if (startIndex < s.getLength()) {
      SubStringNode ch=addChild(s.symbolAt(startIndex));
      return ch.addSuffix(s,startIndex+1, ssID);
    }
    else if (startIndex==s.getLength()) {
      addSuffixEndingHere(ssID);
      return this;
    }
    Assert.isTrue(false, "addSuffix called with wrong parameters");
    return null;
  }

  protected SubStringNode addSuffixEndingHere (SymbolStringID i) {
    if (suffixesEndingHere==null) {
      // The initial capacity is the number of strings in the tree, growing by 5; IDs are not
      // checked for duplicates.
      suffixesEndingHere=new Vector(ownerTree.countStrings(), 5);
    }
    suffixesEndingHere.addElement(i);
    return this;
  }

  public Enumeration children () {
    return children.elements();
  }

  /**
   * Sets this node's depth before recursing, so each child can read its parent's depth. The
   * children finish first, so their table entries exist when this node merges them.
   */
  protected void computeData () {

    if (getParent()==null) {
      depth=0;
    }
    else {
      depth=getParent().getDepth()+1;
    }

    getOwnerTree().addUndecorated(this);

    Enumeration kids = children();

    while (kids.hasMoreElements()) {
      ((SubStringNode)kids.nextElement()).computeData();

    }

    Vector elements = new Vector ();
    // Index 0 is always "", whose lists collect data over all elements; the other entries are the
    // union of the children's element names and the names of strings ending here.
    elements.addElement("");
    // gather all element names. For each element
    // perform computations separately
    kids = children();

    while (kids.hasMoreElements()) {
      SubStringNode currentChild=(SubStringNode)kids.nextElement();
      Vector currentChildElements=currentChild.getElementNames();
      VectorHelper.addDifferentToVector(elements,
                                        currentChildElements);
    }

    Vector suffHere=getSuffixesEndingHere();

    for (int i = 0; i < suffHere.size(); i++) {
      SymbolString currentString=
        getOwnerTree().getString((SymbolStringID)suffHere.elementAt(i));
      String currentElement=currentString.getElementName();

      if (! elements.contains(currentElement)) {
        elements.addElement(currentElement);
      }
    }

    int elementCount=elements.size();
    // suffixes[i] and occurrences[i] line up with elements[i].
    Vector[] suffixes=new Vector[elementCount];

    for (int i = 0; i < elementCount; i++) {
      suffixes[i]=new Vector();
    }


    Vector[] occurrences=new Vector[elementCount];

    for (int i = 0; i < elementCount; i++) {
      occurrences[i]=new Vector();
    }


    kids = children();

    while (kids.hasMoreElements()) {
      SubStringNode currentChild=(SubStringNode)kids.nextElement();

      for (int i = 0; i < elementCount; i++) {
        Vector destination=suffixes[i];
        Vector newSuffixes=
          currentChild.getSuffixes((String)elements.elementAt(i));

        VectorHelper.addToVector(destination,
                                 newSuffixes);
        destination=occurrences[i];

        Vector newOccurrencesVector=
          currentChild.getOccurrences((String)elements.
                                      elementAt(i));

        // getOccurrences returns null when the child has no entry for that element name.
        if (newOccurrencesVector!=null) {
          Enumeration newOccurrences=newOccurrencesVector.elements();

          while (newOccurrences.hasMoreElements()) {
            SymbolStringID occ=(SymbolStringID)newOccurrences.nextElement();
            // a child's occurrence shortened by its last symbol is an occurrence of this node
            SymbolStringID currentOccurrence=
              new SymbolStringID(occ.getExampleID(), occ.getStartIndex(),
                                 occ.getEndIndex()-1);
            destination.addElement(currentOccurrence);
          }
        }
      }
    }

    // These alias the lists for "", so adding to them fills the combined entry.
    Vector allSuffixes=suffixes[0];
    Vector allOccurrences=occurrences[0];

    if (suffHere.size()!=0) {
      // Listed once in the combined list if any suffix ends here, however many do.
      allSuffixes.addElement(this);
    }

    // Each suffix ending here adds this node to its element's suffix list, and its ID to that
    // element's occurrences and to the combined occurrences. contains() keeps each of these free
    // of duplicates.
    for (int i = 0; i < suffHere.size(); i++) {
      SymbolStringID currentID=(SymbolStringID)suffHere.elementAt(i);
      SymbolString currentString=
        getOwnerTree().getString(currentID);
      String currentElement=currentString.getElementName();
      int index=elements.indexOf(currentElement);

      // The names of strings ending here were all added to elements above, so this index is
      // expected to be found.
      if (index==-1) {
        throw new RuntimeException("what's up?");
      }

      Vector currentElementSuffixes=suffixes[index];

      if (! currentElementSuffixes.contains(this)) {
        currentElementSuffixes.addElement(this);
      }

      Vector currentElementOccurrences=occurrences[index];

      if (! currentElementOccurrences.contains(currentID)) {
        currentElementOccurrences.addElement(currentID);
      }

      if (! allOccurrences.contains(currentID)) {
        allOccurrences.addElement(currentID);
      }
    }

    // One table serves the whole tree; entries differ by node, data type and element name.
    Hashtable hash=((SuffixTree)getOwnerTree()).getTable();

    for (int i = 0; i < elementCount; i++) {
      NodeDataKey key=new NodeDataKey();
      key.setNode(this);
      key.setDataType("SUFFIXES");
      key.setElementName((String)elements.elementAt(i));
      hash.put(key,suffixes[i]);
    }

    for (int i = 0; i < elementCount; i++) {
      NodeDataKey key=new NodeDataKey();
      key.setNode(this);
      key.setDataType("OCCURRENCES");
      key.setElementName((String)elements.elementAt(i));
      // Occurrence lists are sorted with the substitution table's comparator before storing;
      // suffix lists are stored in merge order.
      Perl.sort(occurrences[i],
                getOwnerTree().getSubstitutionTable().compare);
      hash.put(key,occurrences[i]);
    }
  }

  public int countOccurrences () {
    return countOccurrences("");
  }

  /**
   * getOccurrences returns null for an element name with no entry, so size() then throws
   * NullPointerException.
   */
  public int countOccurrences (String elementName) {
    return getOccurrences(elementName).size();
  }

  public int countOccurrencesAsPrefix () {
    return countOccurrencesAsPrefix("");
  }

  public int countOccurrencesAsPrefix (String elementName) {
    return getOccurrencesAsPrefix(elementName).size();
  }

  public int countOccurrencesAsSuffix () {
    return countOccurrencesAsSuffix("");
  }

  public int countOccurrencesAsSuffix (String elementName) {
    return getOccurrencesAsSuffix(elementName).size();
  }

  public int countSuffixes () {
    return countSuffixes("");
  }

  /**
   * Reads the stored list directly without cloning; an element name with no entry makes get return
   * null and size() throw.
   */
  public int countSuffixes (String elementName) {
    Hashtable hash=((SuffixTree)getOwnerTree()).getTable();

    if (hash==null) {
      Assert.isTrue(false,
                    "computeData() must be called on root node "+
                    "before countSuffixes may be called");
    }

    NodeDataKey key=new NodeDataKey();
    key.setNode(this);
    key.setDataType("SUFFIXES");
    key.setElementName(elementName);
    return ((Vector)hash.get(key)).size();
  }

  private int countSuffixesEndingHere () {
    if (suffixesEndingHere==null) {
      return 0;
    }
    return suffixesEndingHere.size();
  }

  /**
   * Counts edges from this node down to descendant by walking up from descendant, giving -1 when
   * this node is not its ancestor. The argument must be a SubStringNode.
   */
  public int distanceTo (SubStringNodeIF descendant) {
    return ((SubStringNode)descendant).distanceToAncestor(this);
  }

  /**
   * Trace: from a grandchild, the walk reaches this node at distance 0, the child returns 1 and
   * the grandchild returns 2. Reaching a null parent first yields -1.
   */
  private int distanceToAncestor (SubStringNode ancestor) {
    if (this==ancestor) {
      return 0;
    }
    else if (getParent()==null) {
      return -1;
    }
    else {
      // The -1 of a walk that never met the ancestor is passed up unchanged.
      int distance = getParent().distanceToAncestor(ancestor);
      return (distance<0) ? -1 : distance+1;
    }
  }

  /**
   * Linear scan that returns the first child with the symbol index, or null.
   */
  public SubStringNodeIF getChild (int symbolIndex) {
    int n=children.size();

    for (int i=0; i<n; i++) {
      SubStringNode s = (SubStringNode)children.elementAt(i);
      if (s.hasSymbolIndex(symbolIndex)) {
        return (SubStringNodeIF)s;
      }
    }
    return null;
  }

  public SubStringNodeIF getChild (Symbol token) {
    return getChild(token.getSymbolIndex());
  }

  public int getChildCount () {
    return children.size();
  }

  public Vector getChildren () {
    return children;
  }

  public int getDepth () {
    return depth;
  }

  public SubStringNodeIF getDescendant (SymbolString s) {
    return getDescendant(s,0);
  }

  /**
   * Follows one child per symbol from startIndex and returns null as soon as a symbol has no
   * child. For "ab" from the root, it goes to child a, then a's child b, and returns b when
   * startIndex reaches 2.
   */
  public SubStringNodeIF getDescendant (SymbolString s, int startIndex) {

    if (startIndex==s.getLength()) {
      return (SubStringNodeIF)this;
    }

    SubStringNodeIF child = getChild(s.symbolIndexAt(startIndex));

    if (child==null) return null;
    return child.getDescendant(s,startIndex+1);
  }

  public Vector getDescendants () {
    Vector v=new Vector();
    addDescendantsTo(v);
    v.trimToSize();
    return v;
  }

  /**
   * Derives the names from this node's combined suffix-node list. The result holds "" first, then
   * the names of strings ending at any of those nodes. A parent's computeData calls this after the
   * child's own computeData has stored that list.
   */
  public Vector getElementNames () {
    Hashtable hash=((SuffixTree)getOwnerTree()).getTable();

    if (hash==null) {
      Assert.isTrue(false,
                    "computeData() must be called on root node " +
                    "before getElementNames may be called");
    }

    Vector suffixNodes=getSuffixes();
    Vector elements=new Vector();
    elements.addElement("");

    for (int i = 0; i < suffixNodes.size(); i++) {
      SubStringNode currentNode=
        (SubStringNode)suffixNodes.elementAt(i);
      Vector suffxs=currentNode.getSuffixesEndingHere();

      for (int k = 0; k < suffxs.size(); k++) {
        SymbolString currentString=
          getOwnerTree().getString((SymbolStringID)suffxs.elementAt(k));
        String currentElement=currentString.getElementName();

        if (! elements.contains(currentElement)) {
          elements.addElement(currentElement);
        }
      }
    }

    return elements;
  }

  public Vector getOccurrences () {
    return getOccurrences("");
  }

  /**
   * Returns a shallow clone, so callers may change the list without altering the table, though the
   * IDs are shared. Returns null when no entry exists for the name.
   */
  public Vector getOccurrences (String elementName) {
    if (elementName==null) {
      Assert.isTrue(false,
                    "elementName argument of getOccurrences method "+
                    "cannot be null");
    }

    Hashtable hash=((SuffixTree)getOwnerTree()).getTable();

    if (hash==null) {
      Assert.isTrue(false,
                    "computeData() must be called on root node before getOccurrences "+
                    "may be called");
    }

    NodeDataKey key=new NodeDataKey();
    key.setNode(this);
    key.setDataType("OCCURRENCES");
    key.setElementName(elementName);
    Vector v=(Vector)hash.get(key);
    if (v==null) {
      return null;
    }
    else {
      Vector w=(Vector)v.clone();
      return w;
    }
  }

  public Vector getOccurrencesAsPrefix () {
    return getOccurrencesAsPrefix("");
  }

  /**
   * Keeps only the occurrences whose isPrefix() holds, and returns an empty vector when there is
   * no entry.
   */
  public Vector getOccurrencesAsPrefix (String elementName) {
    if (elementName==null) {
      Assert.isTrue(false,
                    "elementName argument of getOccurrencesAsPrefix "+
                    "method cannot be null");
    }

    Hashtable hash=((SuffixTree)getOwnerTree()).getTable();

    if (hash==null) {
      Assert.isTrue(false,
                    "computeData() must be called on root node before getOccurrencesAsPrefix "+
                    "may be called");
    }

    Vector occurrencesVector=getOccurrences(elementName);
    Vector v=new Vector();

    if (occurrencesVector!=null) {
      Enumeration occurrences=occurrencesVector.elements();

      while (occurrences.hasMoreElements()) {
        SymbolStringID currentOccurrence=
          (SymbolStringID)occurrences.nextElement();

        if (currentOccurrence.isPrefix()) {
          v.addElement(currentOccurrence);
        }
      }
      return v;
    }
    else {
      return v;
    }
  }

  public Vector getOccurrencesAsSuffix () {
    return getOccurrencesAsSuffix("");
  }

  /**
   * Does not use the table: it copies only the IDs of suffixes ending exactly at this node, and ""
   * matches every element name.
   */
  public Vector getOccurrencesAsSuffix (String elementName) {
    if (elementName==null) {
      Assert.isTrue(false,
                    "elementName argument of getOccurrencesAsSuffix "+
                    "method cannot be null");
    }

    Vector suffixes=getSuffixesEndingHere();

    Vector v=new Vector();
    int suffixCount=suffixes.size();

    for (int k = 0; k < suffixCount; k++) {
      SymbolStringID currentSuffix=
        (SymbolStringID)suffixes.elementAt(k);

      SymbolString currentString=
        getOwnerTree().getString(currentSuffix);

      if (currentString.getElementName().equals(
                                                elementName)
          || elementName.equals(""))
      {
        v.addElement(new SymbolStringID(currentSuffix.getExampleID(),
                                        currentSuffix.getStartIndex(),
                                        currentSuffix.getEndIndex()));
      }
    }
    return v;
  }

  public SuffixTreeIF getOwnerTree () {
    return (SuffixTreeIF)ownerTree;
  }

  public SubStringNode getParent () {
    return parent;
  }

  /**
   * Collects symbols while walking up until a node with ROOTNODESYMBOL is reached, then reverses
   * them. The path root, a, b gathers [b, a] and yields "ab"; the root itself yields null.
   */
  public SymbolString getSymbolString () {
    Vector v = new Vector();

    if (symbol==ROOTNODESYMBOL) {
      return null;
    }
    SubStringNode currentNode=this;

    do {
      v.addElement(new Integer(currentNode.symbol));
      currentNode=currentNode.getParent();
    } while (currentNode.symbol!=ROOTNODESYMBOL);
    int length=v.size();
    int indices[]=new int[length];

    for (int i = 0; i < length; i++) {
      indices[i]=((Integer)v.elementAt(length-i-1)).intValue();
    }
    return new SymbolString(ownerTree.getAlphabet(),
                            indices);
  }

  public Vector getSuffixes () {
    return getSuffixes("");
  }

  public Vector getSuffixes (String elementName) {
    if (elementName==null) {
      Assert.isTrue(false,
                    "elementName argument of getSuffixes method may not be null");
    }
    Hashtable hash=((SuffixTree)getOwnerTree()).getTable();

    if (hash==null) {
      Assert.isTrue(false,
                    "computeData() must be called on root node before getSuffixes "+
                    "may be called");
    }

    NodeDataKey key=new NodeDataKey();
    key.setNode(this);
    key.setDataType("SUFFIXES");
    key.setElementName(elementName);
    Vector v=(Vector)hash.get(key);
    if (v==null) {
      return null;
    }
    else {
      Vector w=(Vector)v.clone();
      return w;
    }
  }

  /**
   * Returns a clone, or an empty vector when none, so callers never get null or touch the stored
   * list.
   */
  private Vector getSuffixesEndingHere () {
    if (suffixesEndingHere==null) {
      return new Vector(0,0);
    }
    else {
      return (Vector)suffixesEndingHere.clone();
    }
  }

  public Symbol getSymbol () {
    return getOwnerTree().getAlphabet().getSymbol(symbol);
  }

  public int getSymbolIndex () {
    return symbol;
  }

  public boolean hasSymbolIndex (int symbolIndex) {
    return symbol==symbolIndex;
  }

  public boolean isLeaf () {
    return children==null || children.isEmpty();
  }

  /**
   * Replaces the list that getChild, children and addDescendantsTo read.
   */
  protected void setChildren (Vector newChildren) {
    children=newChildren;
  }

  protected void setOwnerTree (SuffixTree ow) {
    ownerTree=ow;
  }

  protected void setParent (SubStringNode parentNode) {
    parent=parentNode;
  }

  protected void setSymbol (int newSymbol) {
    symbol=newSymbol;
  }

  public static void showRCSHeader () {
    System.err.print(rcsHeader);
  }

  public String toString () {
    // The root has no symbol string and shows as "Node[null]".
    return "Node["+getSymbolString()+"]";
  }

  /**
   * Starts with an empty child list; depth stays -1 until computeData.
   */
  public SubStringNode (SuffixTree owner, int symbolIndex,
                        SubStringNode parentNode) {
    symbol=symbolIndex;
    parent=parentNode;
    ownerTree=owner;
    children=new Vector<>();
  }

  public SubStringNode (SuffixTree owner, Symbol s, SubStringNode parentNode) {
    this(owner, s.getSymbolIndex(), parentNode);
  }
}
