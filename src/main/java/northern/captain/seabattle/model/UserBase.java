package northern.captain.seabattle.model;

/**
 * Identity of a player: name, device and id, where the player is, and the account kind.
 */
public class UserBase implements Cloneable {
	public String name;
	public String device;
	public String id;
	public String location = "--";
	public String description = "";
	public String accountType;
	public int timeZone = 24 * 60;
	public int numericId;
	public int roomId;
	public int flags;
	private int credits;

	public UserBase(String name) {
		this.name = name;
		// The id a new profile is written and read back with.
		this.id = "android";
	}

	public UserBase(String name, String device, String id) {
		this.name = name;
		this.device = device;
		this.id = id;
	}

	public final int getCredits() {
		return this.credits;
	}

	public final void setCredits(int credits) {
		this.credits = credits;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
