/*
 * Checked GameException that holds either a text message or a Message2 shot.
 */
package northern.captain.seabattle.game;

import northern.captain.seabattle.model.Message2;

public final class FleetException extends GameException {

    /**
     * Set only by the Message2 constructor; otherwise stays null.
     */
    public Message2 shot;

	public FleetException() { }
	public FleetException(String msg) {
		super(msg);
	}

    public FleetException(Message2 shot) {
        this.shot = shot;
    }
}
