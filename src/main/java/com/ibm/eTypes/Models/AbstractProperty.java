package com.ibm.eTypes.Models;

import com.ibm.eTypes.Interfaces.Property;

import java.lang.reflect.Method;
import java.util.Vector;

/**
 * public class <b>AbstractProperty</b><dl>
 * <dt><b>Description: </b></dt>
 * <dd>Base class for properties made of numbered sub properties. Each sub
 * property has a name, an eval method, a merge method and one value per kind
 * (Property.instance, Property.constraint, Property.accumulate). Subclasses say
 * what the instance values of a candidate are.</dd>
 * </dl>
 */

public abstract class AbstractProperty implements Property
{

	// copyright

	public final static String copyright = "(c) Copyright Example Corporation 2002.";

	/**
	 * Row layout of a sub property: its name, its eval and merge methods (at
	 * METHODS + Property.eval or Property.merge), then one value per kind (at
	 * VALUES + kind).
	 */
	private final static int NAME = 0, METHODS = 1, VALUES = 3, ROW_LENGTH = 6;

	private Class instanceClass;

	private String name;

	/**
	 * One Object[] row per sub property index, grown on demand.
	 */
	private Vector subProperties = new Vector();

	/**
	 * Cleared for good by the first value that breaks the rule or a constraint.
	 */
	private boolean possible = true;

	public AbstractProperty(Class instanceClass, String name)
	// ---------------------------------------------------------------------------------
	{
		this.instanceClass = instanceClass;
		this.name = name;
	}

	// ---------------------------------------------------------------------------------

	/**
	 * Sets the instance values of the sub properties from value.
	 * 
	 * @param value
	 *            the candidate
	 * @return whether value meets the rule of this property itself
	 */
	protected abstract boolean setInstanceValues(Object value);

	// ---------------------------------------------------------------------------------

	/**
	 * @param j
	 *            a sub property index
	 * @return a restriction of the base type holding what was accumulated
	 */
	public abstract String restrictionDeclaration(int j);

	// ---------------------------------------------------------------------------------

	/**
	 * Feeds one value: its instance values are tested and merged into the
	 * accumulated ones.
	 * 
	 * @return whether the property still holds for all values fed so far
	 */
	public boolean accumulate(Object value) {
		if (!validate(value))
			possible = false;
		merge();
		return getPossible(Property.accumulate.intValue());
	}

	// ---------------------------------------------------------------------------------

	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
		}
		return o;
	}

	// ---------------------------------------------------------------------------------

	/**
	 * @return the accumulated value of sub property j as text, or null
	 */
	public String declareConstraints(int j) {
		Object value = getSubProp(j, Property.accumulate);
		return value != null ? value.toString() : null;
	}

	// ---------------------------------------------------------------------------------

	public String getName() {
		return name;
	}

	// ---------------------------------------------------------------------------------

	public boolean getPossible(int kind) {
		return possible;
	}

	// ---------------------------------------------------------------------------------

	/**
	 * @return the value of sub property i of the given kind; null when unset
	 */
	public Object getSubProp(int i, Integer kind) {
		return row(i)[VALUES + kind.intValue()];
	}

	// ---------------------------------------------------------------------------------

	/**
	 * @return the index of the sub property of that name, or -1
	 */
	protected int getSubPropIndex(String subPropName) {
		for (int i = 0; i < subProperties.size(); i++)
			if (subPropName.equals(row(i)[NAME]))
				return i;
		return -1;
	}

	// ---------------------------------------------------------------------------------

	/**
	 * Folds every instance value into the accumulated one through the merge
	 * method of its sub property, or takes it as it is where there is none.
	 */
	public void merge() {
		for (int i = 0; i < subProperties.size(); i++) {
			Object value = getSubProp(i, Property.instance);
			if (value == null)
				continue;
			Method merger = (Method) row(i)[METHODS + Property.merge];
			if (merger != null)
				value = invoke(merger, getSubProp(i, Property.accumulate), value);
			setSubProp(value, i, Property.accumulate);
		}
	}

	// ---------------------------------------------------------------------------------

	public void setSubProp(Object value, int i, Integer kind) {
		row(i)[VALUES + kind.intValue()] = value;
	}

	// ---------------------------------------------------------------------------------

	public void setSubPropEval(int i, Method eval) {
		row(i)[METHODS + Property.eval] = eval;
	}

	// ---------------------------------------------------------------------------------

	public void setSubPropMerge(int i, Method merge) {
		row(i)[METHODS + Property.merge] = merge;
	}

	// ---------------------------------------------------------------------------------

	public void setSubPropName(int i, String subPropName) {
		row(i)[NAME] = subPropName;
	}

	// ---------------------------------------------------------------------------------

	/**
	 * Tests one candidate without accumulating it: it must meet the rule of
	 * this property, and the eval method of every constrained sub property
	 * must not answer null for its instance value.
	 */
	public boolean validate(Object candidate) {
		if (!setInstanceValues(candidate))
			return false;
		for (int i = 0; i < subProperties.size(); i++) {
			Method eval = (Method) row(i)[METHODS + Property.eval];
			Object bound = getSubProp(i, Property.constraint);
			if (eval != null && bound != null
					&& invoke(eval, getSubProp(i, Property.instance), bound) == null)
				return false;
		}
		return true;
	}

	// ---------------------------------------------------------------------------------

	private Object invoke(Method m, Object a, Object b) {
		try {
			return m.invoke(this, new Object[] { a, b });
		} catch (Exception e) {
			throw new RuntimeException("Sub property method " + m + " failed: " + e);
		}
	}

	// ---------------------------------------------------------------------------------

	private Object[] row(int i) {
		while (subProperties.size() <= i)
			subProperties.addElement(new Object[ROW_LENGTH]);
		return (Object[]) subProperties.elementAt(i);
	}
}
