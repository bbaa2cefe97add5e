/*
 * Converts bytes to and from text using a 64-character alphabet with '-' and '_' in place of '+'
 * and '/', padding the output with '='. encode packs each group of three bytes into four 6-bit
 * indices into ALPHABET. decode reverses this through DECODE_TABLE, a reverse lookup filled once
 * in the static block. The two methods share only these two tables.
 */
package northern.captain.seabattle.model;

public final class Base64 {
    protected static final char[] ALPHABET;
    protected static int[] DECODE_TABLE;
    static {
        ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".toCharArray();
        // Sized 128 because decode indexes it directly by char, so input must be ASCII; characters
        // outside the alphabet, '=' included, stay mapped to 0.
        DECODE_TABLE = new int[128];
        int i = 0;
        do {
            if (i >= ALPHABET.length) {
                break;
            }
            DECODE_TABLE[ALPHABET[i]] = i;
            i++;
        } while (true);
    }

    public static String encode(byte[] data) {
        int nLen;
        char[] out;
        int p;
        nLen = data.length;
        // Four chars per started group of three bytes: 4 input bytes give ((4 + 2) / 3) * 4 = 8
        // chars.
        out = new char[((nLen + 2) / 3) * 4];
        p = 0;
        int i = 0;
        do {
            if (i >= nLen) {
                break;
            }
            int next = i + 1;
            int b0 = data[i] & 0xFF;
            int b1;
            int b2;
            // Missing trailing bytes are read as zero so the last group still yields four chars;
            // the padding switch below then overwrites the extra ones.
            if (next < nLen)
            {
                b1 = data[next] & 0xFF;
                next++;
            }
            else
            {
                b1 = 0;
            }
            if (next < nLen)
            {
                b2 = data[next] & 0xFF;
                next++;
            }
            else
            {
                b2 = 0;
            }
            // The four chars take b0's top six bits, then b0's low two with b1's top four, then
            // b1's low four with b2's top two, then b2's low six.
            out[p++] = ALPHABET[b0 >> 2 & 0x3F];
            out[p++] = ALPHABET[(b0 << 4 | b1 >> 4) & 0x3F];
            out[p++] = ALPHABET[(b1 << 2 | b2 >> 6) & 0x3F];
            out[p++] = ALPHABET[b2 & 0x3F];
            i = next;
        } while (true);
        // One leftover byte needs two padding chars, two leftover bytes need one
        switch(nLen % 3) {
            // There is no break here, so case 1 falls into case 2 and the last two chars both
            // become '='.
            case 1:
                p--;
                out[p] = '=';
            case 2:
                p--;
                out[p] = '=';
                break;
            default:
                break;
        }
        return new String(out);
    }

    public static byte[] decode(String decode) {
        int padding = decode.endsWith("==") ? 2 : (decode.endsWith("=") ? 1 : 0);
        // Three bytes per four chars minus the padding, so input length is expected to be a
        // multiple of four; 8 chars ending in "==" give 6 - 2 = 4 bytes.
        byte[] data = new byte[((decode.length() * 3) / 4) - padding];
        int encCtr = 0;
        int datPtr = 0;
        while (encCtr < decode.length()) {
            int dec_1 = DECODE_TABLE[decode.charAt(encCtr++)];
            int dec_2 = DECODE_TABLE[decode.charAt(encCtr++)];
            data[datPtr++] = (byte) ((dec_1 << 2 | dec_2 >> 4) & 0xff);
            // Stops as soon as the computed length is filled, so padding chars after the last real
            // byte are never decoded.
            if (datPtr >= data.length) {
                break;
            }
            final int dec_3 = DECODE_TABLE[decode.charAt(encCtr++)];
            data[datPtr++] = (byte) ((dec_2 << 4 | dec_3 >> 2) & 0xff);
            if (datPtr >= data.length) {
                break;
            }
            final int dec_4 = DECODE_TABLE[decode.charAt(encCtr++)];
            data[datPtr++] = (byte) ((dec_3 << 6 | dec_4) & 0xff);
        }

        return data;
    }
}
