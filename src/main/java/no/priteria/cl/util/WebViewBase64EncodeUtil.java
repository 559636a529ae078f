package no.priteria.cl.util;

import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class WebViewBase64EncodeUtil {
	
	private static final String TAG = WebViewBase64EncodeUtil.class.getName();
	
	/**
	 * Returns "data:<mime>;base64,<payload>", or null if the URL cannot be opened or read. An
	 * unrecognised extension yields the bare Base64 text. Base64.DEFAULT inserts line breaks.
	 */
	public static StringBuilder convert(final String pathToFile) {
		// Open stream for the provided url
		final InputStream stream = getInputStream(pathToFile);
		if (stream != null) {
			// Read the bytes from the input stream
			final byte[] bytes = BytesUtil.readBytes(stream);
			if (bytes != null) {
				// Create the stringbuilder with the data given from getDataPrefix method
				// prefix is decided from filetype provided by pathToFile
				final StringBuilder stringBuilder = new StringBuilder(getDataPrefix(pathToFile));
				// Encode the bytearray got from the file and add it to the stringbuilder
				return stringBuilder.append(Base64.encodeToString(bytes, Base64.DEFAULT));
			}
		}
		
		// Return null when the given url could not be opened or reading it went wrong
		return null;
	}
	
	private static String getDataPrefix(final String filename) {
		final String prefix;
		
		// Matching uses contains, not the suffix, and jpg is checked first.
		if (filename.contains(".jpg") || filename.contains(".jpeg")) {
			prefix = ("data:image/jpeg;base64,");
		} else if (filename.contains(".css")) {
			prefix = ("data:text/css;base64,");
		} else if (filename.contains(".png")) {
			prefix = ("data:image/png;base64,");
		} else {
			Log.e(TAG, "Could not recognize filetype for url: " + filename);
			return "";
		}
		
		return prefix;
	}
	
	private static InputStream getInputStream(final String pathToFile) {
		try {
			final URL url = new URL(pathToFile);
			
			return url.openStream();
		} catch (final IOException e) {
			Log.d(TAG, e.getLocalizedMessage());
			return null;
		}
	}
}
