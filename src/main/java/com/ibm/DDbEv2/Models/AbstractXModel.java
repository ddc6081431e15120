package com.ibm.DDbEv2.Models;

import com.ibm.DDbEv2.Interfaces.ConstraintIF;
import com.ibm.DDbEv2.Interfaces.XModelIF;
import com.ibm.DDbEv2.Utilities.Assert;
import com.ibm.DDbEv2.Utilities.Perl;
import com.ibm.eTypes.Data.BasicStringProperty;
import com.ibm.eTypes.Interfaces.Property;
import com.ibm.eTypes.Interfaces.StringProperty;
import com.ibm.eTypes.Models.AbstractProperty;
import com.ibm.eTypes.xml.XMLType;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Node;

/**
 * This is the root class of the data model. It is an abstract class, does not understand the
 * concept of an element or any of that xml stuff .. and basically acts just as a
 * passage way for more specific data models. It stores the types to check and their
 * state, the instances fed into the model and its parts.
 */
public abstract class AbstractXModel implements XModelIF {
	public static final String copyright = "(c) Copyright Acme Vendor 2002.";
	private static String rcsHeader = "$Header: /usr/local/cvsroot/DDbEv2/Src/com/ibm/DDbEv2/Models/AbstractXModel.java,v 1.9 2001/01/05 16:57:03 devuser Exp $";
	
	/**
	 * This is a list of our predefined '//'  comment types.. They're 
	 * appended to the declaration comment as <appinfo> elements.
	 */
	protected final static String[] commentTypes =  { 
		"IMPOSSIBLE", "POSSIBLE", "OVERRIDDEN",  
	};
	/**
	 * Where the type info is kept, keyed by the prefixed type name;
	 * type states are kept here too, keyed by #name#.
	 */
	private Hashtable types2Check = new Hashtable();
	/**
	 * This stores a list of the names of the types which are kept in types2Check;
	 * local type names are prefixed with <local>, global ones with <global>.
	 */
	private Vector typeList = new Vector(); 
	/**
	 * Built up by addDeclComment. getDeclComment appends the keyed <appinfo> blocks to it.
	 */
	private String declComment=null;
	// Allows a declaration string to replace the generated one
	private String declString=null;
	/** The parts of this model, keyed by name */
	private Hashtable parts;
	/**
	 * The constraints added to this model.
	 */
	private Vector constraints;
	/**
	 * This allows instances to be massaged before they  processed
	 * sort of allowing some class level extension to the moment of
	 * adding an instance.
	 */
	private Method instanceMassager;
	protected Vector instances = new Vector();
	/**
	 * This is filled by createStringInstances. localTypeDetermination builds it on demand if it is
	 * still null.
	 */
	private String [] stringInstances;
	/**
	 * The tokens are computed on first use and then reused for every later local type, until
	 * processAllInstances clears them.
	 */
	private String [] tokenInstances;
	private DDModel dd;
	private String name ;
	/**
	 * addInstance clears this flag, so adding an instance makes the next process() run again.
	 */
	private boolean processed=false;
	/** Allows a model to retain an internal record of its processing warnings. */
	StringBuffer warningMessage;
	/**
	 * This leaves dd null, so getDDModel returns null until setDDModel is called.
	 */
	protected AbstractXModel() {
		name="Zero arg constructor";
	}

	protected AbstractXModel(String name, DDModel dd) {
		Assert.isTrue( dd != null, "Keep track of the root" );
		this.name = name;
		this.dd = dd;
	}

	/**
	 * This is where a new constraint is added into the model.
	 */
	void addConstraint( ConstraintIF cif ) {
		Assert.isTrue( cif != null ) ;
		if ( constraints == null ) constraints = new Vector();
		constraints.addElement( cif );
	}

	/**
	 * Adds a new global type; a type with the same key replaces the old
	 * one and a warning is recorded.
	 */

	void addGlobalType2Check( String typeName, Property pr ) {
		// The type is stored under the prefixed key. For example, "date" is kept as
		// "<global>date", so it cannot clash with a local type of the same name.
		addType( "<global>" + typeName, pr );
	}


	/**
	 * Adds an instance, passing it through the instance massager first if one is set.
	 */
	final void addInstance( Node node )
	{
		// Marks the model stale before the instance is stored, so the next process() picks it up.
		setProcessed( false );
		if ( instanceMassager == null ) {
			instances.addElement( node );
			return;
		}
		Node newNode = null;

		try {
			// Invoked with a null target, so it must be static. It gets the node and this model,
			// and its result replaces the node.
			newNode = (Node) 
				instanceMassager.invoke( null, new Object[] {node, this} );

		}

		catch ( ClassCastException oops )
		 {throw new RuntimeException(" Result of instanceMassager "+
		                             " "+instanceMassager.toString()+
		                             " is not an instance%^");}
		catch ( InvocationTargetException itx )
		 {throw new RuntimeException(" InstanceMassager Method "+
		                             " "+instanceMassager.toString()+
		                             " threw an exception%^");}
		catch ( IllegalAccessException ilx)
		 {throw new RuntimeException("Attempt to invoke method "+
		                             instanceMassager.toString()+
		                             " which is not accessible%^");}
		catch ( IllegalArgumentException une) {
			throw  new RuntimeException((" ** " +
				"IllegalArgumentException in AbstractXModel - shouldn't happen!@#\n\n"));
		}
		instances.addElement( newNode);
	}
	void addLocalType2Check(String typeName, Property pr  ) {
		addType( "<local>" + typeName, pr );
	}

	void addPart( XModelIF xmif ) {
		if ( parts == null ) parts = new Hashtable();
		parts.put( xmif.getName(), xmif );
	}

	protected   void addType(String name,  Property prop ) {
		// typeList keeps the order of first insertion. A replaced type keeps its place, and only
		// its Property changes.
		if ( typeList.indexOf(name) < 0  ) typeList.addElement(name);
		else showWarning("Type ("+name+") replaced\n");

		types2Check.put( name, prop);
	}


	/**
	 * This is used to add a bunch of flags into XModel types.
	 */
	public void addTypeState(String elementName, String state ) {
		String oldState = (String) types2Check.get(
								"#"+elementName+"#");
		// States are kept as ",A,B,". For example, a first "TRUE" gives ",TRUE,", and adding
		// "FALSE" gives ",TRUE,FALSE,".
		if ( oldState == null ) setTypeState( elementName, state );
		else {
			// Has the new state been specified? If not add it now.
			if ( oldState.indexOf(","+state+",") < 0 )
				types2Check.put("#"+elementName+"#",
								oldState+ state+",");
		}
	}


	abstract void createStringInstances();

	/**
	 * Produces a list of string tokens which can be used for
	 * type determination.
	 *	The implementation is at best represent a first cut at an algorithm.
	 */
	void createTokenInstances() {
		// Splits every string instance on whitespace and drops duplicates, keeping the order they
		// were first seen. An instance with no tokens adds "" at most once. For example, {"a b",
		// "b c", ""} gives {"a","b","c",""}.
		String[] instances = getStringInstances();
		Vector v = new Vector();
		int a = 0;
		for ( ; a<instances.length; a++ ) {
			StringTokenizer sTok = new StringTokenizer( instances[a], 
				"\n\r\t " );
			// If there are NOT tokens in the string,  then add the empty string as a token.
			if ( sTok.hasMoreElements() == false ) {
				if ( v.indexOf("") < 0) {
					v.addElement( "" );
				}
			}
			while( sTok.hasMoreElements() ) {
				Object ostring = sTok.nextElement();
				if ( v.indexOf( ostring )>=0 ) 
				continue;
				v.addElement( ostring );
			}
		}
		String[] tokens = new String[ v.size() ];
		// The empty array is stored first and filled in place afterwards, so the stored reference
		// sees the tokens.
		setTokenInstances( tokens );
		Enumeration e = v.elements();
		int index = 0;
		while ( e.hasMoreElements() ) {
			tokens[ index++ ] = (String) e.nextElement();
		}

	}

	/** declareAsList will create a way of declaring a list */

	public String declareAsList(int minCount,XMLType aType, BasicStringProperty sp)	{
		// Throws ClassCastException when aType is not an AbstractProperty.
		AbstractProperty prop = (AbstractProperty)aType;
				return "\n<restriction>\n"
					+ "<simpleType>\n"
			 		+ "<list><simpleType>"+prop.restrictionDeclaration(minCount)+
			 		"</simpleType></list>\n</simpleType>\n"
			 		+"<maxLength value='"+sp.getSubProp(BasicStringProperty.STRING_BASE+StringProperty.PLURAL,Property.accumulate).toString()+"'/>"
			 		+"</restriction>";}

	void deleteTypeState(String elementName, String state ) {
		String oldState = (String) types2Check.get(
								"#"+elementName+"#");
		if ( oldState == null ) return;
		else {
			// Is the state present? If not there is nothing to delete.
			int index = oldState.indexOf(","+state+",");
			if ( index < 0 ) return;
			else {
				// If the whole length of the string is only the comma and the state,
				// then delete the entire key .. else do the substring trick
				if ( index == 0 && state.length()+2 == oldState.length() ) {
					types2Check.remove( "#"+elementName+"#");
				} else {
					// Keeps the text before the match plus one comma, then the text after it. For
					// example, deleting "B" from ",A,B," gives ",A" + "," + "" = ",A,".
					String newState = oldState.substring(
										0, index) + 
										",";



					// this is the new string we've build up
					String sPlus = oldState.substring(
										index + 2 + state.length()
										 );
					newState += sPlus;
					// Now actually set it into the types2Check
					types2Check.put(
							"#"+elementName+"#",
							newState
							);
				}
			}
		}
	}

	/**
	 * The instances which are fed into the model and it's sub dictionaries
	 */
	public Enumeration getAllInstances() {
		return instances.elements();
	}

	String getAllInstancesAsStrings() {
		return "Not supported";
	}

	final Vector getConstraints() {
		return constraints;
	}

	final void setConstraints(Vector constraints) {
		// Stores the given Vector itself, so later changes by the caller show up here.
		this.constraints = constraints;
	}

	/**
	 * Returns the DDModel associated with this model.
	 */
	public final DDModel getDDModel() {
		return dd;
	}
	Property getGlobalType( String name ) {
		// A name that already starts with "<" is used as given, so "<local>x" passed here finds a
		// local type.
		if ( name.startsWith( "<" ) == false ) {
			name =  "<global>"+ name ;
		}
		return (Property ) types2Check.get( name );
	}
	Enumeration getGlobalTypeNames() {
		Vector v = new Vector();
		Enumeration enu = typeList.elements();

		while ( enu.hasMoreElements() ) {
			String n = (String) enu.nextElement();
			// Only global entries are returned, with the prefix stripped, in typeList order.
			if ( n.startsWith("<global>") == false ) continue;
			v.addElement(
				n.substring(
					"<global>".length()
				)
			);
		}
		return v.elements();
	}

	/**
	 * Returns the local type with this name; an unprefixed name gets the <local> prefix.
	 */
	public Property getLocalType(String name  ) {
		if ( name.startsWith( "<" ) == false ) {
			name =  "<local>"+ name ;
		}
		return (Property ) types2Check.get( name );
		
	}
	Vector getLocalTypeNames() {
		Vector v = new Vector();
		Enumeration enu = typeList.elements();

		while (enu.hasMoreElements()) {
			String n = (String) enu.nextElement();
			if ( n.startsWith("<local>") == false) continue;
			v.addElement( n.substring("<local>".length()));
		}
		return v;
		
	}
	public final String getName()	{return name;}
	AbstractXModel getPart( String name ) {
		if ( parts == null ) return null;
		return (AbstractXModel ) parts.get( name );
	}

	Enumeration getPartsNames() {
		// Returns an empty enumeration rather than null, so callers can iterate without a check.
		if ( parts == null ) return (new Vector()).elements();
		return parts.keys();
	}
	final boolean getProcessed() {
		return processed;
	}
	public final String[] getStringInstances() {
		return stringInstances;
	}



	final String [] getTokenInstances() { return tokenInstances; }

	/**
	 * Returns the type associated with this name,  looks at the global
	 * types first, then at the local types.
	 */
	public Property getType( String name ) {
		// On a name clash the global type wins.
		Property p = getGlobalType( name );
		if ( p != null ) return p;
		return
			getLocalType( name );
	}

	String getTypeState( String elementName ) {
		return (String) types2Check.get(
								"#"+elementName+"#");
	}
	String getWarningMessage() {
		return warningMessage != null ? warningMessage.toString() : "";
	}

	/**
	 * Validates the instances against every global type and records
	 * whether each type is still possible.
	 */
	protected void globalTypeDetermination() {
		Enumeration globalTypeNames = getGlobalTypeNames();
		Property scratch;
		String typeName;
		while ( globalTypeNames.hasMoreElements() ) {
			typeName = (String) globalTypeNames.nextElement();
			scratch = getGlobalType( typeName );
			// Global types validate the raw Node instances, while local types accumulate strings
			// or tokens.
			scratch.validate( instances );
			// The state is recorded under the property's own name, not the name it was listed
			// under.
			addTypeState( scratch.getName() ,
				( scratch.getPossible( Property.accumulate.intValue() )  ? "TRUE" :"FALSE" )
				 );
		}
	}

	public boolean hasTypeState( String elementName, String state ) {
		String oldState = (String) types2Check.get(
								"#"+elementName+"#");
		if ( oldState == null ) return false;
		else {
			return oldState.indexOf(","+state+",") >= 0;
		}
	}

	final boolean isPossible( String name ) {
		Property p = getType( name );
		if ( p == null ) return false;
		return p.getPossible( Property.accumulate );
	}

	final boolean isProcessed() {
		return processed;
	}
	protected void localTypeDetermination() {
		Vector typeNames = getLocalTypeNames();
		Enumeration typeStringKeys = typeNames.elements();
		// Unless a type is flagged LIST.FORBIDDEN it is fed the tokens
		// of the instances rather than the whole strings.
		String typeStringKey;
		while ( typeStringKeys.hasMoreElements() ) {
			typeStringKey = (String ) typeStringKeys.nextElement();
			Property scratch = getLocalType(

				typeStringKey
				);
			String[] instances = getStringInstances();
			if ( instances == null )  {
				createStringInstances();
				instances = getStringInstances();
			}
			if ( hasTypeState( 
				typeStringKey, 
				"LIST.FORBIDDEN" ) == false ) {
				instances = getTokenInstances();
				if ( instances == null ) {
					createTokenInstances();
					instances = getTokenInstances();
				}
				// This is reached only when there are no string instances, since an instance
				// without tokens still yields "".
				if ( instances.length == 0 ) {
					// no tokens, so work with the entire strings
					instances = getStringInstances();
				}
			}

			// Stops at the first value accumulate rejects, so later values are not fed to this
			// type.
			for ( int a=0; a<instances.length; a++ )
				if ( scratch.accumulate(instances[ a ]) == false )
					break;
				
			// TRUE or FALSE is added to the existing states rather than replacing them, so
			// processing again can leave both.
			addTypeState( scratch.getName() , 
				( scratch.getPossible( Property.accumulate.intValue() ) ? "TRUE" : "FALSE" )
				);
		}

	}
	/**
	 * Replace with printAs; fails an assertion unless overridden.
	 */
	String print() {
		// This always fails the assertion unless a subclass overrides it.
		Assert.isTrue( false , 
				"Operation >>print<< must be implemented in"+
				this.getClass()

		);
		return null;
	}
	public String printAs(int format) {
		String result;
		// Each section is trimmed and gets one newline only when it is non-empty, so empty
		// sections add no blank lines.
		String headText = printHead(format).trim();
		String bodyText = printBody(format).trim();
		String footText = printFoot(format).trim();
		if ( headText.length() != 0 )  headText+="\n";
		if ( bodyText.length() != 0 )  bodyText+="\n";
		if ( footText.length() != 0 )  footText+="\n";
		result = headText+bodyText+footText;
		return result;
	}
	String printBody(int format) {
		StringBuffer text = new StringBuffer("");
		// parts are printed in name order
		Vector keys = Perl.e2v( getPartsNames() ) ;
		// Hashtable keys come in no fixed order, so sorting gives stable output.
		Perl.sort( keys , null );
		Enumeration enu = keys.elements();
		while ( enu.hasMoreElements() ) {
			text.append(
				getPart(
					(String) enu.nextElement()
				).printAs(format)
			);
		}
		return text.toString();

	}
	abstract String printFoot(int format);
	abstract String printHead(int format);
	/**
	 * Processes constraints, instances and parts, then determines the
	 * local and global types; does nothing if already processed.
	 */
	public void process() {
		if ( getProcessed() ) return;
		// Parts are processed before this model's own types are determined, and constraints are
		// handled before anything else.
		processConstraints();
		processAllInstances();
		processParts();
		localTypeDetermination();
		globalTypeDetermination();
		setProcessed(true);
	}
	/**
	 * Hands each instance of this model to processInstance, then
	 * calls the createStringInstances method.
	 */
	protected void processAllInstances( ) {
		

		Enumeration instances  = getAllInstances();
		while ( instances.hasMoreElements() ) {
			processInstance(
				( Node ) 
					instances.nextElement()
			);
		}
		createStringInstances();
		setTokenInstances( null );
	}


	protected abstract void processConstraints();


	/**
	 * Does per MODEL instance processing 
	 */
	protected abstract void processInstance( Node n );

	protected void processParts() {
		if ( parts == null ) return;
		Enumeration enu = parts.keys();
		Object obj;
		AbstractXModel xm;
		while ( enu.hasMoreElements() ) {
			obj = enu.nextElement();
			if ( obj instanceof AbstractXModel ) {
				xm = (AbstractXModel) obj;
			} else {
				// Parts are keyed by name, so a non-model key is looked up to get the part.
				xm = (AbstractXModel) parts.get(obj);
			}
			xm.process();
		}
		
	}

	/** Tells whether the string type declares plural constraints,
	 * so that repeated occurrences have to be declared as a list.
	 */
	public boolean requiresList() {
		// Only a type found under the name "string" is consulted.
		Property simpleString = getType("string");
		if ( ( simpleString != null ) && ( simpleString instanceof XMLType ) ) {
		// A non-empty declaration of the plural constraint means a list is needed.
		String decl = ((XMLType) simpleString).declareConstraints("StringProperty.PLURAL");
		if(decl !=null && !decl.equals(""))
		{
		return true;
		}
		}
		return false;
	}

	final void setDDModel(DDModel mdl) {dd = mdl;}
	/**
	 * Whether the method is static is judged by " static " in Method.toString(). addInstance
	 * relies on this because it invokes the method with a null target.
	 */
	final void setInstanceMassager(Method m) {
		// validates the field
		instanceMassager=m;
		
		// we are expecting a static method
		if ((instanceMassager.toString().indexOf(" static ")) < 0 )
			{throw new RuntimeException("instance massager must "+
			"be a static method.\n\tstr is not\n");} 
	}
	final void setName(String s)			{ name=s; }
	final void setProcessed(boolean b) {
		processed = b;
	}
	final void setStringInstances(String[] instances) {
		this.stringInstances = instances;
	}




	final void setTokenInstances( String[] instances ) {
		this.tokenInstances = instances;
	}

	public void setTypeState(String elementName, String state ) {
		types2Check.put(
			"#"+elementName+"#",
			","+state+",");
	}
	void showWarning(String aWarning) {
		// The first message is stored as is, and each later one is preceded by a newline.
		if ( warningMessage == null ) {
			warningMessage = new StringBuffer(aWarning);
		} else {
			warningMessage.append("\n"+aWarning);
		}
	}
	/**
	 * Returns the parent model.
	 */
	protected abstract AbstractXModel getParent();

	/**
	 * Builds a description from the simple class name, the element
	 * name and, for attributes, the attribute name.
	 */
	public String toString() {
		String stuff =  this.getClass().toString();
		// Keeps the simple class name after the last dot.
		stuff = stuff.substring( stuff.lastIndexOf(".")+1) ;
		AbstractXModel parent = getParent();
		if ( this instanceof ElementModel ) {
			stuff += " element='"+getName() +"' ";
		} else {
			if ( parent  instanceof ElementModel ) {
				stuff += " element='"+parent.getName() +"' ";
			}
		}
		if ( this instanceof AttributeModel ) {
			// " * " marks an attribute whose parent is not an element.
			if ( parent instanceof ElementModel == false ) stuff+=" * ";
			stuff += getName() ;
		}
		return stuff;
	}
	/**
	 * Add a comment to be emitted in a toXSchema request.
	 * @param comment the string to be added which should be an XML comment.
	 */
	void addDeclComment( String comment ) {
		// The first comment gets a leading newline and indent, and each comment is followed by a
		// newline and indent.
		if ( declComment == null ) 
			declComment="\n   " + comment + "\n   ";
		else
			declComment+=comment + "\n   ";
	}

	/**
	 * Adds a keyed comment; the key selects the comment type and
	 * each comment is added only once per key.
	 */
	void addKeyedComment( String key, String comment ) {
		// Comments are kept as type states under "//"+key, so the same comment added twice for a
		// key is stored once.
		addTypeState( "//"+key  , comment );
	}

	/** Returns the comment associated with this comment type	 */
	String getKeyedComment( String key ) {
		return  getTypeState( "//"+key );
	}
	
	String getDeclComment() {
		if ( declComment == null  ) declComment= "";
		// The appinfo blocks are added to a copy, so the stored comments do not grow with each call.
		String comments = declComment;
		// Only the IMPOSSIBLE, POSSIBLE and OVERRIDDEN keys are emitted; comments under other keys
		// are stored but never printed.
		for ( int a=0; a<commentTypes.length; a++ ) {
			String comment = getKeyedComment ( commentTypes[a] );
			if ( comment != null  ) {
				// Strips the outer commas. For example, ",a,b," becomes "a,b", which yields two
				// restriction elements.
				comment = comment.substring( 1, comment.length()-1 );
				StringTokenizer st = new StringTokenizer( comment, "," );
				String appinfo="<appinfo source='com.ibm.DDbEv2.Models."+
				"AbstractXModel."+commentTypes[a]+"'>";
				while ( st.hasMoreElements() ) {
					appinfo +=
					"<restriction base='"+st.nextElement() + "'/>";
				}
				appinfo+="</appinfo>";
				comments+="\n  "+appinfo;
			}
		}
		// Whitespace-only content gives "" so that no empty annotation is produced.
		if ( comments.trim().length() == 0 ) return "";
		
		return "<annotation>" + comments.trim() + "</annotation>";
	}

	/**
	 * Returns the string used to deteremine xml schema output
	 */
	final String getDeclString() 
	{
		return  declString;
	}
	/**
	 * Sets the declaration string; once set it can only be cleared with null.
	 */
	void setDeclString( String declString ) {
			if ( this.declString == null || declString == null) {
				this.declString = declString;
			}
	}
	void setDeclComment( String declComment ) {
		this.declComment = declComment;
	}
}
