/*
 * Builds a list of 16-byte keys from a Base64 string. The decoded bytes are decrypted with a
 * ShuffleCipher, the result is parsed as a JSON array of UUID strings, and each UUID is written
 * big-endian into 16 bytes. Key ids from randomId and accepted by getKey are list indices shifted
 * by offset.
 */
package northern.captain.seabattle.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;

public final class KeyList
    implements KeyStore
{
    List keys;
    Random random;
    int offset;

    /**
     * offset is set after the delegated constructor has run, so ids from this constructor run from
     * 5 to 5 + size - 1.
     */
    public KeyList(String encoded) {
        this(encoded, (byte)0);
        offset = 5;
    }

    public KeyList(String s, byte unused) {
        keys = new ArrayList();
        random = new Random();
        offset = 0;
        // An empty string leaves the list empty; randomId would then throw, because Random.nextInt
        // rejects a bound of zero.
        if(s.length() == 0)
            return;

        byte[] inputData = Base64.decode(s);
        // The key list is stored encrypted with a key built from APP_UUID
        byte[] fileKey = new byte[16];
        ShuffleCipher.writeLong(Constants.APP_UUID.getMostSignificantBits(), fileKey, 0);
        ShuffleCipher.writeLong(Constants.APP_UUID.getLeastSignificantBits(), fileKey, 8);
        ShuffleCipher cipher = new ShuffleCipher(fileKey);
        byte[] keyStorage = cipher.decrypt(inputData);
        String strKeys = new String(keyStorage);
        try
        {
            // On malformed JSON the stack trace is only printed, and keys parsed before the error
            // stay in the list.
            JSONArray jarr = new JSONArray(strKeys);
            for(int i = 0; i < jarr.length(); i++)
            {
                UUID key = UUID.fromString(jarr.getString(i));
                byte[] keyBytes = new byte[16];
                ShuffleCipher.writeLong(key.getMostSignificantBits(), keyBytes, 0);
                ShuffleCipher.writeLong(key.getLeastSignificantBits(), keyBytes, 8);
                keys.add(keyBytes);
            }
        }
        catch(JSONException ex)
        {
            ex.printStackTrace();
        }
    }

    public int randomId()
    {
        // Example with offset 5 and 3 keys: returns 5, 6 or 7.
        return random.nextInt(keys.size()) + offset;
    }

    public byte[] getKey(int keyId)
    {
        // Inverse of randomId: id 6 with offset 5 reads index 1; ids outside the list make
        // List.get throw.
        return (byte[])keys.get(keyId - offset);
    }
}
