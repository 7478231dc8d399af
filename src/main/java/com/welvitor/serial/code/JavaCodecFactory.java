/*
 * Round-trips objects through standard Java serialization into and out of byte arrays; objects
 * must implement Serializable or serialization fails with SerialException.
 */
package com.welvitor.serial.code;

import com.welvitor.serial.CodecFactory;
import com.welvitor.serial.SerialException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class JavaCodecFactory implements CodecFactory {

	@Override
	public byte[] serialize(Object obj) throws SerialException {
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream(); // 存放输出的二进制流
			ObjectOutputStream oo = new ObjectOutputStream(bo);
			// Non-serializable members in the object graph raise NotSerializableException here,
			// which is wrapped like any other failure.
			oo.writeObject(obj);
			return bo.toByteArray();
		} catch (Throwable e) {
			throw new SerialException(
					new StringBuilder("serialization Object [")
							.append(obj.toString()).append("] failed by Java!")
							.toString(), e);
		}

	}

	@Override
	public Object deSerialize(byte[] in) throws SerialException{
		try {
			ByteArrayInputStream bi = new ByteArrayInputStream(in);
			ObjectInputStream oi = new ObjectInputStream(bi);
			// Classes named in the stream are resolved by ObjectInputStream while reading; an
			// unknown class surfaces as SerialException.
			return oi.readObject();
		} catch (Throwable e) {
			throw new SerialException("deserialization failed by Java!", e);
		}

	}

}
