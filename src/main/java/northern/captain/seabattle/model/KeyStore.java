package northern.captain.seabattle.model;

/**
 * Supplies a random key id and the key bytes for a given id.
 */
public abstract interface KeyStore
{
    public abstract int randomId();
    public abstract byte[] getKey(int keyId);
}
