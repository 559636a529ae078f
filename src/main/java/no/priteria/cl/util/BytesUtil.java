/*
 * Drains an InputStream into memory in 4096-byte chunks and returns the whole content as one
 * array.
 */
package no.priteria.cl.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BytesUtil {

	private static final String TAG = BytesUtil.class.getName();

	/**
	 * Reads the stream to its end and closes it.
	 * 
	 * @param inputStream stream to read.
	 * @return all the bytes, or null when reading fails.
	 */
	public static byte[] readBytes(InputStream inputStream) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		try {
			int length;
			// read returns -1 only at the end of the stream; each chunk writes just the length it
			// read, so a short last read is not padded.
			while ((length = inputStream.read(buffer)) != -1) {
				bytes.write(buffer, 0, length);
			}
			inputStream.close();
		} catch (IOException e) {
			Log.e(TAG, "Could not read stream", e);
			// Null tells the caller that reading failed, while an empty stream still gives an
			// empty array.
			return null;
		}
		return bytes.toByteArray();
	}
}
