/*
 * Declares native methods with no Java bodies; calling one before a library that provides it is
 * loaded throws UnsatisfiedLinkError.
 */
package northern.captain.seabattle;

import android.os.Parcel;

import java.security.PublicKey;

public class NativeSignatureHelper
{

	public native int b(Parcel parcel);

	public native String c(Parcel parcel);

	public native String d(Parcel parcel);

	public native int e(PublicKey publicKey, String signedData, String signature);

	public NativeSignatureHelper()
	{
	}
}
