/*
 * Supplies a base for global property types that records two model references: the model that
 * added the constraint and the model it is attached to. Subclasses supply accumulate, getName,
 * getPossible and merge. A static lookup maps the type names ID and IDREF to a True property.
 */
package com.ibm.DDbEv2.Models.Types;

import com.ibm.DDbEv2.Models.AbstractXModel;
import com.ibm.eTypes.Interfaces.Property;

public abstract class AbstractGlobalType implements Property{
  private static String rcsHeader = "$Header: /usr/local/cvsroot/DDbEv2/Src/com/ibm/DDbEv2/Models/Types/AbstractGlobalType.java,v 1.3 2001/01/04 17:32:50 devuser Exp $";
  public static final String copyright =  "(c) Copyright ExampleCo Corporation 2002.";
  public AbstractXModel constraintAddedBy = null;
  public AbstractXModel attachedTo = null;
  
  /**
   * Passes the given model as the adder and that model's getDDModel() result as the attachment
   * point; a null argument throws NullPointerException.
   */
  public AbstractGlobalType(AbstractXModel attachedTo) {
    this(attachedTo, attachedTo.getDDModel());
  }

  public AbstractGlobalType(AbstractXModel addedBy, AbstractXModel attachedTo) {
    setConstraintAddedBy(addedBy);
    setAttachedTo(attachedTo);
    return;
  } // constructor

  abstract public boolean accumulate(Object obj);
  
  public Object clone() {
    Object cl = null;
    try {
      // If super.clone throws CloneNotSupportedException, the exception is swallowed and null is
      // returned.
      cl = super.clone();
    } catch (CloneNotSupportedException cns) {
    }
    return cl;
  } 

  abstract public String getName();

  abstract public boolean getPossible(int type);

  public AbstractXModel getAttachedTo() {
    return attachedTo;
  } // getAttachedTo

  public AbstractXModel getConstraintAddedBy() {
    return constraintAddedBy;
  } // getConstraintAddedBy

  abstract public void merge();

  public void setAttachedTo(AbstractXModel attachedTo) {
    this.attachedTo = attachedTo;
  } // setAttachedTo

  public void setConstraintAddedBy(AbstractXModel constraintAddedBy) {
    this.constraintAddedBy = constraintAddedBy;
  } // setConstraintAddedBy

  /**
   * Rejects every value unless a subclass overrides it.
   */
  public boolean validate(Object instanceValue) {
    return false;
  } // validate

/**
 * Names are compared case-sensitively, so "id" or a null name returns null; a match returns a
 * fresh True whose hidden type is the DD model's ID_r checker.
 */
public static Property getGlobalType(String typeName, AbstractXModel abstractXModel) {
  
  if ("ID".equals(typeName) || "IDREF".equals(typeName)) {
    True x = new True();
    x.setHiddenType(abstractXModel.getDDModel().getID_rChecker());
    return x;
  } else  return null;

}
}
