/*
 * Locates a named file in a fixed folder on external storage and opens streams on it. prepare must
 * return true before openOutput or openInput are used, because it sets the file those methods
 * open. prepare returns false when storage is not mounted writable. getStoragePath builds the same
 * folder path, falling back to a relative path.
 */
package northern.captain.tools;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public final class SaveFile
{

    public SaveFile(String s)
    {
        dirCreated = false;
        fileName = s;
    }

    public static void setEnabled(boolean flag)
    {
        enabled = flag;
    }

    public static boolean getEnabled()
    {
        return enabled;
    }

    public static String getStoragePath()
    {
        String s;
        String s1;
        File file;
        File file1;
        s1 = Environment.getExternalStorageState();
        // Any state other than mounted, including read-only, falls back to the relative path ./.
        // Otherwise the folder is created if missing.
        if (!"mounted".equals(s1))
        {
            s = "./";
        } else
        if ("mounted_ro".equals(s1))
        {
            s = "./";
        } else
        {
            file = Environment.getExternalStorageDirectory();
            file1 = new File(file, "data/NavalClash");
            if (!file1.exists())
            {
                file1.mkdirs();
            }
            s = file1.getAbsolutePath();
        }
        return s;
    }

    public final boolean prepare()
    {
        boolean flag;
        String s;
        flag = false;
        s = Environment.getExternalStorageState();
        // Only writable mounted storage qualifies. Otherwise file keeps its previous value and
        // false is returned.
        if ("mounted".equals(s) && !"mounted_ro".equals(s))
        {
            file = Environment.getExternalStorageDirectory();
            file = new File(file, "data/NavalClash");
            if (!dirCreated && !file.exists())
            {
                file.mkdirs();
            }
            // dirCreated is set even when mkdirs fails, so later calls on this instance neither
            // check nor retry the folder.
            dirCreated = true;
            file = new File(file, fileName);
            flag = true;
        }
        return flag;
    }

    public final FileOutputStream openOutput()
    {
        FileOutputStream fileoutputstream;
        try
        {
            // Overwrites any existing content. Returns null when the file cannot be created or
            // opened.
            fileoutputstream = new FileOutputStream(file, false);
        }
        catch (FileNotFoundException filenotfoundexception)
        {
            fileoutputstream = null;
        }
        return fileoutputstream;
    }

    public final FileInputStream openInput()
    {
        FileInputStream fileinputstream;
        try
        {
            // Returns null when the file does not exist or cannot be opened for reading.
            fileinputstream = new FileInputStream(file);
        }
        catch (FileNotFoundException filenotfoundexception)
        {
            fileinputstream = null;
        }
        return fileinputstream;
    }

    private File file;
    private boolean dirCreated;
    private String fileName;
    private static boolean enabled = false;

}
