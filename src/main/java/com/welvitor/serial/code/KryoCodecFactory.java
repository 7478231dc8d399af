/*
 * Encodes and decodes instances of one configured class with Kryo, writing field values without a
 * class tag. Because no type information is stored, the reader must be set up for the same class
 * as the writer. Every call creates and configures a fresh Kryo instance and registers the class
 * with a FieldSerializer, so no Kryo state is shared between calls.
 */
package com.welvitor.serial.code;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.esotericsoftware.kryo.serializers.FieldSerializer;
import com.welvitor.serial.CodecFactory;
import com.welvitor.serial.SerialException;

import java.io.ByteArrayInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KryoCodecFactory implements CodecFactory {
	Logger logger = LoggerFactory
			.getLogger(KryoCodecFactory.class);
	String serialedClassName = null;

	public KryoCodecFactory(String serialedClassName) {
		this.serialedClassName = serialedClassName;
	}

	@Override
	public byte[] serialize(Object obj) throws SerialException {
		Output output = null;
		Kryo kryo = null;
		// Starts with a 1024-byte buffer; a maximum of -1 lets it grow without limit instead of
		// overflowing on larger objects.
		output= new Output(1024, -1);
		try {
			kryo = new Kryo();
			Class serialedClass = Class.forName(serialedClassName);
			// 不跟踪对象引用
			kryo.setReferences(false);
			// 未注册的类也允许序列化
			kryo.setRegistrationRequired(false);

			// Registration must match in both directions, which is why both methods build the same
			// configuration to read back what was written.
			kryo.register(serialedClass, new FieldSerializer(kryo, serialedClass));
			kryo.writeObject(output, obj);
			return output.toBytes();
		} catch (Exception ex) {
			throw new SerialException(
					new StringBuilder("serialization Object [")
							.append(obj)
							.append("] failed by Kryo!").toString(), ex);
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (Exception ex) {
					logger.error("Failed to close stream.", ex);
				}
			}
		}
	}

	@Override
	public Object deSerialize(byte[] in) throws SerialException {
		Input input=null;
		Kryo kryo = null;
		try {
			kryo = new Kryo();
			Class serialedClass = Class.forName(serialedClassName);
			// 不跟踪对象引用
			kryo.setReferences(false);
			// 未注册的类也允许反序列化
			kryo.setRegistrationRequired(false);

			kryo.register(serialedClass, new FieldSerializer(kryo, serialedClass));
			// The buffer is sized to the input length so the whole payload fits in one buffer.
			input=new Input(new ByteArrayInputStream(in),in.length);
			return kryo.readObject(input, serialedClass);
		} catch (Throwable ex) {
			ex.printStackTrace();
			throw new SerialException(
					new StringBuilder("deserialization class [")
							.append(serialedClassName).append("] failed by Kryo!")
							.toString(), ex);
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (Exception ex) {
					logger.error("Failed to close stream.", ex);
				}
			}
		}
	}

}
