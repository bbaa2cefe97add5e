/*
 * Receives the two outcomes of WaitFriendDialog's buttons, onCancel and onRandom, each called only
 * after the dialog has been dismissed.
 */
package northern.captain.seabattle.pro;

public interface WaitFriendCallback {
	
	void onCancel();
	
	void onRandom();
	
}
