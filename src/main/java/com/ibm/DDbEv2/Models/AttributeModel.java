package com.ibm.DDbEv2.Models;

import com.ibm.DDbEv2.Interfaces.Constants;
import com.ibm.DDbEv2.Interfaces.ConstraintIF;
import com.ibm.DDbEv2.Models.Types.AbstractGlobalType;
import com.ibm.DDbEv2.Models.Types.True;
import com.ibm.DDbEv2.Utilities.Assert;
import com.ibm.DDbEv2.Utilities.AttributeConstraint;
import com.ibm.DDbEv2.Utilities.Perl;
import com.ibm.DDbEv2.Utilities.ValueTracker;
import com.ibm.DDbEv2.Utilities.XmlStringRecognizer;
import com.ibm.eTypes.Interfaces.Property;
import com.ibm.eTypes.xml.XMLType;
import com.ibm.eTypes.xml.xmlFactory;

import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/*
 * An AttributeModel is a node that represents an element's attribute. <br>
 * An attribute occurs only within an element, has a name and one and only one
 * value. An attribute can be thought of as a string constrained to some
 * particular type.<br>
 * Its parent is the ElementModel it belongs to. An AttributeModel keeps track
 * of all of the string instances of this attribute throughout the XML file.
 *
 * @see ElementModel
 */
public class AttributeModel extends AbstractXModel{
  public final static String copyright="(c) Copyright IBM Corporation 2002.";

  private static String rcsHeader="$Header: /usr/local/cvsroot/DDbEv2/Src/com/ibm/DDbEv2/Models/AttributeModel.java,v 1.9 2001/01/05 16:57:03 devuser Exp $";

  ElementModel elementModel;

  /**
   * AttributeModel constructor. Requires all the information that an
   * AbstractXModel does as well as the ElementModel that is its parent.
   * 
   * @param name
   *                 the attribute's name
   * @param elementModel
   *                 the attribute's parent model
   */
  AttributeModel(String name, ElementModel elementModel)
  {
    // getDDModel() is usable here because the super call has just stored elementModel's DDModel.
    // The elementModel parameter is dereferenced, so it must not be null.
    super(name, elementModel.getDDModel());
    setConstraints(getDDModel().getTextConstraints(elementModel.getName(),name));
    this.elementModel = elementModel;
  }

  /**
   * Creates the declaration string of this attribute for the given output
   * type, and records comments on the possible, impossible and overridden
   * types.
   * 
   * @param outputType Constants.DTD for DTD output, Constants.XML_SCHEMA for the XML-compatible
   *                 string form
   */
  public void createAttributeDeclString(int outputType) {
    // Reset both so nothing from an earlier call survives. The loop below treats a null
    // declaration string as "no type has won yet".
    setDeclString(null);
    setDeclComment(null);

    StringBuffer declString;
    if (outputType == Constants.DTD ||
       outputType == Constants.XML_SCHEMA)
      declString= new StringBuffer(getName());
    else
      throw new RuntimeException("unexpected output type requested");

    // Get a type (string) enumeration
    Vector cumType2Check= Perl.e2v(getGlobalTypeNames());
    Enumeration locTypes = getLocalTypeNames().elements();
    while (locTypes.hasMoreElements()) {
      cumType2Check.addElement(locTypes.nextElement());
    }
    Enumeration enumTypes = cumType2Check.elements();

    boolean fixedRequested = hasTypeState("FIXED","REQUESTED");
    boolean requiredRequested = hasTypeState("REQUIRED","REQUESTED");
    boolean fixedPossible = isPossible("FIXED");
    boolean requiredPossible= isPossible("REQUIRED");
    boolean requiresList = requiresList();
    
    Vector localTypesWritten_OR_toBeWritten= new Vector();
    
    while (enumTypes.hasMoreElements()) {
      String typeStr = (String) enumTypes.nextElement();
      Property p = getType(typeStr);
      boolean reqThisType= hasTypeState(typeStr,"REQUESTED");
      // Impossible types are noted only if requested, and unrequested ones only as POSSIBLE. After
      // a declaration exists, remaining requested types become IMPOSSIBLE or OVERRIDDEN.
      if (!p.getPossible(Property.accumulate)) {
        if (reqThisType)
          addKeyedComment("IMPOSSIBLE",typeStr);
      } else if (!reqThisType) {
        addKeyedComment("POSSIBLE",typeStr);
      } else if (getDeclString() == null) {
        // REQUIRED and FIXED only pick the #REQUIRED or #FIXED suffix. They never produce a
        // declaration of their own.
        if (typeStr.equals("REQUIRED")
            || typeStr.equals("FIXED") ) { // ignore
        } else if (hasTypeState(typeStr,"FALSE")){
          addKeyedComment("IMPOSSIBLE",typeStr);
        } else if (outputType == Constants.DTD) {
          String dtdDeclStringStart=
            new StringBuffer().append("\n   ").append(getName()).append(" ").toString();

          // Relabel for plural occurrences, if a list is required
          String tn;
          // With a list required, IDREF becomes IDREFS and NMTOKEN becomes NMTOKENS.
          if (typeStr.equals("IDREF") || typeStr.equals("NMTOKEN"))
            tn= (requiresList? new StringBuffer().append(typeStr).
                 append("S").toString(): typeStr);
          else if (typeStr.equals("ID")) {
            Assert.isTrue(!fixedPossible || !fixedRequested,
                          "ID attribute cannot be FIXED");
            tn= typeStr;
          } else
            tn= typeStr;
              
          // ENUM lists each distinct string instance once, as an enumeration must. For values a, b
          // and a this gives "name (a|b) #IMPLIED". ENUM can never be #FIXED.
          if (typeStr.equals("ENUM")){
              setDeclString(new StringBuffer().append("\n   ").append(getName()).append(" (").
                            append(Perl.join("|", new Vector(new LinkedHashSet(Perl.a2v(getStringInstances()))))).
                            append(") ").
                            append((requiredPossible && requiredRequested)?
                                   "#REQUIRED":
                                   "#IMPLIED").toString());
          } else if (typeStr.equals("IDREF")
              || typeStr.equals("NMTOKEN") 
              || typeStr.equals("ID") ) {
            // For (POTENTIALLY) ID-related types, label as REQUIRED, IMPLIED,
            // or FIXED
            String mandated= (requiredPossible && requiredRequested)?
                             "REQUIRED":
                             (fixedPossible && fixedRequested?
                              "FIXED":
                              "IMPLIED");
            // #FIXED takes the one value all instances share as its default.
            setDeclString(new StringBuffer().append(dtdDeclStringStart).append(tn).append(" #").append(mandated).
                          append(mandated.equals("FIXED")? " \"" + getStringInstances()[0] + "\"": "").toString());
          } else {
            // This type has no DTD form here. The declaration stays null, so a later type may
            // still win or the CDATA fallback applies.
            addKeyedComment("POSSIBLE",typeStr);
          }
        } else {
          Property t= p;
          if (t instanceof True) {
            // A True that equals one already handled is skipped. Otherwise it is recorded and its
            // hidden type is declared in its place.
            if (localTypesWritten_OR_toBeWritten.indexOf(t) >= 0) continue;
            localTypesWritten_OR_toBeWritten.addElement(t);
            t= ((True) t).getHiddenType();
          }

          // Every type reaching this cast must be an XMLType, or a ClassCastException is thrown.
          setDeclString(((XMLType) t).declare(outputType,this));
        }
      } else if (hasTypeState(typeStr,"FALSE")){
        addKeyedComment("IMPOSSIBLE",typeStr);
      } else {
        addKeyedComment("OVERRIDDEN",typeStr);
      }
    }// while
    // Fallback when no type produced a declaration, whatever the output type.
    if (getDeclString() == null)
      setDeclString(new StringBuffer().append("\n   ").append(getName()).append(" CDATA #IMPLIED").toString());
  }

  /**
   * Creates an array of String instances which is used by
   * <code>getStringInstances</code> in AbstractXModel.
   * <p>
   * For an attribute, each String is just the value of the attribute in each
   * node.
   * 
   * @see AbstractXModel#getStringInstances
   */
  public void createStringInstances() {
    // One slot per instance, in instance order. A slot is null where that element lacks the
    // attribute.
    final String[] s = new String[instances.size()];
    setStringInstances(s);

    Enumeration elements = instances.elements();
    int i=0;
    while (elements.hasMoreElements()) {
      Node node = (Node) elements.nextElement();
      s[i++] = getInstanceAsString(node);
    }
  }
  
  /**
   * Returns the attribute's first constraint.
   * 
   * @return The attribute's constraint, or null if there is none
   * @see AbstractXModel#getConstraints
   */
  public ConstraintIF getAttributeConstraint() {
    Vector constraints = getConstraints();
    if (constraints != null) {
      Enumeration e = constraints.elements();
      if (e.hasMoreElements()) {
        return (ConstraintIF) e.nextElement();
      }
    }
    return null;
  }

  public int getDefaultType() {
    Assert.isTrue(false);
    return -1;
  }

  /**
   * This method returns the trimmed string value of this attribute in the
   * given element. This calls <code>Element.getAttributeNode</code>.
   * 
   * @param node must be an <code>Element</code>
   * @return the attribute's instance as a string, or null if the attribute
   * does not appear in the <code>Element</code> node.
   */
  public String getInstanceAsString(Node node) {
    // If the assertion does not stop a non-Element node, the cast below throws ClassCastException.
    if (!(node instanceof Element))
      Assert.isTrue(false,"Only element nodes can contain an attribute");
    
    Element e= (Element) node;
    Attr attrNode= e.getAttributeNode(getName());
    if (attrNode == null) return null;
    // Trimmed so surrounding whitespace never makes two values differ.
    String value = attrNode.getValue().trim();

    return value;
  }

  public AbstractXModel getParent() {
    return elementModel;
  }

  public int getType() {
    Assert.isTrue(false," Choose type algorithmically - or uncomment");
    return 0;
  }

  boolean isUniversal() {
    // Universally defined attributes have no parent element in the model.
    return elementModel == null;
  }

  public String printBody(int outputType) {
    String s= (new StringBuffer()).
      append((outputType==Constants.DTD)?
                   "\t":
                   "").append(getDeclString()).toString();
    return s;
  }

  public String printFoot(int outputType) {
    StringBuffer sb= new StringBuffer("");
    if (outputType == Constants.DTD) {
      sb.append("\n>\n");
    } else if (outputType == Constants.XML_SCHEMA) {
      sb.append("\n</attribute>");
    }
    return sb.toString();
  }

  public String printHead(int outputType) {
    // Builds the declaration as a side effect, so printBody is correct only after printHead.
    createAttributeDeclString(outputType);
    StringBuffer sb= new StringBuffer("");
    String declComment= getDeclComment();
    if (outputType == Constants.DTD) {
      String formattedComment= XmlStringRecognizer.makeComment(xmlFactory.prettyPrintXMLString(declComment));
      // DTD form: the comment, then "<!ATTLIST parent ". printBody adds the declaration and
      // printFoot the closing ">". This needs a non-null parent.
      sb.append(new StringBuffer().append(formattedComment).append("\n<!ATTLIST ").append(getParent().getName()).append(" ").toString());
    } else if (outputType == Constants.XML_SCHEMA) {
      // The comment text goes in unformatted; printFoot closes the element with "</attribute>".
      sb.append(new StringBuffer().append("<attribute name='").append(getName()).append("'>\n").append(declComment).toString());
    } else {
      throw new RuntimeException(new StringBuffer().append("Unknown output format type index: ").append(outputType).toString());
    }
    return sb.toString();
  }

  protected void processConstraints() {

    // Unlike getAttributeConstraint, this needs a non-null constraint list.
    Enumeration constraints= getConstraints().elements();
    // Starts empty, so with no constraints the string type is still added below.
    String typeStr= "";

    while (constraints.hasMoreElements()) {
      AttributeConstraint ac = (AttributeConstraint) constraints.nextElement();
      typeStr = ac.getTypeConstraint();
      String effectiveState= ac.getListConstraint();
      
      // Add effective constraint to model
      if (effectiveState != null)
          addTypeState(typeStr,effectiveState);

      // Local types are checked here, while global ones are also registered with the DDModel.
      if (xmlFactory.isLocalType(typeStr))
        addLocalType2Check(typeStr, xmlFactory.getXMLType(typeStr));
      else {
        Property p=  AbstractGlobalType.getGlobalType(typeStr,this);
        if (p == null) {
          String s= new StringBuffer().append("Request to check for unknown global type: ").append(typeStr).toString();
          // With continue-on-error the unknown type is only reported and is never marked
          // REQUESTED.
          if (getDDModel().getParameter().getContinueOnError())
            System.err.println(s);
          else
            throw new RuntimeException(s);
          continue;
        }

        addGlobalType2Check(typeStr, p);
        getDDModel().request(this,typeStr);
      }
      
      addTypeState(typeStr,"REQUESTED");
      // String constraints are unbeatable
      if (typeStr.equals("string")) {
        if (constraints.hasMoreElements()) {
          String s= new StringBuffer().append(elementModel.getName()).
            append(".").append(getName()).
            append(" not checked for types ").
            append("because of request for string").toString();
          System.err.println(s);
        }
        break;
      }
    }

    // string is always checked as a last resort, even when not asked for.
    if (!typeStr.equals("string")) {
      addLocalType2Check("string", xmlFactory.getXMLType("string"));
      addTypeState("string","REQUESTED");
    }
    // Encode the fact that string is accepted (keep this even if another is
    // present as string is unbeatable).
    addTypeState("string","LIST.FORBIDDEN");
    return;
  }
  protected void processInstance(Node node) {

    // Add the value of the attribute occurring in this instance of this
    // attribute model. If the value of the attribute is a list of string
    // tokens, add them all separately, and relate the ValueTracker for them
    // all to the attribute model.

    String value= getInstanceAsString(node).trim();
    // Whitespace splits the value, so "a b" yields two tracked tokens and an all-blank value
    // yields none.
    StringTokenizer st= new StringTokenizer(value, "\n\r\t ");

    DDModel ddModel= getDDModel();
    AbstractXModel parentModel= getParent();
    
    // A universal attribute has no parent, so its occurrences are recorded with a null element
    // name.
    String elementName= (parentModel != null)?
                          parentModel.getName():
                          null;
    while (st.hasMoreElements()) {
      String vt= (String) st.nextElement();
      ValueTracker vtracker= ddModel.getValueTracker(vt);
      // The DDModel holds one ValueTracker per distinct token, shared by all attributes. Later
      // occurrences extend the existing tracker.
      if (vtracker == null) {
        vtracker = new ValueTracker(vt, elementName,
                                    this,node.getOwnerDocument());
        getDDModel().addValueTracker(vt,vtracker);
      } else {
        vtracker.addOccurrenceIn(elementName, this, node.getOwnerDocument());
      }
    }
  }
  protected void processParts() {
  }
}
