package no.priteria.cl.util;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

/**
 * Util for serializing and deserializing objects.
 * 
 *
 */
public class SerializableUtil {
	
	private static final String TAG = SerializableUtil.class.getName();
	
	/**
	 * Serialize a java object into byte array.
	 * 
	 * @param object to be serialized.
	 * @return byte array of the object.
	 */
	public static byte[] serializeObject(Object object) {
		// Stays null when writing fails, e.g. a non-Serializable field raises
		// NotSerializableException, which is an IOException.
		byte[] serializedObject = null;
		
		ByteArrayOutputStream	bos;

		bos = new ByteArrayOutputStream();

		try {
			ObjectOutput out = new ObjectOutputStream(bos);
			out.writeObject(object);
			out.close();
			// Read after close so buffered block data has been flushed into bos.
			serializedObject = bos.toByteArray();
		} catch (IOException ioe) {
			Log.e(TAG, "Serialize error", ioe);
		}
		
		return serializedObject;
	}
	
	/**
	 * De-serialize byte array back into a java object.
	 * 
	 * @param serializedObject byte array of the object to be de-serialized.
	 * @return java object.
	 */
	public static Object deserializeObject(byte[] serializedObject) {
		Object o = null;
		
		try {
			// A null array throws NullPointerException here, which is not caught. An unknown class
			// or corrupt bytes give null.
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(serializedObject));
			o = in.readObject();
			in.close();
		} catch (ClassNotFoundException cnfe) {
			Log.e(TAG, "Serialize class not found error", cnfe);
		} catch (IOException ioe) {
			Log.e(TAG, "Serialize io error", ioe);
		}
		
		return o;
	}
}
