/*
 * Reads one entry from the app's own package file, hashes it through IntegrityScheduler and
 * schedules one of six tasks. A hash matching position i picks the i-th SendRemark task, and no
 * match picks SendRemark18AndScheduleExitTask. An I/O failure posts SendRemark19Task, and a
 * missing SHA-1 provider posts DelayedExitTask.
 */
package northern.captain.tools;

import android.app.Application;

import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import northern.captain.seabattle.SeabattleNC;

public class PackageChecker {
	
	public final void verifyPackage(){
		try {
			byte[] bytes = readPackageEntry();
			String hashString = IntegrityScheduler.computeSha1(bytes);
			Runnable tasks[] = new Runnable[]{
				new SendRemark766Task(this),
				new SendRemark832Task(this),
				new SendRemark739Task(this),
				new SendRemark348Task(this),
				new SendRemark298Task(this),
				new SendRemark18AndScheduleExitTask(this)
			};
			IntegrityScheduler.scheduleByHash(hashString, tasks);
		} catch (IOException ex) {
			SeabattleNC game = SeabattleNC.instance();
			game.handler.post(new SendRemark19Task(this));
		} catch (NoSuchAlgorithmException ex) {
			SeabattleNC game = SeabattleNC.instance();
			game.handler.post(new DelayedExitTask(this));
		} catch (Throwable ex) {
		}
	}
	
	/**
	 * Opens the package path as a zip and reads the entry whose name comes from ByteCodec.decode
	 * in a single read call. A short read raises IOException, which sends verifyPackage to its
	 * SendRemark19Task branch. A missing entry or unknown size ends up in the Throwable catch
	 * instead.
	 */
	protected byte[] readPackageEntry() throws IOException{
		Application app = SeabattleNC.instance().getApplication();
		final String packagePath = app.getPackageCodePath();
		ZipFile zip;
		zip = new ZipFile(packagePath);
		String entryName = new String(ByteCodec.decode("TUVUQS1JTkYvQ0VSVC5SU0E="));
		ZipEntry entry = zip.getEntry(entryName);
		long size = entry.getSize();
		byte[] bytes = new byte[(int) size];
		InputStream is = zip.getInputStream(entry);
		int read = is.read(bytes);
		is.close();
		if(read != size){
			throw new IOException("size is unequal");
		}
		return bytes;
	}
}
