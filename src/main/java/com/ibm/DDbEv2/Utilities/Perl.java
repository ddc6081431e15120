package com.ibm.DDbEv2.Utilities;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** This class provides routines which are likely to be useful in 
 * most applications and are modelled on Perl5 builtins.
 *
 */
public final class Perl
{
    public final static String copyright = "(c) Copyright Example Corp 2002.";
    private static String rcsHeader =
                          "$Header: /usr/local/cvsroot/DDbEv2/Src/com/ibm/DDbEv2/Utilities/Perl.java,v 1.7.2.1 2001/01/15 16:22:52 devuser Exp $";

    /**
     * Shared by every caller of intern. Entries are never removed, so each distinct string passed
     * in stays reachable for the life of the class.
     */
    @SuppressWarnings("unchecked")
	static Hashtable internedStringTable = new Hashtable();
    
	// Collects the messages of exceptions trapped while looking up comparison methods.
	static Vector exceptionMessageVector = new Vector();

	/** Convert an array of Objects into an Enumeration of its non-null  elements, skipping any nulls
	 * 
	 * Method a2e.
	 * 
	 * @param array an Object[]
	 * @return Enumeration of non-null elements of array
	 */
	@SuppressWarnings("unchecked")
	public final static Enumeration a2e(Object[] array) {
		// A null array throws from a2v. The Enumeration reads a new Vector, so later changes to
		// the array are not seen.
		return (v2e(a2v(array)));
	}
	
	/**
	 *  Convert an array of Objects into a vector using the elements of the array as the elements of the Vector  skipping any nulls
     *
	 * Method a2v.
	 * 
	 * @param array an Object[]
	 * @return Vector
	 */
	@SuppressWarnings("unchecked")
	public final static Vector a2v(Object[] array) {
		int k=0;
		Vector tVector=new Vector();
		Object tObject;
		// Order is kept and nulls are dropped: {"x", null, "y"} gives ["x", "y"]. A null array
		// throws NullPointerException on length.
		while (k<array.length) {
			if ( (tObject=array[k++]) != null ) tVector.addElement(tObject);
		};
		return tVector;
	}
   
	/** Binary search for search in vec[offset..offset + length -1].
	 * 
	 * Method binarySearch.
	 * 
	 * @param vec
	 * @param offset
	 * @param length
	 * @param search
	 * @param cMethod comparison Method, or null to compare the toString() values
	 * @return int
	 */
	public static int binarySearch(Object[] vec,
                                int offset,
                                int length,
                                Object search,
                                Method cMethod) {
        // Binary search <search> in vec[offset..offset + length -1]
        Assert.isTrue( length > 0);
        // Example: length 5 gives middle 2. The lower search then covers offset..offset+1 (length
        // 2) and the upper search covers offset+3..offset+4 (length 5-3 = 2).
        int middle = length / 2;
        int cResult=-3;
        // The pivot is always compared against search: by toString() order, as static
        // cMethod(pivot, search), or as pivot.cMethod(search). A positive result means the pivot
        // sorts after search.
        Object pivotObject=(length==1 ? vec[offset] : vec[offset+middle]);
        try {
           boolean useNameOnly          =   cMethod == null;
           boolean isStaticComparison   =   !useNameOnly && Modifier.isStatic(cMethod.getModifiers());
           if (useNameOnly)
               cResult=pivotObject.toString().compareTo(search.toString());
           else {
	            if (isStaticComparison) {
	                Object xargs[]={pivotObject,search};
	                cResult=((Integer) cMethod.invoke(null,xargs)).intValue();
	            } else {
	              	  Object xobj[]={ search };
	                  cResult=((Integer) cMethod.invoke(pivotObject,xobj)).intValue();
	           };
           };
        } catch (IllegalAccessException iae) {
            Assert.isTrue(false,"Illegal access in attempted method invocation  of "+
                cMethod.toString()+" failed"+
                iae.toString()  );
        }catch (InvocationTargetException ice) {
            Assert.isTrue(false,"InvocationTargetException in attempted method invocation  of "+cMethod.toString()+
                            " failed" + ice.toString());
        }
        if (length == 1) {
            // compare search with vec[offset]
            if (cResult <= 0)  { // if <search> is less than or equal to vec[offset]
                return 0;
            } else {
                return -1;
            }
        } else {
              //   * if <search> is equal to the middle element, return middle as the index
              //    of that element.
              //   * if <search> is less than the middle element, use binary search
              //     for vec[offset .. offset+middle-1]
              //   * if middle is the highest index, middle is the value to return
              //   * if <search> is greater than the middle element, use binary search
              //     for vec[offset+middle+1 .. offset+length-1]
            if (cResult == 0) {
                // Returned indexes are relative to offset, not to the start of vec.
                return middle;
            } else if (cResult > 0) {
                // The pivot sorts after search, so only the elements below middle are searched
                // further.
                return binarySearch(vec,offset, middle, search, cMethod);
            } else {
                if (middle+1 == length) {
                    // Reachable only with length 2 (middle 1), where the pivot is the last element
                    // of the range.
                    return 1;
                } else {
                   // The upper search returns an index relative to offset+middle+1, so 1+middle is
                   // added to map it back to this call's range.
                   return(1 + middle + binarySearch(vec,
                                    offset+middle+1,
                                        length-(middle+1),
                                        search,cMethod));

                }
            } // decide if equal, or less than or greater than 
         }
	}
	
	/** Convert arrays of a subtype of Object into array of  a subclass of Object
	 * 
	 * Method coerceArray.
	 * 
	 * @param array Object[] to be converted into array of subclass of Object
	 * @param clazz class of objects in returned array
	 * @return Object[]
	 */
	@SuppressWarnings("unchecked")
	public static Object[] coerceArray(Object[] array,Class clazz) {
		Object rVal=null;
		// A null array or class gives null rather than an exception.
		if (array == null || clazz==null) return null;
		try {
			rVal=Array.newInstance(clazz,array.length);
		} catch (ArrayIndexOutOfBoundsException err) {
			throw new RuntimeException("Unanticipated exception in Perl.coerceArray"+err.toString());
		};
		for (int k=0;k<array.length;k++) {
			// Array.set throws IllegalArgumentException, uncaught here, when an element is not an
			// instance of clazz. Null elements are stored as null.
			Array.set(rVal,k,array[k]);
		};
		return (Object[]) rVal;
	}
	
	/** Concatenate a Vector with another Vector. A null Vector is treated as empty.
	 * 
	 * Method concatenate.
	 * 
	 * @param evec1 first Vector
	 * @param evec2 second Vector
	 * @return Vector that is the concatenation of the two above.
	 */
	@SuppressWarnings("unchecked")
	public static Vector concatenate(Vector evec1,
                                  Vector evec2) {
		int k;
		Vector utvector=null;
		
		// The two inputs go into an array so that one loop copies both in order: all of evec1,
		// then all of evec2.
		Vector tvec[]=new Vector[2];
		tvec[0]=evec1;
		tvec[1]=evec2;
		int vsize[]=new int[2];
		// Sizes are read once, before copying. A null Vector counts as size 0, so it is skipped
		// rather than dereferenced.
		vsize[0]= ((evec1 == null) ? 0 : evec1.size());
		vsize[1]= ((evec2 == null) ? 0 : evec2.size());
		// allocate utvector with needed space and then load it up
		utvector=new Vector(vsize[0]+vsize[1]);
		// copy the elements of each non-empty Vector into utvector
		for (k=0;k<2;k++) {
			if (vsize[k] > 0) {
				for (Enumeration enum_k=tvec[k].elements();enum_k.hasMoreElements();) {
					utvector.addElement(enum_k.nextElement());
				};
			};
		};
		// Never null; two null inputs give an empty Vector. Elements are shared with the inputs,
		// not copied.
		return utvector;
	}
	
	/**
	 * Method e2a.
	 * 
	 * @param value Enumeration with non-null elements to be turned into array
	 * @param clazz Class for contents of Enumeration and of resulting array.
	 * @return Object[] the contents of enum, each element of which must be of clazz
	 * or a RuntimeException is thrown.
	 */
	@SuppressWarnings("unchecked")
	public static Object e2a(Enumeration value,Class clazz) {
		// Goes through a Vector first so the array can be sized. A null Enumeration throws from
		// e2v.
		return v2a(e2v(value),clazz);
	}
	
	/** return a Vector formed from an Enumeration
	 * 
	 * Method e2v.
	 * 
	 * @param enumeration Enumeration
	 * @return Vector
	 */
	@SuppressWarnings("unchecked")
	public static Vector e2v(Enumeration enumeration) {
	     // Consumes the Enumeration, so it cannot be read again afterwards.
	     Vector vec = new Vector();
	     while (enumeration.hasMoreElements())	vec.addElement(enumeration.nextElement());
	     return vec;
  	}

/** Return the method with <name> with argument type targClass.
 * 
 * Method getComparisonMethod.
 * 
 * @param name
 * @param targClass
 * @return Method or null if it is not found
 */
public static Method getComparisonMethod(String name,Class targClass) {
	Method rVal=null;
	try {
		// Looks for a public method name(targClass) on targClass, matching the instance calling
		// form pivot.method(other) used by binarySearch and merge.
		Class args[]={targClass};
		rVal=targClass.getMethod(name,args);
	}catch (Exception mnf) {
		// Any failure, including NoSuchMethodException or a null class, is recorded in
		// exceptionMessageVector and turned into a null result, so callers must check for null.
		exceptionMessageVector.addElement(mnf.toString());
	};
	return rVal;
}

    /** Return the messages of the exceptions trapped while looking up comparison methods.
     * 
     * Method getExceptionMessageVector.
     * 
     * @return Vector
     */
    public static Vector getExceptionMessageVector() {
         // Returns the shared live Vector, not a copy. Nothing here ever clears it, so messages
         // accumulate across all lookups.
         return  exceptionMessageVector;
    }

    /** Return a static comparison method of <owner> taking two arguments of objectClass.
     * 
     * Method getStaticComparisonMethod.
     * 
     * @param name
     * @param objectClass
     * @param owner
     * @return Method or null if it is not found
     */
    public static Method getStaticComparisonMethod(
                                    String name,
                                    Class objectClass,
                                    Class owner) {
          Method rVal=null;
            try {
                // Both parameters are objectClass, matching the static calling form
                // method.invoke(null, {a, b}).
                Class args[]={objectClass,objectClass};
                rVal=owner.getMethod(name,args);
            }catch (Exception mnf) {
                // As in getComparisonMethod, a failure becomes a recorded message and a null
                // return.
                exceptionMessageVector.addElement(mnf.toString());
            };
            return rVal;
    }
    
	/** Return the index of the member of the array that equals the second argument,
	 * using equals(). The search stops at the first null element.
	 * If the Object is not found, -1 is returned.
	 * 
	 * Method indexOf.
	 * 
	 * @param vec target array
	 * @param object
	 * @return int index or -1 if not found
	 */
	@SuppressWarnings("unchecked")
	public static int indexOf(Object[] vec,Object object) {
		int rVal= -1, k=0;
		// A null element ends the search, so matches after the first null are never found. k-1
		// undoes the increment made inside the equals call. A null object throws unless the array
		// is empty or starts with null.
		while (k < vec.length && vec[k] != null)
			if (object.equals(vec[k++])) return (k-1);
		return rVal;
	}
	
	/** Return the index of the member of the array that equals the second argument,
	 * using equals(). The search stops at the first null element.  If the Object is not found, -1 is returned.
	 * 
	 * Method indexOf.
	 * 
	 * @param vec target array
	 * @param object
	 * @param lower inclusive lower bound of search
	 * @param upper exclusive upper bound of search
	 * @return int index or -1 if not found
	 */
	@SuppressWarnings("unchecked")
	public static int indexOf(Object[] vec,Object object,int lower,int upper) {
		int rVal= -1, k=lower;
		// Stops at whichever comes first: upper, the array end or a null element. A lower at or
		// past upper gives -1 without reading the array.
		while (k < upper && k < vec.length && vec[k] != null)
			if (object.equals(vec[k++])) return (k-1);
		return rVal;
	}

	/** Return a unique String -- if <se>.equals(<abc>) then
	 * <se> and <abs> must be the same object -- < abc>=="abc".intern()
	 * 
	 * Method intern.
	 * 
	 * @param targetString String to intern
	 * @return String unique String representing input String
	 */
	@SuppressWarnings("unchecked")
	public static String intern(String targetString) {
		// The first String passed for a given content becomes the canonical instance, and later
		// equal strings get that one back. This table is separate from String.intern(). A null
		// argument throws from Hashtable.
		String rVal=(String) internedStringTable.get(targetString);
		if (rVal == null) {
			internedStringTable.put(targetString,targetString);
			rVal=targetString;
		};
		return rVal;
	}
	
	/** Join the string representations of the elements of the Enumeration in the same
	 * sense that perl join works.
	 * 
	 * Method join.
	 * 
	 * @param separator String to separate items
	 * @param enum_join Enumeration to use as source of String representations of elements of Enumeration
	 * 
	 * @return String -- join of elements of  Enumeration with separator string
     * or null if enum_join is null.
     *
     */
    @SuppressWarnings("unchecked")
    public final static String join(String separator,Enumeration enum_join) {
      if (enum_join == null) return null;// return null for null enum_join 
      // An empty Enumeration yields "" rather than null.
      String s="";
      if (enum_join.hasMoreElements()) s = enum_join.nextElement().toString();
      // Each concatenation copies the growing result. A null separator is concatenated as "null",
      // and a null element throws on toString().
      while (enum_join.hasMoreElements())  
	    s+= separator + enum_join.nextElement().toString();
	  return s;
    }
    
	/** Join the string representations of the elements of the Vector
	 * in the same  sense that perl join works. A null separator is treated as empty.
	 * 
	 * Method join.
	 * 
	 * @param separator String to separate items
	 * @param strings Vector of objects
	 * 
	 * @return String -- join of elements of  Vector with separator string 
     * or null for a null argument vector
     */
    @SuppressWarnings("unchecked")
	public final static String join(String separator,Vector strings) {
	   // Join a snapshot of the Vector so that concurrent changes do not affect the enumeration.
	   return  (strings == null ? null : join(separator == null ? "" : separator,((Vector) strings.clone()).elements()));
    }
    
    /** Join all strings of the array of strings, separated by separator
     * 
     * Method join.
     * 
     * @param separator String 
     * @param strings Array of Strings
     * @return String joining strings according to separator
     */
    public static String join(String separator,String[] strings) {
        // A null array throws on length. toString() converts the StringBuffer returned by the
        // ranged form.
        return join(separator,strings,0,strings.length).toString();
    }

    /** Join strings[first..last-1], separated by separator
     * 
     * Method join.
     * 
     * @param separator String 
     * @param strings Array of Strings
     * @param first index of the first string to join
     * @param last one index beyond last string to join
     * @return StringBuffer joining strings according to separator
     */
    public static StringBuffer join(String separator,String[] strings,int first,int last) {
        // The range is first inclusive, last exclusive: join(",", {"a","b","c"}, 0, 2) gives
        // "a,b". first >= last gives an empty buffer, and null entries append as "null".
        StringBuffer rVal=new StringBuffer("");
        if (first >= last) return rVal;
        rVal.append(strings[first]);
        for (int k=first+1;k<last;k++)
            rVal.append(separator + strings[k]);
        return rVal;
    }

	
	/** Merge arrays A and B into array C
	 * 
	 * Method merge.
	 * @param apiece array of Objects from which the first member will be merged into C
	 * @param aOffset offset into 'apiece'
	 * @param alength number of Objects from A to merge into C
	 * @param bpiece array of Objects from which the 2nd member is merged into C
	 * @param bOffset offset into 'bpiece'
	 * @param blength number of Objects from B to merge into C
	 * @param cpiece array of Objects into which the Objects from A and B are merged.
	 * @param cOffset starting index of Objects from merge into C,  C.length-cOffset >= alength+blength
	 * @param comparisonMethod Method. if null, elements are compared by their toString() values.  Otherwise, the 
	 * Method is used to compare elements from A and B.  If that Method is  static, we have method.invoke(null,{a,b});
	 * otherwise we have method.invoke(a,{b});
	 */
	public static void merge(Object[] apiece,
                             int aOffset,
							 int alength,
							 Object[] bpiece,
							 int bOffset,
							 int blength,
							 Object[] cpiece,
							 int cOffset,
							 Method  comparisonMethod) {
		
		// C must hold every element of both runs from cOffset on, because the merge writes exactly
		// alength+blength entries.
		Assert.isTrue((cpiece.length - cOffset) >= (alength+blength));
		
		// merge <alength> elements from a [aOffset]
		// and <blength> elements from b[bOffset] into c[cOffset]
		int i=aOffset, j=bOffset, k=cOffset;
		// Decided once before the loop, since the calling form does not change between
		// comparisons.
		boolean  use_string=comparisonMethod == null, ustatic=!use_string && Modifier.isStatic(comparisonMethod.getModifiers());
		try {
			 while (i<(alength+aOffset) && j<(blength+bOffset)) {
			 	if (use_string) {
			 		String s0=apiece[i].toString(),s1=bpiece[j].toString();
			 		// B goes first only when A compares strictly greater, so ties take A first.
			 		// This keeps equal elements in their original order and makes sort stable.
			 		if (s0.compareTo(s1) > 0) 
			 			cpiece[k++]=bpiece[j++];
			 		else
			 			cpiece[k++]=apiece[i++];	 		
			 	} else if (ustatic) {
			 		Object m_args[]={apiece[i],bpiece[j]};
			 		// Same tie rule: B is taken only on a strictly positive result.
			 		if (((Integer) comparisonMethod.invoke(null,m_args)).intValue() > 0)
						cpiece[k++]=bpiece[j++];
					else
						cpiece[k++]=apiece[i++];
				} else {
					Object m_args[]={bpiece[j]};
					// Same tie rule for the instance form, called as a.comparisonMethod(b).
					if (((Integer) comparisonMethod.invoke(apiece[i],m_args)).intValue() > 0)
						cpiece[k++]=bpiece[j++];
					else
						cpiece[k++]=apiece[i++];
			  };
		   };
		} catch (IllegalAccessException  iae) {
			// Unlike in binarySearch, invocation failures are rethrown unchecked, and C may then
			// be partly written.
			throw new RuntimeException("Illegal access in attempted method invocation  of "+
				comparisonMethod.toString()+" failed "+iae);
		}catch (InvocationTargetException ice) {
			throw new RuntimeException("InvocationTargetException in attempted method invocation  of "+
				comparisonMethod.toString()+" failed "+ice);
		};
		while (i<(alength+aOffset)) cpiece[k++]=apiece[i++];
    	while (j<(blength+bOffset)) cpiece[k++]=bpiece[j++];
	}
	
	/** Replace each occurance of <pattern> in <nameBuffer> with <replacement>.
	 * All occurances of <pattern> will be replaced.
	 * 
	 * Method s.
	 * 
	 * @param pattern 	.pattern to search for
	 * @param replacement replacement String
	 * @param nameBuffer StringBuffer to apply transformation to; must not be null
	 * @return StringBuffer <nameBuffer> with substitions made
     */
    public static StringBuffer s(
                                               String pattern,
                                               String replacement,
                                               StringBuffer nameBuffer) {
        int start=0;
        int ival=pattern.length();
        int xlenfactor=ival == 0 ?  1 : ival;
        // The content is copied out before the buffer is cleared. Searching this copy rather than
        // the buffer being rebuilt keeps replacement text from being matched again.
        String subject=nameBuffer.toString();
        int slen=subject.length();
        // The caller's buffer is reused and returned, so its old content is replaced.
        nameBuffer.setLength(0);
        int found=subject.indexOf(pattern);
        while (found >= 0 && found < slen) {
            nameBuffer.append(subject.substring(start,found)+replacement);
            // Scanning resumes after the whole match, so matches never overlap: "aaa" with pattern
            // "aa" gives one replacement followed by "a". s("ab", "X", "abcab") gives "XcX". An
            // empty pattern puts the replacement before each character.
            start=found+ival;
            found=subject.indexOf(pattern,found+xlenfactor);
         };
         // Appends the tail after the last match, or the whole subject when nothing matched.
         nameBuffer.append(subject.substring(start));
         return nameBuffer;
	 }
	
	/** Select the elements of targeted for which selectMethod returns true.  A static
	 * selectMethod is invoked with the element as its argument, otherwise the zero-argument
	 * selectMethod is invoked on the element.
	 * 
	 * Method select.
	 * 
	 * @param targeted. Vector of objects to select among
	 * @param selectMethod.  Method of the kind described in description
	 * @return Vector of elements of targeted selected by the procedure described in synopsis
	 */	
	@SuppressWarnings("unchecked")
	public static Vector select(Vector targeted,Method selectMethod) {
		Assert.isTrue(selectMethod != null,"selectMethod can not be null ");
		Assert.isTrue(targeted != null,"select target can not be null ");
		// The calling form is decided once. A static method receives the element as its only
		// argument, and an instance method is called on the element with no arguments.
		boolean  is_static=Modifier.isStatic(selectMethod.getModifiers());	
		Vector utvector=new Vector();
		Enumeration enumx=targeted.elements();
		Object a_obj;
		try {
			if (is_static) {
				while (enumx.hasMoreElements()) {
					a_obj=enumx.nextElement();
					Object args[]={a_obj};
					// The method must return a Boolean; a null result throws NullPointerException
					// on unboxing. Kept elements stay in input order.
					if ( ((Boolean) selectMethod.invoke(null,args)).booleanValue())
						utvector.addElement(a_obj);
				};
			} else {
				// Method.invoke accepts a null argument array for a method with no parameters.
				Object[] x_args=null;
				while (enumx.hasMoreElements()) {
					a_obj=enumx.nextElement();
					if ( ((Boolean) selectMethod.invoke(a_obj,x_args)).booleanValue())
						utvector.addElement(a_obj);
				};
			};
		} catch (IllegalAccessException iae) {
			// A failure stops the scan and is rethrown unchecked; no partial result is returned.
			throw new RuntimeException("Illegal access in attempted method invocation  of "+
				selectMethod.toString()+" failed"+iae);
		}catch (InvocationTargetException ice) {
			throw new RuntimeException("InvocationTargetException in attempted method invocation  of "+
				selectMethod.toString()+" failed"+ice);
		};
		return utvector;
	}
	
	/** Sort Vector in place by using the same semantics as Perl.merge
	 * 
	 * Method sort.
	 * 
	 * @param targetVector Vector to be sorted
	 * @param comparisonMethod Method to compare pairs of members of <targetVector>.  If null
	 * then ascending sequential ordering of toString() is assumed.  Otherwise, we have   
	 * this situation:
	 * 
	 * if (static) {
	 * 		comparisonMethod(one,two) < 0 for one < two;
	 * 		comparisonMethod(one,two)= 0 for one = two;
	 * 		comparisonMethod(one,two) > 0 for one > two;
	 * } else  {
	 * 		one.comparisonMethod(two) < 0 for one < two;
	 *		one.comparisonMethod(two) = 0 for one = two;
	 * 		one.comparisonMethod(two) > 0 for one > two;
	 * }
	 */
	@SuppressWarnings("unchecked")
	public static void sort(Vector targetVector, Method comparisonMethod)  {
		// Elements are copied out and the Vector is emptied before sorting, so if a comparison
		// throws, the Vector is left empty.
		Object elements[]=new Object[targetVector.size()];
		int k;
		for (k=0; k < targetVector.size(); k++)
			elements[k]=targetVector.elementAt(k);
		targetVector.removeAllElements();
		// A null scratch space makes the array sort allocate one of the same length.
		Perl.sort(elements,0,elements.length,null,0,comparisonMethod);
		for (k=0; k < elements.length; k++)
			targetVector.addElement(elements[k]);
	}
	
	/** Sort array targetVector[aOffset..aOffset+aLength-1] in place into ordering
	 * as specified by comparisonMethod, using scratchSpace as working storage.
	 * 
	 * Method sort.
	 * 
	 * @param targetVector Object[] to be sorted 
	 * @param aOffset starting element for sort
	 * @param aLength number of elements to be sorted
	 * @param scratchSpace provides scratch space and  may be null if wOffset == 0.
	 * If not null, then <scratchSpace> may  not overlap <targetVector[aOffset .. aOffset+aLength]
	 * @param wOffset  offset in <scratchSpace>
	 * @param comparisonMethod Method to compare pairs of members of <targetVector>.  If null
	 * then ascending sequential ordering of toString() is assumed.  Otherwise, we have   
	 * this situation:
	 * 
	 * if (static) {
	 * 		comparisonMethod(one,two) < 0 for one < two;
	 * 		comparisonMethod(one,two)= 0 for one = two;
	 * 		comparisonMethod(one,two) > 0 for one > two;
	 * } else  {
	 * 		one.comparisonMethod(two) < 0 for one < two;
	 *		one.comparisonMethod(two) = 0 for one = two;
	 * 		one.comparisonMethod(two) > 0 for one > two;
	 * }
	 */
	@SuppressWarnings("unchecked")
	public static void sort(Object[] targetVector,
                            int aOffset,
                            int aLength,
							Object[] scratchSpace,
							int wOffset,
							Method comparisonMethod) {
		if (scratchSpace == null) {
			// Sized to the whole target, so it holds any range the merge writes. Recursive calls
			// receive this same array, so it is allocated once per top-level call.
			scratchSpace=new Object[targetVector.length];
			Assert.isTrue(wOffset==0); // Make sure when we synthesize the scratch space that it had better be at the first element.
		};
		Assert.isTrue(scratchSpace.length >= (wOffset+aLength));
		Assert.isTrue(targetVector.length >= (aOffset+aLength),"Sort error");
		// Example: aLength 5 gives half 2, and the halves are [aOffset, aOffset+2) and [aOffset+2,
		// aOffset+5). Lengths 0 and 1 are already sorted and return after the checks.
		int half=aLength/2;
		if (aLength > 1) {
			sort(targetVector,aOffset,          half, scratchSpace,wOffset,         comparisonMethod);
			sort(targetVector, half+aOffset,aLength - half, scratchSpace,wOffset+half, comparisonMethod);
			// The sorted halves are merged into scratchSpace starting at index wOffset, then
			// copied back over the range at aOffset. scratchSpace must not overlap that range of
			// targetVector, or the merge would overwrite input it has not read yet.
			merge(targetVector,aOffset, half,
			      targetVector, aOffset+half, aLength-half, scratchSpace, wOffset, comparisonMethod);
			System.arraycopy(scratchSpace, wOffset,targetVector,aOffset, aLength);
		};
	}

	/** Sort array qpiece in place into ordering
	 * as specified by comparisonMethod
	 * 
	 * @param qpiece Object[] to be sorted
	 * @param comparisonMethod Method to compare pairs of members of <qpiece>.  If null
	 * then ascending sequential ordering of toString() is assumed.  Otherwise, we have   
	 * this situation:
	 * 
	 * if (static) {
	 * 		comparisonMethod(one,two) < 0 for one < two;
	 * 		comparisonMethod(one,two)= 0 for one = two;
	 * 		comparisonMethod(one,two) > 0 for one > two;
	 * } else  {
	 * 		one.comparisonMethod(two) < 0 for one < two;
	 *		one.comparisonMethod(two) = 0 for one = two;
	 * 		one.comparisonMethod(two) > 0 for one > two;
	 * }
	 */
	@SuppressWarnings("unchecked")
	public static void sort(Object[] qpiece,Method comparisonMethod)  {
		// A null qpiece throws on length.
		sort(qpiece,0, qpiece.length,null,0,comparisonMethod);
	}
	
	/**
     * Split a string into a vector of sub-strings on a delimiter.
     * 
     * <p>This method scans the input string for instances of the delimiter.  Whenever it finds
     * the delimiter, the substring obtained from the start position of the string or the end of
     * the preceeding match, and the beginning of the current match is added to the vector.  For
     * example, splitting "abcaabcd" on "c" returns <code>[ "ab", "aab", "d" ]</code></p>
     * <p>A delimiter of length 0 is not supported.  An empty subject gives an empty vector.</p>
     * 
     * @param spattern <code>String</code> delimiter pattern to use for splitting
     * @param subject <code>String</code> string to split into vector elements
     * 
     * @return Vector containing the split elements, or <code>null</code> if subject or spattern
     * are <code>null</code>.
     */
    @SuppressWarnings("unchecked")
	public static Vector split(String spattern, String subject) {
        int start   =  0;
        // The null checks come before allocation, so null input gives null, not an empty Vector.
        if (subject == null || spattern == null) return null;    
        Vector rVector = new Vector();
        // An empty subject gives an empty Vector; any other subject yields at least one element.
        if (subject.length() == 0) return rVector;
        int slen = spattern.length();
        int xlenfactor = slen > 0 ? slen : 1;
        int found = subject.indexOf(spattern,start);
        // Fields between adjacent delimiters and after a trailing delimiter are kept as empty
        // strings: split(",", "a,,b,") gives ["a", "", "b", ""].
        while (found >= 0) {
        	rVector.addElement(subject.substring(start,found));
        	// Resumes after the whole delimiter, so its characters are not part of the next field.
        	start = found + xlenfactor;
			found = subject.indexOf(spattern,start);
         }
         rVector.addElement(subject.substring(start));
         return rVector;
	 }

	/** Construct and fill array with elements of the input vector 
	 * 
	 * Method v2a.
	 * 
	 * @param vector Vector of Objects from which Object array is formed
	 * @param clazz Class for the Objects in the array -- All non-null elements of the 
	 * input vector must be of this class or a RuntimeException is thrown.
	 * @return Object[] array of Objects derived from vector
	 */
	@SuppressWarnings("unchecked")
	public static Object[] v2a(Vector vector, Class clazz) {
		Object rVal=null;
		// A null Vector or class gives null rather than an exception.
		if (vector == null || clazz==null) return null;
		try {
			rVal=Array.newInstance(clazz,vector.size());
		} catch (ArrayIndexOutOfBoundsException err) {
			throw new RuntimeException("Unanticipated exception in Perl.v2a#0"+err);
		};
		Enumeration enum_v2a=vector.elements();
		int k=0;
		Object element=null;
		// element is assigned inside the set call so the IllegalArgumentException handler can name
		// it. k++ is evaluated before the element is fetched, so a bad element at index 2 is
		// reported as Element 3. Null elements are stored without error.
		try	{
			while (enum_v2a.hasMoreElements())	
				Array.set(rVal,k++,element=enum_v2a.nextElement());
				
		}catch (NullPointerException err)	{
			throw new RuntimeException("Unanticipated exception in Perl.v2a#0"+err);
		}catch (IllegalArgumentException err)	{
			throw new RuntimeException(" Element "+k+"("+
				element.toString()+"( of vector argument to Perl.v2a must be of class: "+clazz.toString()+
				err);
		}catch (ArrayIndexOutOfBoundsException err)	{
			throw new RuntimeException("Unanticipated ArrayIndexOutOfBoundsException in Perl.v2a"+err);
			
		};
		return (Object[]) rVal;
	}
	
	/** return Enumeration on elements of Vector
	 * 
	 * Method v2e.
	 * 
	 * @param vector Vector
	 * @return Enumeration of the elements of the Vector
     */
    @SuppressWarnings("unchecked")
	public final static Enumeration v2e(Vector vector) {
    	// A live view over the Vector, not a snapshot like the one join(Vector) takes. A null
    	// Vector throws.
    	return vector.elements();
    }
    
    /**
     * Whitespace-only strings count as empty, because trim() removes leading and trailing
     * characters up to and including space.
     */
    public final static boolean nullOrEmpty(String xx) { 
    	return xx == null ? true : xx.trim().equals("");
	}
	
	public static int foo = 0;  // incremented by stopHere -- put a breakpoint on its assignment 
	/** A place to set a breakpoint.
	 * 
	 * Method stopHere.
	 */
	public final static void stopHere() { foo++; };
}
