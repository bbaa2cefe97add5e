/*
 * Converts strings to and from transport text in three pairs. encodeString/decodeString use gzip,
 * then repeating-key XOR, then Base64. encodeXor/decodeXor use XOR then Base64 without
 * compression. encryptString/decryptString use gzip, then a cipher chosen by key id, then
 * ByteCodec text. Each decode undoes its encode's steps in reverse order. Text travels as UTF-8
 * bytes, and if the UTF-8 charset lookup fails, the input string is returned unchanged.
 */
package northern.captain.tools;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;


import northern.captain.seabattle.model.CipherProvider;
import northern.captain.seabattle.model.KeyStore;

public final class MessageCodec
{

    public MessageCodec()
    {
    }

    public static String encodeString(String s)
    {
        try
        {
            s = Base64.encodeBase64(xorWithKey(compress(s.getBytes("UTF-8"))));
        }
        catch (UnsupportedEncodingException unsupportedencodingexception) { }
        return s;
    }

    /**
     * A random key id from the key store picks both the key and the cipher. decryptString recovers
     * that id with readVersion, so the cipher output has to carry it.
     */
    public static String encryptString(String s, KeyStore keystore, CipherProvider cipherprovider)
    {
        try
        {
            byte abyte0[] = compress(s.getBytes("UTF-8"));
            int i = keystore.randomId();
            s = ByteCodec.encode(cipherprovider.getCipher(i, keystore.getKey(i)).encrypt(abyte0));
        }
        catch (UnsupportedEncodingException unsupportedencodingexception) { }
        return s;
    }

    public static String encodeXor(String s)
    {
        try
        {
            s = Base64.encodeBase64(xorWithKey(s.getBytes("UTF-8")));
        }
        catch (UnsupportedEncodingException unsupportedencodingexception) { }
        return s;
    }

    public static String decodeString(String s)
    {
        byte abyte0[] = decompress(xorWithKey(Base64.decodeBase64(s)));
        try
        {
            s = new String(abyte0, "UTF-8");
        }
        catch (UnsupportedEncodingException unsupportedencodingexception) { }
        return s;
    }

    public static String decodeXor(String s)
    {
        // Without a gzip step, this pairs only with encodeXor, not encodeString.
        byte abyte0[] = xorWithKey(Base64.decodeBase64(s));
        try
        {
            s = new String(abyte0, "UTF-8");
        }
        catch (UnsupportedEncodingException unsupportedencodingexception) { }
        return s;
    }

    public static String decryptString(String s, KeyStore keystore, CipherProvider cipherprovider)
    {
        byte abyte0[] = ByteCodec.decode(s);
        int i = cipherprovider.readVersion(abyte0);
        byte abyte1[] = decompress(cipherprovider.getCipher(i, keystore.getKey(i)).decrypt(abyte0));
        try
        {
            s = new String(abyte1, "UTF-8");
        }
        catch (UnsupportedEncodingException unsupportedencodingexception) { }
        return s;
    }

    private static byte[] compress(byte abyte0[])
    {
        // The gzip trailer is written only by close. The finally block runs close before
        // toByteArray, so the returned bytes form a complete stream.
        GZIPOutputStream gzipoutputstream = null;
        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
        try
        {
            gzipoutputstream = new GZIPOutputStream(new BufferedOutputStream(bytearrayoutputstream));
            gzipoutputstream.write(abyte0);
        }
        catch (IOException ioexception)
        {
            // On a write error, whatever output was collected is still returned.
            ioexception.printStackTrace();
        }
        finally
        {
            if (gzipoutputstream != null)
            {
                try
                {
                    gzipoutputstream.close();
                }
                catch (IOException ioexception1) { }
            }
        }
        return bytearrayoutputstream.toByteArray();
    }

    /**
     * Reads the gunzipped data as UTF-8 text and re-encodes it, so only UTF-8 text payloads come
     * back unchanged. If the input is not gzip at all, the result is an empty array. A later read
     * error returns the text read so far.
     */
    private static byte[] decompress(byte abyte0[])
    {
        ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(abyte0);
        StringBuilder stringbuilder = new StringBuilder();
        try
        {
            GZIPInputStream gzipinputstream = new GZIPInputStream(new BufferedInputStream(bytearrayinputstream));
            Reader reader = new InputStreamReader(gzipinputstream, "UTF-8");
            try
            {
                char ac[] = new char[1024];
                while (true)
                {
                    int i = reader.read(ac);
                    if (i == -1)
                    {
                        break;
                    }
                    stringbuilder.append(ac, 0, i);
                }
            }
            finally
            {
                reader.close();
            }
        }
        catch (IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        try
        {
            abyte0 = stringbuilder.toString().getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException unsupportedencodingexception) { }
        return abyte0;
    }

    // Repeating-key XOR in place; applying it twice restores the input
    private static byte[] xorWithKey(byte abyte0[])
    {
        // j walks the key and wraps to 0 after its last byte. For example, with a three-byte key,
        // input bytes 0 to 4 use key bytes 0, 1, 2, 0, 1.
        int j = 0;
        for (int i = 0; i < abyte0.length; i++)
        {
            byte byte0 = abyte0[i];
            int k = j + 1;
            abyte0[i] = (byte)(key[j] ^ byte0);
            if (k >= key.length)
            {
                j = 0;
            } else
            {
                j = k;
            }
        }
        return abyte0;
    }

    private static byte key[];
    static 
    {
        key = null;
        try
        {
            // The key bytes are fixed at class load and shared by every encode and decode here.
            // Changing them makes previously encoded text unreadable.
            key = "XOR_KEY_PLACEHOLDER".getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException unsupportedencodingexception) { }
    }
}
