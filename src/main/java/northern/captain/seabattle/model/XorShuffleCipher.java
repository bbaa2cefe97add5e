/*
 * A lighter variant of ShuffleCipher that reuses its key-derived tables but works byte by byte.
 * Each content byte goes through the permutation for its position mod 16 and is then xored with
 * the round key chosen by mode mod 8. Output is an 8-byte header tagged 'S','S' with the mode
 * digit and the length, followed by exactly as many bytes as the input, with no block padding.
 */
package northern.captain.seabattle.model;

public final class XorShuffleCipher
        extends ShuffleCipher
{
    public static int readVersion(byte[] key)
    {
        // Matches the 'S','S' header that encryptBlocks below writes.
        if(key[0] == 'S' && key[1] == 'S')
        {
            return key[2] - '0';
        }

        return -1;
    }

    public XorShuffleCipher(byte[] key)
    {
        this(key, (byte) 0);
    }

    private XorShuffleCipher(byte[] key, byte unused)
    {
        super(key, (byte) 0);
    }

    /**
     * Skips the base class's lock; this byte-wise path never calls the rotate helpers.
     */
    @Override
    public final byte[] encrypt(byte[] content)
    {
        return encryptBlocks(content);
    }

    @Override
    public final byte[] encryptBlocks(byte[] content)
    {
        byte[] encrypted = new byte[content.length + 8 /*Header*/];
        // decryptBlocks takes the round from its own mode, not from the header digit, so both
        // sides need the same mode. Example: mode 10 uses round key 2.
        int round = mode % 8;
        int nBytes = content.length;
        encrypted[0] = 'S';
        encrypted[1] = 'S';
        encrypted[2] = (byte) (mode + '0');
        encrypted[3] = (byte) (nBytes >>> 24);
        encrypted[4] = (byte) (nBytes >>> 16);
        encrypted[5] = (byte) (nBytes >>> 8);
        encrypted[6] = (byte) (nBytes >>> 0);

        for(int i = 0; i < content.length; i++)
        {
            int slot = i % 16;
            encrypted[i + 8] = forwardTable[slot][content[i] & 0xff];
            // Example: content byte 17 uses slot 1, so it goes through forwardTable[1] and is then
            // xored with roundKeys[round][1].
            encrypted[i + 8] = (byte) (encrypted[i + 8] ^ roundKeys[round][slot]);
        }

        return encrypted;
    }

    @Override
    public final byte[] decrypt(byte[] encrypted)
    {
        return decryptBlocks(encrypted);
    }

    @Override
    public final byte[] decryptBlocks(byte[] encrypted)
    {
        // The length is rebuilt from header bytes 3..6 in the same way as in the base class.
        final int toRead = (encrypted[3] << 24) +
                ((encrypted[4] & 0xff) << 16) +
                ((encrypted[5] & 0xff) << 8) +
                (encrypted[6] & 0xff);
        int round = mode % 8;
        final byte[] decrypted = new byte[toRead];

        for(int i = 0; i < decrypted.length; i++)
        {
            int slot = i % 16;
            decrypted[i] = encrypted[i + 8];
            // Reverses encryptBlocks by xoring first and then applying the inverse permutation.
            decrypted[i] = (byte) (decrypted[i] ^ roundKeys[round][slot]);
            decrypted[i] = inverseTable[slot][decrypted[i] & 0xff];
        }

        return decrypted;
    }
}
