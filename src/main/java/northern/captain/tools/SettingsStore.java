/*
 * Key-value settings held in one JSONObject, loaded through NativeBridge.read under a fixed key at
 * construction. Each put updates the object, notifies every registered SettingsListener, and then,
 * if autoSave is on, writes the whole object back through NativeBridge.store under the same key.
 * The store also opens private files through the given Context.
 */
package northern.captain.tools;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import northern.captain.seabattle.NativeBridge;

public final class SettingsStore {
	
	/**
	 * Field initializers run first, so if the stored text is not valid JSON, data stays an empty
	 * object and every getter returns its default.
	 */
	public SettingsStore(final Context context){
		super();
		this.context = context;
		NativeBridge nb = new NativeBridge();
		String str = nb.read(1060348010, false);
		try {
			data = new JSONObject(str);
		} catch (JSONException e1) {
		}
		
	}
	
	private void notifyListeners(){
		for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
			SettingsListener l = (SettingsListener) iterator.next();
			l.onSettingsChanged(this);
		}
	}
	
	/**
	 * Writes the complete serialized object on every call, not only the changed key.
	 */
	private void persist(){
		if(autoSave){
			new NativeBridge().store(1060348010, data.toString(), false);
		}
	}
	
	public final String getString(final String key, final String defaultValue){
		return data.optString(key, defaultValue);
	}

	/**
	 * putOpt makes no change when key or value is null, yet listeners are still notified. The
	 * write-back runs even if a JSONException was caught.
	 */
	public final void putString(final String key, final String value){
		try {
			data.putOpt(key, value);
			notifyListeners();
		} catch (JSONException ex) {
		}
		persist();
	}
	
	/**
	 * Turning autoSave off lets a batch of puts skip writing until saveNow.
	 */
	public final void setAutoSave(final boolean autoSave){
		this.autoSave = autoSave;
	}
	
	public final boolean getBoolean(final String key, final boolean defaultValue){
		return data.optBoolean(key, defaultValue);
	}

	/**
	 * Returns null when the file does not exist, so callers must check before reading.
	 */
	public final FileInputStream openFileForRead(final String fileName){
		FileInputStream fis = null;
		try {
			fis = context.openFileInput(fileName);
		} catch (FileNotFoundException ex) {
		}
		return fis;
	}
	
	/**
	 * MODE_PRIVATE replaces any existing contents. Returns null if the file cannot be opened.
	 */
	public final FileOutputStream openFileForWrite(final String fileName){
		FileOutputStream fos = null;
		try {
			fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
		} catch (FileNotFoundException ex) {
		}
		return fos;
	}
	
	public final void putInt(final String key, final int value){
		try {
			data.put(key, value);
			notifyListeners();
		} catch (JSONException ex) {
		}
		persist();
	}
	
	public final void putBoolean(final String key, final boolean value){
		try {
			data.put(key, value);
			notifyListeners();
		} catch (JSONException ex) {
		}
		persist();
	}
	
	/**
	 * optInt coerces compatible values, so a stored "5" reads as 5. Anything missing or
	 * non-numeric gives defaultValue.
	 */
	public final int getInt(final String key, final int defaultValue){
		return data.optInt(key, defaultValue);
	}
	
	/**
	 * Backed by a list, so a listener added twice is notified twice, and each remove drops one
	 * occurrence.
	 */
	public final void addListener(final SettingsListener listener){
		listeners.add(listener);
	}
	
	public final void removeListener(final SettingsListener listener){
		listeners.remove(listener);
	}
	
	/**
	 * Leaves autoSave switched on afterwards, so later puts write immediately again.
	 */
	public final void saveNow(){
		autoSave = true;
		persist();
	}
	
	private List listeners = new ArrayList();
	private JSONObject data = new JSONObject();
	private boolean autoSave = true;
	private Context context;
}
