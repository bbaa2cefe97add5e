package northern.captain.seabattle;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The work of class n (library nccommon), done in Java: numbered slots kept as files in the app's
 * private folder, and the wire encoding, which passes the JSON through unchanged.
 */
public class NativeBridge {
	private static File slotDir = null;
	private static Map slots = new HashMap();

	/**
	 * Starts with an empty slot cache, so every slot is read again from its file.
	 */
	public static void loadNativeLibrary() {
		synchronized (NativeBridge.class) {
			slots = new HashMap();
		}
	}

	public void init(Context ctx, String filesDir, String storagePath) {
		synchronized (NativeBridge.class) {
			slotDir = new File(filesDir);
			slotDir.mkdirs();
		}
	}

	/**
	 * Keeps the device description in its own file beside the slots.
	 */
	public void describe(String deviceJson) {
		writeFile("device.json", deviceJson);
	}

	public void store(int slot, String value, boolean commit) {
		synchronized (NativeBridge.class) {
			slots.put(Integer.valueOf(slot), value);
			writeFile("slot" + slot + ".dat", value);
		}
	}

	/**
	 * Returns an empty string for a slot never written.
	 */
	public String read(int slot, boolean commit) {
		synchronized (NativeBridge.class) {
			String value = (String) slots.get(Integer.valueOf(slot));
			if (value == null) {
				value = readFile("slot" + slot + ".dat");
				slots.put(Integer.valueOf(slot), value);
			}
			return value;
		}
	}

	public String encode(String json, String type) {
		return json;
	}

	public String decode(String body) {
		return body;
	}

	private static void writeFile(String name, String value) {
		// Without init there is no folder, and the value lives only in memory.
		if (slotDir == null || value == null) {
			return;
		}
		try {
			FileOutputStream out = new FileOutputStream(new File(slotDir, name));
			out.write(value.getBytes("UTF-8"));
			out.close();
		} catch (IOException ex) {
		}
	}

	private static String readFile(String name) {
		if (slotDir == null) {
			return "";
		}
		File file = new File(slotDir, name);
		try {
			FileInputStream in = new FileInputStream(file);
			byte[] bytes = new byte[(int) file.length()];
			int read = 0;
			while (read < bytes.length) {
				int n = in.read(bytes, read, bytes.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
			in.close();
			return new String(bytes, 0, read, "UTF-8");
		} catch (IOException ex) {
			return "";
		}
	}
}
