package northern.captain.tools;

/**
 * The Base64 codec under the names its callers use.
 */
public final class ByteCodec extends Base64 {
	public static String encode(byte[] data) {
		return encodeBase64(data);
	}

	public static byte[] decode(String text) {
		return decodeBase64(text);
	}
}
