package com.ibm.eTypes.Interfaces;

/**
 * public interface <b>PO_IF</b><dl>
 * <dt><b>Description: </b></dt>
 * <dd>Defines the set of properties that all objects of type partial order must
 * implement. A partial order here is bounded: it has two bounds, above and
 * below, each of which may be open or closed.</dd>
 * </dl>
 */
abstract public interface PO_IF extends Property
// ========================== fields ==========================
{

	// copyright and RCS header

	public final static String copyright = "(c) Copyright Example Corporation 2002.";
	public static final String rcsHeader = "$Header: /usr/local/cvsroot/DDbEv2/Src/com/ibm/eTypes/Interfaces/PO_IF.java,v 1.1.1.1 2000/12/20 08:01:20 devuser Exp $";

	/**
	 * Direction token for bounds. Each instance takes the next number from a counter shared by all
	 * instances. Implementations compare directions by identity against above and below.
	 */
	final class AboveBelow {
		private String value;

		AboveBelow(String value) {
			this.value = value;
			// Numbers follow creation order: above is built first and gets 0, below gets 1. Every
			// further instance advances the shared counter.
			v = next++;
		}

		public int toInt() {
			return v;
		}

		public String toString() {
			return value;
		}

		int v;
		static int next = 0;
	}

	/**
	 * Keep this declaration order, since toInt() depends on it. These two instances are the only
	 * directions that the identity comparisons recognise.
	 */
	public final static AboveBelow above = new AboveBelow("above"), below = new AboveBelow(
			"below");

	/**
	 * These are sub property indices. MAX and MIN hold the bound values, and CLOSED_ABOVE and
	 * CLOSED_BELOW hold Boolean closedness. PartialOrder declares the same numbers, so both sets
	 * must stay in step.
	 */
	public final static int MAX = 0, MIN = 1, // for the value of the bounds
			CLOSED_ABOVE = 2, CLOSED_BELOW = 3; // for the closedness of the bounds

	/**
	 * This is the count of the indices above, so valid indices run from 0 to 3. Raise it whenever
	 * an index is added.
	 */
	public final static int classNumberSubProperties = 4;

	// =================================================================================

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
	public abstract Object min(Object a, Object b);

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
	public abstract Object max(Object a, Object b);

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

	// ---------------------------------------------------------------------------------

	/**
	 * Constrains the supplied value by the supplied lower bound.
	 * 
	 * @param value
	 *            value to compare
	 * @param bound
	 *            the supplied bound.
	 * @return the constrained value
	 */
	public abstract Object constrainBelow(Object value, Object bound);

	// ---------------------------------------------------------------------------------

	/**
	 * @param above_below
	 *            either above or below
	 * @param cons_or_accum
	 *            which kind of sub property value to read
	 * @return a value that represents the bound on this partial order in the
	 *         above or below direction
	 */
	public abstract Object getBound(PO_IF.AboveBelow above_below,
			Integer cons_or_accum);

	// ---------------------------------------------------------------------------------

	/**
	 * Set the bound of the partial order in the given direction.
	 * 
	 * @param above_below
	 *            the direction the bound is specifying
	 * @param bound
	 *            the value of the bound
	 * @param cons_or_accum
	 *            which kind of sub property value to set
	 */
	public abstract void setBound(PO_IF.AboveBelow above_below, Object bound,
			Integer cons_or_accum);

	// ---------------------------------------------------------------------------------

	/**
	 * @param above_below
	 *            which bound is queried
	 * @return true if this side is bounded, false otherwise.
	 */
	public abstract boolean isBounded(PO_IF.AboveBelow above_below);

	// ---------------------------------------------------------------------------------

	/**
	 * @param above_below
	 *            which bound is queried
	 * @return true if this bound is closed, false otherwise.
	 */
	public abstract boolean isClosed(PO_IF.AboveBelow above_below);

}
