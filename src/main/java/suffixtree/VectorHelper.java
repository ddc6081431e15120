package suffixtree;

import com.ibm.DDbEv2.Utilities.Perl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Enumeration;
import java.util.Vector;

/** Static helpers for Vectors and Enumerations, including ordered insertion
    and comparison through a reflective compare Method.
  */
public class VectorHelper {
    private static String rcsHeader =
        "$Header: /usr/local/cvsroot/DDbEv2/Src/suffixtree/VectorHelper.java,v 1.2 2000/12/22 19:05:49 jdoe Exp $";
    /** Add newElements to the destination Vector unless they are equal to elements of destination */
    public static void addDifferentToVector(Vector destination, Enumeration newElements) {
	if (newElements == null) return;
	while (newElements.hasMoreElements()) {
	    Object next = newElements.nextElement();
	    // contains uses equals, so duplicates within newElements are dropped as well. The cost is
	    // proportional to source size times destination size.
	    if (!destination.contains(next)) destination.addElement(next);
	}
    }
    /** Add newElements to the destination Vector unless they are equal to elements of destination */
    public static void addDifferentToVector(Vector destination, Vector source) {
	if (source == null) return;
	Enumeration newElements = source.elements();
	addDifferentToVector(destination,newElements);
    }
    /** Insert o before the first element of v that compares greater than it. */
    public static void addOrdered(Vector v,Object o,Method compare)
    {
	// v must already be sorted by compare. Elements comparing <=0 are passed over, so o lands
	// after its equals. For example, inserting 3 into [1,3,3,5] gives index 3.
	Enumeration e = v.elements();
	int i = 0;
	while (e.hasMoreElements())
	    if (compare(e.nextElement(),o,compare)<=0) i++;
	    else break;
	v.insertElementAt(o,i);
    }
    /** Add a Vector of elements to another vector */
    public static void addToVector(Vector destination, Vector source) {
	if (source == null) return;
	Enumeration newElements = source.elements();
	if (newElements == null) return;
	while (newElements.hasMoreElements()) destination.addElement(newElements.nextElement());
    }
    /** Compare two Objects by invoking a compare method, which could be static.  If the compare
	Method is null, just compare the string representations of the Objects, using String.compareTo(). */
    public static int compare(Object o1,Object o2,Method compare)
    {
	boolean compareIsNull = compare==null;
	// A static compare gets both objects as arguments. An instance compare is called on o1 with
	// o2.
	boolean compareIsStatic = compareIsNull?false:Modifier.isStatic(compare.getModifiers());
	try{
	// The fallback orders strings lexicographically, so "10" sorts before "9".
	if (compareIsNull) return o1.toString().compareTo(o2.toString());
	else if (compareIsStatic) return ((Integer) compare.invoke(null,new Object[]{o1,o2})).intValue();
	else return ((Integer)compare.invoke(o1,new Object[]{o2})).intValue();
	}
	catch (IllegalAccessException e) {
	    throw new RuntimeException("Illegal access in attempted method invocation of "+compare.toString()+" failed"+e);
	}
	catch (InvocationTargetException e) {
	    throw new RuntimeException("InvocationTargetException in attempted method invocation of "+compare.toString()+" failed"+e);
	}
    }
    /** Return the index of an Object in an Enumeration. */
    public static int indexOf(Enumeration e,Object o)
    {
	return Perl.e2v(e).indexOf(o);
    }
    /** Show RCS header */
    public static void showRCSHeader() {
	System.err.print(rcsHeader);
    }
}
