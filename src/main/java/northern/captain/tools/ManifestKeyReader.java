/*
 * Reads one named entry of the application's own package archive. It returns the encoded public
 * key from the first certificate that signed that entry. It also stores that key Base64-encoded in
 * GameHost.separator.
 */
package northern.captain.tools;

import java.io.IOException;
import java.io.InputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import northern.captain.seabattle.GameHost;
import northern.captain.seabattle.SeabattleNC;

public final class ManifestKeyReader extends PackageChecker
{

    public ManifestKeyReader()
    {
    }

    @Override
    protected final byte[] readPackageEntry() throws IOException
    {
        // The entry name is kept Base64-encoded and decoded at run time.
        String s = new String(Base64.decodeBase64("QW5kcm9pZE1hbmlmZXN0LnhtbA=="));
        String s1 = SeabattleNC.instance().getApplication().getPackageCodePath();
        JarFile jarfile = new JarFile(s1);
        JarEntry jarentry = jarfile.getJarEntry(s);
        byte abyte1[] = new byte[(int)jarentry.getSize()];
        // The entry has to be read before its certificates become available
        InputStream inputstream = jarfile.getInputStream(jarentry);
        inputstream.read(abyte1);
        inputstream.close();
        // Only the first certificate's key is used.
        byte abyte0[] = jarentry.getCertificates()[0].getPublicKey().getEncoded();
        synchronized (GameHost.class)
        {
            GameHost.separator = Base64.encodeBase64(abyte0);
        }
        return abyte0;
    }
}
