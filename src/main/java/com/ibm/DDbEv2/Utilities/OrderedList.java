package com.ibm.DDbEv2.Utilities;

import java.util.Vector;

/**
 * A Vector kept sorted by the toString() values of its elements.
 */
public class OrderedList extends Vector {
	public static final String copyright = "(c) Copyright Example Vendor 2002.";
	private static String rcsHeader
	= "$Header: /usr/local/cvsroot/DDbEv2/Src/com/ibm/DDbEv2/Utilities/OrderedList.java,v 1.1.1.1 2000/12/20 08:01:20 jdoe Exp $";
/**
 * Inserts newItem at its sorted position.
 */
public boolean add(Object newItem) {
    String newLabel = newItem.toString();
    int size = size();
    int i = 0;
    while (i<size && newLabel.compareTo(elementAt(i).toString())>=0) i++;
    if (i > size){
        i = size;
    }
    insertElementAt(newItem, i);
    return true;
}
/**
 * Returns the child after "child", or null if there is none.
 */
final Object getChildAfter(Object child) {
  int position = indexOf(child);
  // Null both when child is absent and when it is the last element.
  return  position<0 || position>=size()-1 ? null : elementAt(indexOf(child)+1);
}
/**
 * makeChildren: is a replacement for insertAll(newChildren).
 *   - After return, the list, (this), contains newChildren with the
 *     properties:
 *       1. No duplicates.
 *       2. The list is sorted based on toString()
 */
public void makeChildren(Object[] newChildren) {

  // Catch null list first.
  if (newChildren==null) {
    return;
  }
  // The merge below walks newChildren in ascending toString order.
  Perl.sort(newChildren, null);

  // Get position and value in current list.
  Object currentChild =  0==size() ? null : elementAt(0);

  // Check out each new child
  int newPos;
  // Stops when the existing list is exhausted; if it was empty, every new child is appended below.
  for (newPos=0; newPos < newChildren.length && currentChild!=null; newPos++) {
    String newLabel = newChildren[newPos].toString();
    // Test for in-sort order.
    if (newPos+1<newChildren.length) {
      Assert.isTrue(newLabel.compareTo(newChildren[newPos+1].toString())<0);
    }

    int result = newLabel.compareTo(currentChild.toString());
    if (result==0) {
      // Duplicate found..bump current child.
      currentChild = getChildAfter(currentChild);
    }
    // Time to add new child.
    else if (result<0) {
      //  Add new child
      insertElementAt(newChildren[newPos], indexOf(currentChild));
    }
    else {
      // Handle conflict, eliminate existing node.
      Object nextCurrentChild = getChildAfter(currentChild);
      // An existing child whose label sorts before the current new child is dropped. For existing
      // [a,c,d] and new [b,c] the result is [b,c,d]; existing children past the last new one stay.
      removeElementAt(indexOf(currentChild));
      currentChild = nextCurrentChild;
      // Compare the same new child against the next current child.
      newPos--;
    }
  }

  // Pad out remainder of list.
  for (; newPos<newChildren.length; newPos++) {
    // Appends new children left over once the existing list ran out.
    addElement(newChildren[newPos]);
  }
}
}
