package com.ibm.DDbEv2.Utilities;

import java.util.Enumeration;
import java.util.Vector;

/** HierarchyNode: a tree node holding a user object and a list of child nodes,
     which can optionally be kept ordered by their toString() values.
 */
public class HierarchyNode 
{
	public static final String copyright = "(c) Copyright Example Vendor 2002.";
	private static String rcsHeader = "$Header: /usr/local/cvsroot/DDbEv2/Src/com/ibm/DDbEv2/Utilities/HierarchyNode.java,v 1.3 2001/01/03 21:34:59 jdoe Exp $";
/** Vector: <[HierarchyNode]> */
Vector childVector;
HierarchyNode parent;
Object userObject;
    /** When set, this node never reports itself as a leaf, even without children */
    boolean allowsChildren  = false;
    /** Whether this HierarchyNode's children are ordered */
    boolean ordered;

/**
 * HierarchyNode constructor.
 */
public HierarchyNode() {
    /** default to unordered */
}
/**
 * HierarchyNode with an unordered list of children.
 *
 * @param givenUserObject the user object of this node
 */
public HierarchyNode(String givenUserObject) 
{
    this(givenUserObject, false);
}
/**
 * HierarchyNode
 *
 * @param givenUserObject the user object of this node
 * @param ordered whether the children are kept ordered
 */
public HierarchyNode(String givenUserObject, boolean ordered) 
{
    setOrdered(ordered);
    setUserObject(givenUserObject);
}
/**
 * add: moves newChild from its old parent (if any) to this node, either at
 * the end or, if this node is ordered, at its sorted position.
 */
public void add(HierarchyNode newChild) 
{
    // Detaching from the old parent first means a node is never listed under two parents. If
    // newChild already belongs to this node, the sorted position below is found without it.
    HierarchyNode oldParent = newChild.getParent();
    if (oldParent != null) {
      oldParent.remove(newChild);
    }

    int location;
    int childCount = getChildCount();
    if (!isOrdered()) {
       // Unordered nodes always append.
       location = childCount;
    }
    else {
      // Ordered search stops at the first child whose label sorts after newChild, so equal labels
      // keep their adding order. For children "a","c","c", adding "c" gives 3 and adding "b" gives
      // 1.
      location = 0;
      String name = newChild.toString();
      while (location < childCount) {
        if (name.compareTo(getChildAt(location).toString()) < 0) {
          break;
        }
        location++;
      }
    }
    // The ordering applies only through add; insert() at an explicit index and setOrdered() never
    // re-sort existing children.
    insert(newChild, location);
}
/**
 * Checks whether index is a valid position for an insertion (up to and
 * including the size) or for an access (below the size).
 */
private boolean checkIndexInBound(int index, boolean insertion)
{
boolean answer = false;

    // Before any child is added, the only valid insertion index is 0.
    if (childVector==null && insertion) {
      answer = (index==0);
    }
    else {
      if (!insertion) {
          answer
          =  index>=0
          && index< childVector.size();
      }
      else {
          // An insertion index may equal the size, which appends.
          answer = index>=0 && index<=childVector.size();
      }
    }
    return answer;
}
/**
 * children
 *
 * @return Enumeration of the children, or null if there are none.
 */
public Enumeration children() 
{
    // Once a child has been added the vector stays, so a node emptied by removals returns an empty
    // Enumeration rather than null.
    return  childVector==null ? null : childVector.elements();
}
/**
 * getAllowsChildren
 *
 * @return boolean  allowed to have children?
 */
public boolean getAllowsChildren() 
{ 
    return allowsChildren; 
}
/**
 * getChildAt
 *
 * @return HierarchyNode the child at index
 */
public HierarchyNode getChildAt(int index)
{
    return (HierarchyNode)childVector.elementAt(index);
}
/**
 * getChildCount
 *
 * @return int
 */
public int getChildCount()
{
    return childVector == null ? 0 : childVector.size();
}
/**
 * getIndex
 *
 * @return int position of child among the children
 */
public int getIndex(HierarchyNode child)
{
    // Returns -1 for a node that is not a child, but throws if this node never had children.
    if (childVector == null) {
        throw new RuntimeException("Leaf nodes do not have children");
    }
    return childVector.indexOf(child);
}
/**
 * getParent
 *
 * @return HierarchyNode the parent, or null
 */
public HierarchyNode getParent()
{
    return parent;
}
/**
 * getUserObject
 *
 * @return Object user data object (userObject)
 */
public Object getUserObject()
{
    return userObject;
}
/**
 * insert
 *
 * @param          child
 * @param          index
 */
public void insert(HierarchyNode child, int index)
{
     if (!checkIndexInBound(index, true)) {
        throw new RuntimeException("Attempt to insert node at illegal location");
    }
    if (childVector==null) {
        childVector = new Vector();
    }
    childVector.insertElementAt(child, index);
    child.setParent(this);
}
/**
 * isLeaf
 *
 * @return boolean
 */
public boolean isLeaf()
{
    if (getAllowsChildren()) {
        return false;
    }
    else {
        // A node whose children were all removed keeps its empty vector and so is not reported as
        // a leaf.
        return childVector == null;
    }
}
/**
 * Whether the children are kept ordered.
 */
public boolean isOrdered() 
{
    return ordered;
}
/**
 * remove the child at index.
 */
final public void remove(int index) 
{

    // Sanity check:
    if (!checkIndexInBound(index, false)) {
        throw new RuntimeException("Attempt to remove child at index: " + index + " from " + childVector);
    }

    // The child is read before removal so its parent link can be cleared afterwards.
    HierarchyNode child = (HierarchyNode)childVector.elementAt(index);
	childVector.removeElementAt(index);
    child.setParent(null);
}
/**
 * remove the given child.
 */
final public void remove(HierarchyNode child) 
{
	// child must currently be one of this node's children.
	childVector.removeElementAt(childVector.indexOf(child));
    child.setParent(null);
}
/**
 * removeAllChildren
 */
final public void removeAllChildren() 
{
    if (childVector == null) {
        return;
    }
	// Removing one at a time through remove(0) clears each child's parent link; the vector is left
	// empty, not null.
	while (childVector.size() != 0) {
       remove(0);
    }
}
/**
 * removeAllElements
 */
final public void removeAllElements() {
    removeAllChildren();
}
/**
 * removeFromParent
 */
public void removeFromParent() 
{
    // This local shadows the parent field.
    HierarchyNode parent = getParent();
    if (parent == null) {
        return;
    }
    parent.remove(this);
}
/**
 * setAllowsChildren
 *
 * @param          allows
 */
public void setAllowsChildren(boolean allows) 
{
  allowsChildren = allows;
}
/**
 * Sets whether the children are kept ordered.
 *
 * @param ordered
 */
public void setOrdered(boolean ordered) 
{
    this.ordered = ordered;
}
/**
 * setParent
 *
 * @param          parent
 */
public void setParent(HierarchyNode parent) 
{
	this.parent = parent;
}
/**
 * setUserObject
 *
 * @param          userObject
 */
public void setUserObject( Object userObject) 
{
	this.userObject = userObject;
}
/**
 * toString
 *
 * @return String the user object's text, if there is a user object
 */
public String toString() 
{
    // This text is the sort key used by add() for ordered parents.
    return  userObject!=null ? userObject.toString() : super.toString();
}
}
