/*
 * Declares a final class with no members; it holds no state and does nothing.
 */
package northern.captain.seabattle.pro;

public final class SharedEmptyHolder {
}
