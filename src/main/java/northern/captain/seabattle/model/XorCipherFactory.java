/*
 * A CipherFactory whose cache holds XorShuffleCipher objects and whose readVersion checks the
 * 'S','S' header. Its eagerly created shared instance is separate from the one
 * CipherFactory.getInstance returns.
 */
package northern.captain.seabattle.model;

public final class XorCipherFactory
        extends CipherFactory
{
    private static final XorCipherFactory INSTANCE
            = new XorCipherFactory();

    public static XorCipherFactory getShared()
    {
        return INSTANCE;
    }

    @Override
    public final ShuffleCipher createCipher(byte[] key)
    {
        return new XorShuffleCipher(key);
    }

    @Override
    public final int readVersion(byte[] key)
    {
        return XorShuffleCipher.readVersion(key);
    }
}
