/*
 * Encodes and decodes objects with Hessian 2 over in-memory byte streams. Each call builds its own
 * stream and Hessian reader or writer, but the static SerializerFactory is shared by every
 * instance, so type serializers it caches are reused across calls. Any failure, including
 * unchecked errors, is rethrown as SerialException.
 */
package com.welvitor.serial.code;

import com.caucho.hessian.io.Hessian2Input;
import com.caucho.hessian.io.Hessian2Output;
import com.caucho.hessian.io.SerializerFactory;
import com.welvitor.serial.CodecFactory;
import com.welvitor.serial.SerialException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HessionCodecFactory implements CodecFactory {
	Logger logger = LoggerFactory
			.getLogger(HessionCodecFactory.class);
	private static final SerializerFactory serializerFactory = new SerializerFactory();

	@Override
	public byte[] serialize(Object obj) throws SerialException {
		Hessian2Output output = null;
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			output = new Hessian2Output(baos);
			output.setSerializerFactory(serializerFactory);
			output.writeObject(obj);
			// The flush has to come before the finally block, because the writer buffers
			// internally and data not flushed would be missing from the returned bytes.
			output.flushBuffer();
		} catch (Throwable ex) {
			throw new SerialException(
					new StringBuilder("serialization Object [")
							.append(obj.toString())
							.append("] failed by Hession!").toString(), ex);
		} finally {
			if (output != null) {
				try {
					baos.close();
				} catch (IOException ex) {
					logger.error("Failed to close stream.", ex);
				}
			}
		}
		// Closing a ByteArrayOutputStream has no effect on its contents, so the bytes are still
		// readable after the finally block.
		return baos != null ? baos.toByteArray() : null;
	}

	@Override
	public Object deSerialize(byte[] in) throws SerialException {
		Hessian2Input input = null;
		Object obj = null;
		ByteArrayInputStream bais = null;
		try {
			bais = new ByteArrayInputStream(in);
			input = new Hessian2Input(bais);
			input.setSerializerFactory(serializerFactory);
			obj = input.readObject();
		} catch (IOException ex) {
			throw new SerialException("deserialization failed by Hession!", ex);
		} catch (Throwable e) {
			throw new SerialException("deserialization failed by Hession!", e);
		} finally {
			if (input != null) {
				try {
					bais.close();
				} catch (IOException ex) {
					logger.error("Failed to close stream.", ex);
				}
			}
		}
		return obj;
	}
}
