package northern.captain.tools;

/**
 * Standard Base64 (+ and / with = padding, no line breaks).
 */
public class Base64 {
	public static String encodeBase64(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}

	public static byte[] decodeBase64(String text) {
		return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
	}
}
