/*
 * Looks up a cipher by mode and reads the version digit from a header.
 */
package northern.captain.seabattle.model;

public abstract interface CipherProvider
{
    int readVersion(byte[] key);

    Cipher getCipher(int mode, byte[] keys);
}
