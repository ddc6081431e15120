package com.ibm.DDbEv2.Models.Types;

import com.ibm.DDbEv2.Interfaces.XModelIF;
import com.ibm.DDbEv2.Models.AbstractXModel;
import com.ibm.DDbEv2.Models.AttributeModel;
import com.ibm.DDbEv2.Models.ElementModel;
import com.ibm.DDbEv2.Utilities.Assert;
import com.ibm.DDbEv2.Utilities.Perl;
import com.ibm.DDbEv2.Utilities.ValueTracker;
import com.ibm.eTypes.Data.BasicStringProperty;
import com.ibm.eTypes.Interfaces.Property;
import com.ibm.eTypes.Interfaces.StringProperty;
import com.ibm.eTypes.Models.AbstractProperty;
import com.ibm.eTypes.xml.BasicXMLString;
import com.ibm.eTypes.xml.XMLStringIF;
import com.ibm.eTypes.xml.XMLType;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Document;

/**
 * Decides which attributes become ID and which become IDREF. It works from the requests received
 * and from the value trackers kept in values.
 */
public class ID_REF extends BasicXMLString implements Property, XMLType {
  private static String rcsHeader = "$Header: /usr/local/cvsroot/DDbEv2/Src/com/ibm/DDbEv2/Models/Types/ID_REF.java,v 1.5 2001/01/04 17:54:20 devuser Exp $";
  public static final String copyright =  "(c) Copyright ExampleCo Corporation 2002.";
  /**
   * Maps each model to its requested type names, wrapped in commas like ",ID,IDREF,". A name is
   * then matched by searching for ",NAME,", so "ID" never matches inside "IDREF".
   */
  private Hashtable requests = new Hashtable();
  private Hashtable values;
  
  public final static String ID   = "ID"  ;
  public final static String IDREF   = "IDREF"  ;

  /**
   * Candidates from the current validate run. Both vectors are emptied when a run starts.
   */
  private Vector possibleIdVector    = new Vector();
  private Vector possibleIdRefVector = new Vector();

  /**
   * Maps each string value to its ValueTracker. The lookups below expect an entry for every
   * instance value of an attribute.
   */
  public ID_REF(Hashtable values) {
    this.values = values;
  } // Constructor

  public boolean accumulate(Object obj) {
    throw new RuntimeException("ID_REF.merge not implemented");
  } // accumulate
  
  /****
   * Confirms every possible ID against the values seen in all documents.
   * Confirmed ones get ID assigned, the others are dropped from the possible IDs.
   * This is called after assignIDREFs.
   */

  public void finishIdAssignment() {
    // Iterates over a copy because entries are removed from possibleIdVector inside the loop.
    Enumeration eIds = ((Vector)possibleIdVector.clone()).elements();
    while (eIds.hasMoreElements()) {
      AbstractXModel id = (AbstractXModel) eIds.nextElement();
      if (verifyIdPossible(id)) {
        // Uses the same set-then-add pair as assignIDREF, so both paths leave ID in the same
        // states.
        id.setTypeState(ID, "REQUESTED");
        id.addTypeState(ID, "ASSIGNED");
      } else {
        possibleIdVector.removeElement(id);
      } // if
    } // while
  } // finishIdAssignment

  public Object clone() {
    Object cl = null;
    try {
      cl = super.clone();
    } catch (CloneNotSupportedException cns) {
    }
    return cl;
  } 
  
  public String declare(int format, XModelIF xm) {
    AbstractXModel axm = (AbstractXModel) xm;
    
    String type = null;
    // Anything not assigned ID is declared as IDREF.
    if (axm.hasTypeState(ID, "ASSIGNED"))  {
      type = ID;
    } else {
      type = IDREF;
    } // if
    
    String restrictionText = "<simpleType>";
    // The list form wraps the item type in a list and caps it with a maxLength from the PLURAL
    // sub-property of the string type. That string type must be present.
    if (axm.requiresList()) {
      BasicStringProperty qnType = (BasicStringProperty) axm.getType("QName");
      BasicStringProperty stringType = (BasicStringProperty) axm.getType("string");
      String restriction = 
      "\n<restriction>\n" + 
      "<simpleType>\n" +
      "<list><simpleType>" +
      (qnType != null ? qnType.restrictionDeclaration(format) : ("<restriction base='"+type+"'/>")) +
      "</simpleType></list>\n" + 
      "</simpleType>\n" +
      "<maxLength value='" + stringType.getSubProp(BasicStringProperty.STRING_BASE + StringProperty.PLURAL, Property.accumulate).toString() + "'/>" +
      "</restriction>";
      // Replaces the first 'QName' base with the chosen type. For example, base='QName' becomes
      // base='IDREF'.
      int qnameIndex = restriction.indexOf("'QName'");
      if (qnameIndex >= 0) {
        restriction = restriction.substring(0,qnameIndex) + "'" + type + "'" + restriction.substring(qnameIndex+"'QName'".length());
      } // if
      restrictionText += restriction;
    } else {
      restrictionText += "<restriction base='"+type+"'>" ;
      String constraints = declareConstraints(axm).toString().trim();
      if (constraints.length() != 0) {
        restrictionText += "\n"+constraints+"\n</restriction>";
      } else {
        // With no constraints, the final '>' is dropped to make the tag self-closing. For example,
        // "<restriction base='ID'>" becomes "<restriction base='ID'/>".
        restrictionText = restrictionText.substring(0,restrictionText.length()-1)+"/>";
      }
   } // if
    return restrictionText + "</simpleType>";
  } // declare

  /**
   * The forms without a model always throw, because constraints come from the attribute's own
   * "string" type.
   */
  public StringBuffer declareConstraints() {
    throw new RuntimeException("ID_REF  is a global type and requires information about the attribute being declared use: declareConstraints(XModelIF xm)");
  } // declareConstraints()

  public String declareConstraints(int subPropIndex) {
    throw new RuntimeException("ID_REF  is a global type and requires information about the attribute being declared use: declareConstraints(XModelIF xm, int i)");
  } // declareConstraints()

  /**
   * Delegates to the attribute's "string" type, which must implement XMLType.
   */
  public StringBuffer declareConstraints(XModelIF xm) {
    return ( (XMLType) xm.getType("string")).declareConstraints();
  } // declareConstraints(XModel)
  
  public String declareConstraints(XModelIF xm, int subPropIndex) {
    return ( (XMLType) xm.getType("string")).declareConstraints(subPropIndex);
  } // declareConstraints(xm, forms)

  public String declareConstraints(XModelIF xm, String subPropName) {
    return ( (XMLType) xm.getType("string")).declareConstraints(subPropName);
  } // declareConstraints(XModel, String)

  public String declareConstraints(String subPropName) {
    throw new RuntimeException("ID_REF  is a global type and requires information about the attribute being declared use: declareConstraints(XModelIF xm, String str)");
  } // declareConstraints(String)

  
  /**
   * Tries to assign IDREF to every attribute that requested it.
   */
  private void assignIDREFs() {
    Enumeration eAttributes = requests.keys();
    while (eAttributes.hasMoreElements()) {
      AbstractXModel attribute = (AbstractXModel) eAttributes.nextElement(); 
      String requestType = (String) requests.get(attribute);
      // Only attributes whose requests include IDREF are tried.
      if (requestType!= null && requestType.indexOf(","+IDREF+",") >= 0) {
        assignIDREF(attribute);
      } // if
    } // while
  } // assignIDREFs

  private void determinePossibleIDs() {
    Enumeration eAttributes = requests.keys();
    while (eAttributes.hasMoreElements()) {
      AbstractXModel attribute = (AbstractXModel) eAttributes.nextElement(); 
      String typesRequested = (String) requests.get(attribute);
      // isIdPossible adds each passing attribute to possibleIdVector as a side effect, and the
      // assertion checks that it did.
      if (typesRequested!= null && typesRequested.indexOf(","+ID+",") >= 0) {
        if (isIdPossible(attribute)) {
          Assert.isFalse(possibleIdVector.indexOf(attribute) < 0);
        } // if
      } // if
    } // while
  } // determinePossibleIDs
  
 public String getName() {
    return "ID_REF";
  } // getName

  
  /**
   * Always true, whatever the count.
   */
  public boolean getPossible(int instanceCount) {
    return true;
  } // getPossible

  /**
   * Returns early from cached state: a FALSE for NAME or ID, or membership in possibleIdVector.
   * Otherwise every value must have been a Name (the NAME sub-property is TRUE) and the PLURAL
   * sub-property must not exceed 1. A non-Boolean or non-Integer value counts as failing that test.
   */
  private boolean isIdPossible(AbstractXModel attribute) {
    if (attribute.hasTypeState("NAME", "FALSE")) return false;
    if (attribute.hasTypeState(ID, "FALSE")) return false;
    if (possibleIdVector.indexOf(attribute) >= 0) { // already calculated true
      Assert.isTrue(attribute.hasTypeState(ID, "POSSIBLE") || attribute.hasTypeState(ID, "ASSIGNED")); // cannot have been determined to be !ID
      return true;
    }
    Assert.isFalse(attribute.hasTypeState(ID, "POSSIBLE")); 
    AbstractProperty stringProperty = (AbstractProperty) attribute.getLocalType("string");
    Object allNames = stringProperty.getSubProp(BasicStringProperty.XML_BASE + XMLStringIF.NAME, accumulate);
    boolean isName = allNames instanceof Boolean ? ((Boolean)allNames).booleanValue() : false;
    Object plural = stringProperty.getSubProp(BasicStringProperty.STRING_BASE + StringProperty.PLURAL, accumulate);
    Assert.isTrue(plural == null || plural instanceof Integer, " XMLString.PLURAL should be Integer");
    boolean isPlural = plural instanceof Integer ? ((Integer)plural).intValue() > 1 : false;
    if (isName && ! isPlural) {
      boolean isPossible = true;
      // The tracker of every instance value must accept the attribute. The first refusal ends the
      // scan.
      Enumeration eValues = Perl.a2e(attribute.getStringInstances());
      while (eValues.hasMoreElements()) {
        Object key= eValues.nextElement();
        ValueTracker avTracker = (ValueTracker) getValues().get(key)  ; 
        if (!avTracker.isIdPossible(attribute)) {
          isPossible = false;
          break;
        } // if 
      }  // While
      // REQUESTED is re-set before the outcome is added, the same pair used wherever an outcome is
      // recorded.
      if (attribute.hasTypeState(ID, "REQUESTED")) attribute.setTypeState(ID, "REQUESTED");
      if (isPossible) {
        attribute.addTypeState(ID, "POSSIBLE");
         possibleIdVector.addElement(attribute);     
      } else {
        attribute.addTypeState(ID, "FALSE");
      } // if
      // The outcome is recorded in the type state, so later calls take the early return.
      return isPossible;
    } // if
    // Without Name values, or when plural, the attribute is marked not ID.
    if ( attribute.hasTypeState(ID, "REQUESTED")) {
      attribute.setTypeState(ID, "REQUESTED");
    }
    attribute.addTypeState(ID, "FALSE");
    return false;
  } // isIdPossible(AttributeModel)
  
  /**
   * An attribute qualifies as IDREF only if every whitespace-separated token of every value points
   * to at least one possible ID. All the targets found are gathered in possibleIds.
   */
  private void assignIDREF(AbstractXModel attribute) {
    boolean isPossible = true;
    Vector possibleIds = new Vector();
    Vector currentIdVector = new Vector();
    if(attribute.hasTypeState(IDREF, "FALSE")) return;
    AbstractProperty stringProperty = (AbstractProperty) attribute.getLocalType("string");
    Object allNames = stringProperty.getSubProp(BasicStringProperty.XML_BASE + XMLStringIF.NAME, accumulate);
    boolean isName = allNames instanceof Boolean ? ((Boolean)allNames).booleanValue() : false;
    
    if (isName) { // no need to look if the values are not all Names
      Enumeration eValues = Perl.a2e(attribute.getStringInstances());
      valueLoop: while (eValues.hasMoreElements()) {
        String value = (String) eValues.nextElement();
        // handle the possiblity of list here
        Enumeration eIds = new StringTokenizer(value,"\n\r\t ");
        while(eIds.hasMoreElements()) {
          String idRefKey = (String) eIds.nextElement();
          ValueTracker avTracker = (ValueTracker) getValues().get(idRefKey);
          currentIdVector.removeAllElements();
          currentIdVector = avTracker.isIdRefPossible(attribute);
          // A null means this token can point at no ID, and one such token rejects the whole
          // attribute.
          if (null == currentIdVector) { // could not use AttributeModel to point at ID
             isPossible = false;
             break valueLoop;
          } else {
            Enumeration eCurrentIds = currentIdVector.elements();
            while (eCurrentIds.hasMoreElements()) {
              Object idAttribute = eCurrentIds.nextElement();
              if (possibleIds.indexOf(idAttribute) < 0)
              possibleIds.addElement(idAttribute);
            }; // we now have accumulateda list of attribute that can be ID referenced by all the values of this potential IDREF attribute
          } // if
        } // while
      } // while
    } else {
     // Without Name values no values were examined, so IDREF is refused.
     isPossible = false;
    } // if
    if (isPossible) {
      // All targets together must also pass verifyConsistentIds.
      isPossible = verifyConsistentIds(possibleIds);
    } // if 
    // On success, every target is assigned ID and ruled out as IDREF.
    if (isPossible) { // assign IDREF and all the ID.
      attribute.setTypeState(IDREF, "REQUESTED");
      attribute.addTypeState(IDREF, "ASSIGNED");
       possibleIdRefVector.addElement(attribute);
       Enumeration ePossibleIds = possibleIds.elements();
       while(ePossibleIds.hasMoreElements()) {
         AbstractXModel idAttribute = (AbstractXModel) ePossibleIds.nextElement();
         idAttribute.setTypeState(ID, "REQUESTED");
         idAttribute.addTypeState(ID, "ASSIGNED");
         idAttribute.addTypeState(IDREF, "FALSE");
       }
    } else {
      attribute.addTypeState(IDREF, "FALSE");
    } // if
  } // assignIDREF
  
  public void merge() {
    throw new RuntimeException("ID_REF.merge not implemented");
  } // merge

  /**
   * takes typeName of either ID or IDREF.
   */
  public void request(AbstractXModel abstractXModel, String typeName) {
    // For example, request(a,"ID") followed by request(a,"IDREF") stores ",ID,IDREF,". Repeating a
    // name changes nothing.
    String accumulatedTypes = (String) requests.get(abstractXModel); 
    if (accumulatedTypes == null) {
      requests.put(abstractXModel, ","+typeName+",");
    } else {
      if (accumulatedTypes.indexOf(","+typeName+",") < 0) {
        requests.put(abstractXModel, accumulatedTypes+typeName+",");
      } // if
    } // if
  } // request 

  /**
   * For each value and each document where this attribute carries that value, another attribute
   * with the value must be, or could become, ID. If not, this attribute is marked not ID and false
   * is returned.
   */
  public boolean setRequiredIds(AbstractXModel attribute) {
    if (attribute.toString().indexOf("checkbox")>= 0 && attribute.toString().indexOf("elected") >= 0) System.err.println("Stop in setRequiredIds");
    Vector usedDocuments = new Vector();
    Vector assignedAttributes = new Vector();
    Enumeration eValues = getValues().keys();
    while (eValues.hasMoreElements()) {
      Object key = eValues.nextElement();
      ValueTracker avTracker = (ValueTracker) getValues().get(key)  ; 
      Enumeration eDocuments = avTracker.filter(null,attribute, null).getDocuments().elements();
      while (eDocuments.hasMoreElements()) {
        Document document = (Document) eDocuments.nextElement();
        Enumeration eAttributesOfDocument = avTracker.filter(null,null, document).getAttributes().elements();
        // documents without any ID candidate are checked again below
        boolean foundId = false;
        while (eAttributesOfDocument.hasMoreElements()) {
          AbstractXModel candidateAttribute = (AbstractXModel) eAttributesOfDocument.nextElement();
          // The attribute itself never counts for its own documents.
          if (candidateAttribute == attribute) continue;
          if (candidateAttribute.hasTypeState(ID, "ASSIGNED") || 
              assignedAttributes.indexOf(candidateAttribute) >= 0) {
            foundId = true;
            break;
          } else if (isIdPossible(candidateAttribute)) {
            // Remembered so that later documents accept this candidate without rechecking it.
            assignedAttributes.addElement(candidateAttribute);
            foundId = true;
            break;
          } // if
        } // while
        if (!foundId) usedDocuments.addElement(document);
      } // while
      // Documents that had no candidate get a second pass. Here any attribute with the value
      // counts, this one included.
      Enumeration eDocuments2 = usedDocuments.elements();
      while (eDocuments2.hasMoreElements()) {
        Document document = (Document) eDocuments2.nextElement();
        Enumeration eAttributes = avTracker.filter(null,null, document).getAttributes().elements();
        boolean foundId = false;
        while (eAttributes.hasMoreElements()) {
          AbstractXModel otherAttribute = (AbstractXModel) eAttributes.nextElement();
          if (isIdPossible((AttributeModel) otherAttribute)) {
            foundId = true;
            break;
          } // if
        } // while
        if (!foundId) {
          if(attribute.hasTypeState(ID, "REQUESTED")) attribute.setTypeState(ID, "REQUESTED");
          attribute.addTypeState(ID, "FALSE");
          return false;
        } // if
      } // while
      // Cleared before the next value.
      usedDocuments.removeAllElements();
    } // while
    return true;
  } // setRequiredIds

  public void showPossibilities() {
    
    Enumeration refEnum = possibleIdRefVector.elements();
    if (!refEnum.hasMoreElements()) System.out.println("No possible IDREFs");
    else System.out.println("Possible IDREF attributes/elements:");
    while (refEnum.hasMoreElements()) {
      Object attributeModel = refEnum.nextElement();
      System.out.println(attributeModel);
    } // while
    
    Enumeration idEnum = possibleIdVector.elements();
    if (!idEnum.hasMoreElements()) System.out.println("No possible IDs");
    else System.out.println("Possible IDs attributes/elements:");
    while (idEnum.hasMoreElements()) {
      Object attributeModel = idEnum.nextElement();
      System.out.println(attributeModel);
    } // while
  } // showPossibilities

  /**
   * Ignores obj and always returns true; the results live in the type states and the two vectors.
   * The order matters. Candidates must exist before assignIDREFs, because verifyConsistentIds
   * rejects non-candidates. IDREF targets must be assigned before finishIdAssignment rechecks the
   * rest.
   */
  public boolean validate(Object obj) {
    // when we determine ID start again
    possibleIdVector.removeAllElements();
    possibleIdRefVector.removeAllElements();

    determinePossibleIDs();
    assignIDREFs(); // assigning idrefs is tricky.
                    // assign as many idrefs as possible.

    finishIdAssignment(); // now that we know which idRefs are invoked, we can
                          // finish up the calculations for Id possibilities     

    return true;
  } // validate
  
  
  /**
   * An isIDPossible(attribute) here shows the document is consistent, now lets make sure
   * the additional requirement that only one attribute in an element can be ID and that  
   * no other attribute sharing a value in a document is already assigned ID.
   */
  
  private boolean verifyIdPossible(AbstractXModel id) {
    // Beyond isIdPossible, the attribute is rejected if another attribute of the same element
    // already has ID assigned.
    if (!isIdPossible(id)) return false;
    if (id instanceof AttributeModel) {
      ElementModel parent = (ElementModel) ((AttributeModel)id).getParent();
      if (parent == null) {
      } else {
        // Sibling attributes are looked up in the DD model by the parent element's name.
        Enumeration eavs = id.getDDModel().getAttributes(parent.getName());
        while (eavs.hasMoreElements()) {
          AbstractXModel av = (AttributeModel) eavs.nextElement();
          if (av == id) continue;
          if (av.hasTypeState(ID, "ASSIGNED")) {
            if ( id.hasTypeState(ID, "REQUESTED")) {
              id.setTypeState(ID, "REQUESTED");
            }
            id.addTypeState(ID, "FALSE");
            return false;
          }
        }
      }
    }
    // It is also rejected if another attribute carrying one of its values in the same document
    // already has ID assigned.
    Enumeration eVals = Perl.a2e(id.getStringInstances());
    while (eVals.hasMoreElements()) {
      Object value = eVals.nextElement();
      ValueTracker vt = (ValueTracker) getValues().get(value);
      Enumeration eDocs= vt.filter(null, id, null).getDocuments().elements();
      while (eDocs.hasMoreElements()) {
        Document doc = (Document) eDocs.nextElement();
        Enumeration eAVs = vt.filter(null, null, doc).getAttributes().elements();
        while (eAVs.hasMoreElements()) {
          AbstractXModel av = (AttributeModel) eAVs.nextElement();
          if (av == id) continue;
          if (av.hasTypeState(ID, "ASSIGNED")) {
            if ( id.hasTypeState(ID, "REQUESTED")) {
              id.setTypeState(ID, "REQUESTED");
            }
            id.addTypeState(ID, "FALSE");
            return false;
          }
        }
      }
    }
    if ( id.hasTypeState(ID, "REQUESTED")) {
      id.setTypeState(ID, "REQUESTED");
    }
    return true;
   }

  
  /**
   * Checks that all given attributes are possible IDs and that, in every document
   * holding one of their values, at most one of them carries the value and no other
   * attribute carrying it is already assigned ID.
   */ 
  private boolean verifyConsistentIds(Vector idAttributesForValue) {
    Enumeration eIdAttributesForValue = idAttributesForValue.elements();
    Vector relevantValues = new Vector();
    while (eIdAttributesForValue.hasMoreElements()) {
      AbstractXModel attribute=(AbstractXModel) eIdAttributesForValue.nextElement();
      // One attribute that is not a current candidate fails the whole set.
      if (possibleIdVector.indexOf(attribute) < 0) return false;
      String[] currentValues = attribute.getStringInstances();
      for (int i = 0; i < currentValues.length; i++) {
        if (relevantValues.indexOf(currentValues[i]) < 0 ) {
          relevantValues.addElement(currentValues[i]);
        } // if
      } // for
    } // while
    
    Enumeration currentValueList = relevantValues.elements();
    while (currentValueList.hasMoreElements()) {
      String currentValue = (String) currentValueList.nextElement();
      ValueTracker av = (ValueTracker) getValues().get(currentValue)  ;
      if (av == null) {
        System.err.println("av==null");
      } else if (av.getDocuments() == null) {
            System.err.println("av . getDocuments() ==null");
      } // if
      
      Enumeration eDocuments = av.getDocuments().elements();
      while (eDocuments.hasMoreElements()) {
        Document document = (Document) eDocuments.nextElement();
        Enumeration eAttributesMatching = av.filter(null, null, document).getAttributes().elements();
        boolean foundOne = false;
        while (eAttributesMatching.hasMoreElements()) {
          AbstractXModel matchingAttribute = (AttributeModel) eAttributesMatching.nextElement();
          if (idAttributesForValue.indexOf(matchingAttribute) >= 0) {
            // A second referenced attribute carrying the same value in one document fails the set.
            if (foundOne) return false;
            foundOne = true;
          } else {
            // A different attribute that already holds ID with this value in the document also
            // fails the set.
            if (matchingAttribute.hasTypeState(ID, "ASSIGNED")) {
              return false;
            } // if
          } // if
        } // While
      } // while
     } // while
    return true;
  } // verifyConsistentIds

  private Hashtable getValues() {
    return values;
  } //getValues

} // ID_REF
