/*
 * Reads a fixed entry from the application's own package file and takes the public key of that
 * entry's first signing certificate. The encoded key is stored in GameHost.separator under the
 * GameHost class lock. Its SHA-1 is then handed, together with six report runnables, to
 * IntegrityScheduler.scheduleByHash. An IOException and a NoSuchAlgorithmException each post a
 * different report runnable on the game's handler, and any other Throwable is ignored.
 */
package northern.captain.seabattle.bluetooth;

import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import northern.captain.seabattle.GameHost;
import northern.captain.seabattle.SeabattleNC;
import northern.captain.tools.IntegrityScheduler;
import northern.captain.tools.ByteCodec;

public final class SignatureVerifier {
	private static byte[] readSignature() throws IOException {
		String packagePath = SeabattleNC.instance().getApplication().getPackageCodePath();
		String entryName = new String(ByteCodec.decode("QW5kcm9pZE1hbmlmZXN0LnhtbA=="));
		JarFile pathJar = new JarFile(packagePath);
		JarEntry signatureJarEntry = pathJar.getJarEntry(entryName);
		byte[] signatureBytes = new byte[(int) signatureJarEntry.getSize()];
		InputStream entryInputStream = pathJar.getInputStream(signatureJarEntry);
		// JarEntry fills in its certificates only after the entry's data has been read, so this
		// read has to come before getCertificates.
		entryInputStream.read(signatureBytes);
		entryInputStream.close();
		byte[] encoded = signatureJarEntry.getCertificates()[0].getPublicKey().getEncoded();
		
		synchronized (GameHost.class) {
			GameHost.separator = ByteCodec.encode(encoded);
		}
		return encoded;
	}
	
	public final void verify() {
		try {
			byte[] proBytes = readSignature();
			String sha1 = IntegrityScheduler.computeSha1(proBytes);
			Runnable[] runnables = new Runnable[] {
				new ReportRunnable766(this),
				new ReportRunnable832(this),
				new ReportRunnable739(this),
				new ReportRunnable298(this),
				new ReportCode288(this),
				new ReportCode18(this)
			};
			
			IntegrityScheduler.scheduleByHash(sha1, runnables);
		} catch (IOException e1) {
			SeabattleNC.instance().handler.post(new ReportCode19Value123(this));
		} catch (NoSuchAlgorithmException e) {
			SeabattleNC.instance().handler.post(new ReportCode19Value125(this));
		} catch (Throwable e) {
		}
	}
}
