package northern.captain.tools;

import northern.captain.seabattle.model.Message2;
import northern.captain.seabattle.model.PlayerProfile;

/**
 * The interface of a ready-to-render message-showing view.
 */
public interface MessageView {
	/**
	 * Shows this message view.
	 */
	public void show();

	/**
	 * Hides this message view.
	 */
	public void hide();

	/**
	 * Displays the specified text in the view.
	 * @param text Text to show in the message view.
	 */
	public void showMessage(String text);
	
	/**
	 * Displays the text corresponding to the resource id
	 * in the view.
	 * @param textId A text resource id to show in the message view.
	 */
	public void setMessageRes(int textId);
	
	/**
	 * SailorProfilePage calls setMessageRes before connecting, showMessage for server text and
	 * retries, and hide on a result.
	 */
	public boolean isActive();
	
	/**
	 * The abstract modifier adds nothing here. Interface methods without a body are abstract
	 * anyway.
	 */
	public abstract void showPacketMessage(PlayerProfile profile,Message2 msg);
}
