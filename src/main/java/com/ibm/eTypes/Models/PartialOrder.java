package com.ibm.eTypes.Models;

import com.ibm.DDbEv2.Utilities.XmlStringRecognizer;
import com.ibm.eTypes.Interfaces.PO_IF;
import com.ibm.eTypes.Interfaces.Property;

import java.lang.reflect.Method;

/**
 * public class <b>PartialOrder</b><dl>
 * <dt><b>Description: </b></dt>
 * <dd>Base class for bounded partial orders. A partial order has two bounds,
 * above and below, each of which may be open or closed. Subclasses define how
 * a value is constrained from above.</dd>
 * </dl>
 */
 
 public abstract class PartialOrder extends AbstractProperty implements PO_IF
// The bounds are kept as sub properties MAX and MIN; their closedness as
// CLOSED_ABOVE and CLOSED_BELOW.
{

	// copyright and RCS header

	public final static String copyright = "(c) Copyright Example Corporation 2002.";

	private static String rcsHeader = "$Header: /usr/local/cvsroot/DDbEv2/Src/com/ibm/eTypes/Models/PartialOrder.java,v 1.2 2000/12/22 19:05:48 devuser Exp $";

	/**
	 * These hide the PO_IF constants of the same names and must keep the same values.
	 */
	public final static int // definitions of the canonical subProperties
			MAX = 0, MIN = 1, CLOSED_ABOVE = 2, CLOSED_BELOW = 3;
	public final static int classNumberSubProperties = 4;

	/**
	 * These are looked up in the constructor and registered as the eval and merge functions of MAX
	 * and MIN.
	 */
	public Method constrainFromAbove, maxNN, minNN, constrainFromBelow;

	public PartialOrder()
	// ---------------------------------------------------------------------------------
	{
		// The default instance class is PartialOrder itself.
		this(PartialOrder.class, "Partial Order");

	}

	public PartialOrder(Class instanceClass, String name)
	// ---------------------------------------------------------------------------------

	{
		super(instanceClass, name);
		// getClass() is the runtime subclass, so the lookup finds that subclass's constrainAbove.
		// Any lookup failure aborts construction.
		try {
			constrainFromBelow = getClass().getMethod(
					"constrainBelow", Object.class, Object.class);

			constrainFromAbove = getClass().getMethod(
					"constrainAbove", Object.class, Object.class);

			minNN = getClass().getMethod(
					"min", Object.class, Object.class);

			maxNN = getClass().getMethod(
					"max", Object.class, Object.class);

		} catch (Exception e) {
			throw new RuntimeException(
					"evalMin and evalMax must be defined for every partial order");
		}

		// MAX is evaluated with constrainAbove and merged with max. MIN is evaluated with
		// constrainBelow and merged with min. The closedness sub properties get names only, with
		// no eval or merge.
		this.setSubPropName(MAX, "PartialOrder.MAX");
		this.setSubPropEval(MAX, constrainFromAbove);
		this.setSubPropMerge(MAX, maxNN);

		this.setSubPropName(MIN, "PartialOrder.MIN");
		this.setSubPropEval(MIN, constrainFromBelow);
		this.setSubPropMerge(MIN, minNN);

		this.setSubPropName(CLOSED_ABOVE, "PartialOrder.CLOSED_ABOVE");
		this.setSubPropName(CLOSED_BELOW, "PartialOrder.CLOSED_BELOW");
	}

	/**
	 * @param value
	 * @param bound
	 * @return value if it satisfies bound else null
	 */
	public final Object constrainBelow(Object value, Object bound)
	// ---------------------------------------------------------------------------------
	{
		// A null bound means unbounded, so the value passes unchanged. A null value returns null.
		if (bound == null || value == null)
			return value;
		// The value passes when constrainAbove rejects it (it lies above the bound) or when it
		// equals the bound. A value below the bound gives null.
		Object constrainedValue = constrainAbove(value, bound);
		return (constrainedValue == null ? value : (value.equals(bound) ? value
				: null));
	}

	// ---------------------------------------------------------------------------------

	public StringBuffer declareConstraints() {
		// Emits XML facets from the accumulated MAX and MIN. Both are written as inclusive
		// whatever their closedness is. Null bounds are omitted, and a trailing newline is always
		// appended.
		StringBuffer buffer = new StringBuffer("");
		{
			Object max = this.getSubProp(MAX, Property.accumulate);
			String mtext = max != null ? max.toString() : null;
			if (mtext != null)
				buffer.append("\n<maxInclusive value='"
						+ XmlStringRecognizer.printEscaped(mtext) + "'/>");
		}
		{
			Object min = this.getSubProp(MIN, Property.accumulate);
			String mtext = min != null ? min.toString() : null;
			if (mtext != null)
				buffer.append("\n<minInclusive value='"
						+ XmlStringRecognizer.printEscaped(mtext) + "'/>");
		}
		buffer.append("\n");
		return buffer;
	}

	// --------------------------------------------------------------------------------

	public String declareConstraints(int j) {
		// For CLOSED_ABOVE and CLOSED_BELOW, the result is the value's plain text, or null when
		// unset.
		String s = null;
		Object value = this.getSubProp(j, Property.accumulate);
		s = value != null ? value.toString() : null;

		switch (j) {
		case MAX:
			s = "<maxInclusive value='"
					+ XmlStringRecognizer.printEscaped(s) + "'/>";
			break;
		case MIN:
			s = "<minInclusive value='"
					+ XmlStringRecognizer.printEscaped(s) + "'/>";
			break;
		case CLOSED_ABOVE:
			break;
		case CLOSED_BELOW:
			break;

		default:
			super.declareConstraints(j);
			break;
		}
		return s;
	}

	// ---------------------------------------------------------------------------------

	/**
	 * @param which
	 *            either above or below
	 * @param which_one
	 *            which kind of sub property value to read
	 * @return a value that represents the bound on this partial order in the
	 *         above or below direction
	 */

	public final Object getBound(PO_IF.AboveBelow which, Integer which_one) {
		// Any direction other than PO_IF.above, including null, selects MIN.
		return getSubProp((which == PO_IF.above ? MAX : MIN), which_one);
	}

	// ---------------------------------------------------------------------------------

	/**
	 * @param above_below
	 *            which bound is queried
	 * @return true if this bound is closed, false otherwise.
	 */

	public final boolean getClosed(PO_IF.AboveBelow above_below) {
		int boolIndex = above_below == PO_IF.above ? CLOSED_ABOVE
				: CLOSED_BELOW;
		// A stored closedness must be a Boolean. Any other type fails with ClassCastException.
		return getSubProp(boolIndex, Property.constraint) == null ? true :
		// if the bound has not been specified then it is closed
		((Boolean) getSubProp(boolIndex, Property.constraint)).booleanValue();
	}

	// ---------------------------------------------------------------------------------
	/**
	 * @param above_below
	 *            which bound is queried
	 * @return true if this side is bounded, false otherwise.
	 */

	public final boolean isBounded(PO_IF.AboveBelow above_below) {
		// Only the constraint-kind bound counts. An accumulated bound alone does not make this
		// side bounded.
		return getBound(above_below, Property.constraint) != null;
	}

	// ---------------------------------------------------------------------------------
	/**
	 * @param above_below
	 *            which bound is queried
	 * @return true if this bound is closed, false otherwise.
	 */

	public final boolean isClosed(PO_IF.AboveBelow above_below) {
		return getClosed(above_below);
	}

	// ---------------------------------------------------------------------------------

	/**
	 * Returns the greater of the two arguments. If either argument is null,
	 * the other argument is returned.
	 * 
	 * @param a
	 *            the first argument
	 * @param b
	 *            the second argument
	 * @return the higher of the arguments
	 */

	public final Object max(Object a, Object b)
	// ---------------------------------------------------------------------------------
	{
		// A non-null constrainAbove(a, b) means a lies within upper bound b, so b is returned as
		// the greater. Equal values therefore yield b.
		if (a == null)
			return b;
		else if (b == null)
			return a;
		else
			return constrainAbove(a, b) != null ? b : a;
	}

	// ---------------------------------------------------------------------------------

	/**
	 * Returns the lower of the two arguments. If either argument is null, the
	 * other argument is returned.
	 * 
	 * @param a
	 *            the first value
	 * @param b
	 *            the second value
	 * @return the lower of the arguments
	 */

	public final Object min(Object a, Object b)
	// ---------------------------------------------------------------------------------
	{
		// This mirrors max: when a lies within upper bound b, a is the lower value. Otherwise b is
		// returned.
		if (a == null)
			return b;
		else if (b == null)
			return a;
		else
			return constrainAbove(a, b) != null ? a : b;
	}

	// ---------------------------------------------------------------------------------

	/**
	 * Set the bound of the partial order. The bound is recorded as sub
	 * property MAX or MIN depending on the direction.
	 * 
	 * @param which
	 *            the direction the bound is specifying
	 * @param bound
	 *            the value of the bound
	 * @param which_one
	 *            which kind of sub property value to set
	 */

	public void setBound(PO_IF.AboveBelow which, Object bound,
			Integer which_one) {
		// As in getBound, any direction other than PO_IF.above writes MIN.
		setSubProp(bound, which == PO_IF.above ? MAX : MIN, which_one);
	}

	// ---------------------------------------------------------------------------------

	/**
	 * Set the closedness of the bound.
	 * 
	 * @param above_below
	 *            the direction of the closedness
	 * @param isClosed
	 *            new value of the closedness.
	 */

	public void setClosed(PO_IF.AboveBelow above_below, boolean isClosed) {
		// Closedness is always stored under the constraint kind, which is the only kind getClosed
		// reads.
		setSubProp(new Boolean(isClosed), above_below == PO_IF.above ? CLOSED_ABOVE
				: CLOSED_BELOW, Property.constraint);
	}

	// ---------------------------------------------------------------------------------

	/**
	 * Constrains the supplied value by the supplied upper bound.
	 * 
	 * @param value
	 *            value to compare
	 * @param bound
	 *            the supplied bound.
	 * @return the constrained value
	 */
	public abstract Object constrainAbove(Object value, Object bound);

}
