/*
 * A symmetric cipher on 16-byte blocks whose tables all derive from a 16-byte key. initTables
 * builds sixteen rotated identity permutations of 0..255 and cuts round and rotation keys from
 * them, and buildInverseTable inverts each permutation. encryptBlocks writes a plain header block,
 * then runs a per-position substitution followed by eight xor-and-rotate rounds on each block.
 * decryptBlocks undoes those steps in reverse order and trims the result to the length stored in
 * the header.
 */
package northern.captain.seabattle.model;

public class ShuffleCipher
implements Cipher
{
    /**
     * Temporary space for the rotate helpers; 256 bytes covers the longest range they rotate, a
     * full table row.
     */
    private static byte[] scratch = new byte[256];

    /**
     * One permutation of 0..255 for each byte position of a block; inverseTable holds the matching
     * inverses.
     */
    protected byte[][] forwardTable = new byte[16][256];
    protected byte[][] inverseTable = new byte[16][256];
    /**
     * Round j is a copy of the first 16 entries of forward row j, and rotation key j is the first
     * 4 of the same row.
     */
    protected byte[][] roundKeys = new byte[8][16];
    protected byte[][] rotationKeys = new byte[8][4];
    /**
     * Written into the header as a digit; CipherFactory sets it to the cache id.
     */
    protected int mode = 0;

    /**
     * Checks the 'F','S' magic (bytes 70 and 83) and returns byte 2 as a digit, which is the mode
     * encryptBlocks wrote; returns -1 for any other start. The array needs at least three bytes.
     */
    public static int readVersion(byte[] key)
    {
        if(key[0] != 70 || key[1] != 83)
        {
            return -1;
        }
        else
        {
            return key[2] - '0';
        }
    }

    public ShuffleCipher(byte[] key)
    {
        this(key, (byte) 0);
    }

    public ShuffleCipher(byte[] key, byte unused)
    {
        // The tables must be built first, because buildInverseTable reads forwardTable.
        initTables(key);
        buildInverseTable();
    }

    private void buildInverseTable()
    {
        for(int i = 0; i < 16; i++)
        {
            for(int j = 0; j < 256; j++)
            {
                // Each forward row is a rotation of the identity and so a permutation, which means
                // every inverse slot is written exactly once.
                inverseTable[i][forwardTable[i][j] & 0xff] = (byte)j;
            }
        }
    }

    public static void writeLong(long val, byte[] buffer, int offset) {
        for (int i = 0; i < 8; i++) {
            // Big-endian: i = 0 takes bits 56..63, and i = 7 takes the low byte.
            buffer[i + offset] = (byte) (val >> ((8 - i - 1) << 3));
        }
    }

    private static void rotateRight(byte[] buffer,
                                          int offset,
                                          int length,
                                          int numBytes) {
        if (length <= 0) {
            return;
        }
        // Rotating by the full length changes nothing, so the count is reduced modulo length; for
        // example, 300 over 256 becomes 44.
        numBytes = numBytes % length;
        if (numBytes == 0) {
            return;
        }
        // Saves the last numBytes, shifts the rest up (arraycopy handles the overlap), then puts
        // the saved bytes at the front.
        System.arraycopy(buffer, offset + length - numBytes, scratch, 0, numBytes);
        System.arraycopy(buffer, offset, buffer, offset + numBytes, length
                - numBytes);
        System.arraycopy(scratch, 0, buffer, offset, numBytes);
    }

    /**
     * Xors over the full length of buffer, so collection must be at least that long.
     */
    private static void xorInto(byte[] buffer, byte[] collection) {
        final int n = buffer.length;
        for (int i = 0; i < n; i++) {
            buffer[i] = (byte) (buffer[i] ^ collection[i]);
        }
    }

    private static void rotateLeft(byte[] buffer,
                                         int offset,
                                         int length,
                                         int numBytes) {
        if (length <= 0) {
            return;
        }
        numBytes = numBytes % length;
        if (numBytes == 0) {
            return;
        }
        System.arraycopy(buffer, offset, scratch, 0, numBytes);
        System.arraycopy(buffer, offset + numBytes, buffer, offset, length
                - numBytes);
        System.arraycopy(scratch, 0, buffer, offset + length - numBytes,
                numBytes);
    }

    private void initTables(byte[] key)
    {
        for(int i = 0; i < 16; i++)
        {
            for(int j = 0; j < 256; j++)
            {
                forwardTable[i][j] = (byte)j;
            }

            // Row i is the identity rotated right by key[i] + key[i + 1], with the last row
            // wrapping to key[0], so the sum is 0..510 and the key needs 16 bytes. Example: key
            // bytes 3 and 4 give 7, so the row starts 249..255 and then 0.
            int numRotations = (key[i] & 0xff) + (key[(i + 1) % 16] & 0xff);
            rotateRight(forwardTable[i], 0, 256, numRotations);
        }

        for(int i = 0; i < 8; i++)
        {
            // Round and rotation keys are slices of the first eight rows, so they depend on the
            // key only through those rotation counts.
            System.arraycopy(forwardTable[i], 0, roundKeys[i], 0, 16);
        }

        for(int i = 0; i < 8; i++)
        {
            System.arraycopy(forwardTable[i], 0, rotationKeys[i], 0, 4);
        }
    }

    public final void setMode(int mode)
    {
        this.mode = mode;
    }

    @Override
    public byte[] encrypt(byte[] content)
    {
        synchronized (this)
        {
            return encryptBlocks(content);
        }
    }

    public byte[] encryptBlocks(byte[] content)
    {
        // One more block than the number of full blocks: 16 bytes give 2 blocks and 0 bytes give
        // 1. Bytes past the content in the last block are never returned, because decryptBlocks
        // cuts output at the stored length.
        int numBlocks = (content.length / 16) + 1;
        // One extra block holds the header: 20 content bytes give 2 data blocks and 48 output
        // bytes.
        byte[] encrypted = new byte[(numBlocks + 1) * 16];
        final byte[] buffer = new byte[16];
        int remainingBytes = content.length;
        // Header block: magic, mode and plain text length
        buffer[0] = 'F';
        buffer[1] = 'S';
        buffer[2] = (byte) (mode + '0');
        // The length is stored big-endian in bytes 3..6; bytes 7..15 stay 0, and the header block
        // is not encrypted.
        buffer[3] = (byte)(remainingBytes >>> 24);
        buffer[4] = (byte)(remainingBytes >>> 16);
        buffer[5] = (byte)(remainingBytes >>> 8);
        buffer[6] = (byte)(remainingBytes >>> 0);
        System.arraycopy(buffer, 0, encrypted, 0, 16);

        for(int i = 0; i < numBlocks; i++)
        {
            // In the final block remainingBytes is 0..15, so only that many bytes are replaced,
            // and the rest of buffer keeps whatever it held before.
            System.arraycopy(content, i * 16, buffer, 0,
                             remainingBytes > 16 ? 16 : remainingBytes);
            remainingBytes -= 16;
	    //First round - just through the table
            for(int j = 0; j < 16; j++)
            {
                // Byte j goes through permutation j, so equal bytes at different positions map to
                // different values.
                buffer[j] = forwardTable[j][buffer[j] & 0xff];
            }

	    //Rounds
            for(int j = 0; j < 8; j++)
            {
                // Each round xors in round key j, rotates the whole block, rotates the left half
                // right and the right half left, then rotates the whole block again. Every amount
                // comes from rotation key j, taken modulo the rotated length.
                xorInto(buffer, roundKeys[j]);
                rotateRight(buffer, 0, 16, rotationKeys[j][0] & 0xff);
                rotateRight(buffer, 0, 8, rotationKeys[j][1] & 0xff);
                rotateLeft(buffer, 8, 8, rotationKeys[j][2] & 0xff);
                rotateRight(buffer, 0, 16, rotationKeys[j][3] & 0xff);
            }

            // Block i is placed after the header, at offset (i + 1) * 16.
            System.arraycopy(buffer, 0, encrypted, (i + 1) * 16, 16);
        }

        return encrypted;
    }

    @Override
    public byte[] decrypt(byte[] encrypted)
    {
        synchronized (this)
        {
            return decryptBlocks(encrypted);
        }
    }

    public synchronized byte[] decryptBlocks(byte[] encrypted)
    {
        // The header block is left out of the count.
        int numBlocks = (encrypted.length / 16) - 1;
        final byte[] buffer = new byte[16];
        System.arraycopy(encrypted, 0, buffer, 0, 16);
        // Rebuilds the big-endian length from header bytes 3..6; byte 3 needs no mask, because any
        // non-negative length has its top bit clear.
        int remainingBytes = (buffer[3] << 24) + ((buffer[4] & 0xff) << 16) + ((buffer[5] & 0xff) << 8) + (buffer[6] & 0xff);
        byte[] decrypted = new byte[remainingBytes];

        for(int i = 0; i < numBlocks; i++)
        {
            System.arraycopy(encrypted, (i + 1) * 16, buffer, 0, 16);

	    //Rounds
            for(int j = 7; j >= 0; j--)
            {
                // Undoes round j by applying the opposite rotations in reverse order and xoring
                // last, with rounds run from 7 down to 0.
                rotateLeft(buffer, 0, 16, rotationKeys[j][3] & 0xff);
                rotateRight(buffer, 8, 8, rotationKeys[j][2] & 0xff);
                rotateLeft(buffer, 0, 8, rotationKeys[j][1] & 0xff);
                rotateLeft(buffer, 0, 16, rotationKeys[j][0] & 0xff);
                xorInto(buffer, roundKeys[j]);
            }

	    //Reverse the first round
            for(int j = 0; j < 16; j++)
            {
                buffer[j] = inverseTable[j][buffer[j] & 0xff];
            }

            // Copies only the bytes still owed, which drops the tail of the last block; for 20
            // bytes, block 0 copies 16 and block 1 copies 4.
            System.arraycopy(buffer, 0, decrypted, i * 16,
                             remainingBytes < 16 ? remainingBytes : 16);
            remainingBytes -= 16;
        }

        return decrypted;
    }
}
