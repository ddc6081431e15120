package com.ibm.DDbEv2.Utilities;

import com.ibm.DDbEv2.Models.AbstractXModel;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Document;

/** Carry model information for collecting string values for an UberModel data type.
 * 
 * <p>A instance of the ValueTracker keeps information about a unique string value in the input data.
 * It keeps information on the nature of its uses -- context as described by document, model and element name.
 * The value itself is returned by <code>tracker.getValue()</code>.
 * </p>
 */
public class ValueTracker
{
   public final static String copyright = "(c) Copyright Example Corp 2002.";
   private static String rcsHeader = "$Header: /usr/local/cvsroot/DDbEv2/Src/com/ibm/DDbEv2/Utilities/ValueTracker.java,v 1.3 2001/01/04 17:54:20 devuser Exp $";

    /** The uber model text that occurs in the key. */
    private String    value;
    /**
     * Holds one entry per distinct (element name, model, document) triple, each with its own
     * count.
     */
    private Counter	occurrences = new Counter();
    /**
     * The single empty-name String used by addOccurrenceIn(Document) and by matches(). matches()
     * compares names by reference, so this instance stands for "no name" on both sides.
     */
    static final String noName="";

    /**
     * A Vector of Pair. Filtered Counters hold the same Pair objects as their source, so counts
     * are shared, not copied.
     */
    static public class Counter extends Vector {
        /**
         * One probe Pair reused by every addOccurrence call, so no Pair is allocated just to
         * compare. Concurrent addOccurrence calls on one Counter would overwrite each other's
         * probe.
         */
        Pair    tPair=new Pair(null,null,null);

        /** Add an occurance of the UberModel to the values occuring in the
         * path within the document.
         * 
         * Method addOccurrence.
         * 
         * @param path
         * @param model
         * @param targetDocument
         */
        void addOccurrence(String path, AbstractXModel model, Document targetDocument) {
            boolean addNew = true;
            for ( Enumeration tpairs = getEnumeration(); tpairs.hasMoreElements(); ) {
                Pair    pair = (Pair) tpairs.nextElement();
                tPair.setElementName(path);
                tPair.setDoc(targetDocument);
                tPair.setModel(model);
                // Pair.equals(Pair) compares model and document by identity and the element name
                // with equals(), so a triple already present gets counted again instead of being
                // added as a duplicate entry.
                if (pair.equals(tPair)) {
                    pair.addOccurrence();
                    addNew = false;
                    break;
                }
            }
            // A new triple starts at count 1 from the Pair constructor.
            if (addNew)
                addElement(new Pair(path,model,targetDocument));
        }
        /** Return a Counter of the pairs that match the given characteristics.
         * 
         * Method filter.
         * 
         * @param path String element name within document to filter pairs on
         * @param model AbstractXModel to filter on
         * @param document Document to filter counters
         * @return Counter of matching pairs
         */
        Counter filter(String path,AbstractXModel model,Document document) {
            Counter counter = new Counter();
            for (Enumeration enum_counter=getEnumeration();enum_counter.hasMoreElements();) {
                Pair currentPair=(Pair) enum_counter.nextElement();
                // Adds the same Pair objects, not copies.
                if (currentPair.matches(path,model,document)) counter.addElement(currentPair);
            };
            return counter;
        }

        /** Return a Vector of the documents involved in these counters
         * 
         * Method getDocuments.
         * 
         * @return Vector of distinct Documents 
         */
        Vector getDocuments() {
            Vector rVal=new Vector();
            for (Enumeration enum_counter=getEnumeration();enum_counter.hasMoreElements();) {
                Document document=((Pair)enum_counter.nextElement()).getDoc();
                // Distinctness follows Vector.indexOf, which uses the element's equals(Object).
                // Order of first appearance is kept.
                if (rVal.indexOf(document) >= 0) continue; 
                rVal.addElement(document);
            }
            return rVal;
        }

        /** Return a Vector of the models involved in these counters
         * 
         * Method getAttributes.
         * 
         * @return Vector of distinct models for which there are counters.
         */
        Vector getAttributes() {
            Vector rVal=new Vector();
            for (Enumeration enumCounter=getEnumeration();enumCounter.hasMoreElements();) {
                AbstractXModel model=((Pair) enumCounter.nextElement()).getModel();
                // A pair recorded with no model contributes a null entry here.
                if (rVal.indexOf(model) >= 0) continue; 
                rVal.addElement(model);
            }
            return rVal;
        }

        /** Return an enumerator of the occurances of the values in the counter
         * 
         * Method getEnumeration.
         * 
         * @return Enumeration of the Pairs in this counter
         */
        final Enumeration getEnumeration() {
            return this.elements();
        }

        /** Get count
         * 
         * Method getCount.
         * 
         * @param path element name to match
         * @param model model to match
         * @param doc document to match
         * @param returnQuick return as soon as a positive count is reached
         * @return Count of the matching occurances
         */
        int getCount(String path, AbstractXModel model, Document doc,boolean returnQuick) {
            Enumeration enumCounts=this.elements();
            int     count=0;
            for (;enumCounts.hasMoreElements();) {
                count += ((Pair)enumCounts.nextElement()).getCount(path,model,doc);
				// With returnQuick the loop stops at the first positive contribution, so the
				// result is only good as a non-zero test.
				if (returnQuick && count > 0) return count;
            }
            return count;    
        }

        /** Return the total count of occurances matching model
         * 
         * Method getTotal.
         * 
         * @param model
         * @return int
         */
        final int getTotal(AbstractXModel model) {
            // Null name and document match every pair, so this sums all counts for model. A null
            // model sums every count in the Counter.
            return getCount(null,model,null,false);
        }

        /** Track the occurance counts of a particular model relative to a 
         * particular element name and document.
         */
        static public class Pair {
            String  eName;
            Document doc;
            AbstractXModel am;
            int     count;
            /** Method setModel.
             * 
             * @param model
             */
            final void setModel(AbstractXModel model) {
                this.am=model;
            }
            
            /** Return model reference
             * 
             * Method getModel.
             * 
             * @return AbstractXModel for the data type being tracked
             */
            public final AbstractXModel getModel() { return am; }
            
            /** Method setElementName.
             * 
             * @param elementName
             */
			final void setElementName(String elementName) {
                this.eName=elementName;
            }

            /** Return element name reference
             * 
             * Method getElementName.
             * 
             * @return string element name
             */
            public final String   getElementName() { return eName; }

            /** Method setDoc.
             * 
             * @param doc
             */
            final void setDoc(Document doc) {
                this.doc=doc;
            }
            
            /** Return doc reference
             * 
             * Method getDoc.
             * 
             * @return Document
             */
            final Document getDoc() { return doc; }
            
			/**
			 * Leaves count at 0 and all fields null.
			 */
			Pair() {}
			
            Pair(String path,
                 AbstractXModel model, 
                 Document document) {
                setModel(model);
                setElementName(path);
                setDoc(document);
                // A pair is created only when its triple first occurs, so it starts at 1.
                count   =1;
            }
            /** Method equals.
             * 
             * @param targetPair
             * @return boolean
             */
            public boolean equals(Pair targetPair) {
                // This overloads rather than overrides equals(Object), so Vector.indexOf and
                // contains do not use it. The name is compared with equals(), unlike in matches(),
                // and a null eName on this pair throws.
                return   am == targetPair.am && doc == targetPair.doc &&   
                		eName.equals(targetPair.eName);
            }
            
            /** Increment count
             * 
             * Method addOccurrence.
             * 
             */
            public void addOccurrence() { count++; }

            /** Method matches.
			 * 
			 * @param xpath element name to match, or null for any
			 * @param model model to match, or null for any
			 * @param targetDocument Document to match, or null for any
			 * @return boolean true if and only of this tracker matches.
             */
            final boolean matches(String xpath,
                                          AbstractXModel model,
                                          Document targetDocument) {
               // Each null argument acts as a wildcard for its field. A null model therefore
               // selects every pair, including pairs recorded with no model.
               boolean pathGiven     =    xpath != null,
                       documentGiven =    targetDocument !=  null,
                       modelGiven    =    model          !=  null;
                 // With no path given, both sides become noName, so the reference test at the end
                 // passes.
                 String  targetPath=pathGiven ? xpath :  noName;
                 String  spath  =  pathGiven ? getElementName() :noName;
                 AbstractXModel targetModel=  modelGiven ?     model :  null;
                 AbstractXModel smodel  =  modelGiven ?     getModel() :  null;
                 Document    targetDoc=  documentGiven ?   targetDocument :  null;
                 Document    sdoc  =  documentGiven ?   getDoc() :  null;
                 
                // Element names compare by value. Models and documents compare by identity.
                return  (sdoc == targetDoc     || !documentGiven)   &&
                        (smodel == targetModel || !modelGiven)      &&
                        (spath == null ? targetPath == null : spath.equals(targetPath));
            }
            
            /** Method getCount.
             * 
             * @param path
             * @param model
             * @param document
             * @return int
             */
            final int getCount(String path, AbstractXModel model, Document document) {
                // Returns the pair's count when it matches and 0 otherwise, so sums over a Counter
                // add only matching pairs.
                return  matches(path,model,document) ? count : 0;
            }
               
        }
    }
    /** Create new ValueTracker to track occurances of UberModel value.
     * 
     * @param value UberModel values being tracked.
     */
    public ValueTracker(String value) {
        super();
        this.value = value;
    }
    /** Create new ValueTracker to track occurances of UberModel value.
     * in a particular document at a particular element with a particular
     * model defining data tracked by this object.
     * 
	 * @param value UberModel values being tracked.
     * @param elementName Element Name being described
     * @param model model describing the element
     * @param document Document
     */
    public ValueTracker(String value,String elementName,AbstractXModel model,Document document) {
        super();
        this.value = value;
        // Records the first occurrence, which must have a non-null name and document.
        addOccurrenceIn(elementName,model,document);
    }
    
    /** Track an occurance of a model describing the full contents of an attribute, element, or foreign key value within a document. 
     * 
     * Void addOccurrenceIn.
     * 
     * @param elementName String element containing the data represented by the ValueTracker; must not be null.
     * @param model model describing the data
     * @param document Document from which occurance is being tracked; must not be null.
     */
    public final void addOccurrenceIn(String elementName,
                                      AbstractXModel model, 
                                      Document document) {
        // A null name or document is rejected. matches() treats null as a wildcard, so a stored
        // null could never be selected on its own.
        Assert.isFalse( elementName == null || document == null);
        occurrences.addOccurrence(elementName,model,document);
    }

    /** Track an occurance in the document with an empty element name and no model.
     * 
     * Void addOccurrenceIn.
     * 
     * @param document Document to be associated with context of occurrence
     */
    public void addOccurrenceIn(Document document) {
        // Uses the shared noName instance so matches() can find it by reference.
        addOccurrenceIn( noName,null,document);
    }

    /** Return a ValueTracker that matches these characteristics.
     * 
     * Method filter.
     * 
     * @param elementName  specification
     * @param model  specification
     * @param document specification
     * @return ValueTracker
     */
    public ValueTracker filter(String elementName,
                               AbstractXModel model, 
                               Document document) {
        // The new tracker shares this tracker's value and Pair objects.
        ValueTracker    rVal=new ValueTracker(getValue());
        rVal.occurrences=occurrences.filter(elementName,model,document);
        return rVal;
    }
    
    /** Return models 
     * 
     * Method getAttributes.
     * 
     * @return Vector of distinct models counted
     */
    public Vector getAttributes() {
        return occurrences.getAttributes();
    }

    /** Return count of ValueTracker occurances that match paramaters
     * 
     * Method getCount.
     * 
     * @param elementName  specification
     * @param model  specification
     * @param document specification
     * @return ValueTracker count
     */
    public int getCount(String elementName, AbstractXModel model, Document document) {
        // Totals the filtered pairs and checks the result against a direct count over all pairs.
        // Both use the same matches() rule, so they must agree.
        int total=filter(elementName,model,document).occurrences.getTotal(null);
        Assert.isTrue(total == occurrences.getCount(elementName,model,document,false));
        return total;
    }

    /** Return a Vector of the documents involved in these counters
     * 
     * Method getDocuments.
     * 
     * @return Vector of distinct documents 
     */
    public Vector getDocuments() {
        return occurrences.getDocuments();
    }

    /** Return the counters that track each occurance of the value
     * 
     * Method getOccurrences.
     * 
     * @return Enumeration of data type counters
     */
    public Enumeration getOccurrences() {
        return occurrences.getEnumeration();
    }

    /** Return the value stored in  the ValueTracker .
     * 
     * Method getValue.
     * 
     * @return String
     */
    public String getValue() {
        return value;
    }

    /** Return true if the value occurs at most once with the given model in every document
     * in which it occurs with that model.
     *  
     * Method isIdPossible.
     * 
     * @param   model of interest within document
     * @return  true if the value could be an id for the model
     */
	public boolean isIdPossible(AbstractXModel model) {
		Vector vdocuments=new Vector();
		
		// Collects the distinct documents in which the value occurs with model; a null model takes
		// every document.
		for (Enumeration occurs=filter(null,model,null).getOccurrences();
					occurs.hasMoreElements();) {
			Document document=((Counter.Pair)occurs.nextElement()).getDoc();
			if (vdocuments.indexOf(document) >= 0) continue; 
			vdocuments.addElement(document);		
		}
		
		
		for (Enumeration enumDocs=vdocuments.elements();enumDocs.hasMoreElements();)  {
			// A null name counts every element in the document. Two occurrences with model in one
			// document, whether under one name or two, rule the value out as an id.
			int count=getCount(null,model,(Document) enumDocs.nextElement());
			if (1 < count) 
				return  false;
		}

		// Also true when the value never occurs with model.
		return   true;
	}
	
	
	/** Look for models in the documents of this value's occurances that are assigned
	 * or possible ids, so that occurances with the given model could be references to them.
	 * 
	 * Method isIdRefPossible.
	 * 
	 * @param model model whose occurances may be references
	 * @return Vector of possible id models found, or null if the scan of the last document
	 * examined found no assigned or possible id.
     */
	public Vector isIdRefPossible(AbstractXModel model) {
		Vector  rVal=new Vector();
		Vector documents=new Vector();
		boolean  foreignKeysRegistered=false,
				 registered_document;
		// Visits distinct documents in order of first occurrence.
		for ( Enumeration occurs =getOccurrences();
					occurs.hasMoreElements(); ) {
			Document document=((Counter.Pair)occurs.nextElement()).getDoc();
			if (documents.indexOf(document) >= 0) continue; 
			documents.addElement(document);
			// we have a new document.  See if the value appears with a model
			// assigned or possible as an id somewhere in the document.
			foreignKeysRegistered=registered_document=false;
			// The filtered occurrences all belong to document. The loop ends as soon as one
			// id-like model is found there.
			for (Enumeration enum_occurs=filter(null,null,document).getOccurrences();  
						enum_occurs.hasMoreElements() && !foreignKeysRegistered;) {
			   Counter.Pair occurancePair=(Counter.Pair) enum_occurs.nextElement();
			   Document otherDocument=occurancePair.getDoc();
			   AbstractXModel otherModel=occurancePair.getModel();
			   // Models compare by identity. An occurrence with the same model only marks the
			   // document as using the value through that model.
			   if (otherModel == model) {
					registered_document=true;
			   } else if (document != otherDocument) {
			        // Filtering by document keeps this branch unreachable.
			        Assert.isTrue(false);
				} else if (otherModel == null) {
					// An occurrence recorded with no model holds no id.
				} else if (rVal.indexOf(otherModel) >= 0 || otherModel.hasTypeState("ID","ASSIGNED")) {
					// A model already collected, or assigned as ID, counts without being added
					// again.
					foreignKeysRegistered=true;
				} else if (otherModel.hasTypeState("ID","POSSIBLE") || isIdPossible(otherModel)) {
				     // Collects models that have the ("ID","POSSIBLE") state or on which this
				     // value passes isIdPossible.
				     rVal.addElement(otherModel);
				     foreignKeysRegistered=true;
				};
			};
			
			// The value occurs with model in this document but no id model was found there, so
			// scanning stops and null is returned.
			if (registered_document && !foreignKeysRegistered) break; // out of the occurance scan as well
				
		}; // scan of occurances
		// foreignKeysRegistered is reset for each document, so the result reflects only the last
		// document scanned: either rVal, holding models gathered from all documents, or null. A
		// value with no occurrences also gives null.
		return   foreignKeysRegistered ?  rVal       : null;
	}
	
	/** Return true if the value occurs at least once matching the given characteristics
	 * 
	 * Method occursIn.
	 * 
	 * @param elementName String to match  against occurrence element names
	 * @param model  Model to match occurrence's models against
	 * @param document to match against.
	 * 
	 * @return true if at least one occurrence matches.
	 */
	public boolean occursIn(String elementName, AbstractXModel model, Document document) {
		// returnQuick stops counting at the first match, which is enough because only zero versus
		// non-zero is used.
		return  0 != occurrences.getCount(elementName,model,document,true);
	}

	/** Method setValue.
	 * 
	 * @param value
	 */
	public void setValue(String  value) {
		this.value = value;
	}
}
