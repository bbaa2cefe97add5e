/*
 * Hashes bytes with SHA-1, encodes the 20-byte digest through ByteCodec, and posts one of several
 * caller-supplied tasks chosen by comparing that string with a fixed list.
 */
package northern.captain.tools;

import android.os.Handler;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

import northern.captain.seabattle.SeabattleNC;

public final class IntegrityScheduler{
	
	public static String computeSha1(byte[] bytes) throws NoSuchAlgorithmException{
		MessageDigest md = MessageDigest.getInstance("SHA-1");
		md.reset();
		md.update(bytes);
		byte[] hash = md.digest();
		String res = ByteCodec.encode(hash);
		return res;
	}

	/**
	 * A hash equal to entry i runs tasks[i]. No match runs tasks[expectedHashes.length], so the
	 * array needs one more task than there are hashes. The delay is 5000 + 1000 × nextInt(30),
	 * which falls between 5 and 34 seconds.
	 */
	public static void scheduleByHash(final String hashString, Runnable[] tasks){
		int index = expectedHashes.length;
		for (int i = 0; i < expectedHashes.length; i++) {
			if(expectedHashes[i].equals(hashString)){
				index = i;
			}
		}
		Handler h = SeabattleNC.instance().handler;
		h.postDelayed(tasks[index], 5000 + (1000 * random.nextInt(30)));
	}
	
	private static final Random random = new Random();
	private static final String expectedHashes[] = new String[]{
		"PdcZS9I7B++9MzS6MSxiAmkcVaI=", "qqqcPng0M9/oQ2JHs2+WF89Aowg=", "wFC5e/+p6G6Q2H3mUZZYKo+P4cY=", 
		"TMpxXtcrdLBQdD5HFvQO6kzY96k=",
		"bMzbzOvBMRQcq6FZPvxt25svEJQ="
	};

}
