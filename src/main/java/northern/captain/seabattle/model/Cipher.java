/*
 * Byte-array encryption contract, implemented here by ShuffleCipher and XorShuffleCipher.
 */
package northern.captain.seabattle.model;

public abstract interface Cipher
{
    byte[] encrypt(byte[] message);

    byte[] decrypt(byte[] message);
}
