package com.ibm.DDbEv2.suffixtree;

import com.ibm.DDbEv2.Utilities.Perl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class contains some helpful methods which operate on vectors.
 */
public class VectorHelper 
{
	public final static String copyright = "(c) Copyright Sample Works 2002.";
    
    private static String rcsHeader = "$Header: /usr/local/cvsroot/DDbEv2/Src/suffixtree/VectorHelper.java,v 1.2 2000/12/22 19:05:49 jsmith Exp $";
  
/**
 * Adds the elements of enumAdditional, where they are different from existing elements.
 * @param enumAdditional elements to be added to vectorBase
 */
public static void addDifferentToVector(Vector vectorBase, Enumeration enumAdditional)
{
    if ( enumAdditional == null)
        return;
	Object child;
	while (enumAdditional.hasMoreElements())
	{
		child = enumAdditional.nextElement();
		// Elements added earlier in this loop are checked too, so duplicates within enumAdditional
		// are also kept out.
		if (!vectorBase.contains(child)) //this contains uses equals(obj)
			vectorBase.addElement(child);
	}
	return;
}
public static void addDifferentToVector(Vector vectorBase, Vector vAdditional) {
	if (vAdditional == null)
		return;
	addDifferentToVector(vectorBase,vAdditional.elements());
}
/**
 * Add given object to the given vector, in order placing it before all larger objects. 
 * The operation is based on an ascending list; the new item goes after any items equal to it.
 * @param v java.util.Vector in which objects are ordered using the o2 method
 * @param newItem java.lang.Object
 * @param o2 java.lang.reflect.Method
 */
public static void addOrdered(Vector v, Object newItem, Method comparison) 
{
	Enumeration e = v.elements();
	int insertPoint = 0;
	while (e.hasMoreElements() && (compare(e.nextElement(), newItem, comparison)<=0)) insertPoint++;

	//insert the new item at correct point
	v.insertElementAt(newItem,insertPoint);
}
/**
 * Adds the elements of vAdditional, regardless of duplicates. 
 * @param vAdditional java.util.Vector
 */
public static void addToVector( Vector vBase, Vector vAdditional) {
	if (vAdditional == null)
		return;
	// iterate over elements in vAdditional
	Enumeration enumVAdditional;
	if ((enumVAdditional = vAdditional.elements()) == null)
		return;
	while (enumVAdditional.hasMoreElements()) {
			vBase.addElement(enumVAdditional.nextElement());
	}

	return;
}
/**
 * make a comparison between two objects by checking using given comparison method.
 * If the comparison method is null, then the method used is standard java String.compareTo
 */
public static int compare( Object o1, Object o2, Method comparison) {
    // use String compareTo if No Compare routine available
    boolean strCompare = (comparison == null);
    // A static comparison is called with both objects, while an instance comparison is called on
    // o1 with o2. Either must return an Integer.
    boolean isStatic = (strCompare)? false : 
                 Modifier.isStatic(comparison.getModifiers());
    try {
        if( strCompare)
            return o1.toString().compareTo( o2.toString());
        else if( isStatic) // integer result
            return  ((Integer)comparison.invoke(null, new Object[] {o1,o2})).intValue();
        else
            return  ((Integer)comparison.invoke(o1, new Object[] {o2})).intValue();
    }
    catch (IllegalAccessException e) {
        // Checked reflection exceptions are rethrown unchecked. An exception thrown inside the
        // comparison itself arrives as InvocationTargetException.
        throw new RuntimeException("Illegal access in attempted method invocation of " + 
            comparison.toString() + " failed" + e);
    }
    catch (InvocationTargetException e) {
        throw new RuntimeException("InvocationTargetException in attempted method invocation of " + 
            comparison.toString() + " failed" + e);
    }
}
/**
 * Find an element within an Enumeration.  Uses equals method of the object
 */
public static int indexOf(Enumeration e, Object o) {
	return Perl.e2v(e).indexOf(o);
}
public static void showRCSHeader() { System.err.print(rcsHeader); }
}
