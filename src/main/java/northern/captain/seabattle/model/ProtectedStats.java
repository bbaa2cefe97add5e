/*
 * Keeps a player's counters in encoded form: every setter passes its value through encode and
 * every getter through decode, so the fields are never read or written raw from outside. The
 * per-type counters hold four entries, indexed 0 to 3.
 */
package northern.captain.seabattle.model;

public class ProtectedStats extends UserBase {
	// Stats are kept encoded in memory, see encode/decode
	private int score, gamesByType[], winsByType[], gamesPlayed, wins, rank, lastSeen;
	public int friendCode, pinCode, updateTime;

	public ProtectedStats(String name) {
		super(name);
		// Counters start at a fixed stored value and rank at encode(0); updateTime starts at 2.
		gamesPlayed = score = wins = 985598866;
		lastSeen = 985598866;
		gamesByType = new int[]{985598866, 985598866, 985598866, 985598866};
		winsByType = new int[]{985598866, 985598866, 985598866, 985598866};
		rank = encode(0);
		friendCode = pinCode = 0;
		updateTime = 2;
	}

	public ProtectedStats(String name, String device, String id) {
		super(name, device, id);
		gamesPlayed = score = wins = 985598866;
		lastSeen = 985598866;
		gamesByType = new int[]{985598866, 985598866, 985598866, 985598866};
		winsByType = new int[]{985598866, 985598866, 985598866, 985598866};
		rank = encode(0);
		friendCode = pinCode = 0;
		updateTime = 2;
	}

	// Scrambles a value; the lowest bit of the result holds the sign
	public static int encode(int n) {
		// The sign is stripped first and kept in bit 0; the magnitude is XORed, shifted left by 5,
		// XORed again, divided by 3 and shifted left by 1 to make room for it.
		int r = 0;
		if (n < 0) {
			n = -n;
			r = 1;
		}
		n = ((n ^ 0x1824EAD3) << 5) ^ 0x5C83CB3D;
		n /= 3;
		return (n << 1) | r;
	}

	// Reverses encode
	public static int decode(int n) {
		// Bit 0 gives the sign; the rest is multiplied by 3, XORed, shifted right by 5 with sign
		// extension, XORed again and masked to its low 24 bits.
		int r = (n & 1) == 1 ? -1 : 1;
		n >>= 1;
		n *= 3;
		n = ((n ^ 0x5C83CB3D) >> 5) ^ 0x1824EAD3;
		n &= 0xffffff;
		return r * n;
	}

	public final void setGamesOfType(int index, int i) {
		// An index outside 0 to 3 throws ArrayIndexOutOfBoundsException.
		gamesByType[index] = encode(i);
	}

	public final void setScore(int i) {
		score = encode(i);
	}

	public final void setWinsOfType(int index, int i) {
		winsByType[index] = encode(i);
	}

	public final void setRank(int i) {
		rank = encode(i);
	}

	public final void setGamesPlayed(int i) {
		gamesPlayed = encode(i);
	}

	public final void setWins(int i) {
		wins = encode(i);
	}

	public final int getScore() {
		return decode(score);
	}

	public final void setLastSeen(int i) {
		lastSeen = encode(i);
	}

	public final int getRank() {
		return decode(rank);
	}

	public final int getGamesOfType(int index) {
		return decode(gamesByType[index]);
	}

	public final int getGamesPlayed() {
		return decode(gamesPlayed);
	}

	public final int getWinsOfType(int index) {
		return decode(winsByType[index]);
	}

	public final int getWins() {
		return decode(wins);
	}

	public final int getLastSeen() {
		return decode(lastSeen);
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		ProtectedStats copy = (ProtectedStats) super.clone();
		// The count arrays are copied, so a match recorded on the copy leaves these counts alone.
		copy.gamesByType = gamesByType.clone();
		copy.winsByType = winsByType.clone();
		return copy;
	}
}
