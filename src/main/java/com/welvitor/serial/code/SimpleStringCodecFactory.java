/*
 * Encodes any object as the bytes of its toString() and decodes bytes to a String, so a round trip
 * yields text, not the original type.
 */
package com.welvitor.serial.code;

import com.welvitor.serial.CodecFactory;
import com.welvitor.serial.SerialException;

public class SimpleStringCodecFactory implements CodecFactory {
	@Override
	public byte[] serialize(Object obj) throws SerialException {
		try {
		// getBytes here and new String in deSerialize both use the platform default charset.
		return obj.toString().getBytes();
		} catch (Throwable e) {
			throw new SerialException(
					new StringBuilder("serialization String [")
							.append(obj).append("] failed by Java.getBytes!")
							.toString(), e);
		}
	}
	@Override
	public Object deSerialize(byte[] in) throws SerialException {
		try {
			return new String(in) ;
		} catch (Throwable e) {
			throw new SerialException(
					"deserialization failed by Java String", e);
		}

	}
}
