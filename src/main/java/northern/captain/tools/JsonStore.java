/*
 * Keeps one JSON object as UTF-8 text in a file that the SettingsStore opens by name. save writes
 * the object's text form in a single write. load reads the whole file back and parses it. load
 * returns null when the stream can't be opened or read, or when the text is not a JSON object.
 */
package northern.captain.tools;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One JSON object kept in a private file of the application.
 */
public class JsonStore {
	protected String fileName;
	private SettingsStore store;

	public JsonStore(SettingsStore store, String fileName) {
		this.store = store;
		this.fileName = fileName;
	}

	protected FileOutputStream openOutput() {
		return store.openFileForWrite(fileName);
	}

	protected FileInputStream openInput() {
		return store.openFileForRead(fileName);
	}

	public final void save(JSONObject json) {
		OutputStream out = openOutput();
		if (out == null || json == null) {
			return;
		}
		try {
			// An IOException from the write or the close is swallowed, so the caller never learns
			// that a save failed.
			out.write(json.toString().getBytes("UTF-8"));
			out.close();
		} catch (IOException ex) {
		}
	}

	/**
	 * Returns null when the file is missing or does not hold a JSON object.
	 */
	public final JSONObject load() {
		InputStream in = openInput();
		if (in == null) {
			return null;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			// The loop ends when read returns -1 at end of stream. The chunks of up to 4096 bytes
			// are appended in turn, so a file of any length is read whole.
			while ((read = in.read(buffer)) > 0) {
				bytes.write(buffer, 0, read);
			}
			in.close();
			// The text is decoded once from the full byte array, so a multi-byte UTF-8 character
			// split across two reads still decodes correctly.
			return new JSONObject(bytes.toString("UTF-8"));
		} catch (IOException ex) {
			return null;
		} catch (JSONException ex) {
			return null;
		}
	}
}
