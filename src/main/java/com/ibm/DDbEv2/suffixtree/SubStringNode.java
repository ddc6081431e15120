package com.ibm.DDbEv2.suffixtree;

import com.ibm.DDbEv2.Utilities.Assert;
import com.ibm.DDbEv2.Utilities.Perl;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Node of a suffix tree over symbol indices; each node stands for the symbol string read on the
 * path from the root, and per-element-name suffix and occurrence data live in the owner tree's
 * table, not in the node.
 */
public class SubStringNode implements SubStringNodeIF
{
   public static final String copyright = "(c) Copyright Example Corporation 2002.";
   
   private static String rcsHeader = "$Header: /usr/local/cvsroot/DDbEv2/Src/suffixtree/SubStringNode.java,v 1.2 2000/12/22 19:05:49 devuser Exp $";

   private SuffixTree ownerTree = null;

   private Vector children;

   private SubStringNode parent;

   private int symbol;

   private Vector suffixesEndingHere = null;

   private int depth = -1;

   /**
    * Symbol value marking the root; getSymbolString stops its upward walk at the first node
    * carrying it.
    */
   protected static final int ROOTNODESYMBOL = -3;

   public SubStringNode(SuffixTree t, int s, SubStringNode n)
   {
      symbol = s;
      parent = n;
      ownerTree = t;
      children = new Vector();
   }

   public SubStringNode(SuffixTree t, Symbol s, SubStringNode n)
   {
      this(t,s.getSymbolIndex(),n);
   }

   /**
    * Add a SubStringNode for symbol s
    * to this SubStringNode provided 
    * a short circuit test determines that
    * one isn't already present...
    * Return the node with the symbol
    */
   protected SubStringNode addChild(int s)
   {
      // Reusing an existing child keeps symbol indices unique among siblings, which getChild
      // relies on when it returns the first match.
      SubStringNode n = (SubStringNode) getChild(s);

      return (n != null) ? n : addChild(new SubStringNode(ownerTree,s,this));
   }

   /**
    * add node as a child unconditionally to this node
    */
   private SubStringNode addChild(SubStringNode n)
   {
      n.setOwnerTree(ownerTree);
      n.setParent(this);
      children.addElement(n);
      return n;
   }

   protected SubStringNode addChild(Symbol symbol)
   {
      return addChild(symbol.getSymbolIndex());
   }

   /**
    * Add all descendants of the current node to the given Vector.
    */
   protected void addDescendantsTo(Vector descendants)
   {
      Enumeration e = children();
      SubStringNode substringnode;

      while (e.hasMoreElements())
      {
         substringnode = (SubStringNode) e.nextElement();
         descendants.addElement(substringnode);
         substringnode.addDescendantsTo(descendants);
      }
   }

   /**
    * Walks or creates one level per symbol from index onward and records id at the node reached
    * when index equals the length, returning that node; an index past the length is rejected.
    */
   protected SubStringNode addSuffix(
      SymbolString string,
      int index,
      SymbolStringID id)
   {
      if (index < string.getLength())
      {
         return addChild(
            string.symbolAt(index)).addSuffix(
            string,
            index + 1,
            id);
      }
      else if (index == string.getLength())
      {
         addSuffixEndingHere(id);
         return this;
      }
      else
      {
         Assert.isTrue(false, "addSuffix called with wrong parameters");
         return null;
      }
   }

   protected SubStringNode addSuffixEndingHere(SymbolStringID id)
   {
      // Allocated on first use only, so nodes where no suffix ends keep a null list; the initial
      // capacity is the tree's string count and it grows by 5.
      if (suffixesEndingHere == null)
      {
         int count = ownerTree.countStrings();
         suffixesEndingHere = new Vector(count, 5);
      }

      suffixesEndingHere.addElement(id);

      return this;
   }

   /**
    * Enumerates the children of this node.
    */
   public Enumeration children()
   {
      return children.elements();
   }

   /**
    * Compute and store the suffix and occurrence data of this node and its descendants.
    */
   protected void computeData()
   {
      // Depth must be set before recursing, because each child reads its parent's depth.
      if (getParent() == null)
      {
         depth = 0;
      }
      else
      {
         depth = (getParent()).getDepth() + 1;
      }

      SuffixTree tree = (SuffixTree) getOwnerTree();
      tree.addUndecorated(this);

      // recurse
      Enumeration e = children();
      while (e.hasMoreElements())
      {
         SubStringNode child = (SubStringNode) e.nextElement();
         child.computeData();
      }

      // element names
      String elementName;
      Vector elementNames = new Vector();
      // Index 0 is always the empty name, which stands for all element names; suffixes[0] and
      // occurrences[0] therefore collect every entry.
      elementNames.addElement("");
      e = children();
      while (e.hasMoreElements())
      {
         SubStringNode child = (SubStringNode) e.nextElement();
         Vector childElementNames = child.getElementNames();
         VectorHelper.addDifferentToVector(elementNames, childElementNames);
      }

      Vector suffixesEndingHere = getSuffixesEndingHere();
      for (int i = 0; i < suffixesEndingHere.size(); i++)
      {
         SymbolStringID id =
            (SymbolStringID) suffixesEndingHere.elementAt(i);
         SymbolString s = getOwnerTree().getString(id);
         elementName = s.getElementName();
         if (!elementNames.contains(elementName))
            elementNames.addElement(elementName);
      }

      int count = elementNames.size();

      // initialize the data repository
      Vector suffixes[] = new Vector[count];
      for (int i = 0; i < count; i++)
         suffixes[i] = new Vector();

      Vector occurrences[] = new Vector[count];
      for (int i = 0; i < count; i++)
         occurrences[i] = new Vector();

      e = children();
      while (e.hasMoreElements())
      {
         SubStringNode child = (SubStringNode) e.nextElement();
         for (int i = 0; i < count; i++)
         {
            Vector childSuffixes =
               child.getSuffixes((String) elementNames.elementAt(i));
            VectorHelper.addToVector(suffixes[i], childSuffixes);
            Vector v = occurrences[i];
            Vector childOccurrences =
               child.getOccurrences(
                  (String) elementNames.elementAt(i));
            if (childOccurrences != null)
            {
               Enumeration e2 = childOccurrences.elements();
               while (e2.hasMoreElements())
               {
                  SymbolStringID id = (SymbolStringID) e2.nextElement();
                  // A child's occurrence extends one symbol past this node's string, so the end
                  // index drops by one; for example, an end of 7 seen at the child becomes 6 here.
                  id =
                     new SymbolStringID(
                        id.getExampleID(),
                        id.getStartIndex(),
                        id.getEndIndex() - 1);
                  v.addElement(id);
               }
            }
         }
      }
      Vector rootSuffixes = suffixes[0];
      Vector rootOccurrences = occurrences[0];

      // put in the suffixes ending here
      if (suffixesEndingHere.size() != 0)
         rootSuffixes.addElement(this);
      for (int i = 0; i < suffixesEndingHere.size(); i++)
      {
         SymbolStringID id =
            (SymbolStringID) suffixesEndingHere.elementAt(i);
         SymbolString stringY = getOwnerTree().getString(id);
         elementName = stringY.getElementName();
         int index = elementNames.indexOf(elementName);
         // Every name seen here was added in the loop above, so a missing index means the data
         // disagree.
         if (index == -1)
            throw new RuntimeException("what's up?");
         Vector suffixes2 = suffixes[index];
         // When the element name is empty, suffixes2 and occurrences2 are index 0, so the contains
         // checks keep one copy per entry.
         if (!suffixes2.contains(this))
            suffixes2.addElement(this);
         Vector occurrences2 = occurrences[index];
         if (!occurrences2.contains(id))
            occurrences2.addElement(id);
         if (!rootOccurrences.contains(id))
            rootOccurrences.addElement(id);
      }

      // load suffix data into the repository
      Hashtable table = ((SuffixTree) getOwnerTree()).getTable();
      for (int i = 0; i < count; i++)
      {
         NodeDataKey key = new NodeDataKey();
         key.setNode(this);
         key.setDataType("SUFFIXES");
         key.setElementName((String) elementNames.elementAt(i));
         // Keys combine node, data type and element name; one entry per name is stored for every
         // name in elementNames.
         table.put(key, suffixes[i]);
      }

      // load occurrence data into the repository
      for (int i = 0; i < count; i++)
      {
         NodeDataKey key = new NodeDataKey();
         key.setNode(this);
         key.setDataType("OCCURRENCES");
         key.setElementName((String) elementNames.elementAt(i));
         // Occurrences are stored sorted with the comparator from the substitution table.
         Perl.sort(occurrences[i], getOwnerTree().getSubstitutionTable().compare);
         table.put(key, occurrences[i]);
      }
   }

   public int countOccurrences()
   {
      return countOccurrences("");
   }

   /**
    * Counts every occurrence of this node's string whose element name matches, or all when the
    * name is empty. A name that does not occur counts 0.
    */
   public int countOccurrences(String elementName)
   {
      Vector occurrences = getOccurrences(elementName);
      return (occurrences == null) ? 0 : occurrences.size();
   }

   public int countOccurrencesAsPrefix()
   {
      return countOccurrencesAsPrefix("");
   }

   public int countOccurrencesAsPrefix(String elementName)
   {
      return getOccurrencesAsPrefix(elementName).size();
   }

   public int countOccurrencesAsSuffix()
   {
      return countOccurrencesAsSuffix("");
   }

   public int countOccurrencesAsSuffix(String elementName)
   {
      return getOccurrencesAsSuffix(elementName).size();
   }

   public int countSuffixes()
   {
      return countSuffixes("");
   }

   /**
    * Requires computeData to have been run on the root so that the table exists.
    */
   public int countSuffixes(String elementName)
   {
      Hashtable table = ((SuffixTree) getOwnerTree()).getTable();
      if (table == null)
         Assert.isTrue(
            false,
            "computeData() must be called on root node before countSuffixes may be called");
      NodeDataKey key = new NodeDataKey();
      key.setNode(this);
      key.setDataType("SUFFIXES");
      key.setElementName(elementName);
      // A name absent from this subtree has no entry, and counts 0.
      Vector suffixes = (Vector) table.get(key);
      return (suffixes == null) ? 0 : suffixes.size();
   }

   /**
    * Returns the number of suffixes for which this node is
    * the end of the suffix
    */
   private int countSuffixesEndingHere()
   {
      if (suffixesEndingHere == null)
         return 0;
      else
         return suffixesEndingHere.size();
   }

   /**
    * The walk goes upward from n, so the count is of edges from n to this node when this node is n
    * or one of its ancestors, and -1 otherwise.
    */
   public int distanceTo(SubStringNodeIF n)
   {
      return ((SubStringNode) n).distanceToAncestor(this);
   }

   /**
    * Returns -1 if the node n is not an ancestor or if n is null
    */
   private int distanceToAncestor(SubStringNode n)
   {
      if (this == n)
         return 0;
      else if (getParent() == null)
         return -1;
      // The -1 of a walk that never met n is passed up unchanged.
      int distance = getParent().distanceToAncestor(n);
      return (distance < 0) ? -1 : distance + 1;
   }

   /**
    * Return the prefix tree child node that has a 
    * symbol index i.   Returns null if the child
    * does not exist.
    */
   public SubStringNodeIF getChild(int i)
   {
      // Linear scan, so lookup cost grows with the number of children.
      int count = children.size();
      for (int j = 0; j < count; j++)
      {
         SubStringNode child = (SubStringNode) children.elementAt(j);
         if (child.hasSymbolIndex(i))
            return child;
      }

      return null;
   }

   /**
    * Return the prefix tree child node that has the 
    * index of the given symbol.   Returns null if the child
    * does not exist.
    */
   public SubStringNodeIF getChild(Symbol symbol)
   {
      return getChild(symbol.getSymbolIndex());
   }

   /**
    * How many children are there.
    */
   public int getChildCount()
   {
      return children.size();
   }

   public Vector getChildren()
   {
      return children;
   }

   public int getDepth()
   {
      return depth;
   }

   public SubStringNodeIF getDescendant(SymbolString s)
   {
      return getDescendant(s, 0);
   }

   /**
    * Follows s from index to its end one child per symbol; null as soon as a symbol has no child.
    */
   public SubStringNodeIF getDescendant(SymbolString s, int index)
   {
      if (index == s.getLength())
         return this;

      SubStringNodeIF child = getChild(s.symbolIndexAt(index));
      if (child == null)
         return null;
      else
         return child.getDescendant(s, index + 1);
   }

   /**
    * Return a Vector containing all descendants of the current
    * node.   This enables, for example, one to enumerate all
    * SubStringNodes of a suffix tree.
    */
   public Vector getDescendants()
   {
      // Depth-first, each node before its own descendants; this node itself is not included.
      Vector descendants = new Vector();
      addDescendantsTo(descendants);
      descendants.trimToSize();
      return descendants;
   }

   public Vector getElementNames()
   {
      Hashtable table = ((SuffixTree) getOwnerTree()).getTable();
      if (table == null)
         Assert.isTrue(
            false,
            "computeData() must be called on root node before getElementNames may be called");
      // Collects the distinct element names of all strings whose suffixes end at this node or
      // below it, with the empty name first.
      Vector suffixes = getSuffixes();

      Vector v = new Vector();
      v.addElement("");

      for (int i = 0; i < suffixes.size(); i++)
      {
         SubStringNode node = (SubStringNode) suffixes.elementAt(i);

         Vector suffixesEndingHere = node.getSuffixesEndingHere();
         for (int j = 0; j < suffixesEndingHere.size(); j++)
         {
            SymbolStringID id =
               (SymbolStringID) suffixesEndingHere.elementAt(j);
            SymbolString s = getOwnerTree().getString(id);
            String elementName = s.getElementName();
            if (!v.contains(elementName))
               v.addElement(elementName);
         }
      }

      return v;
   }

   public Vector getOccurrences()
   {
      return getOccurrences("");
   }

   public Vector getOccurrences(String elementName)
   {
      if (elementName == null)
         Assert.isTrue(
            false,
            "elementName argument of getOccurrences method cannot be null");
      Hashtable table = ((SuffixTree) getOwnerTree()).getTable();
      if (table == null)
         Assert.isTrue(
            false,
            "computeData() must be called on root node before getOccurrences may be called");
      NodeDataKey key = new NodeDataKey();
      key.setNode(this);
      key.setDataType("OCCURRENCES");
      key.setElementName(elementName);
      Vector occurrences = (Vector) table.get(key);
      if (occurrences == null)
         return null;
      else
         return (Vector) occurrences.clone();
   }

   public Vector getOccurrencesAsPrefix()
   {
      return getOccurrencesAsPrefix("");
   }

   public Vector getOccurrencesAsPrefix(String elementName)
   {
      if (elementName == null)
         Assert.isTrue(
            false,
            "elementName argument of getOccurrencesAsPrefix method cannot be null");
      Hashtable table = ((SuffixTree) getOwnerTree()).getTable();
      if (table == null)
         Assert.isTrue(
            false,
            "computeData() must be called on root node before getOccurrencesAsPrefix may be called");
      // Keeps only the occurrences whose ids report themselves as prefixes; an absent entry gives
      // an empty Vector rather than null.
      Vector occurrences = getOccurrences(elementName);
      Vector prefixes = new Vector();
      if (occurrences == null)
         return prefixes;
      Enumeration e = occurrences.elements();
      while (e.hasMoreElements())
      {
         SymbolStringID id = (SymbolStringID) e.nextElement();
         if (id.isPrefix())
            prefixes.addElement(id);
      }
      return prefixes;
   }

   public Vector getOccurrencesAsSuffix()
   {
      return getOccurrencesAsSuffix("");
   }

   public Vector getOccurrencesAsSuffix(String elementName)
   {
      if (elementName == null)
         Assert.isTrue(
            false,
            "elementName argument of getOccurrencesAsSuffix method cannot be null");

      Vector suffixesEndingHere = getSuffixesEndingHere();
      Vector v = new Vector();
      int count = suffixesEndingHere.size();
      for (int i = 0; i < count; i++)
      {
         SymbolStringID id =
            (SymbolStringID) suffixesEndingHere.elementAt(i);
         // An empty name matches every element name; each match is copied into a new id, so the
         // stored list is not shared.
         if (getOwnerTree()
            .getString(id)
            .getElementName()
            .equals(elementName)
            || elementName.equals(""))
            v.addElement(
               new SymbolStringID(
                  id.getExampleID(),
                  id.getStartIndex(),
                  id.getEndIndex()));
      }

      return v;
   }

   /**
    * Answer that returns the owner tree of the current SubstringNode.
    */
   public SuffixTreeIF getOwnerTree()
   {
      return ownerTree;
   }

   public SubStringNode getParent()
   {
      return parent;
   }

   public SymbolString getSymbolString()
   {
      Vector v = new Vector();

      // The root stands for the empty string and yields null rather than an empty SymbolString.
      if (symbol == SubStringNode.ROOTNODESYMBOL)
         return null;

      SubStringNode substringnode = this;

      do
      {
         v.addElement(new Integer(substringnode.symbol));
         substringnode = substringnode.getParent();
      }
      while (substringnode.symbol != SubStringNode.ROOTNODESYMBOL);

      int i = v.size();
      int[] symbolIndexes = new int[i];
      // Symbols were gathered from this node upward, so they are reversed here: a path root, a, b
      // read from b as [b, a] becomes [a, b].
      for (int j = 0; j < i; j++)
         symbolIndexes[j] = ((Integer) v.elementAt((i - j) - 1)).intValue();

      return new SymbolString(ownerTree.getAlphabet(), symbolIndexes);
   }

   public Vector getSuffixes()
   {
      return getSuffixes("");
   }

   public Vector getSuffixes(String elementName)
   {
      if (elementName == null)
         Assert.isTrue(
            false,
            "elementName argument of getSuffixes method may not be null");
      Hashtable table = ((SuffixTree) getOwnerTree()).getTable();
      if (table == null)
         Assert.isTrue(
            false,
            "computeData() must be called on root node before getSuffixes may be called");
      NodeDataKey key = new NodeDataKey();
      key.setNode(this);
      key.setDataType("SUFFIXES");
      key.setElementName(elementName);
      Vector suffixes = (Vector) table.get(key);
      if (suffixes == null)
         return null;
      else
         return (Vector) suffixes.clone();
   }

   private Vector getSuffixesEndingHere()
   {
      // Always returns a fresh Vector, so callers may iterate or change it without touching this
      // node's list.
      if (suffixesEndingHere == null)
         return new Vector(0, 0);
      else
         return (Vector) suffixesEndingHere.clone();
   }

   /**
    * Answer that returns the symbol for the current SubstringNode.
    */
   public Symbol getSymbol()
   {
      return getOwnerTree().getAlphabet().getSymbol(symbol);
   }

   /**
    * Answer that returns the symbol index for the current SubstringNode.
    */
   public int getSymbolIndex()
   {
      return symbol;
   }

   /**
    * Query for symbol equality
    */
   public boolean hasSymbolIndex(int i)
   {
      return symbol == i;
   }

   /**
    * Answer to a query about whether the SubStringNode is a leaf of the suffix tree
    */
   public boolean isLeaf()
   {
      // A null child list counts as a leaf, since setChildren may replace it with anything.
      return (children == null) || children.isEmpty();
   }

   /**
    * Answer to totally re-define the set of child SubStringNodes.
    */
   protected void setChildren(Vector c)
   {
      children = c;
   }

   /**
    * Answer to set the owner tree for the current SubstringNode.
    */
   protected void setOwnerTree(SuffixTree t)
   {
      ownerTree = t;
   }

   /**
    * Answer to totally re-define the parent SubStringNode.
    */
   protected void setParent(SubStringNode n)
   {
      parent = n;
   }

   /**
    * Answer to set the symbol for a SubStringNode.
    */
   protected void setSymbol(int s)
   {
      symbol = s;
   }

   /**
    * Show the rcs header for this class
    */
   public static void showRCSHeader()
   {
      System.err.print(rcsHeader);
   }

   /**
    * returns a string representation of the node.
    */
   public String toString()
   {
      // The root has no symbol string and shows as "Node[null]".
      return "Node[" + getSymbolString() + "]";
   }
}
