/*
 * Implements a property that accepts everything: accumulate, getPossible and validate return true,
 * merge and request do nothing, and declareConstraints returns an empty buffer. It carries an
 * optional hidden XMLType, which getGlobalType sets for the ID and IDREF names.
 */
package com.ibm.DDbEv2.Models.Types;

import com.ibm.DDbEv2.Interfaces.XModelIF;
import com.ibm.eTypes.Interfaces.Property;
import com.ibm.eTypes.xml.XMLType;

public class True implements Property{
  private static String rcsHeader = "$Header: /usr/local/cvsroot/DDbEv2/Src/com/ibm/DDbEv2/Models/Types/True.java,v 1.2 2000/12/22 19:05:48 devuser Exp $";
  public static final String copyright =  "(c) Copyright ExampleCo Corporation 2002.";
  
  /**
   * Null until setHiddenType is called; within this class only getHiddenType reads it.
   */
  XMLType hiddenType;
  
  public boolean accumulate(Object obj) {
    return true;
  } // accumulate
  
  public 
  Object clone() {
    Object cl = null;
    try {
      cl = super.clone();
    } catch (CloneNotSupportedException cns) {
    }
    return cl;
  } 

  public StringBuffer declareConstraints() {
    // do nothing
    return new StringBuffer("");
  } // declareConstraints

  public XMLType getHiddenType() {
    return hiddenType;
  }

  
  public String getName() {
    return "True";
  } // getName
  
  public boolean getPossible(int i) {
    return true;
  } // getPossible

  public void merge() {
    // do nothing
  } // merge

  public void request(XModelIF xm, String str) {
    // do nothing
  } // request

  public void setHiddenType(XMLType xmlType) {
    this.hiddenType = xmlType;
  }

  public boolean validate(Object value) {
                // do nothing
    return true;
  } // validate


} // True
