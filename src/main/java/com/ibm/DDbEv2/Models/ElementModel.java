package com.ibm.DDbEv2.Models;

import com.ibm.DDbEv2.Interfaces.Constants;
import com.ibm.DDbEv2.Interfaces.ConstraintIF;
import com.ibm.DDbEv2.Models.Types.AbstractGlobalType;
import com.ibm.DDbEv2.Models.Types.True;
import com.ibm.DDbEv2.Utilities.Assert;
import com.ibm.DDbEv2.Utilities.AttributeConstraint;
import com.ibm.DDbEv2.Utilities.ContentModelConstraint;
import com.ibm.DDbEv2.Utilities.Perl;
import com.ibm.eTypes.Interfaces.Property;
import com.ibm.eTypes.xml.XMLType;
import com.ibm.eTypes.xml.xmlFactory;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/** This class is to be aggregated by the DDModel class.
 *  Its algorithm is parallel to that of the AttributeModel
  * class.
 * */
public class ElementModel extends AbstractXModel {
    public static final String copyright = "(c) Copyright Example Labs 2002.";
    private static String rcsHeader = "$Header: /usr/local/cvsroot/DDbEv2/Src/com/ibm/DDbEv2/Models/ElementModel.java,v 1.10 2001/01/05 16:57:03 devuser Exp $"; //DO NOT MODIFY
    /**
     * Shared by getInstanceAsString and getText. Each call to setChildren clears it, so one method
     * must finish its enumeration before the other starts on it.
     */
    static ExampleChildren ec = new ExampleChildren();
    public static final String emptyExample = "<![CDATA[]]>";


    /** This field records the algorithm-generated information
     * which is emitted by the printHead() method.
     * */
    private ContentModel contentModelDetermination;

    /** The local unordered and repetition free list of tagNames
     * used as element names in the subtree, descended from
     * instances of this element.  Note that for various reasons
     * the types of the parts may be different for different
     * occurrences of the same tag name so that name
     * conflicts will arise in some cases.
     * */
    Vector occurringTagNames = new Vector(); //type: String

    /**
     *
     */
    private void setDeclareAlways(boolean declareAlways){
      this.declareAlways = declareAlways;
    }

    /**
     *
     */
    private boolean getDeclareAlways(){
      return declareAlways;
    }


    private boolean declareAlways = false;

    //MEMORY OPTIMIZATION
    static StringBuffer res = new StringBuffer();

    ///////////////////////////////////////////////////////////////////////////

        static boolean PI_WARNING = true;

    /**
     * Inner class ExampleChildren
     * Enumerates the object children of an element out of which
     * content models are built, descending into entity references.
     */
    static class ExampleChildren implements Enumeration {
        /**
         * the collected child nodes of the current element
         */
        Vector children = new Vector();  //type: Node
        /**
         * Index of the next child handed out; setChildren resets it to 0.
         */
        int nextOut;

        // Enumeration implementation

        public final boolean hasMoreElements() {
            return nextOut < children.size();
        }

        public final Object nextElement() {
          // Reading past the end fails the assertion rather than returning null.
          Assert.isTrue(hasMoreElements());
          return (Node) children.elementAt(nextOut++);
        }

        void setChildren(Element elem) {
            // Clearing first keeps the children of a previous element out of this enumeration.
            children.removeAllElements();
            nextOut = 0;
            addFinalDescendants(elem);
        }

        /** simply returns the child nodes recursively */
        final void addFinalDescendants(Node parent) {
            Node child = parent.getFirstChild();
            if(child == null) return; //no children

            //children exist
            for (; child != null; child = child.getNextSibling() )
            {
                switch(child.getNodeType()) {
                    case Node.ELEMENT_NODE :
                    case Node.CDATA_SECTION_NODE :
                    case Node.PROCESSING_INSTRUCTION_NODE :
                    case Node.TEXT_NODE :
                        children.addElement(child);
                        break;
                    // An entity reference is not collected itself. Its children are added in
                    // place, in document order, so content inside entities counts as the element's
                    // own.
                    case Node.ENTITY_REFERENCE_NODE :
                        addFinalDescendants(child);    //find a real object node
                        break;
                    // Comments are dropped here, so they never affect the content model string or
                    // the concatenated text.
                    case Node.ATTRIBUTE_NODE :
                    case Node.COMMENT_NODE :
                        break;
                    default :
                        // Any other node type aborts the enumeration for the whole element.
                        throw new RuntimeException("Unexpected node type as child of element");
                }
            }//end for
        }//end method
    }//end ExampleChildren

    /**
    * Construct a declaration for the specified element name
    */
      public ElementModel( //constructor
      DDModel ddm,
      String elemName
    ) {
        super(elemName, ddm);

        //constant is non null
        this.contentModelDetermination = new ContentModel(this);
        // Registered under the key CONTENT_MODEL. declareText skips ContentModel entries, so this
        // one never becomes the declaration.
        addGlobalType2Check("CONTENT_MODEL", contentModelDetermination);   //pulled up for impossible output

        // Text constraints with a null second key apply to the element itself.
        setConstraints( ddm.getTextConstraints(elemName, null));

        // Any constraint under the "+" key makes printHead build a simple content declaration even
        // when the element has attributes.
        if( ddm.getTextConstraints(elemName, "+").size() > 0)
          setDeclareAlways(true);

        Enumeration models = ddm.getContentModelConstraints(elemName).elements();
        // Content model constraints are appended after the text constraints, in the order DDModel
        // returns them.
        while(models.hasMoreElements())
          addConstraint( (ConstraintIF) models.nextElement() );
        }//end Constructor


    /*
       It is not only keyed by name, it is not maintained with a hashtable and kept unique, because,
       according to W3C attributes may have the same spelling as long as they occur in distinct
       containing elements.
    */
    /**
     * Return an old or new AttributeModel
     */
    final AttributeModel addAttribute(String attrName) {
      //will return an older version if one is attached
      return (AttributeModel) getPart(attrName);
    }//end addAttribute

    /** This maintains the tagNames used as local element names */
    private void addOccurringTag(String name) {
        // A linear scan keeps the list free of duplicates, in first-seen order. Its cost grows
        // with the number of distinct child names.
        Enumeration elems = occurringTagNames.elements();
        while(elems.hasMoreElements()) {
            if(elems.nextElement().equals(name)) return;
        }//end while

        occurringTagNames.addElement(name);
    }


     /**
     * Intentionally empty: this model is not for the element's
     * own type but for its attributes.
     */
    protected void localTypeDetermination() {  //control from ModelBuilder
    }

    ///////////////////////////////////////////////////////////////////////////

    /**
     *  Stores the distinct content model strings of the instances,
     *  with a leading null entry if any instance has none.
     */
    public void createStringInstances() {
        Enumeration instances = this.instances.elements();
        Hashtable distinctValues = new Hashtable();
        boolean anyNull = false;
        // Empty instances collapse into a single null entry, and the Hashtable drops repeated
        // strings. Instances "a,b", empty and "a,b" give {null, "a,b"}.
        while(instances.hasMoreElements()) {
           String res = getInstanceAsString( (Node) instances.nextElement());
           if(res == null)
              anyNull = true;
           else
            distinctValues.put(res,res);
        }
        int count = 0;
        String[] ds;

        if(anyNull) {
          // The null entry always sits at index 0. Other entries follow Hashtable enumeration
          // order, not document order.
          ds = new String[distinctValues.size()+1]; //space for null
          ds[count++] =null;  //fill in
          }
        else
          ds = new String[distinctValues.size()];

        //fill in
        instances = distinctValues.elements();
        while(instances.hasMoreElements())
           ds[count++] = (String) instances.nextElement();
        setStringInstances(ds);
    }//end createStringInstances

    ///////////////////////////////////////////////////////////////////////////

    /**
     *  Stores the distinct full texts of the instances,
     *  with a leading null entry if any instance has no pure text.
     */
    public void createFullTextInstances() {
        Enumeration instances = this.instances.elements();
        Hashtable distinctValues = new Hashtable();
        boolean anyNull = false;
        // Clears token instances from an earlier pass before the full texts replace the string
        // instances.
        setTokenInstances(null);


        while(instances.hasMoreElements()) {
           // getText yields null for any instance with an element child, so all such instances
           // share the single null entry.
           String res = getText( (Node) instances.nextElement());
           if(res == null)
              anyNull = true;
           else
            distinctValues.put(res,res);
        }
        int count = 0;
        String[] ds;

        if(anyNull) {
          ds = new String[distinctValues.size()+1]; //space for null
          ds[count++] =null;  //fill in
          }
        else
          ds = new String[distinctValues.size()];

        //fill in
        instances = distinctValues.elements();
        while(instances.hasMoreElements())
           ds[count++] = (String) instances.nextElement();
        // Stores into the same slot as createStringInstances, so whichever ran last decides the
        // stored instances.
        setStringInstances(ds);
    }//end createFullTextInstances

    ///////////////////////////////////////////////////////////////////////////

    private String getComment(int i)
    { return "";
    }//end getComment

    /** Walks up from the element to its owning document. */
    static Document getDocument(Element elem) {
       Node n = elem;
       // Returns null when the element has no Document ancestor.
       while( n != null && ! (n instanceof Document))
          n = n.getParentNode();
       return (Document) n;
     }
     //end getDocument

    ///////////////////////////////////////////////////////////////////////////

    /** No side effects. */
    public String getEmptyTag() {
       return "<"+getName()+"/>";
    }//end getEmptyTag

    //////////////////////////////////////////////////////////////////////////


    /** No side effects. */
    public String getEmptyTagDecl() {
       return "\n"+"<!ELEMENT "+getName()+" EMPTY>";
    }//end getEmptyTagDecl

    //////////////////////////////////////////////////////////////////////////

    /** Side Effects: updates the occurringTagNames vector. */
    public String getInstanceAsString(Node instance){
        // Throws ClassCastException for a node that is not an Element.
        Element elem = (Element) instance;
        //NOTE  be careful about memory efficiency
        ec.setChildren(elem);   //collect all object children
        String result = null;
        boolean hasText = false;  // PCDATA++ in W3C dtd syntax, #text in host dtd syntax
        while(ec.hasMoreElements()){ //parse the children
            Node n = (Node) ec.nextElement();
            short t = n.getNodeType();

            switch(t){
                case Node.ELEMENT_NODE :
                    {String name = ((Element) n).getTagName();
                    addOccurringTag(name);
                    if(result == null) result = "";
                    // Repeats are kept, so the string records every child occurrence, not just the
                    // set of names.
                    result = result + "," + name;
                    break;
                    }
                case Node.TEXT_NODE :
                case Node.CDATA_SECTION_NODE :
                    // Only the first non-blank text counts; later text and CDATA children are
                    // skipped.
                    if(hasText) continue;
                    String aString = ( (CharacterData) n).getData();
                    // Whitespace-only text is ignored, so an element holding only whitespace
                    // yields null, like an empty one.
                    if(aString != null && !aString.trim().equals("")) {
                        hasText = true;
                        if(result == null) result = "";
                        // #PCDATA always goes first, wherever the text occurs. Children a, text,
                        // b, a give ",#PCDATA,a,b,a", returned as "#PCDATA,a,b,a".
                        result = ",#PCDATA" + result;
                    }
                    break;

                case Node.COMMENT_NODE :
                    break;
                case Node.ENTITY_REFERENCE_NODE :
                case Node.ENTITY_NODE :
                case Node.DOCUMENT_NODE :
                case Node.DOCUMENT_TYPE_NODE :
                case Node.DOCUMENT_FRAGMENT_NODE :
                case Node.NOTATION_NODE :
                    // Constants.nodeTypeString is indexed by the DOM node type code.
                    throw new RuntimeException
                    ( new StringBuffer("Node of type ")
                    .append(Constants.nodeTypeString[t])
                    .append("  occurs in element ")
                    .append(getName())
                    .append("This is not permitted\n")
                    .toString() );

                case Node.PROCESSING_INSTRUCTION_NODE : {
                    if(PI_WARNING) {
                        PI_WARNING = false; //show warning only once
                        System.err.println
                   ("PI node encountered as child of element node.\n"
                   +"Content model construction may not be too loose for: "
                   + elem.getTagName());
                    }
                    // A processing instruction adds nothing to the string; it only sets the
                    // content model type to ANY.
                    contentModelDetermination
                    .setContentModelType( Constants.contentModelTypeString[Constants.ANY]);
                    break;
                }
            }//end switch
            }//end while
       if( result == null) {// empty
            return null;  //this is the convention for returning EMPTY_ELEMENT
          }
       //lop off needless leading comma
       if(result.length() > 0)
          result = result.substring(1);

       return result;
    }//end getInstanceAsString
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Returns the type Vector parts list of element types for this model
     * */
    public Vector getOccurringTagNames() {
        // Returns the live list, so a caller's changes show up in this model.
        return occurringTagNames;
    }            //filled by addOccurringTag
    ///////////////////////////////////////////////////////////////////////////

    /**
     * The container of the element is null as far as our design goes.  There is no parent.
     */
    public final AbstractXModel getParent() {return null;}

    /** Returns the attribute part of the given name, attaching it if it is new. */
    public AbstractXModel getPart(String ename) {
        AbstractXModel child = super.getPart(ename);
        if(child == null) {
            // A part not yet attached is looked up in DDModel by element and attribute name,
            // created there if absent, then attached here. DDModel and this model thus share one
            // AttributeModel per pair.
            child = getDDModel().getAttributeModel(getName(), ename);
            if(child == null) {
                 child = getDDModel().addAttribute(getName(), ename);
            }//create
                    addPart(child);
        } //create
        return child;
     }//end getPart

    ///////////////////////////////////////////////////////////////////////////

    /**
     * Returns the concatenated character data of the element, or null
     * if it has any child other than text.
     */
    public String getText(Node instance) {
        Element elem = (Element) instance;
        String text = "";
        ec.setChildren(elem);  //collect all text children
        Node child = null;
        while(ec.hasMoreElements()) { //parse the children
            child = (Node) ec.nextElement();

            switch(child.getNodeType()) {
                case Node.TEXT_NODE :
                case Node.CDATA_SECTION_NODE :  {
                    String aString = ( (CharacterData) child).getData();
                    // Text and CDATA are concatenated in order without trimming: text "a" then
                    // CDATA "b" give "ab". An element with no children yields "", not null.
                    text = text + aString;
                    break;
                 }

                case Node.ELEMENT_NODE :
                case Node.ATTRIBUTE_NODE :
                    // Any element child makes the result null.
                    return null;  //not really processable for now
                case Node.ENTITY_REFERENCE_NODE :
                case Node.ENTITY_NODE :
                case Node.PROCESSING_INSTRUCTION_NODE :
                case Node.COMMENT_NODE :
                case Node.DOCUMENT_NODE :
                case Node.DOCUMENT_TYPE_NODE :
                case Node.DOCUMENT_FRAGMENT_NODE :
                case Node.NOTATION_NODE :
                    return null;
                 }
            }//end while
         return text;
      }
      //end getText

    ///////////////////////////////////////////////////////////////////////////

    /**
     * Renders a comma separated list of tag names as empty tags.
     * A leading '#' yields #PCDATA instead.
     */
    public static String getXMLRep(String tagNameString) {
        res.setLength(0);
        // A leading '#' marks mixed content. tagNameString must be non-empty, since charAt(0) is
        // read first.
        int t = tagNameString.charAt(0)=='#' ? 1 : 0;
        String fragpadding = t!=0 ? "|" : "";

        if(t==0) {
            while(tagNameString.length() > 0) {
                // Each comma-separated name becomes an empty tag: "a,b" yields "<a/><b/>".
                int j = tagNameString.indexOf(',');
                if(j < 0) {
                    res.append(fragpadding+"<"+tagNameString+"/>");
                    tagNameString = "";
                }
                else {
                    res.append(fragpadding+"<"+tagNameString.substring(0, j)+"/>");
                    tagNameString = tagNameString.substring(j+1);
                }
            }//while
        }//if
        else {
            // For mixed content only "#PCDATA" is emitted and the names after it are not rendered,
            // so "#PCDATA,a" yields "#PCDATA".
            res.append("#PCDATA");
           int j = tagNameString.indexOf(',');
           tagNameString=j<0?"":tagNameString.substring(j+1);
        }
        return res.toString();
    }  //end getXMLRep

     ///////////////////////////////////////////////////////////////////////////

    /**
     * Closes the declaration opened by printHead for the given format.
     */
    public String printFoot(int formatIndex) {
      StringBuffer str = new StringBuffer("");
      // A DTD needs no closing text; a schema closes the complexType and element opened by
      // printHead. Other indices return an empty string here but make printHead throw.
      if(formatIndex == Constants.DTD)
        ;
      else if(formatIndex == Constants.XML_SCHEMA)
            str.append("\n   </complexType>\n</element>\n");
      return str.toString();
    }//end printFoot

    /** True if any attribute parts are attached. */
    private boolean hasAttributes() {
      // The parts of an element model are its attributes, since getPart attaches only attribute
      // models.
      return getPartsNames().hasMoreElements();
    } //end Checker for attributes

    /**********************************************
     * We collect algorithmically determined values
     * For example the contentModelDetermination for printing
     * in the header.
     */
    public String printHead(int formatIndex)
    { String comment = getComment(formatIndex);

    StringBuffer str = new StringBuffer( comment);
    // Rendered before the format is checked, so printAs also runs for an unknown index.
    String localDecl = contentModelDetermination.printAs(formatIndex);
    if(formatIndex == Constants.DTD)
        str.append("\n<!ELEMENT "+getName()+"\n   "+localDecl+"\n"+">");
    else if(formatIndex == Constants.XML_SCHEMA){
    // <element name='xxx'><complexType mixed='...'>...
        boolean isMixed = contentModelDetermination
        .getContentModelType() == Constants.MIXED;

        // A declaration is built here only for a mixed element with a blank content model and some
        // local types. It must also have no attributes, or declareAlways must be set by a "+" text
        // constraint.
        if(isMixed && localDecl.trim().equals("")
        && getLocalTypeNames().size() != 0) {
          if( getDeclareAlways()  || (!hasAttributes()) ) {
            //try extending and synthesizing the local declaration we want
            //this is safe since the declareText is independent of printHead
            createFullTextInstances();
            super.localTypeDetermination();
            localDecl = "<simpleContent><restriction>"+declareText()+"</restriction></simpleContent>";
          }
        }


      str.append("<element name='"
      +getName()+"'>"+"\n   <complexType mixed='"
      + (isMixed ? "true" : "false")
      + "'>\n   "
      + localDecl);
     }
     else  //this is the error handling
       throw new RuntimeException("Unknown output format type index: "+formatIndex);

     return str.toString();
  }//end printHead

   void printNoPartsWarning() {
       System.err.println("Element "+getName()+" has no attributes.");
    }

    //////////////////////////////////////////////////////////////////////////

    /** This algorithm determines the set of attributes needed for your element type.
      * The main area of uncertainty is to what extent attributes might be collapsed
      * across elements.
    <p>At some point we need to note that two attribute names occuring in different
    element contexts might have different types.
    */
    public void processAttributesOfThisElement(Element elem) {

         NamedNodeMap attrs = elem.getAttributes();
         int na = attrs.getLength();
         for(int i = 0; i < na; i++) {
          // Every attribute adds the whole element, not the Attr node, as an instance of that
          // attribute's model.
          Attr next = (Attr) attrs.item(i);

           AttributeModel newPart = addAttribute(next.getName());
           newPart.addInstance(elem);
         }
    }//end processAttributesOfThisElement

    //////////////////////////////////////////////////////////////////////////



    ///////////////////////////////////////////////////////////////////////////

    /** Applies the content model and type constraints given for this element. */
    protected void processConstraints() {


        Enumeration constraints
        = getConstraints().elements();
         if(constraints == null) return;


         boolean attrConstraintSeen = false;
         boolean stringInST = false;
         while(constraints.hasMoreElements()) {
                ConstraintIF c = (ConstraintIF) constraints.nextElement();
                if(c instanceof ContentModelConstraint)
                      contentModelDetermination
                        .setContentModelConstraint((ContentModelConstraint) c);
                else  if(c instanceof AttributeConstraint) {
                  attrConstraintSeen = true;
                  AttributeConstraint ac = (AttributeConstraint) c;
                  String constr = ac.getTypeConstraint();    //TypeConstraint
                  String ls = ac.getListConstraint(); //ListSubState
                  // A list sub state is recorded only when the constraint names one.
                  if(ls != null) addTypeState(constr,ls);

                  // Accumulated over all attribute constraints to decide the string fallback after
                  // the loop.
                  stringInST |= constr.equals("string");
                  if(xmlFactory.isLocalType(constr))
                    addLocalType2Check(constr, xmlFactory.getXMLType(constr));
                  else  { //global
                     // Names that xmlFactory does not know as local types are looked up as global
                     // types.
                     Property p = AbstractGlobalType.getGlobalType(constr, this);
                    if(p == null) {
                      String msg = "Request to check for unknown global type: "
                                    + constr;
                          // With continue-on-error, the unknown type is reported and skipped, so
                          // it is never marked REQUESTED; otherwise processing stops.
                          if( getDDModel().getParameter().getContinueOnError() ) {
                            System.err.println(msg);
                            continue;
                          }
                          else
                            throw new RuntimeException(msg);
                    }
                    else  {
                           // The type is both checked here and requested from DDModel.
                           addGlobalType2Check(constr, p);
                           getDDModel().request(this,constr);
                           }
            }//end else global
           // REQUESTED is what lets declareText use the type instead of only reporting it as
           // POSSIBLE.
           addTypeState(constr,"REQUESTED");
         }//end constraints exist
       else throw new RuntimeException
             ("Unknown constraint type: " +c);
        }//end while
        //attribute constraints without a string type still get a plain string check
        if(attrConstraintSeen && !stringInST) {
           addLocalType2Check("string", xmlFactory.getXMLType("string"));
           addTypeState("string", "REQUESTED");
           addTypeState("string", "LIST.FORBIDDEN");
          }
     }
  //end processConstraints

    protected void processInstance(Node ex) {
	  Element instance = null; //unavoidable

	 // A non-Element example is reported with its class rather than as a bare ClassCastException.
	 try{	instance = (Element) ex;}

	catch (ClassCastException cce) {
	 throw new RuntimeException("ElementModel.processInstance expects examples to be dom.Element nodes.\n"
	 +"The Example was:\n"
	 +ex.getClass().toString()+cce);
	 }
         // Only the attributes of the instance are gathered here.
         processAttributesOfThisElement(instance);



    }//end processInstance

    ///////////////////////////////////////////////////////////////////////////

    /**
     * Fills the keyed comments and the declaration string
     * from the global and local types of this model.
     *
     * @return the declaration string
     */
    public String declareText() {

      // Both are reset, so a repeated call rebuilds the comments and declaration from scratch.
      setDeclComment(null);

      setDeclString(null);
      // Global type names come before local ones. The first requested, possible type in this order
      // supplies the declaration.
      Vector vTypes = Perl.e2v(getGlobalTypeNames());
      Enumeration lTypeNames = getLocalTypeNames().elements();

      while(lTypeNames.hasMoreElements())
        vTypes.addElement(lTypeNames.nextElement());

      //global types come first
      Enumeration typeNames = vTypes.elements();

      //record values we've walked so we don't repeat true signal
      Vector trueTypesSeen = new Vector();
      String typeName;

      while(typeNames.hasMoreElements()) {
        typeName = (String) typeNames.nextElement();
        Property o =    getType(typeName);
        if(o instanceof ContentModel) continue; //CONTENT_MODEL special duplicate is only added on demand
        boolean requested = hasTypeState(typeName, "REQUESTED");
        // An impossible type is reported only if requested; otherwise it is dropped silently.
        if(!o.getPossible(Property.accumulate))
        { if(requested)
            addKeyedComment("IMPOSSIBLE", typeName);
            continue;
          }
        //This is for the report!
        if(!requested) {
           addKeyedComment("POSSIBLE", typeName);
           continue;
        }

        // REQUIRED and FIXED never supply the declaration and get no comment. The next qualifying
        // type is still treated as the first.
        if(getDeclString() == null) { // first time through the loop
          if(!typeName.equals("REQUIRED")
          && !typeName.equals("FIXED") ) {
            // A FALSE state rules out a type that is otherwise possible.
            if(hasTypeState(typeName, "FALSE")) {
                addKeyedComment("IMPOSSIBLE", typeName);
                 continue;
            }

            if(o instanceof True) {
            // The same True object is declared at most once, through its hidden type.
            if(trueTypesSeen.indexOf(o) >= 0)
                continue;
            else
               trueTypesSeen.addElement(o);
               o = ((True) o).getHiddenType();
             }

            // The declaration is always in schema form.
            setDeclString( (( (XMLType)o).declare(Constants.XML_SCHEMA, this)));
          }
          }//end current null
          else {//subsequent time through loop

            if(hasTypeState(typeName, "FALSE")) {
                addKeyedComment("IMPOSSIBLE", typeName);
                continue;
              }
            // Every later requested, possible type is reported as OVERRIDDEN by the first.
            addKeyedComment("OVERRIDDEN", typeName);
          }//end override activity
         }//end enum of types

      // Null when no requested, possible type qualified.
      return getDeclString();
     }//end declareText

} //end class definition
