/*
 * JsonStore variant whose streams come from the application's private file area through the
 * Context, using the fileName given to the constructor.
 */
package northern.captain.tools;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * Store that saves and reads its data in a private file of the application.
 */
public final class InternalFileStore extends JsonStore{
	Context context;

	public InternalFileStore(Context context,String filename){
		super(null,filename);
		this.context=context;
	}

	@Override
	protected final FileOutputStream openOutput(){
		FileOutputStream fos=null;
		try{
			// MODE_PRIVATE creates the file or replaces its contents. A failure to open yields
			// null.
			fos=context.openFileOutput(fileName,Context.MODE_PRIVATE);
		}catch(FileNotFoundException fnfex){
		}
		return fos;
	}

	@Override
	protected final FileInputStream openInput(){
		FileInputStream fis=null;
		try{
			// A missing file, such as before the first save, gives null instead of an exception.
			fis=context.openFileInput(fileName);
		}catch(FileNotFoundException fnfex){
		}
		return fis;
	}
}
