/*
 * Lets the web action dialog report which of its three action buttons was pressed, together with
 * the room info it was opened for. It also supplies button captions by view id, where a null
 * caption keeps the layout's text.
 */
package northern.captain.seabattle.pro;

import northern.captain.seabattle.model.RoomInfo;

public interface WebActionCallback {
	
	void onPrimary(RoomInfo message);
	
	void onSecondary(RoomInfo message);
	
	void onTertiary(RoomInfo message);
	
	String textForId(int resId);
	
}
