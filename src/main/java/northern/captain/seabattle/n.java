/*
 * Loads the nccommon native library and declares native methods implemented there.
 * loadNativeLibrary must run before any of them is called, or the JVM throws UnsatisfiedLinkError.
 */
package northern.captain.seabattle;

import android.content.Context;
import android.content.ContextWrapper;

public class n {

    /**
     * Loads the native library.
     */
    public static void loadNativeLibrary() {
        System.loadLibrary("nccommon");
    }
    
    public native void g(ContextWrapper ctx);
    
    public native void e(int id, String key, boolean commit);
    
    public native String f(int id, boolean commit);

    public native String c(String key);
    
    public native String b(String key, String secret);

    public native String a(Context ctx, String pickle, String info);
    
    public native void d(String key);
}
