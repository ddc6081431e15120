/*
 * Infers an element's content model from example child-tag sequences and renders it as DTD or XML
 * Schema text. validate gathers the element's string instances into instances and calls
 * processModel. When no examples are set yet, processModel classifies the example strings as
 * EMPTY, MIXED or MODEL_GROUP. For model groups it turns the strings into symbol strings, shrinks
 * them with collapse, and factors them with KRFactor or a CMBuilder over a suffix tree. The result
 * is stored in factorization, which printAs later reads, so processModel must run before a model
 * group is printed. A second path builds a CModel tree: getCModel lazily calls constructCModel,
 * which joins a shared prefix or suffix factor, the quotient left after removing it, and a
 * remainder of the other examples.
 */
package com.ibm.DDbEv2.Models;

import com.ibm.DDbEv2.Interfaces.Constants;
import com.ibm.DDbEv2.Interfaces.ContentModelIF;
import com.ibm.DDbEv2.Models.Types.AbstractGlobalType;
import com.ibm.DDbEv2.Utilities.Assert;
import com.ibm.DDbEv2.Utilities.ContentModelConstraint;
import com.ibm.DDbEv2.Utilities.ExampleChecker;
import com.ibm.DDbEv2.Utilities.Perl;
import com.ibm.DDbEv2.Utilities.UncoveredExampleErrorHandler;
import com.ibm.DDbEv2.Utilities.WrappedXML4J;
import com.ibm.DDbEv2.suffixtree.Alphabet;
import com.ibm.DDbEv2.suffixtree.CMBuilder;
import com.ibm.DDbEv2.suffixtree.Factorizer;
import com.ibm.DDbEv2.suffixtree.KRFactor;
import com.ibm.DDbEv2.suffixtree.Repeats;
import com.ibm.DDbEv2.suffixtree.SuffixTree;
import com.ibm.DDbEv2.suffixtree.SymbolString;
import com.ibm.eTypes.Interfaces.Property;

import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import org.xml.sax.helpers.DefaultHandler;

/**
 * Holds one element's examples, the intermediate symbol strings and the derived model. Instances
 * are keyed by their string, so a repeated example is stored only once.
 */
public class ContentModel
	extends AbstractGlobalType
	implements Property, ContentModelIF
	{

	public static final String copyright =
		"(c) Copyright Sample Vendor 2002.";

   private static String rcsHeader = "$Header: /usr/local/cvsroot/DDbEv2/Src/com/ibm/DDbEv2/Models/ContentModel.java,v 1.8.2.3 2001/01/15 11:40:02 devuser Exp $";


	/**
	 * One SymbolString per example string, in the element's alphabet; collapse replaces it with
	 * the reduced set of strings that still covers every example.
	 */
	SymbolString[] symbolStringArray = null;
	
	/**
	 * Factored model produced by processModel for MODEL_GROUP content; printAs reads it, so it
	 * stays null until processModel has run on a model group.
	 */
	SymbolString factorization;
	
	/**
	 * Maps each example string taken from the element to its XML form from ElementModel.getXMLRep;
	 * the keys are the DTD-form examples, and the values are what collapse checks coverage
	 * against.
	 */
	Hashtable instances = new Hashtable();

	private Vector uncoveredExamples = new Vector();
	private Vector errorLineNumbers = new Vector();

	private int exampleLineStart = 0;

	private String testDocumentString = null;

	int exampleFormat = 1;

	private boolean term;
	/**
	 * True when the factor is a shared prefix of the participants, false when it is a shared
	 * suffix.
	 */
	boolean start;
	boolean emptyOk;
	/**
	 * Length of the factor in tokens.
	 */
	int matchLength;
	Term[] examples;
	Term factor;
	/**
	 * Indices of the examples that share the factor; isParticipant is the matching flag array with
	 * one entry per example.
	 */
	Vector participants;
	boolean[] isParticipant;
	ContentModel participantsContentModel;
	/**
	 * Model for the examples that do not share the factor, or for all examples when no factor was
	 * found.
	 */
	ContentModel remainder;
	Vector reorderableTags;
	boolean noFactor = false;
	CModel factorCModel;
	private ContentModelConstraint contentModelConstraint = new ContentModelConstraint();
	private CModel cmNode;
	// one of the Constants UNSET, EMPTY, ANY, MIXED (#PCDATA) and MODEL_GROUP (element content)
	private int contentModelType = Constants.UNSET;
	boolean[] collapsedAway;
	boolean processed;

	/**
	 * No element is attached here, so the paths that call getConstraintAddedBy() need the
	 * ElementModel constructor instead.
	 */
	public ContentModel() {
		super(null, null);
	}

	/**
	 * Static and shared by every instance; isValidContentModel installs it on the shared parser
	 * before each parse.
	 */
	static DefaultHandler hb;
	static UncoveredExampleErrorHandler mHb = new UncoveredExampleErrorHandler();
	/**
	 * A single validating parser shared by all instances and reused for every candidate model
	 * string.
	 */
	static WrappedXML4J contentModelValidationParser =
		WrappedXML4J.createValidatingDOMParser();

	public boolean accumulate(Object input) {
		Assert.isTrue(false);
		return false;
	}

	public void add2Report(String message) {
		Assert.isTrue(false);
	}

// should occur only at the top level call since pcdata term must be the first one and others
// should be ordered in the DOM order, etc.
	private void addTopLevelExample(String example) {
		// The current model becomes one alternative of a choice, wrapping it first if it is not
		// already a choice, and the new example is appended as another alternative.
		CModel cm = getCModel();
		if (!cm.isChoice()) {
			CModel temp = new CModel('|');
			temp.add(cm);
			cm = temp;
		}
		CModel instance = CModel.getCModel(new Term(example));
		Assert.isTrue(instance != null);
		cm.add(instance);
		setCModel(cm);
	}

	public ContentModel(Term[] exvec, ContentModelConstraint csp) {
		this();
		setContentModelConstraint(csp);
		setExamples(exvec);
	}

	public ContentModel(ElementModel dtdNode) {
		super(dtdNode, dtdNode);
	}

	public ContentModel(CModel childModel) {
		this();
		setCModel(childModel);
	}

	public ContentModel(String[] stringArray, ContentModelConstraint csp) {
		this();
		setContentModelConstraint(new ContentModelConstraint(csp));
		createExamplesFromStringArray(stringArray);
	}

	public void buildMixedModel() {
		// special hack - use #PCDATA as the tag name for pcdata. Note that any string can really be used
		// Assuming is that there is exactly one pcdata in the content model, though DTDs will allow any combination
		Vector tagNames =
			((ElementModel) getConstraintAddedBy()).getOccurringTagNames();
		Term pcdata;
		if (tagNames.size() == 0)
			pcdata = new Term(new String[] { "#PCDATA" });
		else {
			tagNames.insertElementAt("#PCDATA", 0);
			pcdata =
				new Term((String[]) Perl.v2a(tagNames, String.class));
		}
		pcdata.setOperand(Term.choice);
		CModel pc = CModel.getCModel(pcdata);
		setCModel(pc);
		// Children are allowed only when the choice built above has entries.
		pc.setAllowsChildren((pc.getChildCount() != 0));
	}
	
	void buildSymbolStringArray(String[] stringArray) {
		// Each example string is encoded against the alphabet of the owning model and tagged with
		// this element's name.
		symbolStringArray = new SymbolString[stringArray.length];
		String elementTagName = getConstraintAddedBy().getName();
		Alphabet alphabet = getConstraintAddedBy().getDDModel().getAlphabet();
		for (int i = 0; i < stringArray.length; i++)
			symbolStringArray[i] =
				new SymbolString(alphabet, stringArray[i], elementTagName);
	}
	public Object clone() {
		Assert.isTrue(false);
		return null;
	}

	private void collapse() {
		SuffixTree st =
			new SuffixTree(getSymbolStringArray());
		// Runs of a single symbol are collapsed first, bounded by the constraint's maximum
		// repetitions.
		st.collapseSingleCharacterRepeats(getCollapseBound());
		
		SymbolString[] ss = st.applySubstitutions();
		SymbolString[] ss2 = null;
		// Repeats longer than one symbol are collapsed only when nesting is allowed (maxDepth
		// above zero) and the model type is not "kr".
		if (getContentModelConstraint().getMaxDepth() > 0
			&& !getContentModelConstraint().getModelType().equals(
				"kr")) {
			Repeats repeats = new Repeats(new SuffixTree(ss));
			repeats.findRepeats(getCollapseBound(), false);
			ss2 = repeats.collapseRepeats();
		}
		setSymbolStringArray((ss2 == null) ? ss : ss2);
		// Strings are ordered by SSCounter so that those with fewer '*', '+' and '?' operators are
		// tried first.
		Vector v = new Vector();
		for (int i = 0; i < getSymbolStringArray().length; i++)
			v.addElement(new SSCounter(getSymbolStringArray()[i]));
		Perl.sort(v, SSComparisonMethod);
		// add strings one by one until every example is covered, dropping those that cover nothing new
		int i = 0, old = -1;
		Vector v1 = new Vector();
		do {
			v1.addElement(((SSCounter) v.elementAt(i)).symbolString);
			Vector uncoveredExamples =
				ExampleChecker.getUncoveredExamples(
					SymbolString.getChoiceString(v1).toString(),
					instances.elements(),
					getConstraintAddedBy().getDDModel(),
					getConstraintAddedBy().getName());
			if (uncoveredExamples.size() == 0)
				break;
			if (uncoveredExamples.size() == old)
				v1.removeElementAt(v1.size() - 1);
			else
				old = uncoveredExamples.size();
			if (uncoveredExamples.size() == 0)
				break;
		} while (++i < getSymbolStringArray().length);
		Term[] x = new Term[v1.size()];
		Enumeration en = v1.elements();
		int i2 = 0;
		Alphabet alphabet =
			getConstraintAddedBy().getDDModel().getAlphabet();
		// The Terms are built with the alphabet's short-toString flag set, and the flag is cleared
		// afterwards so other string conversions are unaffected.
		alphabet.setShortToString(true);
		while (en.hasMoreElements())
			x[i2++] = new Term(en.nextElement().toString());
		alphabet.setShortToString(false);
		setExamples(x);
	}

	private CModel constructCModel() {
		CModel x = null;
		// ANY and EMPTY map straight to a fixed model; every other type is built from the factor
		// product, the remainder, or both.
		if (getContentModelType() == Constants.ANY
			|| getContentModelType() == Constants.EMPTY)
			x = CModel.getCModel(getContentModelType());
		else {
			x = productTerm();
			if (remainder == null)
				;
			else {
				CModel y = remainder.getCModel();
				Assert.isTrue(y != null);
				// With no factor the remainder alone is the model; with both, they become the two
				// alternatives of a choice.
				if (x == null)
					x = y;
				else {
					CModel temp = new CModel('|');
					temp.add(x);
					temp.add(y);
					x = temp;
				}
			}
			// makeOptional lets an empty child list match, and flatten is applied before the
			// result is cached via setCModel.
			if (getEmptyOk() && x != null)
				x.makeOptional();
			if (x != null)
				x.flatten();
		}
		setCModel(x);
		return x;
	}

	/**
	 * The factor is cut from the first participant: its first mLength tokens for a prefix, or its
	 * last mLength for a suffix. For example, length 5 and mLength 2 at the end give tokens 3 to
	 * 5. Every other participant's matching tokens must be absorbable by the factor's tokens, or
	 * the assertion fails.
	 */
	private void constructFactor() {
		Enumeration en = getParticipants().elements();
		int exampleIndex = ((Integer) en.nextElement()).intValue();
		Term firstParticipant = getExample(exampleIndex);
		int i, mLength = getFactorLength();
		int start;
		int end;
		if (getStart()) {
			start = 0;
			end = mLength;
		}
		else {
			start = firstParticipant.getLength() - mLength;
			end = start + mLength;
		}
		factor = new Term(firstParticipant.subTerm(start, end));

		while (en.hasMoreElements()) {
			exampleIndex = ((Integer) en.nextElement()).intValue();
			Term nextParticipant = getExample(exampleIndex);
			if (getStart()) {
				start = 0;
				end = mLength;
			}
			else {
				// Only start is needed for the other participants, because the comparison loop
				// below walks exactly mLength tokens from it.
				start = nextParticipant.getLength() - mLength;
			}
			int i2 = start;
			for (i = 0; i < mLength; i++, i2++) {
				DecoratedToken factorToken = factor.getToken(i);
				DecoratedToken pToken = nextParticipant.getToken(i2);
				if (!factorToken.canAbsorb(pToken))
					Assert.isTrue(false, "Fix this");
			}

		}
		setFactorCModel(CModel.getCModel(factor));

	}
	// quotient of examples with respect to factor

	protected ContentModel constructQuotient() {
		if (participants == null) {
			setParticipantsContentModel(new ContentModel(CModel.getNullStringModel()));
			return getParticipantsContentModel();
		}
		Term[] x = new Term[getParticipants().size()];
		boolean emptyOk = false;
		int count = 0;
		for (int i = 0; i < getNumberOfExamples(); i++)
			if (getIsParticipant(i)) {
				int fMatchLength = getLengthMatchedByFactor(i);
				if (fMatchLength == examples[i].getLength())
					emptyOk = true;
				else {
					int end, start;
					if (getStart()) {
						start = fMatchLength;
						end = getExample(i).getLength();
					}
					else {
						start = 0;
						end = getExample(i).getLength() - fMatchLength;
					}
					x[count++] = getExample(i).subTerm(start, end);
				}
			}
		if (count == 0)
			setParticipantsContentModel(new ContentModel(CModel.getNullStringModel()));
		else {
			ContentModelConstraint csp =
				new ContentModelConstraint(getContentModelConstraint());
			// The trimmed array is copied to exactly count entries before being handed on.
			if (count != getNumberOfExamples()) {
				Term[] x2 = new Term[count];
				for (int i = 0; i < count; i++)
					x2[i] = x[i];
				x = x2;
				// the depth is limited only if the quotient has fewer strings
				csp.decrementMaxDepth();
			}
			// The recursive model receives a copy of the constraint, so decrementing its depth
			// leaves this model's constraint unchanged.
			ContentModel cm = new ContentModel(x, csp);
			cm.setEmptyOk(emptyOk);
			cm.processModel();
			setParticipantsContentModel(cm);
		}
		return getParticipantsContentModel();
	}

	private CModel constructSum() {
		Assert.isTrue(false);
		return null;
	}

	private void createExamplesFromStringArray(String[] stringArray) {
		setContentModelType(stringArray);
		// ANY and EMPTY need no further data; MIXED builds its choice at once; model groups get
		// symbol strings that collapse then reduces.
		switch (contentModelType) {
			case Constants.ANY :
			case Constants.EMPTY :
				{
					break;
				}
			case Constants.MIXED : 
				{
					buildMixedModel();
					break;
				}
			default :
				{

					buildSymbolStringArray(stringArray);
					collapse();
					break;
				}
		}
	}

	private void createRemainder() {
		int nonParticipantCount = 0;
		// At depth zero every example must participate, or there must be no factor at all.
		if (getMaxFactorDepth() == 0)
			Assert.isTrue(participants == null || participants.size() == getNumberOfExamples());
		if (participants == null) {
			// With no factor, a depth-zero "list" model becomes a repeated choice of all tokens;
			// otherwise the examples are turned into a CModel directly.
			if (getMaxFactorDepth() == 0
				&& "list".equals(getContentModelConstraint().getModelType()))
				remainder = makeListModelFromTokens(getExamples());
			else
				remainder = new ContentModel(CModel.getCModel(getExamples()));
		}
		else {
			for (int i = 0; i < getNumberOfExamples(); i++)
				if (!getIsParticipant(i))
					nonParticipantCount++;
			if(nonParticipantCount != 0) {
				Term[] x = new Term[nonParticipantCount];
				// Non-participants are copied in their original order and modelled recursively
				// with the same constraint.
				for (int i = 0, j = 0; i < getNumberOfExamples(); i++)
					if (!getIsParticipant(i))
						x[j++] = getExample(i);
				remainder = new ContentModel(x, getContentModelConstraint());
			}
			if(remainder != null) remainder.processModel();
		}
	}

	private void determineFactor() {
		Vector participantSpec = findBestFactor();
		if (participantSpec == null)
			setFactorCModel(null);
		else if (participantSpec != null) {
			// The spec from findBestFactor is consumed front to back: direction key, factor
			// length, then the participating example indices.
			setStart(((String) participantSpec.elementAt(0)).startsWith("start"));
			participantSpec.removeElementAt(0);
			setFactorLength(((Integer) participantSpec.elementAt(0)).intValue());
			participantSpec.removeElementAt(0);
			setParticipants(participantSpec);
			constructFactor();
		}

		// The quotient is built even when no factor was found; without participants it becomes the
		// null-string model.
		constructQuotient();
	}

	public void errorAt(int lineNumber) {

		errorLineNumbers.addElement(new Integer(lineNumber));

	}

	/* returns the list {direction key, length of factor, example indices...} */
	protected Vector findBestFactor() {
		Hashtable cmfhash = new Hashtable();
		StringBuffer buf = new StringBuffer("");
		int i_begin = 1; // forcing all factors lengths to be at least ONE
		boolean keyShared = true;
		while (keyShared) {
			keyShared = false;
			// loop through all of the examples
			for (int i = 0; i < getNumberOfExamples(); i++) {
				Term t = getExample(i);
				int i_end = t.getLength();
				// examples shorter than the factor length are skipped
				if (i_end >= i_begin) {
					// create token string key for the matches starting at the beginning
					buf.setLength(0);
					buf.append(t.subTerm(0, i_begin).undecoratedToString());
					buf.insert(0, "start#");
					String key = buf.toString();
					Vector v = (Vector) cmfhash.get(key);
					if (v != null) {
						keyShared = true;
						// factor exists store the factor length and add the example number
						v.addElement(new Integer(i));
					}
					else {
						// create a new factor vector and store the factor length and add the example number
						Vector newVector = new Vector();
						newVector.addElement(new Integer(i_begin));
						newVector.addElement(new Integer(i));
						cmfhash.put(key, newVector);
					}
					// create a token string key for the matches at the end
					buf.setLength(0);
					buf.append(
						t.subTerm(i_end - i_begin, i_end).undecoratedToString());
					buf.insert(0, "end#");
					key = buf.toString();
					v = (Vector) cmfhash.get(key);
					if (v != null) {
						keyShared = true;
						// factor exists store the factor length and add the example number
						v.addElement(new Integer(i));
					}
					else {
						// create a new factor vector and store the factor length and add the example number
						Vector newVector = new Vector();
						newVector.addElement(new Integer(i_begin));
						newVector.addElement(new Integer(i));
						cmfhash.put(key, newVector);
					}
				}
			}
			i_begin++;
		}
		/* done collecting potential factors */
		// score is the total number of tokens factored
		// find the factor with the largest factor score that represents at least two examples
		Enumeration e = cmfhash.keys();
		Vector bestExampleList = null;
		int bestScore = 0;
		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();
			Vector currentFactor = (Vector) cmfhash.get(key);
			// A factor needs at least two examples, and at depth zero it must cover every example.
			if (currentFactor.size() == 2 // only one example has this factor
			|| (getContentModelConstraint().getMaxDepth() == 0 // no nesting is required, 
				&& currentFactor.size() != 1 + getNumberOfExamples())) // all must match the factor
				continue;
			int exampleCount = currentFactor.size() - 1;
			int factorLength = ((Integer) currentFactor.elementAt(0)).intValue();
			// The score is factor length times example count. For "a b c", "a b d" and "x b c",
			// both "start#a b" and "end#b c" score 4. Because only a strictly higher score
			// replaces the best, a tie goes to whichever key the Hashtable enumerates first.
			int currentScore = factorLength * exampleCount;
			if (currentScore > bestScore) {
				bestScore = currentScore;
				// insert the matchKey into the factor vector
				currentFactor.insertElementAt(key, 0);
				bestExampleList = currentFactor;
			}
		}
		return bestExampleList;
	}

	
	public ContentModelConstraint getContentModelConstraint() {
		return contentModelConstraint;
	}

	public CModel getCModel() {
		// The CModel is built lazily and cached in cmNode.
		if(cmNode == null) constructCModel();
		return cmNode;
	}

	private int getCollapseBound() {
		return getContentModelConstraint().getMaxRepetitions();
	}

	public boolean getCollapsedAway(int i) {
		return collapsedAway[i];
	}

	public final int getContentModelType() {
		return contentModelType;
	}
	
	public final ElementModel getElement() {
		return (ElementModel) getConstraintAddedBy();
	}

	public boolean getEmptyOk() {return emptyOk;}

	public final Vector getErrorLineNumber() {
		return errorLineNumbers;
	}

	public Term getExample(int i) {
		return examples[i];
	}

	public Term[] getExamples() {
		return examples;
	}

	public final Enumeration getExamplesInDTDForm() {
		// return Strings
		return instances.keys();
	}

	public Term getFactor() {
		return factor;
	}

	public CModel getFactorCModel() {
		return factorCModel;
	}
	public int getFactorLength() {return matchLength;} // the length of the factor
	public boolean getIsParticipant(int i) {
		if (isParticipant == null) return false;
		return isParticipant[i];
	}
	public Class getJClass() {
		Assert.isTrue(false);
		return null;
	}
	private int getLengthMatchedByFactor(int i) {
		// Returns how many tokens of example i the factor matches, anchored at the start or the
		// end according to getStart().
		return getExample(i).anchoredMatchLength(factor,getStart());
	}
	private int getMaxFactorDepth(){
		// A missing constraint is treated as a depth limit of 2.
		if(getContentModelConstraint() == null) return 2;
		return getContentModelConstraint().getMaxDepth();
	}
	public String getName() {
		return "ContentModel";
	}
	private final int getNumberOfExamples() {
		return examples.length;
	}
	public Vector getParticipants() {
		return participants;
	}

	public ContentModel getParticipantsContentModel() {
		return participantsContentModel;
	}

	public final boolean getPossible(int i) {
		return true;
	}
	public final Vector getReorderableTags() {
		return reorderableTags;
	}
	public Property.ValidationSummary getReport() {
		Assert.isTrue(false);
		return null;
		
	}

	/**
	 * EMPTY, ANY and MODEL_GROUP give "empty", "any" and "". Mixed content gives null. Any other
	 * type, including UNSET, throws.
	 */
	public String getSchemaContentType() {
		String exContentModelStr = null;
		switch(contentModelType) {
			case Constants.EMPTY : exContentModelStr = "empty";
				break;
			case Constants.ANY : exContentModelStr = "any";
				break;
			case Constants.MIXED : break;
			case Constants.MODEL_GROUP : exContentModelStr = "";
				break;
			default : throw new RuntimeException("Unknown content model type");
		}
		return exContentModelStr;	
 }

	public boolean getStart() {
		return start;
	}

	public Object getSubProp(int i, Integer id) {
		Assert.isTrue(false);
		return null;
	}

	SymbolString getSymbolString() {
		return SymbolString.getChoiceString(getSymbolStringArray());
	}
	final SymbolString[] getSymbolStringArray() {return symbolStringArray;}

	String getXmlExampleString() {
		// Joins the XML forms of all instances, one per line, in Hashtable order, which is
		// unspecified.
		String doc = "";
		Enumeration en = instances.elements();
		while (en.hasMoreElements()) {
			String instance = (String) en.nextElement();
			doc = doc + instance + "\n";
		}
		return doc;
	}

	public boolean isProcessed() {
		return processed;
	}

	public boolean isValidContentModel(String contentModel) {
		// The candidate is placed as the declaration of an element named _FOO_ in the internal DTD
		// subset of a minimal document and parsed with validation. For example, "(a,b)*" yields
		// the declaration of _FOO_ with that content. The local string hides the field of the same
		// name.
		String testDocumentString =
			"<?xml version=\"1.0\"?>\n"
				+ "<!DOCTYPE dtdBuilder [\n"
				+ "\n"
				+ " <!ELEMENT dtdBuilder ANY>\n"
				+ "<!ELEMENT _FOO_ "
				+ contentModel
				+ ">"
				+ "]>\n"
				+ "\n"
				+ "<dtdBuilder/>\n";

		//set the error handler
		contentModelValidationParser.setErrorHandler(hb);
		boolean docIsValid = contentModelValidationParser.parse(testDocumentString, true);
		// A successful parse must come with a parsed document, and a failed one with none.
		Assert.isTrue(docIsValid == (contentModelValidationParser.getDocuments()[0] != null));
		return docIsValid;
	}

	/**
	* if there is no factor present
	*/

	private ContentModel makeListModelFromTokens(Term[] exvec) {
		// collect each distinct token in order of first occurrence
		Vector v = new Vector();
		// Collects each distinct atomic symbol in first-occurrence order and returns a one-or-more
		// repetition of their choice. For example, "a b" and "b c" give (a|b|c)+.
		DecoratedToken t = null;
		for (int i = 0; i < exvec.length; i++) {
			int length = exvec[i].getLength();
			for (int j = 0; j < length; j++) {
				t = exvec[i].getToken(j);
				String tString = t.getAtomicSymbol();
				if (v.indexOf(tString) < 0)
					v.addElement(tString);
			}
		}
		Term z =
			new Term((String[]) Perl.v2a(v, String.class));
		z.setOperand(Term.choice);
		CModel cm0 = CModel.getCModel(z);
		CModel cm1 = CModel.getCModel('+', cm0, null);
		return new ContentModel(cm1);
	}

	public void merge() {
		Assert.isTrue(false);
	}

	
	public String printAs(int format) {
		String result = "";
		switch(contentModelType) {
			case Constants.EMPTY : 
			case Constants.ANY : {
				// In a schema, EMPTY prints nothing and ANY prints <any/>. Other formats print the
				// type's name from Constants.
				if(format == Constants.XML_SCHEMA) {
					result = contentModelType == Constants.EMPTY ? "" : "<any/>";
					}
				else result =  Constants.contentModelTypeString[contentModelType];
				break;
				}
			 case Constants.MIXED : {
			Alphabet a = getConstraintAddedBy().getDDModel().getAlphabet();
			Vector v = ((ElementModel) getConstraintAddedBy()).getOccurringTagNames();
			// Pure #PCDATA is printed only in a DTD.
			if(v.size() == 0) result = (Constants.DTD == format) ? "(#PCDATA)" : "";
			else {
				SymbolString[] ss = new SymbolString[v.size()];
				for(int i = 0 ; i< ss.length; i++) ss[i] = new SymbolString(a, (String) v.elementAt(i));
		    		// Mixed content with child tags is printed as the #PCDATA construct over one
		    		// symbol string per occurring tag name.
		    		result =  SymbolString.createPCDATA(ss, 0, ss.length).toXMLSchema(format);
		    		}
			break;
			}
			case Constants.MODEL_GROUP : {
				result = factorization.toXMLSchema(format);
				break;
			
			}
			default : throw new RuntimeException("Unknown content  model type");
			}
	return result;
	}

	public void process() {
		// Guards against running processModel twice through this entry point.
		if(isProcessed()) return;
		processModel();
		setProcessed(true);
	}

	/**
	 *  Entry point: Generate a content model from the set of examples
	 */
	public void processModel() {

		// set content model types and if simple example instances
		if (getExamples() == null) {
			// Examples are then derived from the instance keys, which requires an attached
			// element.
			Assert.isTrue(getElement() != null);
			createExamplesFromStringArray(
				(String[]) Perl.e2a(instances.keys(), String.class));
		}
		switch (contentModelType) {
			case Constants.ANY :
			case Constants.EMPTY :
			case Constants.MIXED :
				{
					break;
				}
			default :
				{
					// simple strings
					if(symbolStringArray == null) break;
					// "kr" uses KRFactor; every other model type goes through CMBuilder with that
					// type as its bottom level and the constraint's maximum depth as the nesting
					// limit.
					if (getContentModelConstraint().getModelType().equals(
						"kr"))
						factorization =
							KRFactor.factor(getSymbolStringArray(), getContentModelConstraint());
					else {
						CMBuilder x = new CMBuilder();
						x.setBottomLevelType(getContentModelConstraint().getModelType());
						factorization =
							x.getCM(
								new Factorizer(new SuffixTree(getSymbolStringArray())),
								getContentModelConstraint().getMaxDepth());
					}
					if(getEmptyOk())
						factorization = factorization.makeEmptyOK();
					break;
				}
		}
				
	}
	
	
	
	private CModel productTerm() {
		CModel product = null;
		if (getFactor() == null) {
			Assert.isTrue(participants == null);
			product = null;
		}
		else {
			CModel remainderOfProduct = getParticipantsContentModel().getCModel();
			// The factor precedes the quotient model for a prefix and follows it for a suffix.
			if (getStart())
				product = CModel.getCModel(',', getFactorCModel(), remainderOfProduct);
			else
				product = CModel.getCModel(',', remainderOfProduct, getFactorCModel());
			product.flatten();
		}
		return product;
	}
	
	
	
	/**
	 * Builds a sequence of three parts: the part before the first reorderable tag, a repeated
	 * choice of the reorderable tags, and the part after the last reorderable tag. Each outer part
	 * is modelled from its distinct strings.
	 */
	private void reduceOrderDependency() {
		if (getReorderableTags().size() == 0)
			return;
		Term z =
			new Term(
				(String[]) Perl.v2a(getReorderableTags(), String.class));
		z.setOperand(Term.choice);
		CModel cm1 = CModel.getCModel('+', CModel.getCModel(z), null);
		Vector v[] = { new Vector(), new Vector()};
		int len = examples.length;
		for (int i = 0; i < len; i++) {
			Term x = examples[i];
			int col = x.getLength();
			int dir = 0, delta = 1, index = 0, old = 0;
			// Direction 0 scans forward from the start and direction 1 scans backward from the
			// end. A part is recorded only when the scan moved. When no reorderable tag occurs,
			// both scans record the whole example.
			while (dir < 2) {
				while (index >= 0
					&& index < col
					&& getReorderableTags().indexOf(x.getToken(index).getAtomicSymbol()) < 0)
					index += delta;
				if (index != old) {
					Term tx = dir == 0 ? x.subTerm(0, index) : x.subTerm(index + 1, col);
					Enumeration yz = v[dir].elements();
					if (yz.hasMoreElements()) {
						// The term is appended only after it has been compared against every
						// stored term without an equal string.
						while (yz.hasMoreElements()) {
							Term tz = (Term) yz.nextElement();
							if (tz.toString().equals(tx.toString()))
								break;
							if (!yz.hasMoreElements()) v[dir].addElement(tx);
						}
					}
					else v[dir].addElement(tx);
				}
				dir++;
				// Switches the scan to run backward from the last token for the second pass.
				delta =  - 1;
				index = old = x.getLength() - 1;
			} /* while in one direction */
		} /* for i */
		ContentModel cm0 = null, cm2 = null;
		if (v[0].size() != 0) {
			cm0 = new ContentModel((Term[]) Perl.v2a(v[0], Term.class),
			getContentModelConstraint());
			cm0.processModel();
		}
		if (v[1].size() != 0) {
			cm2 = new ContentModel((Term[]) Perl.v2a(v[1], Term.class),
			getContentModelConstraint());
			cm2.processModel();
		}
		if (cm0 != null || cm2 != null) {
			CModel cmx = CModel.getCModel(CModel.sequence);
			if (cm0 != null) {
				cmx.add(cm0.getCModel());
			}
			cmx.add(cm1);
			if (cm2 != null) {
				cmx.add(cm2.getCModel());
			}

			cm1 = cmx;
		}
		setCModel(cm1);
	}

	public void setContentModelConstraint(ContentModelConstraint c) {
		contentModelConstraint = c;
	}
	public void setCModel(CModel c) {cmNode = c;}
	public void setCollapsedAway(int i, boolean b) {
		collapsedAway[i] = b;
	}

	public void setCollapsedAway(boolean[] c) {
		collapsedAway = c;
	}
	private final void setContentModelType(int type) {
		contentModelType = type;
	}
	public final void setContentModelType(String typeName) {
		contentModelType = Constants.UNSET;
		// Linear search that starts at UNSET's value; if no name matches, the type ends at the
		// array's length.
		while (contentModelType < Constants.contentModelTypeString.length) {
			String cs = Constants.contentModelTypeString[contentModelType];
			if (cs.equals(typeName))
				break;
			contentModelType++;
		}
	}
	public void setContentModelType(String[] stringArray) {
		// Also stores the strings as Term examples, which getNumberOfExamples counts.
		setExamples(stringArray);
		// No examples means EMPTY.
		if (getExamples() == null || getExamples().length == 0)
			setContentModelType(Constants.EMPTY);
		else
			setContentModelType(Constants.UNSET);

		// Blank examples only set emptyOk. The first example containing #PCDATA makes the model
		// MIXED and stops the scan. Otherwise a non-blank example makes it MODEL_GROUP, and if all
		// examples are blank the type stays UNSET.
		for (int i = 0; i < getNumberOfExamples(); i++)
			if ("".equals(stringArray[i].trim())) // note unconditional priority for there being any non-empty example..
				setEmptyOk(true);
			else if (stringArray[i].indexOf("#PCDATA") >= 0) {
				setContentModelType(Constants.MIXED);
				return;
			}
			else
				setContentModelType(Constants.MODEL_GROUP);
	}
	
	public void setEmptyOk(boolean b) {emptyOk = b;}
	public void setExample(int i, Term t) {
		examples[i] = t;
	}


	public void setExamples(Term[] x) {
		examples = x;
	}
	public void setExamples(String[] x) {
		setExamples(new Term[x.length]);
		for (int i = 0; i < x.length; i++)
			setExample(i, new Term(x[i]));

	}
	/**
	 * Sets the factor.
	 */
	public void setFactor(Term f) {
		factor = f;
	}
	/**
	 * Sets the factorCModel.
	 */
	public void setFactorCModel(CModel fcmodel) {
		factorCModel = fcmodel;
	}
	/**
	 * Sets the factor length.
	 */
	public void setFactorLength(int len) {
		matchLength = len;
	}
	private void setIsParticipant(boolean[] b) {
		isParticipant = b;
	}
	/**
	 * Sets the participants.
	 */
	public void setParticipants(Vector vp) {
		// Builds a flag array parallel to examples, so examples must be set first and every index
		// must be in range.
		participants = vp;
		boolean[] b = new boolean[examples.length];
		for (int i = 0; i < b.length; i++)
			b[i] = false;
		for (int i = 0; i < participants.size(); i++)
			b[((Integer) participants.elementAt(i)).intValue()] = true;
		setIsParticipant(b);
	}
	
	/**
	 * Sets the participantsContentModel.
	 */
	public void setParticipantsContentModel(ContentModel participantscm) {
		participantsContentModel = participantscm;
		
	}
	public void setProcessed(boolean b) {
		processed = b;
	}
	public void setReorderableTags(Vector p) {
		reorderableTags = p;
	}
	public void setStart(boolean b) {start = b;}

	public void setSubProp(Object o, int i, Integer id) {
		Assert.isTrue(false);
	}
	public void setSubProp(Object o, int i, String s, Integer id) {
		Assert.isTrue(false);
	}
	final void setSymbolStringArray(SymbolString[] symbolStringArray) {
		this.symbolStringArray = symbolStringArray;
	}
	public final void unsetContentModelType() {
		contentModelType = Constants.UNSET;
	}


	public boolean validate(Object x) {
		String[] s = ((ElementModel) getConstraintAddedBy()).getStringInstances();
		// An empty vector is expected exactly when the element has no string instances.
		Assert.isTrue(((Vector) x).size() == 0 == (s == null));

		if (s != null) {
			for (int i = 0; i < s.length; i++) {
				String tPath = s[i];
				// A null instance means the element may be empty; repeated instance strings are
				// stored only once.
				if (tPath == null)
					setEmptyOk(true);
				else if (instances.get(tPath) == null)
					instances.put(tPath, ElementModel.getXMLRep(tPath));
			}
		}
		processModel(); // will generate or regenerate the schema content model..
		return true;
	}
	/**
	 * Reflective handle to SSCounter.compare that Perl.sort uses in collapse.
	 */
	static Method SSComparisonMethod =
		Perl.getComparisonMethod(
			"compare",
			SSCounter.class);

	/**
	 *   Ordering of strings in increasing number of special characters
	 */

	private class SSCounter {
		int numberOfSpecialSymbols = 0;
		SymbolString symbolString;
		SSCounter(SymbolString ssi)	{
			symbolString = ssi;
			// countTokens counts the pieces between '*', '+' and '?' characters, so it grows with
			// the number of separated operators.
			numberOfSpecialSymbols =
				(new StringTokenizer(ssi.toString(), "*+?")).countTokens();
		}

		int getNumberOfSpecialSymbols() {
			return numberOfSpecialSymbols;
		}
		/**
		 * Returns -1, 0 or 1 so the sort runs in ascending order of that count.
		 */
		Integer compare(SSCounter x) {
			return
				getNumberOfSpecialSymbols()
					< x.getNumberOfSpecialSymbols()
					? new Integer(-1)
					: (getNumberOfSpecialSymbols() == x.getNumberOfSpecialSymbols()
						? new Integer(0)
						: new Integer(1));
		}
	}
}
