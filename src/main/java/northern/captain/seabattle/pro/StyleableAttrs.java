/*
 * Holds a single public static array, attrIds, of five fixed int values in ascending order.
 */
package northern.captain.seabattle.pro;

public final class StyleableAttrs {
	public static final int[] attrIds = new int[] { 2130771968, 2130771969, 2130771970,
			2130771971, 2130771972 };
}
