package com.ibm.DDbEv2.Models;

import com.ibm.DDbEv2.Interfaces.Constants;
import com.ibm.DDbEv2.Utilities.Assert;
import com.ibm.DDbEv2.Utilities.HierarchyNode;

import java.util.Enumeration;

public class CModel extends HierarchyNode{
  public final static String copyright="(c) Copyright IBM Corporation 2002.";

  private static String rcsHeader="$Header: /usr/local/cvsroot/DDbEv2/Src/com/ibm/DDbEv2/Models/CModel.java,v 1.1.1.1 2000/12/20 08:01:20 devuser Exp $";

  // The decorated token represented at this node, if any.
  DecoratedToken dToken;

  public static class Connector {

    /**
     * Shared by every Connector; a plain Connector(name) takes the next id.
     */
    private static int nextId= 0;
    
    private int id;

    /**
     * Connector Constructor.
     */
    Connector(String name) {
      this.id= nextId++;
      this.name = name;
    }

    int intValue() {return id;};
    public String toString() {return name;}

    /**
     * For the predefined connectors the id is the connector's own character. For example, choice
     * has id '|', so toChar gives '|'.
     */
    public char toChar() {return (char) id;};

    private String name; 


    Connector(int index, String name) {
      // Moves the shared counter, so a following Connector(name) gets index + 1.
      nextId = index;
      id= nextId++;
      this.name = name;
    }

    Connector(Connector conn, String name) {
      // Prints the same character as conn. Connectors are compared with ==, though, so this is a
      // distinct connector.
      this.id = conn.id;
      this.name= name;
    }

    /**
     * The char argument widens to int and selects Connector(int, String).
     */
    public final static Connector choice= new Connector('|',"choice");
    public final static Connector sequence= new Connector(',',"sequence");
    public final static Connector list0= new Connector('*',"list0");
    public final static Connector list1= new Connector('+',"list1");
    public final static Connector optional= new Connector('?',"optional");
    /**
     * empty prints as a space, which the trims in the print methods drop.
     */
    public final static Connector empty= new Connector(' ',"empty");
  }

  public final static Connector choice= Connector.choice;
  public final static Connector sequence= Connector.sequence;
  public final static Connector list0= Connector.list0;
  public final static Connector list1= Connector.list1;
  public final static Connector optional= Connector.optional;
  public final static Connector empty= Connector.empty;

  Connector connect= empty;

    
  /**
   * flag indicating whether this path has been expanded
   */
  boolean expanded = false;


  static final int  UNKNOWN= -1;
  static final int TOKEN= 0;
  static final int OPTIONAL= 1;
  static final int ZERO_OR_MORE= 2;
  static final int ONE_OR_MORE= 3;
  static final int SEQUENCE = 4;
  static final int CHOICE = 5;
  /**
   * The index matches TOKEN..CHOICE. decoratorCharacters uses the same order: index 0 is ' ' and
   * index 5 is '|'.
   */
  static final String[] decoratorStrings=
  { "",
    "optional",
    "zero or more",
    "one or more",
    "sequence",
    "choice"
  };

  /**
   * Characters matching the entries of decoratorStrings.
   */
  static final String decoratorCharacters= " ?*+,|";


  public CModel() {
    super();
  }


  /**
   * 
   * @param decoration the connector character
   */
  public CModel (char decoration) {
    super();
    switch (decoration) {
    case ',': connect= sequence; break;
    case '|': connect= choice; break;
    case '*': connect= list0; break;
    case '+': connect= list1; break;
    case '?': connect= optional; break;
    case ' ': connect= empty; break;
    // An unknown character fails the assertion and leaves the connector as empty.
    default: Assert.isTrue(false,"Unknown connector to CModel constructor");
    }
  }
  private CModel(Connector connect) {
    super();
    this.connect= connect;
  }


  /**
   * 
   * @param dToken DecoratedToken
   */
  private CModel(DecoratedToken dToken) {
    this(dToken.getDecoration());
    setDecoratedToken(dToken);
    setUserObject(dToken.getAtomicSymbol());
  }

  /**
   * CModel Constructor. 
   * @param name    the internal name 
   */
  private CModel(String name) {
    super(name);
  }

  // Level II constructor method, builds a choice of the given terms
  private CModel(Term[] terms) {
    // The terms become alternatives of one choice node; at least one term is required.
    this('|');

    Assert.isTrue(terms.length > 0);

    for (int j=0; j < terms.length; j++) {
      this.add(getCModel(terms[j]));
    }
  }



  void flatten() {

    // If the number of children == 0
    //     return
    int numberOfChildren= getChildCount();
    if (numberOfChildren == 0) {
      return;

      // If the children is only one 
    } else if (numberOfChildren == 1) {
      CModel ref= (CModel) getChildAt(0);

      // If the model is PCDATA: just note that the model is PCDATA, and remove the child #PCDATA
      if (getUserObject() == Constants.contentModelTypeString[Constants.MIXED]) {
	Assert.isTrue(((CModel) getChildAt(0)).getUserObject() == "#PCDATA");
	setUserObject("#PCDATA");
	removeAllChildren();
        setAllowsChildren(false);
        return;
      } else if ((getConnect() == sequence || getConnect() == choice ||
                  getConnect() == empty)) {
        // Cancel sequence that has only one child	
        // Cancel choice that has only one child
        // Cancel the wrapping parenthesis with no specifications when there is only one element without any references.
        setConnect(ref.getConnect());
      } else if ((getConnect() == list1 && ref.getConnect() == optional) ||
                 (getConnect() == optional && ref.getConnect() == list1)) {
        // Combine (A+)? into A*.
        setConnect(list0);
        ref.setConnect(list0);
      }
    }

    boolean hasNullStringModel= false;
    // Runs backwards so that inserting or removing at i shifts only children already visited.
    for (int i=numberOfChildren - 1; i >= 0; i--) {
      CModel child= (CModel) getChildAt(i);
      
      // Recursion alert. Call the flatten function on all children models that 
      // themselves have children.
      if (child.getChildCount() > 0) {
        // Children are flattened first, so their connectors are final before being compared here.
        child.flatten();
      }
              
      // An empty member is dropped. Under a choice it stands for an empty alternative, so the
      // whole choice becomes optional.
      if (child.isNullStringModel() == true) {
        hasNullStringModel= true;
        child.removeFromParent();
      } else if (child.getConnect() == getConnect()) {

        // A leaf with the same connector has nothing to lift and is kept.
        int count = child.getChildCount();

        if (count > 0) {
          // Move the children into current list of children.
          for (int j= count - 1; j >= 0; j--) {
            CModel child1= (CModel) child.getChildAt(j);
            insert(child1, i);
          }

          // Remove from current list of children. 
          child.removeFromParent();
        }
      } 
    }
    if (hasNullStringModel) {
      if (getConnect() == choice) {
        makeOptional();
      }
    }
  }

  //Static methods

  /**
   * Level I Method. Returns a leaf node for ANY content.
   * @see DDModel
   * @return the CModel requested
   */
  private static final CModel getAnyModel() {
    CModel model = new CModel(Constants.contentModelTypeString[Constants.ANY]);
    model.setAllowsChildren(false);
    return model;
  }


  /**
   * Level II method. Used when combining two CModels as siblings under a new
   * node with the given connector.
   * @param c     connector character of the new node
   * @param model1    the first model
   * @param model2    the second model, or null
   * @return      the new node holding the given models
   */
  public static CModel getCModel(char c, CModel model1, CModel model2) {
    CModel model= new CModel(c);
    model.add(model1);
    if (model2 != null) model.add(model2);
    return model;
  }


  /**
   * getCModel(c, contentModel, term) will use the CModel of contentModel and
   * getCModel(term) and then add them to a single CModel as nodes.
   * 
   * 	@param c          this character is either a '|' or a ','
   * 	@param contentModel     the first ContentModel
   * 	@param term            the first Term
   * 	@return                 the resulting CModel combining the two models
   */
  public static CModel getCModel(char c, ContentModel contentModel, Term term) {
    CModel cModel2;
    CModel cModel3 = new CModel(c);
    // A missing content model becomes a null-string member, which flatten later removes.
    CModel cModel1 = contentModel == null?
                     getNullStringModel(): contentModel.getCModel();
    cModel2 = getCModel(term);
    cModel3.add(cModel1);
    cModel3.add(cModel2);
    return cModel3;

  }

  /**
   * getCModel(c, term, contentModel) will use getCModel(term) and the
   * CModel of contentModel and then put them in sequence.
   * 
   * 	@param c          the connector character
   * 	@param term            the given term
   * 	@param contentModel     the content model following the term
   * 
   * 	@return                 the resulting CModel attaching the term to the given contentModel
   */
  public static CModel getCModel(char c, Term term, ContentModel contentModel) {
    CModel termModel= getCModel(term);
    CModel modelLevel;
    if (contentModel == null) {
      modelLevel = getNullStringModel();
    } else {
      modelLevel= contentModel.getCModel();
    }

    CModel cModel;
    // An empty term adds nothing, so the content model is used alone rather than inside a
    // one-sided sequence.
    if (termModel.isNullStringModel()) {
      cModel= modelLevel;
    } else {
      cModel = new CModel(',');
      // Put termModel first 
      cModel.add(termModel);
      // Followed by contentModel (list of more terms) 
      cModel.add(modelLevel);
    }
    return cModel;
  }

  /**
   * Level I Method. Used in constructing the CModel representation for 
   * an element's content model type: EMPTY, ANY or MIXED (PCDATA).
   * Other types give null.
   */
  public static CModel getCModel(int type) {
    // Types other than EMPTY, ANY and MIXED give null.
    CModel model= null;
    if (type == Constants.ANY) {
      model = getAnyModel();
      model.setAllowsChildren(false);
    } else if (type == Constants.EMPTY) {
      model = getEmptyModel();
    } else if (type == Constants.MIXED) {
      model= new CModel(Constants.contentModelTypeString[Constants.MIXED]);
      model.add(new CModel("#PCDATA"));
    }

    return model;
  }


  /**
   * Level II Method. Returns a CModel with the given connector.
   * @param connector the connector
   * @return a CModel
   */
  public static CModel getCModel(Connector connector) {
    return new CModel(connector);
  }

  /**
   * Level II Method.
   *
   * @param list a term
   */
  public static CModel getCModel(Term list) {
    CModel model;
    // null gives null and an empty term gives a null-string model. One token gives a leaf; more
    // tokens become leaves under the term's operand connector.
    if (list == null) {
      model = null;
    } else if (list.getLength() == 0) {
      model = getNullStringModel();
    } else if (list.getLength() == 1) {
      DecoratedToken dToken= list.getToken(0);
      model = new CModel(dToken);
    } else {
      model = new CModel(list.getOperand().toChar());
      for (int j=0; j < list.getLength(); j++) {
        model.add(new CModel(list.getToken(j)));
      }
    }

    return model;
  }

  /**
   * Level II Method. 
   * Assembles the CModel of a list of terms: an EMPTY model for no terms,
   * the term's model for a single term, and a choice of them otherwise.
   */
  public static CModel getCModel(Term[] list) {

    // No terms gives an EMPTY leaf, not a null-string model.
    if (list == null || list.length == 0) {
      return getEmptyModel();
    }


    // Level I convenience
    if (list.length == 1) {
      return getCModel(list[0]);
    }

    /*
     * Level II constructor method.
     */
    return new CModel(list);
  }


  /**
   * Get the connector used with this model.
   */
  public Connector getConnect() {
    return connect;
  }

  /**
   * Retrieve the decorated token represented at this node.
   */
  public DecoratedToken getDecoratedToken() {
    return dToken;
  }

  /**
   * Returns a leaf node for EMPTY content.
   */
  private static final CModel getEmptyModel() {
    CModel model = new CModel(Constants.contentModelTypeString[Constants.EMPTY]);
    model.setAllowsChildren(false);
    return model;
  }

  /** Level II method. Returns a model with no decorated token and no
   *  children.
   */
  public static final CModel getNullStringModel() {
    return new CModel();
  }


  


  /**
   * Return true if this is a CModel with children and children are ORed.
   */
  public boolean isChoice() {
    if (getChildCount() == 0) {
    return false;
    }
    return (connect) == choice;
  }


  /**
   * @return boolean flag indicating whether the path passing through
   * this node has already been expanded.
   */
  public boolean isExpanded() {
    return expanded;
  }

  boolean isNullStringModel() {
    // Leaves made by getAnyModel and getEmptyModel also match, since they carry neither a token
    // nor children.
    boolean res= ((getDecoratedToken() == null)
                  && (getChildCount() == 0));
    return res;
  }

  /**
   * Return true if this has children and children are connected with
   * Connector ','
   */
  public boolean isSequence() {
    if (getChildCount() == 0) {
    return false;
    }
    return (connect) == sequence;
  }

  

  /**
   * Makes this model optional. Children are moved under a new node with the
   * current connector; a leaf folds the option into its token and connector.
   */
  void makeOptional() {
    if (isNullStringModel()) {
      return;
    }

    int num_child= getChildCount();
    if (num_child != 0) {
      CModel cM=	new CModel(connect);
      int num_child_new= num_child - 1;
      // Takes child 0 num_child times; this moves every child only if add detaches it from this
      // node. This node ends with one child holding the old connector, and it becomes optional.
      for (int i= num_child_new; i >= 0; i--) {
        cM.add(getChildAt(0));
      }
      add(cM);
      setConnect(optional);
    } else {

      // Only leaves with a token reach here, because a leaf without a token is a null-string
      // model. + becomes *, * stays, and anything else becomes ?.
      dToken.makeOptional();
	    		
				if (getConnect() == list1) {
					setConnect(list0);
	    		} 
				else if (getConnect() != list0) {
					setConnect(optional);	    				
				}
	    	}
  }

  public String prettyPrint(int tokensPerLine) {
    if (getChildCount() == 0) {
    return toString();
    } else if (getChildCount() == 1) {
      // A single child prints with this node's connector as a suffix, as in toFullString.
      return (((CModel) getChildAt(0)).prettyPrint(tokensPerLine) + connect.toChar()).trim();
    } else {
      StringBuffer sb= new StringBuffer("(");
      Enumeration childEnum= children();

      StringBuffer nls;
      // With tokensPerLine 2 each connector follows a newline and two spaces, for example "(A\n
      // ,B)". A value of 0 or less keeps it on one line.
      if (tokensPerLine > 0) {
        nls= new StringBuffer(1 + tokensPerLine);
        nls.append("\n");
        for (int j= 0; j < tokensPerLine; j++) {
          nls.append(" ");
        }
      } else {
        nls= new StringBuffer("");
      }

      while (childEnum.hasMoreElements()) {
        CModel node= (CModel) childEnum.nextElement();
        sb.append(node.prettyPrint(tokensPerLine));
        if (childEnum.hasMoreElements()) {
          sb.append((new StringBuffer().
                     append(nls.toString()).
                     append(connect.toChar()))
                    .toString());
        }
      }
      sb.append(")");
      String result= (sb.toString()).trim();
      return result;
    }
  }


  /**
   * Modify connector for this CModel.
   * @param connect the new connector
   */
  public void setConnect(Connector connect) {
    this.connect = connect;
  }

  /**
   * Modify this CModel to represent the decorated token.
   */
  public void setDecoratedToken(DecoratedToken dToken) {
    this.dToken = dToken;
  }

  /**
   * Set flag indicating that this path has been expanded. This flag
   * is used to determine whether a specific path has already been expanded.
   * @param value the Boolean flag (true means expanded)
   */
  public void setExpanded(boolean value) {
    expanded = value;
  }

  /**
   * Return the full string form of this model and all its children.
   */
  public String toFullString() {
    if (null != getDecoratedToken()) {
      return getDecoratedToken().toString();
    }

    int cCount= getChildCount();
    // One child gets this connector as a suffix, for example A under list0 gives "A*". For empty,
    // the trim removes the trailing space.
    if (cCount == 1) {
      StringBuffer sb= new StringBuffer(((CModel) getChildAt(0)).toFullString());
      sb.append(connect.toChar());
      return sb.toString().trim();
    }

    StringBuffer sb= new StringBuffer((cCount > 1)? "(" : "");
    if (cCount != 0) {
      for (int j= 0; j < cCount; j++) {
        CModel cm= (CModel) getChildAt(j);
        // Null-string children must be gone, which flatten ensures.
        Assert.isTrue(!cm.isNullStringModel());

        sb.append(cm.toFullString());


        if (j < cCount - 1) {
          sb.append(connect.toChar());
        }
      }
    } else {
      // A leaf left by flattening a PCDATA model prints as "(#PCDATA)".
      if (getUserObject() == "#PCDATA") {
        sb.append("(").append("#PCDATA").append(")");
      }
    }
    sb.append((cCount > 1)? ")" : "");
    String modelString=  (sb.toString()).trim();
    return modelString;
  }

  /**
   * Get the string representation of this CModel.
   */
  public String toString() {
    if (null != getDecoratedToken()) {
      return getDecoratedToken().toString().trim();
    }

    // An expanded node prints only its connector character.
    if (isExpanded()) {
    return (new StringBuffer()).append(connect.toChar()).toString();
    }

    int cCount = getChildCount();
    if (cCount == 0){
    return getUserObject() == null? "":getUserObject().toString();
    }else if (cCount == 1) {
    	// flatten removes one-child sequences and choices, so meeting one here fails the
    	// assertion.
    	if ((connect == choice) || (connect == sequence)) {
      Assert.isTrue(false, "Illegal operator on content model of one token");
      }else {
        return (new StringBuffer(((CModel) getChildAt(0)).toFullString())).append(connect.toChar()).toString();
      }
    }
    StringBuffer sb= new StringBuffer("(");
    Enumeration childEnum= children();
    while (childEnum.hasMoreElements()) {
      sb.append(childEnum.nextElement().toString());
      if (childEnum.hasMoreElements()) {
        sb.append(connect.toChar());
      }
    }
    sb.append(")");
    return (sb.toString()).trim();
  }

}
