/*
 * Hands out ShuffleCipher objects cached by id. getCipher builds one through createCipher the
 * first time an id from 0 to 11 is asked for, sets its mode to that id, and returns the same
 * object on later calls. Subclasses override createCipher to change which cipher type fills the
 * cache.
 */
package northern.captain.seabattle.model;

public class CipherFactory
        implements CipherProvider
{
    protected static CipherFactory instance;
    private ShuffleCipher[] cipherCache;
    {
        cipherCache = new ShuffleCipher[12];
    }

    public static CipherProvider getInstance()
    {
        // Creates the shared factory lazily on the first call.
        if(instance == null)
        {
            instance = new CipherFactory();
        }

        return instance;
    }

    public ShuffleCipher createCipher(byte[] key)
    {
        return new ShuffleCipher(key);
    }

    @Override
    public final synchronized Cipher getCipher(int cipherId, byte[] keys)
    {
        ShuffleCipher cipher;
        // Out-of-range ids give null. The keys are used only the first time an id is seen; later
        // calls ignore them.
        if(cipherId < 0 || cipherId >= cipherCache.length)
        {
            cipher = null;
        }
        else
        {
            if(cipherCache[cipherId] == null)
            {
                cipherCache[cipherId] = createCipher(keys);
                cipherCache[cipherId].setMode(cipherId);
            }

            cipher = cipherCache[cipherId];
        }

        return cipher;
    }

    @Override
    public int readVersion(byte[] key)
    {
        return ShuffleCipher.
                readVersion(key);
    }
}
