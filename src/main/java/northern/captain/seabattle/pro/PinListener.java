/*
 * Callback for an entered PIN; PinEnterOkListener calls it with the non-zero parsed value after
 * dismissing the dialog.
 */
package northern.captain.seabattle.pro;

public interface PinListener {
	void onPinEntered(int pinCode);
}
