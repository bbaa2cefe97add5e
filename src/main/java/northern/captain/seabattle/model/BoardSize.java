/*
 * Holds the grid dimensions a Battlefield copies when it is built, 10 by 10 unless changed.
 */
package northern.captain.seabattle.model;

public class BoardSize {
	public int width = 10;
	public int height = 10;
}
